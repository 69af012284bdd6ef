/*
 * Runs the app's startup chain: with a network connection it puts build data and ad ids into
 * Constant, starts the ad SDKs and loads server info, retrying once on a backup server. Each step
 * then calls the next from its callback: an optional Play in-app update, a version check against
 * Constant.LATEST_VER, a storage permission request, ad consent for EEA or unknown locations, an
 * optional start interstitial, then MainActivity. The steps share state through the static fields
 * of Constant. f_backupurl limits the retry to one, and f_needupdate keeps MainActivity closed
 * once the update screen is opened.
 */
package com.RaldaDex.GoodmorningEverydayImage;

import android.Manifest;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.apptracker.android.track.AppTracker;
import com.example.async.LoadInfo;
import com.example.interfaces.InfoListener;
import com.example.interfaces.InterAdListener;
import com.example.util.Constant;
import com.example.util.Methods;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.google.android.gms.ads.MobileAds;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends AppCompatActivity {

    /**
     * Built in onCreate before any other step runs; every later step uses it for test toasts,
     * consent settings and the start interstitial.
     */
    Methods methods;
    /**
     * Matched in onRequestPermissionsResult; it differs from MY_REQUEST_CODE, so the two results
     * never mix.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * loadBackupInfo is only created after loadInfo reports failure.
     */
    LoadInfo loadInfo,loadBackupInfo;
    /**
     * Held as a field because the form's own listener must reach it to call show() once loading
     * ends.
     */
    ConsentForm form;
    /**
     * f_backupurl is set once the backup server is tried, and f_needupdate once Activity_Updated
     * is started. Both start false with each new activity.
     */
    private boolean f_backupurl=false,f_needupdate=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.m_color_primary_dark));
        }

        // Whenever Methods reports onClick through this listener, the chain goes on to RunningApp.
        // This is the path that continues after the interstitial from RunAds; the position and
        // type are ignored.
        methods = new Methods(SplashActivity.this, new InterAdListener() {
            @Override
            public void onClick(int position, String type) {
                RunningApp();
            }
        });

        // Without a network the activity only shows a toast and closes, so nothing in Constant is
        // set and no SDK is started.
        if (methods.isNetworkAvailable()) {

            // Runs before the server request, so version name, package name and ad ids are already
            // in Constant when the later steps read them.
            initial_everything();

            if (Constant.TESTTIMEOUT) {
                // Test switch only; the backup path sets CTM back to 0 before its request.
                Constant.CTM = 100;
            }
            // In test mode the primary address gets an extra suffix, so the first request goes to
            // a different URL. f_backupurl is always false at this point in onCreate.
            if(Constant.TESTFAILED && !f_backupurl){
                Constant.SERVER_URL = Constant.SERVER_URL + "failed";
            }

            loadInfo = new LoadInfo(new InfoListener() {
                @Override
                public void onStart() {
                    if(Constant.TESTMODE) methods.showToast("Start Load Info");
                }
                @Override
                public void onEnd(Boolean success) {
                    if(Constant.TESTMODE) methods.showToast("result=" + success);

                    if (success) {
                        // The Play in-app update check runs only for the "GG" store when ALT_USED
                        // is "N". Any other setting goes straight to the version string check.
                        if (Constant.APPSTORE.equals("GG") && Constant.ALT_USED.equals("N")){
                            CheckInAppUpdate();
                        } else {
                            runVersion_Updated();
                        }
                    }
                    else{
                        // The backup is tried at most once. A second failure reaches the else
                        // branch and closes the splash.
                        if(!f_backupurl) {
                            f_backupurl = true;
                            // Constant is pointed at the backup server and host before the second
                            // LoadInfo is built, and the change stays in the static fields for the
                            // rest of the app.
                            Constant.SERVER_URL = Constant.back_serv;
                            Constant.v_host = Constant.v_backhost;
                            Constant.CTM = 0;
                            if (Constant.TESTTIMEOUT)  methods.showToast("Timout = "+Constant.CTM);
                            loadBackupInfo = new LoadInfo(new InfoListener() {
                                @Override
                                public void onStart() {
                                    if(Constant.TESTMODE) methods.showToast("Connecting to server...");
                                }
                                @Override
                                public void onEnd(Boolean success) {
                                    // A backup success always goes to runVersion_Updated and never
                                    // to the Play update check, whatever the store setting.
                                    if (success) {
                                        runVersion_Updated();
                                    } else {
                                        methods.showToast("Can't connect to Server!, Please Try again.");
                                        SplashActivity.this.finish();
                                    }

                                }
                            });
                            loadBackupInfo.execute();
                        } else{
                            methods.showToast("Can't connect to server!!!");
                            SplashActivity.this.finish();
                        }
                    }
                }
            });
            loadInfo.execute();
        } else {
            methods.showToast("Do not connect to internet!");
            finish();
        }
    }

    private void initial_everything() {
        try {
            // If the package lookup throws, vc, pk and vn keep whatever Constant held before, and
            // the stack trace is only printed.
            Constant.vc = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            Constant.pk = getApplicationContext().getPackageName();
            Constant.vn = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Test Function
        if(Constant.TESTMODE){
            // With TESTMODE on, each production ad id and AdColony id is replaced by its test
            // counterpart before any SDK is started.
            Constant.banner_id = Constant.test_banner_id;
            Constant.interstitial_id = Constant.test_interstitial_id;
            Constant.nativeAdv_id = Constant.test_nativeAdv_id;
            Constant.reward_id = Constant.test_reward_id;
            Constant.aco_appid = Constant.test_aco_appid;
            Constant.aco_zoneid = Constant.test_aco_zoneid;
        }

        // The app id is passed through String.valueOf, so a null gg_appid would reach the SDK as
        // the text "null".
        MobileAds.initialize(getApplicationContext(), String.valueOf(Constant.gg_appid));
        initAdColonySDK();
        initStartAppSDK();
        AppTracker.startSession(getApplicationContext(), Constant.ltb_api);
    }

    private void runVersion_Updated() {
        if(Constant.TESTMODE) methods.showToast("2. Check Version");
        // Compares the installed version name with the version the server reports. An empty or
        // null server value skips the check.
        String apps_vers = Constant.vn;
        String new_vers = Constant.LATEST_VER;
        if(new_vers!=null&&!new_vers.isEmpty()) {
            // Each run of digits is one part, compared in turn as a number, and a missing part
            // counts as 0, so "1.0.5" is older than "1.1" and "v2.1" equals "2.1.0". Both version
            // strings must hold at least one digit, or parseInt throws.
            String[] a = apps_vers.replaceAll("^\\D+", "").split("\\D+");
            String[] b = new_vers.replaceAll("^\\D+", "").split("\\D+");
            int compare = 0;
            // The loop stops at the first part that differs. For example, an installed "1.2"
            // against "1.10" gives parts [1,2] and [1,10]. The first parts are equal, then 2 < 10,
            // so compare is negative and the update screen opens.
            for (int i = 0; compare == 0 && i < Math.max(a.length, b.length); i++) {
                compare = Integer.compare(i < a.length ? Integer.parseInt(a[i]) : 0,
                        i < b.length ? Integer.parseInt(b[i]) : 0);
            }
            // Only a strictly older installed version forces the update. Equal or newer versions
            // go on to the permission step.
            if (compare < 0) {
                // Set before the update screen starts, so a later RunningApp call cannot also open
                // MainActivity.
                f_needupdate = true;
                startActivity(new Intent(getBaseContext(), Activity_Updated.class));
                finish();
            } else {
                Check_Permission();
            }
        }else{
            Check_Permission();
        }
    }

    /**
     * Asks only for WRITE_EXTERNAL_STORAGE. When it is missing, this method returns after the
     * request, and the chain continues in onRequestPermissionsResult.
     */
    private void Check_Permission(){
        if(Constant.TESTMODE) methods.showToast("3. Check Permission");
        List<String> permissionsNeeded = new ArrayList<>();
        final List<String> permissionsList = new ArrayList<>();
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("WRITE_EXTERNAL_STORAGE");

        if (permissionsList.size() > 0) {
            ActivityCompat.requestPermissions(SplashActivity.this, permissionsList.toArray(new String[permissionsList.size()]),
                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            return;
        }
        // The consent step runs only on API 18 and up. Older devices go straight to RunAds with no
        // consent data.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            Prepare_consent_gdpr();
        } else {
            RunAds();
        }
    }

    /**
     * Returns true when the permission is already granted. Otherwise it adds the permission to the
     * list for the request and returns false.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(SplashActivity.this,
                permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                // The map is seeded as granted, so an empty result array, such as from an
                // interrupted request, shows no toast. It also keeps perms.get from returning
                // null, which would throw when unboxed in the comparison.
                Map<String, Integer> perms = new HashMap<>();

                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(SplashActivity.this, "Some Permission is Denied", Toast.LENGTH_SHORT)
                            .show();
                }
                // Allowed or denied, the flow goes on to the consent step. Runtime permissions
                // exist from API 23, so the API 18 check of Check_Permission holds here.
                Prepare_consent_gdpr();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void Prepare_consent_gdpr(){
        // Test mode sets the debug geography and test device before the update request, so the
        // request treats this device as being in the EEA.
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        if(Constant.TESTMODE) {
            methods.showToast("4. Prepare GDPR");

            ConsentInformation.getInstance(SplashActivity.this).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
            ConsentInformation.getInstance(SplashActivity.this).addTestDevice("71A5FDE574D6C0323400312EAA36C69C");
        }

        consentInformation.requestConsentInfoUpdate(new String[]{Constant.publisher_id}, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // The flag is true for the EEA or an unknown location. Outside it, ads run with no
                // consent values set here.
                Constant.f_EEA= ConsentInformation.getInstance(getApplicationContext()).isRequestLocationInEeaOrUnknown();
                if(Constant.f_EEA) {
                    switch (consentStatus) {
                        // A stored choice is passed to StartApp and AdColony, then the chain goes
                        // on without showing a form.
                        case PERSONALIZED:
                            Constant.r_consent = "PERSONALIZED";
                            methods.setStartAppConsent(true);
                            methods.setAdColonyConsent("1");
                            RunAds();
                            break;
                        case NON_PERSONALIZED:
                            Constant.r_consent = "NON_PERSONALIZED";
                            methods.setStartAppConsent(false);
                            methods.setAdColonyConsent("0");
                            RunAds();
                            break;
                        default:
                            // Covers an unknown status, so the user has not chosen yet; a form is
                            // built and shown.
                            Constant.r_consent = "UNKNOW";
                            URL privacyUrl = null;
                            try {
                                privacyUrl = new URL(Constant.privacy);
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            form = new ConsentForm.Builder(SplashActivity.this, privacyUrl)
                                    .withListener(new ConsentFormListener() {
                                        @Override
                                        public void onConsentFormLoaded() {
                                            // The form is shown only after it has loaded, and
                                            // load() is called below, after build().
                                            form.show();
                                        }
                                        @Override
                                        public void onConsentFormOpened() {}
                                        @Override
                                        public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                                            // The choice is stored and passed on as in
                                            // Activity_EUConsent: anything but PERSONALIZED,
                                            // ad-free included, asks for non-personalized ads.
                                            boolean personalized = consentStatus == ConsentStatus.PERSONALIZED;
                                            Constant.r_consent = personalized ? "PERSONALIZED" : "NON_PERSONALIZED";
                                            methods.setStartAppConsent(personalized);
                                            methods.setAdColonyConsent(personalized ? "1" : "0");
                                            RunAds();
                                        }
                                        @Override
                                        public void onConsentFormError(String errorDescription) {
                                            // On a form error, r_consent stays "UNKNOW" and the
                                            // SDK consent calls are skipped, but the chain still
                                            // moves on.
                                            RunAds();
                                        }
                                    })
                                    .withPersonalizedAdsOption()
                                    .withNonPersonalizedAdsOption()
                                    .withAdFreeOption()
                                    .build();
                            // Guards against calling load on a form that is already showing.
                            if (!form.isShowing()) {
                                form.load();
                            }
                            break;
                    }
                } else {
                    RunAds();
                }
            }
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // A failed consent lookup leaves f_EEA and r_consent unchanged and goes on to the
                // ads.
                RunAds();
            }
        });
    }

    /**
     * The start interstitial shows only when both the global and start flags are on. Otherwise the
     * chain goes straight to RunningApp.
     */
    private void RunAds(){
        if(Constant.TESTMODE) methods.showToast("5. Run Ads");
        if(Constant.GLOBAL_INTER_ADS && Constant.GG_INTER_ADS_ON_START) methods.showInter(0, "");
        else RunningApp();
    }

    private void RunningApp(){
        if(Constant.TESTMODE) methods.showToast("6. Run main");
        // When the update screen has already been started, this does nothing, so a late callback
        // cannot open MainActivity over it.
        if(!f_needupdate) {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    }

    /**
     * Runs in initial_everything, before consent is fetched, so it uses whatever r_consent holds
     * then. Any value other than "NON_PERSONALIZED" gives "1".
     */
    private void initAdColonySDK() {
        switch (Constant.r_consent) {
            case "NON_PERSONALIZED":
                methods.setAdColonyConsent("0");
                break;
            case "PERSONALIZED":
            default:
                methods.setAdColonyConsent("1");
                break;
        }
    }

    private void initStartAppSDK() {
        StartAppSDK.init(this, Constant.sta_appid, false);
        // Turns off StartApp's own splash screen, since this activity already serves as the
        // splash.
        StartAppAd.disableSplash();
    }

    private static final int MY_REQUEST_CODE = 200;

    private void CheckInAppUpdate(){
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        // Only an available update that allows the IMMEDIATE type starts the Play flow, and its
        // outcome comes back through onActivityResult. Any other result goes on to the version
        // string check.
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                try {
                    appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            AppUpdateType.IMMEDIATE,
                            this,
                            MY_REQUEST_CODE);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            } else {
                runVersion_Updated();
            }
        });
        // A failed update info request, such as on a device without the store, goes on to the
        // version string check as well.
        appUpdateInfoTask.addOnFailureListener(e -> runVersion_Updated());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests with other codes are ignored here.
        if (requestCode == MY_REQUEST_CODE) {
            // A cancelled or failed update falls back to the version string check, which can still
            // open Activity_Updated. RESULT_OK skips that check and goes straight to the
            // permission step.
            if (resultCode != RESULT_OK) {
                if(Constant.TESTMODE) methods.showToast("Update flow failed! Result code: " + resultCode);
                runVersion_Updated();
            } else {
                Check_Permission();
            }
        }
    }

}
