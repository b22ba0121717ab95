// Stand-in for Play in-app review (com.google.android.play:core): the token of one review request.
package com.google.android.play.core.review;

public final class ReviewInfo {

    ReviewInfo() {
    }
}
