/*
 * Binds a list of answers to rows for a question's answer screen, and turns any row whose answer
 * has a null or empty answer_id into a native ad slot. getItemViewType picks the row kind, and
 * getView either loads or reuses an ad for that position or fills an answer row from the model.
 * Click handlers on answer rows forward to the IAnswerListener set through setAnswerInterface, and
 * the upDate methods change the model at a list position and then call notifyDataSetChanged so the
 * row is rebound. The context must be an Activity, because getView and onClickOk cast it.
 */
package net.zenrabex.controller.qna;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.ne.gallenor.oshiete.qaconnectsdk.manager.QCCommonManager;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCAdditionsModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCThanksModel;

import net.zenrabex.R;
import net.zenrabex.controller.custom.NonScrollListView;
import net.zenrabex.framework.utils.AdmobUtils;
import net.zenrabex.framework.utils.DataPreferences;
import net.zenrabex.framework.utils.DateUtils;
import net.zenrabex.framework.utils.DialogUtils;
import net.zenrabex.framework.utils.ImageUtils;
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.framework.utils.StringUtils;
import net.zenrabex.framework.utils.UnifiedNativeAdViewHolder;
import net.zenrabex.model.QCAdditionAnswer;
import net.zenrabex.model.interfaces.IAnswerListener;
import net.zenrabex.model.interfaces.IDialogRegisterListener;
import net.zenrabex.model.interfaces.IReportAddition;

public class AnswerAdapter extends BaseAdapter implements IDialogRegisterListener {
    private Context context;
    private ArrayList<QCAdditionAnswer> lstAnswerDetail;
    /**
     * User ID of the question's author; getView compares it with the logged-in user's ID to decide
     * whether the best-answer button is shown.
     */
    private int questionUserId;
    /**
     * May stay null when setAnswerInterface is never called, so every click handler checks it
     * before forwarding.
     */
    private IAnswerListener listener;
    /**
     * Number shown by the first answer row; later answer rows count down from it.
     */
    private int totalAnswer;
    /**
     * Row-kind values returned by getItemViewType; ad rows and answer rows inflate different
     * layouts and are recycled separately.
     */
    private final int TYPE_AD = 1;
    private final int TYPE_ITEM = 2;
    private List<Integer> mPositionList = new ArrayList<Integer>();
    /**
     * Loaded ads keyed by list position, so scrolling back to an ad row reuses its ad instead of
     * starting a new request.
     */
    private HashMap<Integer, UnifiedNativeAd> mLoadedAd = new HashMap<Integer, UnifiedNativeAd>();
    /**
     * Position each ad holder was last bound to; a recycled holder is overwritten here on every
     * bind, which lets a late load callback tell whether the holder still shows its position.
     */
    private HashMap<UnifiedNativeAdViewHolder, Integer> mAdHolderPosition = new HashMap<UnifiedNativeAdViewHolder, Integer>();

    public AnswerAdapter(Context _context, ArrayList<QCAdditionAnswer> lstAnswerDetail) {
        this.context = _context;
        this.lstAnswerDetail = lstAnswerDetail;
    }

    public void setQuestionUserId(int questionUserId) {
        this.questionUserId = questionUserId;
    }

    public void setTotalAnswer(int totalAnswer) {
        this.totalAnswer = totalAnswer;
    }

    @Override
    public int getViewTypeCount() {
        // Both row-kind values, 1 and 2, are below this count, as the adapter framework requires
        // of values returned by getItemViewType.
        return 4;
    }

    @Override
    public int getCount() {
        return lstAnswerDetail.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the answer model.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        UnifiedNativeAdViewHolder adholder;
        final QCAdditionAnswer qcAdditionAnswer;
        AnswerViewHolder answerHolder;
        if (getItemViewType(position) == TYPE_AD) {

            if (view == null) {

                view = View.inflate(context, R.layout.ad_unified_rc, null);
                adholder = new UnifiedNativeAdViewHolder(context, (UnifiedNativeAdView) view);
                view.setTag(adholder);
            } else {
                adholder = (UnifiedNativeAdViewHolder) view.getTag();
            }
            // Record the holder's position before any load starts, so the callback below compares
            // against the holder's latest binding.
            mAdHolderPosition.put(adholder, position);
            if (mLoadedAd.containsKey(position)) {
                adholder.binData(mLoadedAd.get(position));
            } else {
                // Cache miss: build a loader for the native ad unit from the string resource; the
                // result is cached by position and bound later from the callback.
                AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.adUnitId_qa_native));
                // The callback binds into this holder only if it still shows this position
                // when the load finishes.
                final UnifiedNativeAdViewHolder finalAdholder = adholder;
                builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Cache the ad under this position even if the holder has since moved on,
                        // so the next bind of this position uses it directly.
                        mLoadedAd.put(position, unifiedNativeAd);
                        mPositionList.add(position);
                        // Show the ad.
                        if (Integer.valueOf(position).equals(mAdHolderPosition.get(finalAdholder))) {
                            finalAdholder.binData(mLoadedAd.get(position));
                        }
                    }
                });
                // Video ads start muted.
                VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
                NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
                builder.withNativeAdOptions(adOptions);
                AdLoader adLoader = builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Log the failure.
                        MLog.d("Failed to load native ad: " + errorCode);
                    }
                }).build();
                // The request itself comes from AdmobUtils.getAdrequest; a failure is only logged,
                // and the row keeps whatever the holder showed before.
                adLoader.loadAd(AdmobUtils.getAdrequest());
            }

            return view;
        } else {
            if (view == null) {
                answerHolder = new AnswerViewHolder();
                view = View.inflate(context, R.layout.item_answer_detail, null);
                answerHolder.imgAvataAnswer = (SimpleDraweeView) view.findViewById(R.id.imgAvataAnswer);
                answerHolder.imgAnswer = (SimpleDraweeView) view.findViewById(R.id.imgAnswer);
                answerHolder.imgAnswerStamp = (SimpleDraweeView) view.findViewById(R.id.imgAnswerStamp);
                answerHolder.imgBestAnswer = (ImageView) view.findViewById(R.id.imgBestAnswer);
                answerHolder.tvUserNameAnswer = (TextView) view.findViewById(R.id.tvUserNameAnswer);
                answerHolder.tvTimeAnswer = (TextView) view.findViewById(R.id.tvTimeAnswer);
                answerHolder.tvAnswerBody = (TextView) view.findViewById(R.id.tvAnswerBody);
                answerHolder.lnThank = (LinearLayout) view.findViewById(R.id.lnThank);
                answerHolder.tvTimeThank = (TextView) view.findViewById(R.id.tvTimeThank);
                answerHolder.tvAnswerNo = (TextView) view.findViewById(R.id.tvAnswerNo);
                answerHolder.tvBodyThank = (TextView) view.findViewById(R.id.tvBodyThank);
                answerHolder.imgStampThank = (ImageView) view.findViewById(R.id.imgStampThank);
                answerHolder.btnReportThank = (ImageButton) view.findViewById(R.id.btnReportThank);
                answerHolder.lstAdditionAnswer = (NonScrollListView) view.findViewById(R.id.lstAdditionAnswer);
                answerHolder.btnBestAnswer = (ImageButton) view.findViewById(R.id.btnBestAnswer);
                answerHolder.btnGoodAnswer = (ImageButton) view.findViewById(R.id.btnGoodAnswer);
                answerHolder.btnReportAnswer = (ImageButton) view.findViewById(R.id.btnReportAnswer);
                answerHolder.tvTitleAddition = (TextView) view.findViewById(R.id.tvTitleAddition);
                answerHolder.lnImageAnswer = (LinearLayout) view.findViewById(R.id.lnImageAnswer);
                answerHolder.view = (View) view.findViewById(R.id.view);
                view.setTag(answerHolder);
            } else {
                answerHolder = (AnswerViewHolder) view.getTag();
            }
            // Every branch below sets both the shown and the hidden state of each view, because a
            // recycled view still carries the previous row's state.
            qcAdditionAnswer = lstAnswerDetail.get(position);
            if (qcAdditionAnswer.getAnswer().profile_image != null) {
                // Avatar URL is the third entry of the profile image list with "http:" put in
                // front.
                answerHolder.imgAvataAnswer.setImageURI(UriUtil.parseUriOrNull("http:" + qcAdditionAnswer.getAnswer().profile_image.image_urls.get(2).url));
            } else {
                answerHolder.imgAvataAnswer.setImageURI(UriUtil.parseUriOrNull(""));
            }
            if (qcAdditionAnswer.getAnswer().is_bestanswer) {
                answerHolder.imgBestAnswer.setVisibility(View.VISIBLE);
            } else {
                answerHolder.imgBestAnswer.setVisibility(View.GONE);
            }
            answerHolder.tvUserNameAnswer.setText(qcAdditionAnswer.getAnswer().nickname);
            // Answer time is reformatted to year/month/day hour:minute:second; the thank time
            // below uses DateUtils' default pattern.
            answerHolder.tvTimeAnswer.setText(DateUtils.format(DateUtils.parseDate(qcAdditionAnswer.getAnswer().public_date), "yyyy/MM/dd HH:mm:ss"));
            answerHolder.tvAnswerBody.setText(qcAdditionAnswer.getAnswer().body);
            // Numbering counts down from the total. With totalAnswer 10, position 0 shows "No.10"
            // and position 3 shows "No.7". Ad rows before this position are not counted.
            answerHolder.tvAnswerNo.setText("No." + (totalAnswer - (position - countAdsBefore(position))));
            // Makes links in the answer body clickable; needs the context to be an Activity.
            StringUtils.setLinks(answerHolder.tvAnswerBody, qcAdditionAnswer.getAnswer().body, (Activity) context);
            if (qcAdditionAnswer.getAnswer().media_image != null) {
                answerHolder.imgAnswer.setImageURI(UriUtil.parseUriOrNull("http:" + qcAdditionAnswer.getAnswer().media_image.image_urls.get(1).url));
                answerHolder.imgAnswer.setVisibility(View.VISIBLE);
            } else {
                answerHolder.imgAnswer.setVisibility(View.GONE);
            }
            if (qcAdditionAnswer.getAnswer().stamp != null) {
                answerHolder.imgAnswerStamp.setImageURI(UriUtil.parseUriOrNull("http:" + qcAdditionAnswer.getAnswer().stamp.stamp_image_urls.get(2).url));
                answerHolder.imgAnswerStamp.setVisibility(View.VISIBLE);
            } else {
                answerHolder.imgAnswerStamp.setVisibility(View.GONE);
            }
            // The thank section, and its stamp inside it, are shown only when the answer has a
            // thank.
            if (qcAdditionAnswer.getAnswer().thank != null) {
                answerHolder.lnThank.setVisibility(View.VISIBLE);
                answerHolder.tvTimeThank.setText(DateUtils.format(DateUtils.parseDate(qcAdditionAnswer.getAnswer().thank.public_date)));
                answerHolder.tvBodyThank.setText(qcAdditionAnswer.getAnswer().thank.body);
                StringUtils.setLinks(answerHolder.tvBodyThank, qcAdditionAnswer.getAnswer().thank.body, (Activity) context);
                if (qcAdditionAnswer.getAnswer().thank.stamp != null) {
                    ImageUtils.loadImage(context, answerHolder.imgStampThank, "http:" + qcAdditionAnswer.getAnswer().thank.stamp.stamp_image_urls.get(2).url, R.drawable.img_default_picker);
                    answerHolder.imgStampThank.setVisibility(View.VISIBLE);
                } else {
                    answerHolder.imgStampThank.setVisibility(View.GONE);
                }
            } else {
                answerHolder.lnThank.setVisibility(View.GONE);
            }

            // A new AdditionAdapter is built on each bind of a row with additions; its report
            // callback forwards the addition ID to the listener. A null or empty addition list
            // hides the title and detaches the nested list's adapter.
            if (qcAdditionAnswer.getAddition() != null) {
                if (qcAdditionAnswer.getAddition().size() > 0) {
                    answerHolder.tvTitleAddition.setVisibility(View.VISIBLE);
                    AdditionAdapter additionAdapter = new AdditionAdapter(context, qcAdditionAnswer.getAddition());
                    additionAdapter.setReportInterface(new IReportAddition() {
                        @Override
                        public void reportAddition(String additionId) {
                            if (listener != null) {
                                listener.onClickReportAdditionAnswer(additionId);
                            }
                        }
                    });
                    answerHolder.lstAdditionAnswer.setAdapter(additionAdapter);
                } else {
                    answerHolder.tvTitleAddition.setVisibility(View.GONE);
                    answerHolder.lstAdditionAnswer.setAdapter(null);
                }
            } else {
                answerHolder.tvTitleAddition.setVisibility(View.GONE);
                answerHolder.lstAdditionAnswer.setAdapter(null);
            }


            // Click handlers are set again on every bind so that they use this bind's answer and
            // position, not those of the row the view last showed.
            answerHolder.btnBestAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The position passed here is the list index, ad rows included, which
                        // matches what upDateBestAnswer expects back.
                        listener.onClickBestAnswer(qcAdditionAnswer.getAnswer().answer_id, position);
                    }
                }
            });
            answerHolder.btnGoodAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When no UUID is stored, a register dialog opens instead, with this adapter
                    // as its listener, so onClickOk runs when the user confirms.
                    if (QCCommonManager.prefs.getString("UUID", "").equals(""))
                        DialogUtils.createRegisterDialog(context, AnswerAdapter.this);
                    else {
                        if (listener != null) {
                            listener.onClickGoodAnswer(qcAdditionAnswer.getAnswer().answer_id, position);
                        }
                    }

                }
            });
            answerHolder.btnReportAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClickReportAnswer(qcAdditionAnswer.getAnswer().answer_id, position);
                    }
                }
            });
            answerHolder.btnReportThank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClickReportThankAnswer(qcAdditionAnswer.getAnswer().thank.thank_id);
                    }
                }
            });
            if (qcAdditionAnswer.getAnswer().is_bestanswer) {
                answerHolder.btnBestAnswer.setBackgroundResource(R.drawable.btn_tab_bestanswer_selected_selector);
            } else {
                answerHolder.btnBestAnswer.setBackgroundResource(R.drawable.btn_tab_bestanswer_selector);
            }
            // The best-answer button shows only for a logged-in user, meaning a non-zero stored
            // ID, who wrote the question, and only on answers not yet chosen. For example, with
            // user 5 logged in and questionUserId 5, a non-best answer shows it enabled, while
            // user 7 sees it on no row.
            if (DataPreferences.getUserID(context, 0) != 0) {
                if (DataPreferences.getUserID(context, 0) == questionUserId) {
                    if (qcAdditionAnswer.getAnswer().is_bestanswer) {
                        answerHolder.btnBestAnswer.setVisibility(View.GONE);
                        answerHolder.btnBestAnswer.setEnabled(false);
                    } else {
                        answerHolder.btnBestAnswer.setVisibility(View.VISIBLE);
                        answerHolder.btnBestAnswer.setEnabled(true);
                    }
                } else {
                    answerHolder.btnBestAnswer.setVisibility(View.GONE);
                }
            } else {
                answerHolder.btnBestAnswer.setVisibility(View.GONE);
            }
            // An answer already marked instructive gets a disabled good button with the selected
            // background, so it can be marked only once from this screen.
            if (qcAdditionAnswer.getAnswer().is_instructive) {
                answerHolder.btnGoodAnswer.setEnabled(false);
            } else {
                answerHolder.btnGoodAnswer.setEnabled(true);
            }
            if (qcAdditionAnswer.getAnswer().is_instructive) {
                answerHolder.btnGoodAnswer.setBackgroundResource(R.drawable.btn_tab_good_selected_selector);
            } else {
                answerHolder.btnGoodAnswer.setBackgroundResource(R.drawable.btn_tab_good_selector);
            }
            answerHolder.imgAvataAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OtherUserProfileActivity.class);
                    intent.putExtra("user_id", qcAdditionAnswer.getAnswer().user_id);
                    context.startActivity(intent);

                }
            });
            // The spacer view is shown only under the last row of the list.
            if (position == lstAnswerDetail.size()-1) {
                answerHolder.view.setVisibility(View.VISIBLE);
            }else {
                answerHolder.view.setVisibility(View.GONE);
            }
            return view;
        }
    }
    @Override
    public int getItemViewType(int position) {
        // A null row or a row with no answer counts as an answer row; only a present answer with a
        // null or empty answer_id marks an ad slot.
        if (lstAnswerDetail.get(position) != null && lstAnswerDetail.get(position).getAnswer() != null){
            if (lstAnswerDetail.get(position).getAnswer().answer_id == null || lstAnswerDetail.get(position).getAnswer().answer_id.equals("")){
                return TYPE_AD;
            }else {
                return TYPE_ITEM;
            }
        }
        return TYPE_ITEM;
    }

    /**
     * Counts ad rows before a position by checking every earlier row. With rows item, ad, item,
     * item and totalAnswer 10, position 3 has one ad before it, so it shows No.(10 - (3 - 1)) =
     * No.8.
     */
    private int countAdsBefore(int position) {
        int count = 0;
        for (int i = 0; i < position; i++) {
            if (getItemViewType(i) == TYPE_AD) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onClickOk(Dialog dialog) {
        dialog.dismiss();
        ((Activity) context).setResult(Activity.RESULT_OK);
        ((Activity) context).finish();
    }

    /**
     * Holds the views of an answer row, stored as the row's tag so that findViewById runs only
     * when the row is first inflated.
     */
    private class AnswerViewHolder {
        private SimpleDraweeView imgAvataAnswer, imgAnswer;
        private LinearLayout lnThank;
        private ImageButton btnBestAnswer, btnGoodAnswer, btnReportAnswer, btnReportThank;
        private NonScrollListView lstAdditionAnswer;
        private SimpleDraweeView imgAnswerStamp;
        private ImageView imgBestAnswer, imgStampThank;
        private TextView tvUserNameAnswer, tvTimeAnswer, tvAnswerBody,
                tvTimeThank,tvTitleAddition, tvAnswerNo, tvBodyThank;
        private LinearLayout lnImageAnswer;
        private View view;
    }

    public void setAnswerInterface(IAnswerListener listener) {
        this.listener = listener;
    }

    /**
     * Each upDate method changes the model at a list index, which counts ad rows, and then rebinds
     * the visible rows through notifyDataSetChanged.
     */
    public void upDateBestAnswer(int position) {
        lstAnswerDetail.get(position).getAnswer().is_bestanswer = true;
        notifyDataSetChanged();
    }

    public void upDateGoodAnswer(int position) {
        lstAnswerDetail.get(position).getAnswer().is_instructive = true;
        notifyDataSetChanged();
    }

    public void upDateAdditionAnswer(int position, QCAdditionsModel additionsModel) {
        // A new addition goes in at index 0, so it is listed first; the row's addition list must
        // not be null.
        lstAnswerDetail.get(position).getAddition().add(0, additionsModel);
        notifyDataSetChanged();
    }

    public void upDateThankAnswer(int position, QCThanksModel additionsModel) {
        // Replaces the answer's thank, which makes the thank section visible on the next bind.
        lstAnswerDetail.get(position).getAnswer().thank = additionsModel;
        notifyDataSetChanged();
    }
}
