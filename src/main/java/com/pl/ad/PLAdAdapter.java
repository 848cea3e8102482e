/*
 * Declares ad entry points on top of PLAdapterBase: initialising with an app key, and loading
 * interstitial, rewarded video and banner ads by ad key, each with a non-null AdLoadListener.
 */
package com.pl.ad;

import androidx.annotation.NonNull;

import com.pl.adapter.PLAdapterBase;

import hc.AdLoadListener;

// 广告适配器
public class PLAdAdapter extends PLAdapterBase {

    public void init(String appKey){

    }

    public void loadInterstitial(String adKey, @NonNull AdLoadListener listener){

    }

    public void loadRewardVideo(String adKey, @NonNull AdLoadListener listener){

    }

    public void loadBanner(String adKey, @NonNull AdLoadListener listener){

    }
    
}
