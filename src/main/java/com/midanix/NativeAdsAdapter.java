package com.midanix;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * RecyclerView adapter that mixes ad rows into a list. A bean with model id 1 gets the ad layout,
 * which stays empty as no ad network is used; every other row is created and bound by the
 * subclass. The load-more listener is asked each time the last row is bound.
 */
public abstract class NativeAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_AD = 1;

    private ArrayList<? extends BaseAdModelClass> list;
    private int adLayoutRes;
    private OnCustomLoadMore onCustomLoadMore;

    public NativeAdsAdapter(ArrayList<? extends BaseAdModelClass> list, int adLayoutRes, OnCustomLoadMore onCustomLoadMore) {
        // The list is kept by reference, so rows the caller adds show after a notify.
        this.list = list;
        this.adLayoutRes = adLayoutRes;
        this.onCustomLoadMore = onCustomLoadMore;
    }

    protected abstract RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType);

    protected abstract void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getModelId() == 1 ? TYPE_AD : TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(adLayoutRes, parent, false);
            return new AdsViewHolder(view);
        }
        return onAbstractCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad rows are left as inflated.
        if (!(holder instanceof AdsViewHolder)) {
            onAbstractBindViewHolder(holder, position);
        }

        // Asked again on every bind of the last row, rebinds included.
        if (onCustomLoadMore != null && position == list.size() - 1) {
            onCustomLoadMore.onLoadMore();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private static class AdsViewHolder extends RecyclerView.ViewHolder {

        AdsViewHolder(View itemView) {
            super(itemView);
        }
    }
}
