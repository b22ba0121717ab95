package com.midanix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter that mixes ad pages into the content pages. A bean with model id 1 gets the ad
 * layout, which stays empty as no ad network is used; every other page is built by the subclass.
 */
public abstract class NativePagerAdapter extends PagerAdapter {

    private ArrayList<? extends BaseAdModelClass> list;
    private int adLayoutRes;
    private LayoutInflater inflater;

    public NativePagerAdapter(ArrayList<? extends BaseAdModelClass> list, int adLayoutRes, Context context) {
        this.list = list;
        this.adLayoutRes = adLayoutRes;
        inflater = LayoutInflater.from(context);
    }

    protected abstract View customInstantiateItem(ViewGroup container, int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        if (list.get(position).getModelId() == 1) {
            view = inflater.inflate(adLayoutRes, container, false);
        } else {
            view = customInstantiateItem(container, position);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
