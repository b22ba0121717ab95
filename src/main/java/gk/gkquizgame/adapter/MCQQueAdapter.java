/*
 * Builds one ViewPager page per multiple-choice question, rendering the question and options A to
 * E as HTML in WebViews, and scores the first option the user taps on each page. Answer state
 * lives in lists the caller supplies: dataAns holds 0, 1 or 2 per question for unanswered, correct
 * or wrong, and dataSelect holds the picked letter. In quiz mode onTouch writes that state,
 * colours the tapped option, and reports to the OnCustomOnTouch callback, and handleAns repaints
 * it when a page is rebuilt. In solution mode no taps are taken, and each page shows the user's
 * pick in red and the right option in green.
 */
package gk.gkquizgame.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import gk.gkquizgame.R;
import gk.gkquizgame.bean.MockTestBean;
import gk.gkquizgame.util.SupportUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MCQQueAdapter extends PagerAdapter implements View.OnTouchListener {

    private LayoutInflater inflater;
    private ArrayList<MockTestBean> data;
    /**
     * Per-question answer state indexed by page position: 0 means unanswered, 1 correct, 2 wrong.
     * It needs an entry for every page before pages are built in quiz mode.
     */
    private ArrayList<Integer> dataAns;
    /**
     * Letter picked for each page position, written by onTouch. Solution mode reads it for every
     * page, so each position needs an entry, which may be null or empty.
     */
    private ArrayList<String> dataSelect;
    private String color;

    private OnCustomOnTouch onCustomOnTouch;

    /**
     * Maps a page position to the view id of the option tapped there, so a page rebuilt after
     * scrolling away can recolour the same option.
     */
    private HashMap<Integer, Integer> webViewHashMap;
    private ViewPager viewPager;
    /**
     * Read only while a page is being built, so changing it affects only pages instantiated
     * afterwards.
     */
    private boolean isSolution = false;


    public interface OnCustomOnTouch {
        /**
         * action is true when the tap recorded a first answer for the current page, and false when
         * that page was already answered.
         */
        void onCustomOnTouch(View view, boolean action, ArrayList<Integer> dataAns);
    }

    public boolean isSolution() {
        return isSolution;
    }

    public void setSolution(boolean solution) {
        isSolution = solution;
    }

    public void setDataAns(ArrayList<Integer> dataAns) {
        this.dataAns = dataAns;
    }

    public ArrayList<String> getDataSelect() {
        return dataSelect;
    }

    public void setDataSelect(ArrayList<String> dataSelect) {
        this.dataSelect = dataSelect;
    }

    /**
     * Needed before any tap or solution-mode page build, since both find pages through it by their
     * position tag.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public MCQQueAdapter(ArrayList<MockTestBean> data, Context context, OnCustomOnTouch onCustomOnTouch) {
        this.data = data;
        this.onCustomOnTouch = onCustomOnTouch;
        inflater = LayoutInflater.from(context);
        webViewHashMap = new HashMap<>(data.size());
        // Turns the ARGB colour int into a CSS hex string by dropping the two alpha digits:
        // 0xFF3F51B5 gives "ff3f51b5", then "#3f51b5".
        color = "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.colorPrimary)).substring(2);
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        View view = inflater.inflate(R.layout.item_pager_mcq, collection, false);
        // The position tag lets handleAns and onTouch find this page again with findViewWithTag.
        view.setTag(position);
        // Added before initViews because solution-mode handleAns looks the page up through the
        // ViewPager, which is the container passed here.
        collection.addView(view);
        initViews(view, position);
        return view;
    }

    private void initViews(View view, int position) {
        WebView wvQue = view.findViewById(R.id.wv_que);
        WebView wvAnsOne = view.findViewById(R.id.wv_ans_one);
        WebView wvAnsTwo = view.findViewById(R.id.wv_ans_two);
        WebView wvAnsThree = view.findViewById(R.id.wv_ans_three);
        WebView wvAnsFour = view.findViewById(R.id.wv_ans_four);
        WebView wvAnsFive = view.findViewById(R.id.wv_ans_five);

        if (!isSolution) {
            wvAnsOne.setOnTouchListener(this);
            wvAnsTwo.setOnTouchListener(this);
            wvAnsThree.setOnTouchListener(this);
            wvAnsFour.setOnTouchListener(this);
            wvAnsFive.setOnTouchListener(this);
        }


        setDataWebView(wvQue, "<b>Que : </b>" + data.get(position).getOptionQuestion(), true);

        setDataWebView(wvAnsOne, "A : " + data.get(position).getOptionA(), false);
        setDataWebView(wvAnsTwo, "B : " + data.get(position).getOptionB(), false);
        setDataWebView(wvAnsThree, "C : " + data.get(position).getOptionC(), false);
        setDataWebView(wvAnsFour, "D : " + data.get(position).getOptionD(), false);
        // Option E is shown only when the question has one; otherwise its view keeps the
        // visibility set in the layout.
        if (!SupportUtil.isEmptyOrNull(data.get(position).getOptionE())) {
            wvAnsFive.setVisibility(View.VISIBLE);
            setDataWebView(wvAnsFive, "E : " + data.get(position).getOptionE(), false);
        }

        handleAns(position, view);
    }

    private void handleAns(int position, View view) {
        if (isSolution) {
            int id = 0;
            // The user's pick is painted red first and the correct option green second, so a
            // correct pick ends up green.
            if (!SupportUtil.isEmptyOrNull(dataSelect.get(position))) {
                id = getWebViewId(dataSelect.get(position).toUpperCase());
                if (id != 0 && viewPager.findViewWithTag(position).findViewById(id)!=null)
                    viewPager.findViewWithTag(position).findViewById(id).setBackgroundColor(Color.RED);
            }
            id = getWebViewId(data.get(position).getOptionAns().toUpperCase());
            if (id != 0 && viewPager.findViewWithTag(position).findViewById(id)!=null)
                viewPager.findViewWithTag(position).findViewById(id).setBackgroundColor(Color.GREEN);
        } else {
            // A nonzero state relies on webViewHashMap holding a view id for this position;
            // onTouch stores both together.
            if (dataAns.get(position) != 0)
                view.findViewById(webViewHashMap.get(position)).setBackgroundColor((dataAns.get(position) == 1) ? Color.GREEN : Color.RED);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    public void setDataWebView(WebView webView, String data, boolean isQue){
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // For the question, the colour string carries an extra background rule into the CSS,
        // giving white text on the primary colour; options get black text.
        webView.loadDataWithBaseURL("http://localhost", htmlData(data, isQue ? "#FFF; background-color: " + color:"#000"), "text/html" ,"UTF-8", null);
    }

    private String htmlData(String data, String color) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /><style type=\"text/css\">body{color: " + color + "; font-size:large; }</style><head><body>" + data + "</body></html>";
    }

    @Override
    public int getCount() {
        return data.size();
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only the finger-up event is handled, so one tap is scored at most once.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

            int currentPosition = viewPager.getCurrentItem();

            String ansString = null;

            // Only the first answer per question is scored; any later tap just notifies the
            // callback with false.
            if (dataAns.get(currentPosition) == 0) {


                switch (view.getId()) {
                    case R.id.wv_ans_five:
                        ansString = "E";
                        break;
                    case R.id.wv_ans_four:
                        ansString = "D";
                        break;
                    case R.id.wv_ans_one:
                        ansString = "A";
                        break;
                    case R.id.wv_ans_three:
                        ansString = "C";
                        break;
                    case R.id.wv_ans_two:
                        ansString = "B";
                        break;
                    default:
                        break;
                }

                webViewHashMap.put(currentPosition, view.getId());

                if (!SupportUtil.isEmptyOrNull(ansString)) {
                    dataSelect.set(currentPosition, ansString);
                    // The stored answer is compared ignoring case, so "b" matches a tap on option
                    // B.
                    if (ansString.equalsIgnoreCase(data.get(currentPosition).getOptionAns())) {
                        dataAns.set(currentPosition, 1);
                        view.setBackgroundColor(Color.GREEN);
                    }
                    else {
                        dataAns.set(currentPosition, 2);
                        view.setBackgroundColor(Color.RED);

                        // On a wrong pick the correct option on the same page is also painted
                        // green, found through the page's position tag.
                        int id = getWebViewId(data.get(currentPosition).getOptionAns().toUpperCase());
                        if (id != 0 && viewPager.findViewWithTag(currentPosition).findViewById(id)!=null)
                            viewPager.findViewWithTag(currentPosition).findViewById(id).setBackgroundColor(Color.GREEN);
                    }
                }
                onCustomOnTouch.onCustomOnTouch(view, true, dataAns);

            } else
                onCustomOnTouch.onCustomOnTouch(view, false, dataAns);

        }
        // Returning false leaves the touch to the WebView, so scrolling and zoom still work.
        return false;
    }

    private int getWebViewId(String ans) {
        // Maps an upper-case option letter to its WebView id. Callers upper-case first, and any
        // other string yields 0, which they treat as no view.
        switch (ans) {
            case "A":
                return R.id.wv_ans_one;

            case "B":
                return R.id.wv_ans_two;

            case "C":
                return R.id.wv_ans_three;

            case "D":
                return R.id.wv_ans_four;

            case "E":
                return R.id.wv_ans_five;

        }
        return 0;
    }



}
