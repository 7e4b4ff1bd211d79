/*
 * Feeds a topic tab's ListView with three kinds of rows: image headlines, text-only headlines and
 * native ad slots. refreshTopicHeadline pulls the sorted headlines for its topic from the injected
 * repository, inserts an ad placeholder after every four headlines and swaps the result into the
 * adapter. getItemViewType and getView then pick the layout and holder for each row from the
 * headline's flags. Ad rows either request a fresh native ad or reuse one held by the
 * MainActivity, through its canLoadMoreAds, addAdEntity and getAdEntity methods.
 */
package net.zenrabex.controller.topics;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.controller.headline.HeadlineClickListener;
import net.zenrabex.framework.utils.AdmobUtils;
import net.zenrabex.framework.utils.DateUtils;
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.framework.utils.UnifiedNativeAdViewHolder;
import net.zenrabex.main.MainActivity;
import net.zenrabex.model.Headline;
import net.zenrabex.model.TopicRepository;

/*
 * トピックタブ用のアダプタークラス。
 */
public class TopicViewAdapter extends ArrayAdapter<Headline> {

    private static final int RESOURCE_TOPIC_ADS = R.layout.article_ads_item;
    private static final int RESOURCE_TOPIC_IMAGE = R.layout.topic_pic_item;
    private static final int RESOURCE_TOPIC_TEXT = R.layout.topic_no_pic_item;
    private static final String HEADLINE_DATE_FORMAT = "M月d日 HH:mm";

    /**
     * The rows last put into the adapter, ad placeholders included; refreshTopicHeadline removes
     * exactly these before loading the next set.
     */
    List<Headline> headlines;
    private Context context;
    private MainActivity activity;
    @Inject TopicRepository topicRepository;
    private int topicId;
    private LayoutInflater layoutInflater;
    /**
     * Guards the removal loop in refreshTopicHeadline; no other code here locks it.
     */
    private Object mutex = new Object();

    /**
     * The context must be a MainActivity, since it is cast to one for ad handling. The resource id
     * goes to ArrayAdapter, but getView inflates its own layouts. Injection runs first so that
     * topicRepository is set before any refresh.
     */
    public TopicViewAdapter(Context context, int textViewResourceId,
            int topicId) {
        super(context, textViewResourceId);
        ((ApplicationContext)context.getApplicationContext()).inject(this);
        activity = (MainActivity) context;
        headlines = new ArrayList<Headline>();
        this.topicId = topicId;
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    /**
     * Maps each headline flag to a view type in 0..3, matching getViewTypeCount, so the ListView
     * only hands back a recycled view inflated for the same kind of row. An item with none of the
     * flags gets type 0.
     */
    @Override
    public int getItemViewType(int position) {
        Headline headline = getItem(position);

        if (headline.isImageHeadline()) {
            return 2;
        } else if (headline.isTextHeadline()) {
            return 3;
        } else if (headline.isAdsHeadline()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final Headline data = getItem(position);
        if (data.isImageHeadline()) {
            TopicImageViewHolder holder;
            if (view == null) {
                view = layoutInflater.inflate(RESOURCE_TOPIC_IMAGE, null);
                holder = new TopicImageViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (TopicImageViewHolder)view.getTag();
            }

            // A recycled row still shows the previous headline, so its text, image and click
            // listener are reset before the new data is bound.
            holder.topicTitleTextView.setText("");
            holder.topicMetaTextView.setText("");
            holder.topicImageView.setImageBitmap(null);
            holder.imageArticleLayout.setOnClickListener(null);
            holder.topicTitleTextView.setText(data.getTitle());
            holder.topicMetaTextView.setText(DateUtils.format(data.getUpdatedAt(), HEADLINE_DATE_FORMAT));

            // The image loads asynchronously and the scale type is chosen when loading ends: a
            // loaded thumbnail is center-cropped, and whatever the view holds after a failure is
            // fitted to center.
            ImageLoader.getInstance().displayImage(data.getThumbnailUrl(), holder.topicImageView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    ((ImageView)view).setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                @Override
                public void onLoadingComplete(String imageUri, View view,
                        Bitmap loadedImage) {
                    ((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
            // Taps on the row go to HeadlineClickListener, with the headline id and this tab's
            // topic id.
            holder.imageArticleLayout.setOnClickListener(new HeadlineClickListener((Activity)getContext(), data.getHeadlineId(), topicId));
        } else if (data.isTextHeadline()) {
            TopicTextViewHolder holder;
            if (view == null) {
                view = layoutInflater.inflate(RESOURCE_TOPIC_TEXT, null);
                holder = new TopicTextViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (TopicTextViewHolder) view.getTag();
            }
            holder.topicTitleTextView.setText("");
            holder.topicMetaTextView.setText("");
            holder.textArticleLayout.setOnClickListener(null);
            holder.topicTitleTextView.setText(data.getTitle());
            holder.topicMetaTextView.setText(DateUtils.format(data.getUpdatedAt(), HEADLINE_DATE_FORMAT));
            holder.textArticleLayout.setOnClickListener(new HeadlineClickListener((Activity)getContext(), data.getHeadlineId(), topicId));
        } else if (data.isAdsHeadline()) {
            final UnifiedNativeAdViewHolder adHolder;
            if (view == null) {
                view = layoutInflater.inflate(R.layout.ad_unified, null);
                adHolder = new UnifiedNativeAdViewHolder(getContext(), (UnifiedNativeAdView) view);
                view.setTag(adHolder);
            } else {
                adHolder = (UnifiedNativeAdViewHolder) view.getTag();
            }
            // While the activity allows more ads, each ad row starts its own native ad request.
            // Otherwise the row shows the ad the activity returns from getAdEntity, and stays
            // unbound when that is null.
            if (activity.canLoadMoreAds()) {
                AdLoader.Builder builder = new AdLoader.Builder(getContext(), getContext().getString(R.string.adUnitId_headline_native));
                // When the ad arrives, it is first registered with the activity and then bound
                // into the holder captured for this row.
                builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        activity.addAdEntity(unifiedNativeAd);
                        adHolder.binData(unifiedNativeAd);
                    }
                });

                VideoOptions videoOptions = new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build();

                NativeAdOptions adOptions = new NativeAdOptions.Builder()
                        .setVideoOptions(videoOptions)
                        .build();

                builder.withNativeAdOptions(adOptions);

                // A failed request is only logged with its error code, and the holder is not
                // bound.
                AdLoader adLoader = builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        MLog.d("Failed to load native ad: "
                                + errorCode);
                    }
                }).build();

                adLoader.loadAd(AdmobUtils.getAdrequest());
            } else {
                UnifiedNativeAd unifiedNativeAd = activity.getAdEntity();
                if (unifiedNativeAd != null)
                    adHolder.binData(unifiedNativeAd);
            }
        }

        return view;
    }

    /**
     * Replaces the adapter contents with a fresh list for topicId. The previous rows are removed
     * one by one first, so that earlier rows do not pile up. If the repository returns null, the
     * adapter is left empty. Example with 9 headlines h0..h8: at i=4 an ad goes in at index 4
     * (size becomes 10), and at i=8 one goes in at index 9 (size 11). The result is h0–h3, ad,
     * h4–h7, ad, h8. With 4 or fewer headlines, no ad is added.
     */
    public void refreshTopicHeadline() {
        if (headlines != null) {
            synchronized (mutex) {
                for (final Headline data : headlines) {
                    this.remove(data);
                }
            }
        }

        headlines = topicRepository.getSortedHeadlines(this.topicId);

        if (headlines == null) {
            return;
        }
        int position = 0;
        int added = 0;
        int size = headlines.size();
        // 4件ごとに広告用のヘッドラインを差し込む
        for (int i=1;i<size;i++) {
            position = i;
            if ((position % 4) == 0) {
                Headline data = new Headline();
                data.setAdsHeadline(true);
                // added counts the ads already inserted, each of which shifts later slots right by
                // one, so the next ad still lands after four more headlines.
                int index = position + added;
                if (index <= size) {
                    headlines.add(index, data);
                }
                added++;
                size++;
            }
        }
        // The final list, ad placeholders included, is appended, and the list view is told to
        // redraw.
        this.addAll(headlines);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    // イメージの視認性重視のトピックタブ用のViewHolderクラス。
    private static class TopicImageViewHolder {
        TextView topicTitleTextView;
        TextView topicMetaTextView;
        FrameLayout imageArticleLayout;
        ImageView topicImageView;

        /**
         * Looks up the row's views once, when the layout is inflated, so getView can rebind
         * recycled rows without searching again.
         */
        TopicImageViewHolder(View view) {
            imageArticleLayout = (FrameLayout)view.findViewById(R.id.imageArticleLayout);
            topicImageView = (ImageView)view.findViewById(R.id.topicImageView);
            topicTitleTextView = (TextView) view.findViewById(R.id.topicTitleTextView);
            topicMetaTextView = (TextView) view.findViewById(R.id.topicMetaTextView);
        }
    }

    // テキストの視認性重視のトピックタブ用のViewHolderクラス。
    private static class TopicTextViewHolder {
        TextView topicTitleTextView;
        TextView topicMetaTextView;
        LinearLayout textArticleLayout;

        /**
         * Same lookup for the text-only layout, which has no image view.
         */
        TopicTextViewHolder(View view) {
            textArticleLayout = (LinearLayout) view.findViewById(R.id.textArticleLayout);
            topicTitleTextView = (TextView) view.findViewById(R.id.topicTitleTextView);
            topicMetaTextView = (TextView) view.findViewById(R.id.topicMetaTextView);
        }
    }


}
