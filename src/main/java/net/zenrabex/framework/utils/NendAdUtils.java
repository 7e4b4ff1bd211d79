package net.zenrabex.framework.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.ArrayList;
import java.util.List;

import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCAnswerModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCQuestionModel;

/**
 * Places ad rows into the Q&A lists and ad headers onto list views.
 *
 * An ad row is a model with an empty id: QAQuestionsAdapter and AnswerAdapter show such rows as
 * native ads. Every LOAD_NEND_AD_COUNT-th row of a list is an ad row.
 */
public class NendAdUtils {

    /**
     * Runs over the whole list, so it can be called again after each page is appended: a slot
     * that already holds an ad row is left as it is.
     */
    public static void addAdsToQuestionList(List<QCQuestionModel> questions) {
        for (int i = AppConstant.LOAD_NEND_AD_COUNT - 1; i < questions.size(); i += AppConstant.LOAD_NEND_AD_COUNT) {
            QCQuestionModel question = questions.get(i);
            if (question == null || !"".equals(question.question_id)) {
                QCQuestionModel ad = new QCQuestionModel();
                // "" rather than null, because callers compare ids with question_id.equals
                ad.question_id = "";
                questions.add(i, ad);
            }
        }
    }

    public static void addAdsToAnswerList(ArrayList<QCAnswerModel> answers) {
        for (int i = AppConstant.LOAD_NEND_AD_COUNT - 1; i < answers.size(); i += AppConstant.LOAD_NEND_AD_COUNT) {
            QCAnswerModel answer = answers.get(i);
            if (answer == null || !"".equals(answer.answer_id)) {
                QCAnswerModel ad = new QCAnswerModel();
                ad.answer_id = "";
                answers.add(i, ad);
            }
        }
    }

    /**
     * Adds a header row holding one PublisherAdView of the given type to listView and starts
     * loading it. Call it before setAdapter.
     */
    public static void addGenieeAdsToHeader(Context context, LayoutInflater inflater, ListView listView,
                                            AdmobUtils.ADS_TYPE adsType) {
        LinearLayout llContentAds = new LinearLayout(context);
        llContentAds.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        PublisherAdView adView = AdmobUtils.createPublisherAdsView(context, llContentAds, adsType);
        adView.loadAd(AdmobUtils.getPublisherAdRequest());
        listView.addHeaderView(llContentAds);
    }
}
