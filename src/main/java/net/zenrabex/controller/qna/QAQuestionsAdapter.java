/*
 * Feeds a RecyclerView from one list of question models. A null entry draws a loading row, a model
 * with a null or empty question_id draws a native ad, and any other model draws a question card.
 * The list belongs to the caller: addAll and removeLoadingItem change it in place and getAll hands
 * back the same list, and none of them notifies the RecyclerView. Ads are requested when an ad
 * slot is bound and are cached by adapter position so later binds reuse them. Card taps go to an
 * optional OnQuestionClick listener, or else start QuestionDetailActivity.
 */
package net.zenrabex.controller.qna;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCQuestionModel;

import net.zenrabex.R;
import net.zenrabex.framework.config.Constant;
import net.zenrabex.framework.utils.AdmobUtils;
import net.zenrabex.framework.utils.DataPreferences;
import net.zenrabex.framework.utils.DateUtils;
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.framework.utils.UnifiedNativeAdRCViewHolder;
import net.zenrabex.main.MainActivity;

public class QAQuestionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<QCQuestionModel> data;
    private final int TYPE_ITEM = 1;
    private final int TYPE_LOADING = 2;
    private final int TYPE_ADS = 3;
    private MainActivity activity;
    private OnQuestionClick listener;
    /**
     * Positions whose ad has arrived, in arrival order; a position is appended again each time
     * another ad for it loads.
     */
    private List<Integer> mPositionList = new ArrayList<>();
    /**
     * Ad cache keyed by adapter position, so an entry matches its slot only while the items before
     * that slot keep their indices.
     */
    private HashMap<Integer, UnifiedNativeAd> mLoadedAd = new HashMap<>();

    public QAQuestionsAdapter(Context context, List<QCQuestionModel> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnQuestionClickListener(OnQuestionClick listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (viewType == TYPE_LOADING) {
            return new LoadingViewHolder(inflater.inflate(R.layout.layout_load_item,
                    parent, false));
        } else if (viewType == TYPE_ITEM) {
            return new HomeViewHolder(inflater.inflate(R.layout.item_qa_home, parent, false));
        } else if (viewType == TYPE_ADS) {
            return new UnifiedNativeAdRCViewHolder(inflater.inflate(R.layout.ad_unified_rc, parent, false));
        } else {
            return new HomeViewHolder(inflater.inflate(R.layout.item_qa_home, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HomeViewHolder) {
            final HomeViewHolder holderHome = (HomeViewHolder) holder;
            final QCQuestionModel model = data.get(position);
            holderHome.tvQuestionName.setText(model.title);
            holderHome.tvQuestionDetail.setText(model.body);
            holderHome.tvUserName.setText(model.nickname);
            holderHome.riAvata.setImageURI(UriUtil.parseUriOrNull("http:" + model.profile_image.image_urls.get(2).url));
            holderHome.riAvata.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored user ID defaults to 0 when none is saved. Any other author opens
                    // OtherUserProfileActivity with that author's user_id.
                    if (DataPreferences.getUserID(context, 0) == model.user_id) {
                        ProfileFragment.newInstance();
                    } else {
                        Intent intent = new Intent(context, OtherUserProfileActivity.class);
                        intent.putExtra("user_id", model.user_id);
                        context.startActivity(intent);
                    }
                }
            });
            holderHome.llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onQuestionClick(model);
                    } else {
                        Intent intent = new Intent(context, QuestionDetailActivity.class);
                        intent.putExtra(Constant.QUESTION_ID, model.question_id);
                        context.startActivity(intent);
                    }
                }
            });
            // Status 1, 2 and 3 select the available, deadline-finished and solved icons. Any
            // other value sets no icon here, so the view keeps whatever the recycled holder last
            // showed.
            if (model.status == 1) {
                holderHome.imgAvailabe.setImageResource(R.drawable.img_details_screen_available_icon);
            } else if (model.status == 2) {
                holderHome.imgAvailabe.setImageResource(R.drawable.img_details_screen_deadline_finished_icon);
            } else if (model.status == 3) {
                holderHome.imgAvailabe.setImageResource(R.drawable.img_details_screen_solution_icon);
            }
            // Renders a big bold label followed by the count in parentheses; for example,
            // num_answers 4 gives 回答(4件) with only 回答 emphasized.
            holderHome.tvNumAnswer.setText(Html.fromHtml("<big><b>" + "回答" + "</b></big>" + "(" + model.num_answers + "件)"));
            // Reformats public_date as year/month/day followed by 24-hour time with seconds.
            holderHome.tvCreateDate.setText(DateUtils.format(DateUtils.parseDate(model.public_date), "yyyy/MM/dd HH:mm:ss"));

            // Shown only on the final list entry and hidden elsewhere, which also resets recycled
            // holders. Loading and ad entries count toward data.size(), so a question card shows
            // it only when nothing follows it.
            if (position == data.size() - 1) {
                holderHome.view.setVisibility(View.VISIBLE);
            } else {
                holderHome.view.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == TYPE_ADS) {
            final UnifiedNativeAdRCViewHolder adHolder = (UnifiedNativeAdRCViewHolder) holder;
            // A cached ad binds at once; otherwise a new AdLoader request starts. Each bind of the
            // same position before an ad arrives starts another request, and a later arrival
            // overwrites the cached entry.
            if (mLoadedAd.containsKey(position)) {
                adHolder.binData(mLoadedAd.get(position));
            } else {

                AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.adUnitId_qa_native));
                builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The position captured at bind time becomes the cache key. The ad is
                        // bound to the holder captured at that same bind only if that holder still
                        // shows this position.
                        mLoadedAd.put(position, unifiedNativeAd);
                        mPositionList.add(position);
                        if (adHolder.getAdapterPosition() == position) {
                            adHolder.binData(mLoadedAd.get(position));
                        }
                    }
                });

                // Configure video options.
                VideoOptions videoOptions = new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build();

                // Video ads start muted.
                NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                        .setVideoOptions(videoOptions)
                        .build();

                builder.withNativeAdOptions(nativeAdOptions);

                AdLoader adLoader = builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A failed load is only logged; since nothing is cached, the slot requests
                        // again on its next bind.
                        MLog.d("Failed to load native ad: " + errorCode);
                    }
                }).build();

                adLoader.loadAd(AdmobUtils.getAdrequest());
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The null test must come first, because the later checks read question_id and would throw
        // on a loading placeholder.
        if (data.get(position) == null) {
            return TYPE_LOADING;
        } else if (data.get(position).question_id == null || data.get(position).question_id.equals("")) {
            return TYPE_ADS;
        } else {
            return TYPE_ITEM;
        }
    }

    public void addAll(List<QCQuestionModel> list) {
        data.addAll(list);
    }

    public List<QCQuestionModel> getAll() {
        return data;
    }

    public void removeLoadingItem() {
        // Removes only a trailing null loading placeholder; an empty list or a real last item is
        // left unchanged.
        if (data.size() != 0 && data.get(data.size() - 1) == null) {
            data.remove(data.size() - 1);
        }
    }

    class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }

    }


    /**
     * Looks up the card's child views once per holder, so each bind only sets values.
     */
    class HomeViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView riAvata;
        TextView tvUserName, tvQuestionDetail, tvQuestionName, tvNumAnswer, tvCreateDate;
        ImageView imgAvailabe;
        View view;
        LinearLayout llContent;

        public HomeViewHolder(View itemView) {
            super(itemView);
            riAvata = itemView.findViewById(R.id.riAvata);
            tvUserName = itemView.findViewById(R.id.tvUserName);
            tvQuestionDetail = itemView.findViewById(R.id.tvQuestionDetail);
            tvQuestionName = itemView.findViewById(R.id.tvQuestionName);
            tvNumAnswer = itemView.findViewById(R.id.tvNumAnswer);
            tvCreateDate = itemView.findViewById(R.id.tvCreateDate);
            imgAvailabe = itemView.findViewById(R.id.imgAvailabe);
            view = itemView.findViewById(R.id.view);
            llContent = itemView.findViewById(R.id.content);
        }
    }

    /**
     * Lets the owner handle a card tap itself; when no listener is set, the adapter opens
     * QuestionDetailActivity with the question ID.
     */
    public interface OnQuestionClick {
        void onQuestionClick(QCQuestionModel model);
    }
}
