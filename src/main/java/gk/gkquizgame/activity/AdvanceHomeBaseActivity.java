/*
 * Base for home screens: it wires optional navigation drawer and bottom bar items to login,
 * leaderboard, bookmarks, theme and paid-MCQ actions, finding each item by its resource name.
 * Setting the content view triggers app init, the view wiring and registration for network
 * changes, so views are looked up only after the layout exists. onStart refreshes the drawer from
 * the login state. isUserLogin and flagRedirectToOpenPaidActivity carry that state between
 * handleLoginData, openProfile and the paid-MCQ click. Internet over Wi-Fi triggers one sync,
 * after which the listener unregisters itself; onDestroy also unregisters it.
 */
package gk.gkquizgame.activity;

import android.os.Build;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;


import com.config.config.ConfigManager;
import com.config.network.ConnectivityListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.login.util.LoginUtil;

import gk.gkquizgame.AppApplication;
import gk.gkquizgame.R;
import gk.gkquizgame.util.AppPreferences;
import gk.gkquizgame.util.SupportUtil;

public abstract class AdvanceHomeBaseActivity extends HomeBaseActivity implements ConnectivityListener {

    private View rootView;
    protected BottomNavigationView navigation;
    protected MenuItem miProfile;
    protected TextView tvProfile;
    protected ImageView ivProfile;
    protected boolean isUserLogin;
    private MenuItem paidMcq;

    /**
     * Passed to the pay screen when the paid-MCQ item opens it; it stays false unless a subclass
     * or caller sets it.
     */
    private boolean isAdvanceMCQCategoryType = false;
    /**
     * Set when the paid-MCQ item is tapped while logged out; openProfile and handleLoginData clear
     * it.
     */
    protected boolean flagRedirectToOpenPaidActivity = false;

    public boolean isAdvanceMCQCategoryType() {
        return isAdvanceMCQCategoryType;
    }

    public void setAdvanceMCQCategoryType(boolean advanceMCQCategoryType) {
        isAdvanceMCQCategoryType = advanceMCQCategoryType;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Super runs first so the lookups in initAdvanceFeaturesViews find views in the new
        // layout; each call repeats the init, the wiring and the registration.
        super.setContentView(layoutResID);
        AppApplication.getInstance().init();
        initAdvanceFeaturesViews();
        registerConnectivityListener();
    }

    private void registerConnectivityListener() {
        // Registered under hashCode(). onNetworkStateChanged and onDestroy remove it with the same
        // key, so they must stay in step.
        ConfigManager.getInstance(getApplicationContext(), SupportUtil.getSecurityCode(this)).getNetworkMonitor().setConnectivityListener(hashCode(),this);
    }

    /**
     * Every item is optional: a missing id name, menu item or view is skipped, so layouts without
     * a drawer or bottom bar still work. The click listeners return false, which leaves the click
     * unconsumed so the menu's default handling still runs.
     */
    protected void initAdvanceFeaturesViews() {

        NavigationView navigationView = getViewFromId("nav_view",NavigationView.class,getActivityRootView());
        if (navigationView != null) {
            int id = getDynamicId("nav_login");
            if (id != 0) {
                miProfile = navigationView.getMenu()
                        .findItem(id);
                if (miProfile != null) {
                    miProfile.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            openProfile(true,0);
                            return false;
                        }
                    });
                }
            }
            id = getDynamicId("nav_leader_board");
            if (id != 0) {
                MenuItem leader = navigationView.getMenu()
                        .findItem(id);
                if (leader != null) {
                    leader.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            SupportUtil.openMockLeaderBoard(AdvanceHomeBaseActivity.this);
                            return false;
                        }
                    });
                }
            }

            id = getDynamicId("nav_bookmark_que");
            if (id != 0) {
                MenuItem bookMark = navigationView.getMenu()
                        .findItem(id);
                if (bookMark != null) {
                    bookMark.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            AppApplication.getInstance().getMCQSdk().openBookmarkActivity(AdvanceHomeBaseActivity.this);
                            return false;
                        }
                    });
                }
            }
            // The header is wired whenever a header view exists.
            if (navigationView.getHeaderCount() > 0) {
                View headerLayout = getViewFromId("ll_header",View.class,navigationView.getHeaderView(0));
                if (headerLayout != null) {
                    headerLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openProfile(true,0);
                        }
                    });
                    tvProfile = getViewFromId("tv_profile",TextView.class,headerLayout);
                    ivProfile = getViewFromId("iv_profile",ImageView.class,headerLayout);
                }
            }

            id = getDynamicId("nav_day_night");
            if(id != 0){
                MenuItem nightDay = navigationView.getMenu().findItem(id);
                if(nightDay!=null){
                    Switch aSwitch = (Switch) nightDay.getActionView();
                    // The switch shows night mode, so it is checked when day mode is off; toggling
                    // it stores the inverse before the colours are re-initialised.
                    aSwitch.setChecked(!AppPreferences.isDayMode(this));
                    aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            AppPreferences.setDayMode(AdvanceHomeBaseActivity.this,!isChecked);
                            AppApplication.getInstance().initColors(buttonView.getContext());
                        }
                    });
                }
            }
        }
        navigation = getViewFromId("app_navigation",BottomNavigationView.class,getActivityRootView());
        if (navigation != null) {
            int id = getDynamicId("navigation_mcq_paid");
            if (id != 0) {
                paidMcq = navigation.getMenu().findItem
                        (id);
                if (paidMcq != null) {
                    paidMcq.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            openPaidMcqActivity();
                            return false;
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns null when the id name is unknown or the parent view is null; Class.cast passes a
     * null view through but throws if the found view has another type.
     */
    private <T> T getViewFromId(String idName,Class<T> type,View view) {
        int resId=getDynamicId(idName);
        return resId != 0 && view!=null ? type.cast(view.findViewById(resId)) : null;
    }


    /**
     * Resolves an id by name in this app's package; getIdentifier gives 0 for an unknown name, any
     * exception also yields 0, and callers treat 0 as absent.
     */
    private int getDynamicId(String idName){
        try {
            return getResources().getIdentifier(idName, "id", getPackageName());
        } catch (Exception ex) {
        }
        return 0;
    }

    /**
     * Cached after the first call, since the window's decor view stays the same for the activity.
     */
    public View getActivityRootView() {
        if (rootView == null) {
            Window window = getWindow();
            rootView = window.getDecorView().getRootView();
        }
        return rootView;
    }

    protected void openProfile(boolean startMockTest,int categoryId){
        // Opening the login page drops any pending paid redirect; without a connection only a
        // toast is shown.
        flagRedirectToOpenPaidActivity =false;
        if(SupportUtil.isNotConnected(this)){
            SupportUtil.showToastInternet(this);
        }else {
            AppApplication.getInstance().getLoginSdk().openLoginPageCallBack(this,startMockTest,categoryId);
        }
    }

    protected void handleLoginData() {
        // isUserLogin is assigned inside the condition, so it changes only when a login SDK
        // exists; otherwise the previous value stays. The title, name and image are updated only
        // when the drawer profile item was found.
        if(AppApplication.getInstance().getLoginSdk()!=null && (isUserLogin = AppApplication.getInstance().getLoginSdk().isRegComplete())) {
            if (miProfile != null) {
                miProfile.setTitle("Profile");
                miProfile.setIcon(R.drawable.profile);
                String userName = AppApplication.getInstance().getLoginSdk().getUserName();
                if(!SupportUtil.isEmptyOrNull(userName) && tvProfile!=null){
                    tvProfile.setText(userName);
                }
                if(ivProfile!=null) {
                    LoginUtil.loadUserImage(AppApplication.getInstance().getLoginSdk().getUserImage(), ivProfile);
                }
                if(flagRedirectToOpenPaidActivity){
                    flagRedirectToOpenPaidActivity=false;
                }
            }
        }
    }

    protected void enablePaidMCQ(){
    }
    private void openPaidMcqActivity() {
        // The paid screen is attempted whether or not the user is logged in; being logged out only
        // sets the flag.
        if (!isUserLogin) {
            flagRedirectToOpenPaidActivity = true;
        }
        openPaidActivity();
    }
    private void openPaidActivity(){
        if(SupportUtil.isNotConnected(this)){
            SupportUtil.showToastInternet(this);
        }else {
            SupportUtil.openPayActivity(isAdvanceMCQCategoryType());
        }
        // After the attempt the title and bottom bar return to home, even when offline.
        changeActionBarName("Home");
        setBottomNavigationViewToHome();
    }

    protected void setBottomNavigationViewToHome(){
        // Waits 100 ms, then selects the item at index 1, which is treated as home; the bottom
        // menu must hold at least two items.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(navigation!=null)
                    navigation.setSelectedItemId(navigation.getMenu().getItem(1).getItemId());
            }
        },100);
        isNotificationDisplay(true);
    }

    protected void changeActionBarName(String name){
        // The title is set only on KITKAT or later and needs a support action bar to be set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            getSupportActionBar().setTitle(name);
    }

    protected abstract void isNotificationDisplay(boolean display);

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning from the login page shows the updated profile.
        handleLoginData();
    }

    @Override
    public void onNetworkStateChanged(boolean isInternetAvailable, boolean isWifiEnabled) {
        // Sync runs only when internet is available over Wi-Fi; the listener then removes itself,
        // so one registration gives at most one sync. Other states are ignored and the listener
        // stays.
        if(isInternetAvailable && isWifiEnabled){
            AppApplication.getInstance().syncData();
            if(ConfigManager.getInstance()!=null && ConfigManager.getInstance().getNetworkMonitor()!=null){
             ConfigManager.getInstance().getNetworkMonitor().removeConnectivityListener(hashCode());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The monitor outlives this screen, so a listener still registered goes with it.
        if(ConfigManager.getInstance()!=null && ConfigManager.getInstance().getNetworkMonitor()!=null){
            ConfigManager.getInstance().getNetworkMonitor().removeConnectivityListener(hashCode());
        }
    }
}
