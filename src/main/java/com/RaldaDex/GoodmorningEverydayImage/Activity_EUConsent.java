/*
 * Requests the user's ad consent status for the configured publisher id, then builds a consent
 * form offering personalized, non-personalized and ad-free choices, and shows it as soon as it has
 * loaded. When the form closes, the chosen status is written to the shared Constant.r_consent
 * string and passed to two ad consent setters in Methods. The activity then starts MainActivity
 * and finishes itself. A failed consent update or a form error goes straight to MainActivity, and
 * the stored consent values are not changed. The listener callbacks read the form and methods
 * fields, so both must be assigned by the time those callbacks run.
 */
package com.RaldaDex.GoodmorningEverydayImage;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.util.Constant;
import com.example.util.Methods;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class Activity_EUConsent extends AppCompatActivity {

    Methods methods;
    /**
     * Assigned inside the consent update callback; the form listener reaches back through this
     * field to show the same instance once it has loaded.
     */
    ConsentForm form;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show_consent_gdpr();
        // The close handler below calls into methods, so this assignment must have happened by the
        // time the user closes the form.
        methods=new Methods(this);
    }

    private void show_consent_gdpr() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {Constant.publisher_id};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                URL privacyUrl=null;
                try {
                    // If the privacy string cannot be parsed, the stack trace is printed and
                    // privacyUrl stays null when it is passed to the builder.
                    privacyUrl = new URL(Constant.privacy);
                } catch (MalformedURLException e) {
                    e.printStackTrace();

                }

                form = new ConsentForm.Builder(Activity_EUConsent.this, privacyUrl)
                        .withListener(new ConsentFormListener() {
                            @Override
                            public void onConsentFormLoaded() {
                                // Consent form loaded successfully.
                                form.show();
                            }

                            @Override
                            public void onConsentFormOpened() {
                                // Consent form was displayed.
                            }

                            @Override
                            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                                // Only PERSONALIZED turns personalized ads on, with StartApp set
                                // to true and AdColony to "1". NON_PERSONALIZED, UNKNOWN and any
                                // other status all get the non-personalized values false and "0".
                                switch (consentStatus) {
                                    case NON_PERSONALIZED:
                                        Constant.r_consent = "NON_PERSONALIZED";
                                        methods.setStartAppConsent(false);
                                        methods.setAdColonyConsent("0");
                                        break;
                                    case PERSONALIZED:
                                        // Requests personalized ads.
                                        Constant.r_consent = "PERSONALIZED";
                                        methods.setStartAppConsent(true);
                                        methods.setAdColonyConsent("1");
                                        break;
                                    case UNKNOWN:
                                        // Requests non-personalized ads.
                                        Constant.r_consent = "NON_PERSONALIZED";
                                        methods.setStartAppConsent(false);
                                        methods.setAdColonyConsent("0");
                                        break;
                                    default:
                                        Constant.r_consent = "NON_PERSONALIZED";
                                        methods.setStartAppConsent(false);
                                        methods.setAdColonyConsent("0");
                                        break;
                                }

                                // MainActivity is started here, when the form fails and when the
                                // consent update fails. If the form never loads, the user stays on
                                // this activity.
                                run_mainactivity();

                            }

                            @Override
                            public void onConsentFormError(String errorDescription) {
                                // Consent form error: the consent stays as it was.
                                run_mainactivity();
                            }
                        })
                        .withPersonalizedAdsOption()
                        .withNonPersonalizedAdsOption()
                        .withAdFreeOption()
                        .build();

                // load() is called only when the form is not already showing; the form is then
                // displayed from onConsentFormLoaded.
                if (!form.isShowing()) {
                    form.load();
                }

            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                run_mainactivity();
            }
        });
    }


    /**
     * Calling finish() after starting MainActivity removes the consent screen from the back stack,
     * so Back from MainActivity does not return here.
     */
    private void run_mainactivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

}
