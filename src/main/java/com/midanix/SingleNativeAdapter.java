package com.midanix;

import java.util.ArrayList;

/**
 * List adapter with ad rows that take one of two ad layouts: app install or content. With no ad
 * network there is no ad to tell them apart, so ad rows use the app install layout.
 */
public abstract class SingleNativeAdapter extends NativeAdsAdapter {

    public SingleNativeAdapter(ArrayList<? extends BaseAdModelClass> list, int layoutAppInstall, int layoutContent, OnCustomLoadMore onCustomLoadMore) {
        super(list, layoutAppInstall, onCustomLoadMore);
    }
}
