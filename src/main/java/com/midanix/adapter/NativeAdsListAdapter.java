package com.midanix.adapter;

import android.app.Activity;

import com.midanix.BaseAdModelClass;
import com.midanix.NativeAdsAdapter;
import com.midanix.OnCustomLoadMore;

import java.util.ArrayList;

/**
 * List adapter with ad rows for screens that pass their activity. The activity would load the ads;
 * with no ad network the rows behave as in NativeAdsAdapter.
 */
public abstract class NativeAdsListAdapter extends NativeAdsAdapter {

    public NativeAdsListAdapter(Activity activity, ArrayList<? extends BaseAdModelClass> list, int adLayoutRes, OnCustomLoadMore onCustomLoadMore) {
        super(list, adLayoutRes, onCustomLoadMore);
    }
}
