/*
 * Adapter for a banner flipper. It maps every position onto the banner list by modulo and builds
 * one full-size, stretched image view per banner on demand. Each view is cached behind a soft
 * reference keyed by its wrapped index, so it is reused until the collector clears it. getItem,
 * getItemId and getView all need a non-empty list, because a size of zero makes the modulo throw
 * ArithmeticException.
 */
package com.obvotix.app.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvotix.app.model.Banner;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BannerAdapter extends BaseAdapter
{
    /**
     * Wrapped position to SoftReference of the view built for it; a cleared reference is treated
     * as a miss and the view is rebuilt.
     */
    private Map viewCache;
    private List items;
    private BannerFlipper flipper;

    public BannerAdapter(List list, BannerFlipper bannerflipper)
    {
        viewCache = new HashMap();
        items = list;
        flipper = bannerflipper;
    }

    public final int getCount()
    {
        // A null list reports zero items.
        return items != null ? items.size() : 0;
    }

    public final Object getItem(int i)
    {
        // Positions wrap around: with 3 banners, position 7 maps to item 1.
        int j = i % items.size();
        return items.get(j);
    }

    public final long getItemId(int i)
    {
        return i % items.size();
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        i %= items.size();
        // The view passed in for reuse is ignored; reuse comes only from this cache.
        SoftReference softreference = (SoftReference)viewCache.get(i);
        Object obj = null;
        if(softreference != null)
        {
            obj = (View)softreference.get();
        }
        if(obj == null)
        {
            Banner banner = (Banner)items.get(i);
            // The callback thread starts whenever the view is built, so it runs again each time
            // the cached view has been collected and rebuilt.
            if(banner.getParams() != null && "1".equals(banner.getParams().getNeedCallback()))
            {
                new BannerCallbackThread(this, banner).start();
            }
            MeilishuoImageView meilishuoimageview = new MeilishuoImageView(flipper.getContext());
            meilishuoimageview.loadImage(banner.getPicUrl());
            meilishuoimageview.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
            android.widget.Gallery.LayoutParams layoutparams = new android.widget.Gallery.LayoutParams(android.widget.Gallery.LayoutParams.MATCH_PARENT, android.widget.Gallery.LayoutParams.MATCH_PARENT);
            meilishuoimageview.setLayoutParams(layoutparams);
            // The soft reference lets the collector reclaim the image view under memory pressure
            // instead of the map pinning it.
            SoftReference softreference1 = new SoftReference(meilishuoimageview);
            viewCache.put(i, softreference1);
            obj = meilishuoimageview;
        }
        return ((View) (obj));
    }
}
