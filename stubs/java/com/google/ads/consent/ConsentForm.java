// Stand-in for ConsentForm of Google's ads consent library (com.google.android.ads.consent),
// which no registry serves. Written from SplashActivity's calls: the Builder chain, load() and
// show(). The form is a plain dialog offering the ad options the builder enabled; the answer is
// stored in ConsentInformation and passed to the listener's onConsentFormClosed.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ConsentForm {

    private final Context context;
    private final ConsentFormListener listener;
    private final boolean personalizedAdsOption;
    private final boolean nonPersonalizedAdsOption;

    private ConsentForm(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        personalizedAdsOption = builder.personalizedAdsOption;
        nonPersonalizedAdsOption = builder.nonPersonalizedAdsOption;
    }

    /** Nothing needs fetching; tells the listener on the main looper that the form is ready. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onConsentFormLoaded();
                }
            }
        });
    }

    public void show() {
        final List<ConsentStatus> statuses = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        if (personalizedAdsOption) {
            statuses.add(ConsentStatus.PERSONALIZED);
            labels.add("パーソナライズされた広告を表示する");
        }
        if (nonPersonalizedAdsOption) {
            statuses.add(ConsentStatus.NON_PERSONALIZED);
            labels.add("パーソナライズされていない広告を表示する");
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                .setTitle("広告の表示について")
                .setCancelable(false)
                .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        ConsentStatus status = statuses.get(which);
                        ConsentInformation.getInstance(context).setConsentStatus(status);
                        d.dismiss();
                        if (listener != null) {
                            listener.onConsentFormClosed(status, false);
                        }
                    }
                });
        dialog.show();
        if (listener != null) {
            listener.onConsentFormOpened();
        }
    }

    public static class Builder {
        private final Context context;
        private ConsentFormListener listener;
        private boolean personalizedAdsOption;
        private boolean nonPersonalizedAdsOption;

        /** The privacy policy URL is not shown: a dialog list has no room for a message. */
        public Builder(Context context, URL privacyUrl) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalizedAdsOption = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalizedAdsOption = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
