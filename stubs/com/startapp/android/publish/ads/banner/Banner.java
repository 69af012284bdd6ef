// Stand-in for the StartApp banner: every request reports no fill.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    private BannerListener listener;

    public Banner(Context context) {
        super(context);
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    /**
     * Always posts a failure; the real SDK requests an ad.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onFailedToReceiveAd(this);
        });
    }
}
