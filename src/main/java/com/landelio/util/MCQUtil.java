package com.landelio.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.landelio.R;
import com.squareup.picasso.Picasso;

/**
 * Small helpers of the MCQ lists.
 */
public class MCQUtil {

    // The application context, kept from the first getColor call (every MCQ list adapter makes one
    // in its constructor) so that getMockImageUrl can read its setting without a context.
    private static Context appContext;

    public static int getColor(int colorRes, Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        return ContextCompat.getColor(context, colorRes);
    }

    public static boolean isEmptyOrNull(String value) {
        return value == null || TextUtils.isEmpty(value);
    }

    /**
     * The base URL of the mock-test images (setting "mock_image_url"); null before any getColor
     * call.
     */
    public static String getMockImageUrl() {
        return appContext != null ? appContext.getString(R.string.mock_image_url) : null;
    }

    /**
     * Loads baseUrl + image into the view; the placeholder shows while loading and when it fails.
     */
    public static void loadImage(String image, String baseUrl, ImageView imageView, int placeholder) {
        Picasso.get().load(baseUrl + image)
                .placeholder(placeholder)
                .error(placeholder)
                .into(imageView);
    }
}
