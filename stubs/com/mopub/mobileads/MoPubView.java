package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the MoPub ad view (an ad service, not rebuilt here): a plain view that keeps its ad
 * unit id and loads nothing over the network.
 */
public class MoPubView extends View {
    private String mAdUnitId;

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
