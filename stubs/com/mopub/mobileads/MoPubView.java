// Stand-in for the MoPub SDK's banner: an empty view that keeps what it is given.
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;

public class MoPubView extends View {
    String adUnitId;
    boolean loaded, autorefresh;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Only sets a flag here; the real view requests and shows an ad.
     */
    public void loadAd() {
        loaded = true;
    }

    public void setAutorefreshEnabled(boolean enabled) {
        autorefresh = enabled;
    }

    public void destroy() {
        loaded = autorefresh = false;
    }
}
