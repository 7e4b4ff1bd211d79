/*
 * Shows the launch screen that preloads player and topic data, then leads the user through a terms
 * dialog and an ad-consent form before opening MainActivity. onResume registers the activity as a
 * topic listener, starts the player refresh and posts a topic refresh 1.5 s later on the Handler
 * created in onStart. The topic repository's success or error callback then calls startMain.
 * startMain is called again after the terms dialog's OK and after the consent form closes, and it
 * opens MainActivity only once the stored terms flag is set and consent is not required. onPause
 * cancels the pending task and the listener, so no result reaches a paused activity.
 */
package net.zenrabex.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.controller.menus.PrivacyPolicyActivity;
import net.zenrabex.controller.qna.MyQCQuestionManager;
import net.zenrabex.framework.exception.ApplicationException;
import net.zenrabex.framework.model.ModelChangeEvent;
import net.zenrabex.framework.model.ModelChangeListener;
import net.zenrabex.framework.net.HttpRequestManager;
import net.zenrabex.framework.utils.CSP;
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.model.HeadlineRepository;
import net.zenrabex.model.PlayerRepository;
import net.zenrabex.model.Topic;
import net.zenrabex.model.TopicRepository;
import net.zenrabex.model.UserRepository;

public class SplashActivity extends Activity implements ModelChangeListener<Topic> {

    /**
     * Written as "checkedAt" in both repositories' preferences when the activity is launched with
     * extras.
     */
    private static final long NOTHING = -1;
    /**
     * Request code matched in onRequestPermissionsResult; any other code goes to the superclass.
     */
    private static final int PERMISSION_PHONE_STATE = 1001;
    @Inject
    TopicRepository topicRepository;

    @Inject
    PlayerRepository playerRepository;

    @Inject
    HttpRequestManager requestManager;

    @Inject UserRepository userRepository;

    /**
     * The task posted by getPreData, kept so onPause can remove that same instance from the
     * handler.
     */
    private Runnable callback;
    /**
     * Created in onStart; onResume and onPause use it, so they rely on onStart having run first in
     * the lifecycle.
     */
    private Handler handler;

    /**
     * Runnable posted with a delay; run only asks the repository to refresh topics, and the result
     * comes back through modelChanged or errorOccurred on the listener registered in getPreData.
     */
    private static class SplashTask implements Runnable {
        Activity source;
        TopicRepository topicRepository;

        public SplashTask(Activity source, TopicRepository topicRepository) {
            this.source = source;
            this.topicRepository = topicRepository;
        }

        @Override
        public void run() {
            topicRepository.refreshTopics();
        }
    }

    @Override
    public void modelChanged(ModelChangeEvent<Topic> event) {
        startMain();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((ApplicationContext) getApplication()).inject(this);
        setContentView(R.layout.activity_splash);

        // Launched with extras: force headlines and players to be refreshed
        if(getIntent().getExtras() != null){
            // commit() writes synchronously, so the values are stored before onResume starts the
            // player refresh.
            SharedPreferences.Editor editor = getSharedPreferences(
                    HeadlineRepository.class.getSimpleName(), Context.MODE_PRIVATE).edit();
            editor.putLong("checkedAt", NOTHING);
            editor.commit();

            editor = getSharedPreferences(PlayerRepository.class.getSimpleName(),
                    Context.MODE_PRIVATE).edit();
            editor.putLong("checkedAt", NOTHING);
            editor.commit();
        }

        // Creating and loading the consent form here means it is already loading while the data
        // refresh runs, so startMain can show it later.
        initGoogleConsent();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new Handler on each start, tied to the main thread, which onResume needs before it
        // posts the SplashTask.
        handler = new Handler();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch(requestCode){
            case PERMISSION_PHONE_STATE:
                // The map starts with READ_PHONE_STATE marked granted, and results overwrite it.
                // If the permission is absent from the results, for example an empty array, the
                // check below treats it as granted and loading proceeds.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);

                for(int i = 0; i < permissions.length; i++){
                    perms.put(permissions[i], grantResults[i]);
                }

                // Denied: show a short message and close the splash without loading anything.
                if(perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){
                    getPreData();
                } else {
                    Toast.makeText(this,
                            getResources().getString(R.string.message_permission_denied),
                            Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void getPreData(){
        // Registered before the topic refresh is posted, so its result reaches modelChanged or
        // errorOccurred.
        topicRepository.addTopicModelChangedListener(this);
        playerRepository.refreshPlayerAndRanking();
        callback = new SplashTask(this, topicRepository);
        MyQCQuestionManager.getAccessToken(null, null);
        // Topics refresh 1500 ms after resume. If onPause comes first, removeCallbacks cancels the
        // task and the next onResume posts a new one.
        handler.postDelayed(callback, 1500);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing both the task and the listener stops a late result from starting MainActivity
        // out of a paused activity.
        handler.removeCallbacks(callback);

        topicRepository.removeTopicModelChangedListener(this);
    }

    @Override
    public void errorOccurred(ApplicationException exception) {
        // An error also leads to the main screen, after the request manager's connection error
        // counter is reset.
        requestManager.resetConnectionErrorCounter();
        startMain();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the newest intent so later getIntent calls see it; onCreate's extras check does
        // not run again for it.
        this.setIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        requestManager.setOpenGooglePlay(false);
        // Runs on every resume. onPause removed the listener and the pending task, so both are set
        // up again here.
        getPreData();
    }

    private void startMain() {
        // Three gates in order. A missing terms flag shows the terms dialog. A location in or
        // possibly in the EEA with consent status UNKNOWN shows the consent form. Otherwise
        // MainActivity opens and the splash finishes. Finishing a gate calls back here, so the
        // checks repeat until the last branch is reached.
        if(!CSP.getInstance().getBoolean("privacy_policy", false)) showDialogPrivacyPolicy();
        else {
            if(consentInformation.isRequestLocationInEeaOrUnknown() && consentInformation.getConsentStatus() == ConsentStatus.UNKNOWN){
                // Records that the form was asked to show, so a later form error opens
                // MainActivity instead of leaving the user on the splash.
                consentFormShowRequested = true;
                consentForm.show();
            }else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }
    }


    /**
     * Created in initGoogleConsent during onCreate and read by startMain, so startMain depends on
     * onCreate having run.
     */
    private ConsentInformation consentInformation;
    private ConsentForm consentForm;
    private boolean consentFormShowRequested;
    private void initGoogleConsent() {
        consentInformation = ConsentInformation.getInstance(this);
        consentInformation.addTestDevice("DC1F9AEE965CACB9150B27877B6DC777");
        consentInformation.addTestDevice("AE03F799FDCD71017ED7BF72690F2F58");
        String[] publisherIds = {getResources().getString(R.string.adUnitId)};
        // The update result is only logged; startMain later reads location and status straight
        // from consentInformation, so whatever the update has stored by then decides whether the
        // form is shown.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                MLog.d( "onConsentInfoUpdated:"+consentStatus.name());

            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                MLog.d("onFailedToUpdateConsentInfo:"+errorDescription);
            }
        });

        // If parsing fails, the stack trace is printed and privacyUrl stays null when passed to
        // the builder.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getResources().getString(R.string.lp_url));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        MLog.d("onConsentFormLoaded");
                    }

                    @Override
                    public void onConsentFormOpened() {
                        MLog.d("onConsentFormOpened");
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        MLog.d("onConsentFormClosed");
                        // Whatever the user chose, startMain runs again and re-reads the consent
                        // status to choose between showing the form and opening MainActivity.
                        startMain();
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        MLog.d("onConsentFormError:"+errorDescription);
                        // The form cannot be shown, so continue to MainActivity instead of waiting.
                        if(consentFormShowRequested){
                            startActivity(new Intent(SplashActivity.this, MainActivity.class));
                            finish();
                        }
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        // Only loads the form; it appears when startMain calls show.
        consentForm.load();
    }

    /**
     * Kept so a call made while the dialog is visible returns instead of stacking a second one.
     */
    private AlertDialog dialogChooseAdsType;
    private void showDialogAds(){
        if(dialogChooseAdsType != null && dialogChooseAdsType.isShowing()) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_title_ads_type);

        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_choose_ads_type, null);
        builder.setView(v);

        builder.setCancelable(false);

        Button btnDialogCancel = (Button)v.findViewById(R.id.btnDialogCancel);
        final Button btnDialogOk = (Button)v.findViewById(R.id.btnDialogOk);
        final RadioButton cbLPA = (RadioButton)v.findViewById(R.id.cb_beneficial_ads);
        final RadioButton cbRandomAds = (RadioButton)v.findViewById(R.id.cb_random_ads);

        // The two radio buttons are kept exclusive by hand: checking one unchecks the other and
        // turns the OK text to the link colour.
        cbLPA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    btnDialogOk.setTextColor(getResources().getColor(R.color.text_color_link));
                    cbRandomAds.setChecked(false);
                }
            }
        });

        cbRandomAds.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    btnDialogOk.setTextColor(getResources().getColor(R.color.text_color_link));
                    cbLPA.setChecked(false);
                }
            }
        });

        btnDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnDialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK does nothing until an option is chosen. The beneficial-ads option stores
                // ads_type 2 and random ads store 0, and then startMain continues.
                if(!cbLPA.isChecked() && !cbRandomAds.isChecked()) return;

                if(cbLPA.isChecked()){
                    CSP.getInstance().setInt("ads_type", 2);
                }

                if(cbRandomAds.isChecked()){
                    CSP.getInstance().setInt("ads_type", 0);
                }


                startMain();

            }
        });



        dialogChooseAdsType = builder.create();
        dialogChooseAdsType.show();
    }

    private AlertDialog dialogPolicy;

    private void showDialogPrivacyPolicy() {
        // Same guard as the ads dialog: a visible terms dialog is never shown twice.
        if(dialogPolicy != null && dialogPolicy.isShowing()) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_title_terms_conditions);

        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_terms_conditions, null);
        builder.setView(v);

        TextView tvPolicy = (TextView)v.findViewById(R.id.tv_policy);
        String title = getString(R.string.dialog_title_terms_conditions_agree);
        SpannableString ss = new SpannableString(title);
        String clickable = getString(R.string.text_terms_and_conditions);
        ss.setSpan(new UnderlineSpan(), title.indexOf(clickable), ss.length(), 0);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.back_green)), title.indexOf(clickable), ss.length(), 0);
        ss.setSpan(clickableSpan, title.indexOf(clickable), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        tvPolicy.setText(ss);

        Button btnDialogCancel = (Button)v.findViewById(R.id.btnDialogCancel);
        final Button btnDialogOk = (Button)v.findViewById(R.id.btnDialogOk);

        final CheckBox cbox = (CheckBox)v.findViewById(R.id.cb_agree_terms_and_condition);
        cbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The OK colour only signals whether the box is ticked; the click handler checks
                // cbox itself.
                if(isChecked) btnDialogOk.setTextColor(getResources().getColor(R.color.text_color_link));
                else btnDialogOk.setTextColor(getResources().getColor(R.color.text_gray));
            }
        });

        btnDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnDialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved before startMain, so that call passes the terms gate instead
                // of reopening this dialog. An unticked box leaves the dialog open.
                if(cbox.isChecked()){
                    CSP.getInstance().setBoolean("privacy_policy", true);
                    startMain();
                    dialogPolicy.dismiss();
                }
            }
        });

        // Back press cannot dismiss the dialog; the only ways out are OK with the box ticked, or
        // Cancel, which finishes the activity.
        builder.setCancelable(false);
        dialogPolicy = builder.create();
        dialogPolicy.show();
    }


    /**
     * Clickable part of the terms text. It opens PrivacyPolicyActivity over the splash; the Intent
     * is built with the application context but started by this activity.
     */
    final ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View textView) {
            startActivity(new Intent(getApplicationContext(), PrivacyPolicyActivity.class));
        }
    };
}
