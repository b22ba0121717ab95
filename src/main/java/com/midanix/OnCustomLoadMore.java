package com.midanix;

/**
 * Asked by the native-ads adapters when the last row of the list is bound.
 */
public interface OnCustomLoadMore {
    void onLoadMore();
}
