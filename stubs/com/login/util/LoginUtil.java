// Stand-in for the sign-in library's helpers (package com.login.util): the profile picture is loaded
// with Picasso.
package com.login.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class LoginUtil {

    /**
     * An empty url leaves the view as it is.
     */
    public static void loadUserImage(String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url).into(imageView);
        }
    }
}
