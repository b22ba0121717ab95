package com.norlevan.utility;

/**
 * The "rating" part of the apps feature config: status true asks for the in-app review.
 */
public class Rating {

    private boolean status;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
