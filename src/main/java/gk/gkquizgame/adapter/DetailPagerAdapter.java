/*
 * Builds the pages of a ViewPager from a list of HomeBean articles. Each article page is a WebView
 * that shows the article's description wrapped in a styled HTML document. Ad pages come from the
 * NativePagerAdapter base, which gets the same list and an ad layout. The setters for day mode,
 * text size and typeface only store values that are read when a page is built, so a change only
 * shows on pages created afterwards. getItemPosition returning POSITION_NONE makes the pager
 * rebuild its existing pages after notifyDataSetChanged, so new settings reach them.
 */
package gk.gkquizgame.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.midanix.NativePagerAdapter;

import gk.gkquizgame.R;
import gk.gkquizgame.bean.HomeBean;
import gk.gkquizgame.util.AppData;
import gk.gkquizgame.util.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This adapter is used in the detail pager. It shows both type of item:
 * native ad as well as the item itself.
 * <p>
 * The custom item is created in the customInstantiateItem method, which inflates the layout
 * and loads the description into a WebView.
 */
public class DetailPagerAdapter extends NativePagerAdapter {

    private ArrayList<HomeBean> articleBeans;
    private Context context;        // context of the activity
    private LayoutInflater inflater;
    /**
     * False by default, so pages use white text on a black background until setDayMode(true) is
     * called.
     */
    private boolean isDayMode;
    private String colorWhite = "#fff";
    private String colorBlack = "#000";
    private String toConvert = null;
    private int textSize;
    private Typeface typeface = null;
    private HashMap<Integer, String> categoryNames;
    private boolean isWebView;

    // This is the main Constructor of the class which we always use.
    public DetailPagerAdapter(Context context, ArrayList<HomeBean> articleBeans, int textSize) {
        // The base adapter gets the same list and the ad layout, so it can place native ad pages
        // among the article pages.
        super(articleBeans, R.layout.native_pager_ad_app_install, context);
        this.context = context;
        this.articleBeans = articleBeans;
        inflater = LayoutInflater.from(context);     // getting instance of LayoutInflater
        this.textSize = textSize;
        // Category names are loaded once here from the shared AppData instance.
        categoryNames = AppData.getInstance().getCategoryNames();

        // setup translation progress dialog
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Translating...");
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setToConvert(String convert) {
        this.toConvert = convert;
    }

    private View viewAds = null;
    private ProgressDialog progressDialog;

    public void setWebView(boolean webView) {
        isWebView = webView;
    }

    @Override
    protected View customInstantiateItem(ViewGroup container, int position) {

        // Getting articleBean Instance from the article bean list using position
        HomeBean articleBean = articleBeans.get(position);
        // The layout is inflated with attachToRoot false and returned; the pager base class is
        // left to add it to the container.
        View view = inflater.inflate(R.layout.layout_desc_item, container, false);
        WebView webView = view.findViewById(R.id.wv_desc);
        webView.setVisibility(View.VISIBLE);
        setDataWebView(webView, articleBean.getDesc());
        // The tag lets a caller find a live page with findViewWithTag; for example, position 3
        // gets the tag "pager_item3".
        view.setTag("pager_item" + position);
        return view;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setDayMode(boolean dayMode) {
        this.isDayMode = dayMode;
    }

    private String htmlData(String body, String textColor, String backColor) {

        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                "<html>" +
                "<head>" +
                "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />" +
                "<meta name=\"viewport\" content=\"width=device-width, " +
                "initial-scale=1.0, user-scalable=yes\">" +
                "<style type=\"text/css\">" +
                "@font-face {" +
                " font-family: 'roboto_regular';" +
                " src: url('rr.ttf');" +
                "}" +
                " body{" +
                "color: " + textColor + ";" +
                " font-family:roboto_regular;" +
                " background-color: " + backColor + ";" +
                "}" +
                "img{display: inline;height: auto;max-width: 100%;}" +
                "</style><head>" +
                "" +
                "<body>" +
                body +
                "</body>" +
                "</html>";
    }

    private void setDataWebView(WebView webView, String data) {

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);

        // When the "is_zoom_size" preference is true, the stored zoom size is used as the initial
        // scale in percent. Otherwise overview mode with a wide viewport fits the page to the
        // screen width.
        if (AppPreferences.getBoolean(context, "is_zoom_size")) {
            int zoomSize = AppPreferences.getZoomSize(context);
            webView.setInitialScale(zoomSize);
        } else {
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
        }

        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(true);
        webView.loadDataWithBaseURL("file:///android_asset/",
                htmlData(data, isDayMode ? colorBlack : colorWhite, isDayMode ? colorWhite : colorBlack), "text/html", "UTF-8", null);
    }

    private void setTextData(TextView textView, HomeBean articleBean, int pos) {
        // Renders the description HTML as styled text in a TextView. The size is set in sp, so it
        // follows the user's font scale.
        textView.setText(Html.fromHtml(articleBean.getDesc()));
        // Set new font size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        textView.setTextColor(isDayMode ? Color.BLACK : Color.WHITE);

        // Set new Font Style.
        if (typeface != null)
            textView.setTypeface(typeface);
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;      // forces the ViewPager to recreate its pages whenever the data set changes
    }
}
