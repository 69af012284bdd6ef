/*
 * Loads ads into the caller's layouts and shows full-screen ads, chaining ad networks so that a
 * failure in one falls through to the next. Banner placement starts at ChooseDisplayBannerAds and
 * goes from the AdMob banner to the AdMob native ad, then the AppTracker native ad, then a
 * StartApp banner. Full-screen ads start at showInter and go either from AdMob rewarded video to
 * AdColony to StartApp, or from the AdMob interstitial to an AppTracker module to StartApp. These
 * chains call the InterAdListener with the caller's pos and type when the ad is closed, or when
 * StartApp, the last step, fails to load. Ad ids, the display mode, the ad counter and the test
 * flag all live in static fields on Constant, shared by every instance.
 */
package com.example.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.RaldaDex.GoodmorningEverydayImage.R;
import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.apptracker.android.listener.AppModuleListener;
import com.apptracker.android.nativead.ATNativeAd;
import com.apptracker.android.nativead.ATNativeAdCollection;
import com.apptracker.android.nativead.ATNativeListener;
import com.apptracker.android.nativead.template.ATNativeAdView;
import com.apptracker.android.track.AppTracker;
import com.example.interfaces.InterAdListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.Random;

public class Methods {

    /**
     * Used for system services, views and dialogs; the AdColony methods also cast it to Activity.
     */
    private Context context;
    /**
     * Stays null with the one-argument constructor. The full-screen paths call onClick on it, so
     * showInter and showLeadBoltInter need the two-argument constructor.
     */
    private InterAdListener interAdListener;
    /**
     * Remainder of the shared ad counter, written by showInter and then used as the upper bound
     * for its random draw.
     */
    private int adResult;

    /**
     * Leaves interAdListener null, which is enough for the banner, consent, network and toast
     * methods, since none of them use it.
     */
    public Methods(Context context) {
        this.context = context;
    }

    public Methods(Context context, InterAdListener interAdListener) {
        this.context = context;
        this.interAdListener = interAdListener;
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, so that case and a
     * network that is not connected both give false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public void ChooseDisplayBannerAds(LinearLayout l_banner, FrameLayout fm_native) {
        // A null or empty native id rewrites the shared Constant.SHOW_ADS_MODE to 0. This lasts
        // for all later calls, not just this one.
        if(Constant.nativeAdv_id == null || Constant.nativeAdv_id.isEmpty()) {
            Constant.SHOW_ADS_MODE = 0; // fallback banner ad
        }

        // Mode 0 and any unknown value start at the AdMob banner, mode 1 starts at the AdMob
        // native ad, and mode 2 goes straight to the AppTracker native ad without touching AdMob.
        switch (Constant.SHOW_ADS_MODE){
            case 0:
                showBannerAd(l_banner, fm_native);
                break;
            case 1:
                showNativeUnifiedAd(fm_native, l_banner);
                break;
            case 2:
                showLeadBoltNative(l_banner);
                break;
            default:
                showBannerAd(l_banner, fm_native);
                break;
        }
    }

    public void showInter(final int pos, final String type){
        // The counter is static on Constant, so it keeps counting across every Methods instance.
        Constant.adCount++;
        // Constant.adShow must not be zero, since % by zero throws ArithmeticException. The result
        // runs from 0 to adShow-1. For example, with adShow 5 and adCount 7, adResult is 2.
        adResult = Constant.adCount % Constant.adShow;

        if (Constant.TESTMODE){
            showToast("adm adcount: " + Constant.adCount + " / " + Constant.adShow);
        }

        // The draw includes both ends. With adResult 2 it picks 0, 1 or 2, so 0 leads to rewarded
        // video and 1 or 2 to the interstitial. With adResult 0 the draw is always 0, and 3 can
        // only come up when adResult is at least 3.
        int adSelection = random(0, adResult);

        if(adSelection == 0 || adSelection == 3){
            showAdmobReward(pos, type); // show reward inter first
        }else {
            showAdmobInter(pos, type);
        }
    }

    private void showBannerAd(LinearLayout l_banner, FrameLayout fm_native) {
        // When offline nothing is added, and none of the fallback networks are tried either.
        if (isNetworkAvailable()) {
            // Only an explicit NON_PERSONALIZED status sends the npa extra. PERSONALIZED and
            // UNKNOWN both take the personalized request.
            if (ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
                showNonPersonalizedAds(l_banner, fm_native);
            } else {
                //PERSONALIZED or UNKNOWN
                showPersonalizedAds(l_banner, fm_native);
            }
        }
    }

    // Google banner ads
    private void showPersonalizedAds(final LinearLayout ll_layout, final FrameLayout fm_layout){
        // The smart banner is added to ll_layout before it loads. On failure it is set to GONE so
        // it takes no space, and the chain moves on to the native step.
        final AdView adView = new AdView(context);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdUnitId(Constant.banner_id);
        adView.setAdSize(AdSize.SMART_BANNER);
        ll_layout.addView(adView);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adView.setVisibility(View.GONE);

                // Only a null id skips the native step here; the empty-id check exists only in
                // ChooseDisplayBannerAds.
                if (Constant.nativeAdv_id != null){
                    showNativeUnifiedAd(fm_layout, ll_layout);  // show native ads
                }
                else {
                    showLeadBoltNative(ll_layout);  // Fallback ads
                }
            }
        });
    }

    // Google banner ads non personalized
    private void showNonPersonalizedAds(final LinearLayout ll_layout, final FrameLayout fm_layout){
        Bundle extras = new Bundle();
        // "npa" set to "1" asks AdMob for non-personalized ads. It is the same extra the native
        // path uses.
        extras.putString("npa", "1");

        final AdView adView = new AdView(context);
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        adView.setAdUnitId(Constant.banner_id);
        adView.setAdSize(AdSize.SMART_BANNER);
        ll_layout.addView(adView);
        adView.loadAd(adRequest);
        // Failure handling is the same as in the personalized path: hide the banner, then go to
        // the native ad or to AppTracker.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adView.setVisibility(View.GONE);

                if (Constant.nativeAdv_id != null){
                    showNativeUnifiedAd(fm_layout, ll_layout);  // show native ads
                }
                else {
                    showLeadBoltNative(ll_layout);  // Fallback ads
                }
            }
        });
    }

    private void showNativeUnifiedAd(final FrameLayout frameLayout, final LinearLayout ll_layout) {
        // The loader is built first and the request is chosen afterwards by consent status, so
        // both consent cases share the same listeners.
        AdLoader adLoader = new AdLoader.Builder(context, Constant.nativeAdv_id)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Inflated with no parent, then added to frameLayout by hand below.
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) ((LayoutInflater) context
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                .inflate(R.layout.adv_native_unified, null);
                        populateUnifiedNativeAdView(unifiedNativeAd, adView);
                        // Clearing first means a later load replaces the earlier ad instead of
                        // stacking under it.
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);

                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        // A native failure leaves frameLayout untouched and puts the AppTracker
                        // native ad into the banner layout instead.
                        showLeadBoltNative(ll_layout);  // Fallback ads
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();

        // This is the same consent split as the banner: the npa extra is sent only for
        // NON_PERSONALIZED.
        if (ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            AdRequest request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            adLoader.loadAd(request);

        } else {
            //PERSONALIZED or UNKNOWN
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * adv_native_unified must contain ad_headline and ad_body as TextViews and ad_call_to_action
     * as a Button, or the casts below throw ClassCastException.
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the headline view.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Set the body view.
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        ((TextView)adView.getBodyView()).setText(nativeAd.getBody());

        // Set the call to action button and text view.
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Called after all asset views are registered, so the SDK knows which views belong to the
        // headline, body, button and media.
        adView.setNativeAd(nativeAd);
    }


    private void showAdmobInter(final int pos, final String type){
        // The dialog is shown without a cancel option at the end of this method. Each listener
        // callback dismisses it if it is still showing.
        final ProgressDialog pDialog = new ProgressDialog(context);
        final InterstitialAd AdmobInterstitial = new InterstitialAd(context);
        AdmobInterstitial.setAdUnitId(Constant.interstitial_id);

        AdRequest adRequest = new AdRequest.Builder().build();
        AdmobInterstitial.loadAd(adRequest);
        AdmobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                interAdListener.onClick(pos, type);
            }

            @Override
            public void onAdLoaded() {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // Shown as soon as it loads, so the dialog only covers the loading wait.
                AdmobInterstitial.show();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // A failed AdMob interstitial moves on to the AppTracker module chain.
                showLeadBoltInter(pos, type);

            }
        });
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.show();
    }

    private void showAdmobReward(final int pos, final String type){
        final ProgressDialog pDialog = new ProgressDialog(context);
        // MobileAds returns one shared rewarded-video instance, and each call replaces its
        // listener with the one set below.
        final RewardedVideoAd mRewardedVideoAd  = MobileAds.getRewardedVideoAdInstance(context);

        mRewardedVideoAd.loadAd(Constant.reward_id, new AdRequest.Builder().build());

        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                mRewardedVideoAd.show();
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // The listener is called on close whether or not onRewarded fired, since the
                // reward callbacks do nothing.
                interAdListener.onClick(pos, type);
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // A failed rewarded video moves on to the AdColony interstitial.
                showAdColonyInter(pos, type);
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });

        pDialog.setMessage("Being Load...");
        pDialog.setCancelable(false);
        pDialog.show();
    }

    private void showLeadBoltNative(final LinearLayout l_banner){
        // The listener is set on the static AppTracker, so a later call replaces it.
        AppTracker.setNativeListener(new ATNativeListener() {
            @Override
            public void onAdClicked(ATNativeAd ad) {

            }

            @Override
            public void onAdDisplayed(ATNativeAd ad) {

            }

            @Override
            public void onAdsLoaded(ATNativeAdCollection adList) {
                // get(0) needs at least one ad in the collection; only that first ad is shown, at
                // the HEIGHT_100 template size.
                ATNativeAd ad = adList.getAds().get(0);
                l_banner.setVisibility(View.VISIBLE);
                View adView = ATNativeAdView.nativeAdViewWithAd(context, ad, ATNativeAdView.Type.HEIGHT_100);
                l_banner.addView(adView);
            }

            @Override
            public void onAdsFailed(String s) {
                if (Constant.TESTMODE){
                    showToast("ltb failed ="+ s);
                }
                // An AppTracker failure moves on to the StartApp banner in the same layout.
                showStartAppBanner(l_banner);
            }
        });
        AppTracker.loadNativeAdsWithCaching();

    }

    public void showLeadBoltInter(final int pos, final String type){
        // This is the second step after a failed AdMob interstitial; it is also public, so callers
        // can start the chain here.
        AppTracker.setModuleListener(new AppModuleListener() {
            @Override
            public void onModuleCached(String s) {
                if (Constant.TESTMODE){
                    showToast("ltb inter - " + s + " cached");
                }

                // Whichever module was cached, "inapp" is shown if it is ready, and otherwise
                // "reward" is loaded.
                if (AppTracker.isAdReady("inapp")){
                    AppTracker.loadModule(context, "inapp");
                }else {
                    AppTracker.loadModule(context, "reward");
                }
            }

            @Override
            public void onModuleFailed(String s, String s1, boolean b) {
                if (Constant.TESTMODE){
                    showToast("ltb inter - failed - "+s+":"+s1);
                }
                // A failed module moves on to the StartApp interstitial.
                showStartAppInter(pos, type);
            }

            @Override
            public void onModuleLoaded(String s) {

            }

            @Override
            public void onModuleClicked(String s) {

            }

            @Override
            public void onModuleClosed(String s, boolean b) {
                // Closing the module hands control back to the caller with the original pos and
                // type.
                interAdListener.onClick(pos, type);
            }
        });

        // random(0,2) gives 0, 1 or 2, and only 1 caches "reward". So "reward" is cached about one
        // time in three and "inapp" two times in three.
        int rand = random(0,2);
        if (rand == 1){
            AppTracker.loadModuleToCache(context, "reward");
        }
        else{
            AppTracker.loadModuleToCache(context, "inapp");
        }
    }

    // AdColony GDPR
    public void setAdColonyConsent(String ACOString){
        // These options set the GDPR flag to required and pass the caller's consent string.
        AdColonyAppOptions ACappOptions = new AdColonyAppOptions()
                .setKeepScreenOn(true)
                .setGDPRConsentString(ACOString)
                .setGDPRRequired(true);

        // The cast needs this instance to be built with an Activity, or it throws
        // ClassCastException. The same holds for showAdColonyInter.
        AdColony.configure((Activity) context, ACappOptions, Constant.aco_appid, Constant.aco_zoneid);

    }

    private void showAdColonyInter(final int pos, final String type){

        AdColonyAppOptions ACappOptions = new AdColonyAppOptions()
                .setKeepScreenOn(true);

        // Configures AdColony again on every call, with only the keep-screen-on option set.
        AdColony.configure((Activity) context, ACappOptions, Constant.aco_appid, Constant.aco_zoneid);

        AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {
            @Override
            public void onOpened(AdColonyInterstitial ad) {
            }

            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                // Shown as soon as the request is filled, with no wait in between.
                ad.show();
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                if (Constant.TESTMODE){
                    showToast("Adcolony failed");
                }
                // An unfilled zone moves on to the StartApp interstitial.
                showStartAppInter(pos, type);
            }

            @Override
            public void onExpiring(AdColonyInterstitial ad) {
                // Requests the same zone again with this listener, so a new fill goes back through
                // onRequestFilled and is shown.
                AdColony.requestInterstitial(Constant.aco_zoneid, this);
            }

            @Override
            public void onClosed(AdColonyInterstitial ad) {
                // Closing the ad hands control back to the caller with the original pos and type.
                interAdListener.onClick(pos, type);
            }
        };

        AdColony.requestInterstitial(Constant.aco_zoneid, listener);
    }

    // StartApp - gdpr
    public void setStartAppConsent(Boolean isConsentGiver){
        // Records the caller's consent choice under the "pas" type, with the current time as its
        // timestamp.
        StartAppSDK.setUserConsent (context,
                "pas",
                System.currentTimeMillis(),
                isConsentGiver);
    }

    private void showStartAppBanner(LinearLayout l_banner){
        // This is the last banner step: a failure below only shows a toast in test mode, and no
        // other ad is tried.
        Banner mStartAppBanner = new Banner(context);
        l_banner.addView(mStartAppBanner);
        mStartAppBanner.loadAd();
        mStartAppBanner.setBannerListener(new BannerListener() {
            @Override
            public void onReceiveAd(View view) {

            }

            @Override
            public void onFailedToReceiveAd(View view) {
                if (Constant.TESTMODE){
                    showToast("startapp failed to load");
                }
            }

            @Override
            public void onClick(View view) {

            }
        });
    }

    private void showStartAppInter(final int pos, final String type){
        // This is the last step of both full-screen chains. The ad is shown as soon as it is
        // received, and closing it (adHidden) calls the listener.
        final StartAppAd startAppAd = new StartAppAd(context);
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {
                        //display next activity
                        interAdListener.onClick(pos, type);
                    }

                    @Override
                    public void adDisplayed(Ad ad) {
                    }

                    @Override
                    public void adClicked(Ad ad) {
                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {
                    }
                });
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                if (Constant.TESTMODE){
                    showToast("startapp inter failed");
                }
                // A load failure also calls the listener, so the caller carries on without an ad.
                interAdListener.onClick(pos, type);
            }
        });
    }

    /**
     * Both ends are included, and max must not be below min, since nextInt throws for a bound that
     * is not positive. For example, random(0,2) calls nextInt(3) and returns 0, 1 or 2.
     */
    public static int random(final int min, final int max) {
        final Random random = new Random();
        return random.nextInt((max - min) + 1) + min;
    }

    /**
     * Uses the long duration; the test-mode diagnostics above report through it.
     */
    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
