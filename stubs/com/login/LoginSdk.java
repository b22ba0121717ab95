// Stand-in for the sign-in library's SDK object (package com.login), which AppApplication.getLoginSdk()
// returns. There is no sign-in service: the user is always signed out, with no id, name or picture,
// so the server keeps this device's results under one anonymous (empty) user id.
package com.login;

import android.app.Activity;
import android.widget.Toast;

public class LoginSdk {

    public boolean isRegComplete() {
        return false;
    }

    public String getUserId() {
        return "";
    }

    public String getUserName() {
        return "";
    }

    public String getUserImage() {
        return "";
    }

    /**
     * The login page is not available, so the user is told and stays signed out.
     */
    public void openLoginPageCallBack(Activity activity, boolean startMockTest, int categoryId) {
        Toast.makeText(activity, "Sign-in is not available", Toast.LENGTH_SHORT).show();
    }
}
