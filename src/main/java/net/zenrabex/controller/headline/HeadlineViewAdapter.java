/*
 * Backs a headline list whose HeadlineRecord rows each draw one of four layouts: a five-story top
 * block, a pair of stories with images, a pair of text-only stories, or a native ad.
 * refreshHeadline replaces the rows with those from the injected repository. getView reuses
 * recycled views through holders kept in view tags, clears each holder, refills it from the
 * record's headlines and wires each story area to a HeadlineClickListener. Ad rows request a
 * native ad per position and cache it by position in mLoadedAd; mHolderPosition makes sure an ad
 * binds only to a holder that still shows that position.
 */
package net.zenrabex.controller.headline;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import me.grantland.widget.AutofitHelper;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.framework.utils.AdmobUtils;
import net.zenrabex.framework.utils.DateUtils;
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.framework.utils.UnifiedNativeAdViewHolder;
import net.zenrabex.model.Headline;
import net.zenrabex.model.HeadlineRecord;
import net.zenrabex.model.HeadlineRecordType;
import net.zenrabex.model.HeadlineRepository;

/**
 * 記事のViewAdapter
 */
public class HeadlineViewAdapter extends ArrayAdapter<HeadlineRecord> {

    /**
     * 記事表示形式
     */
    private static final int RESOURCE_HEADLINE_TOP = R.layout.headline_top_item;
    private static final int RESOURCE_HEADLINE_IMAGE = R.layout.headline_pic_item;
    private static final int RESOURCE_HEADLINE_TEXT = R.layout.headline_no_pic_item;
    /**
     * Month and day without zero padding, then 24-hour time, so a pattern-style formatter gives
     * for example 3月5日 09:07; every meta line uses it.
     */
    private static final String HEADLINE_DATE_FORMAT = "M月d日 HH:mm";

    public static final int NUMBER_OF_ADS = 5;

    /**
     * Set by the constructor's inject call; refreshHeadline depends on it.
     */
    @Inject
    HeadlineRepository headlineRepository;

    /**
     * Holds the records last added to the adapter, and refreshHeadline removes exactly these
     * before it loads new ones. The field becomes null when the repository returns null.
     */
    private List<HeadlineRecord> headlineRecords;

    private LayoutInflater layoutInflater;

    /**
     * Held only while refreshHeadline removes the old records.
     */
    private Object mutex = new Object();

    private List<Integer> mPositionList = new ArrayList<Integer>();
    /**
     * Holds native ads already received, keyed by list position, so a row scrolled back into view
     * binds its cached ad instead of sending a new request.
     */
    private HashMap<Integer, UnifiedNativeAd> mLoadedAd = new HashMap<>();
    /**
     * Position each ad row holder is currently bound to.
     */
    private HashMap<UnifiedNativeAdViewHolder, Integer> mHolderPosition = new HashMap<>();

    /**
     * コンストラクタ
     *
     * @param context
     * @param resource
     */
    public HeadlineViewAdapter(Context context, int resource) {
        // The superclass must be set up first. The inject call after it fills headlineRepository,
        // and it needs the application object to be an ApplicationContext, or the cast throws
        // ClassCastException.
        super(context, resource);
        ((ApplicationContext) context.getApplicationContext()).inject(this);
        this.headlineRecords = new ArrayList<HeadlineRecord>();

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Maps each record type to a view-type id so that ListView only hands back a recycled view
     * built for the same layout: ads get 6, top 3, image 4, text 5, image-ads 2 and anything else
     * 0. Each value stays below the 7 returned by getViewTypeCount, as Android requires.
     */
    @Override
    public int getItemViewType(int position) {
        HeadlineRecord headlineRecord = getItem(position);

        // Ad rows are tested first; the other types fall through the chained conditional in the
        // order top, image, text, image-ads.
        if (headlineRecord.getHeadlineRecordType() == HeadlineRecordType.HEADLINE_ADS) {
            return 6;
        }
        return isTopHeadlineView(headlineRecord) ? 3 : isImageHeadlineView(headlineRecord) ?
                4 : isTextHeadlineView(headlineRecord) ? 5 : isImageAdsHeadlineView(headlineRecord) ?
                2 : 0;
    }

    private boolean isTopHeadlineView(HeadlineRecord headlineRecord) {
        return headlineRecord.getHeadlineRecordType() == HeadlineRecordType.HEADLINE_TOP;
    }

    private boolean isImageHeadlineView(HeadlineRecord headlineRecord) {
        return headlineRecord.getHeadlineRecordType() == HeadlineRecordType.HEADLINE_IMAGE;
    }

    private boolean isImageAdsHeadlineView(HeadlineRecord headlineRecord) {
        return headlineRecord.getHeadlineRecordType() == HeadlineRecordType.HEADLINE_IMAGE_ADS;
    }

    private boolean isTextHeadlineView(HeadlineRecord headlineRecord) {
        return headlineRecord.getHeadlineRecordType() == HeadlineRecordType.HEADLINE_TEXT;
    }

    /**
     * get view
     *
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The type checks here match getItemViewType, so a non-null convertView was built for the
        // same layout and its tag holds the matching holder type; every cast of getTag below
        // relies on that.
        final HeadlineRecord headlineRecord = getItem(position);
        View view;
        // 広告の場合
        if (headlineRecord.getHeadlineRecordType() == HeadlineRecordType.HEADLINE_ADS) {
            final UnifiedNativeAdViewHolder adHolder;
            if (convertView == null) {
                // The root of ad_unified is the UnifiedNativeAdView that the new holder wraps.
                view = layoutInflater.inflate(R.layout.ad_unified, null);
                UnifiedNativeAdView nativeAdView = (UnifiedNativeAdView) view;
                adHolder = new UnifiedNativeAdViewHolder(getContext(), nativeAdView);
                view.setTag(adHolder);
            } else {
                view = convertView;
                adHolder = (UnifiedNativeAdViewHolder) view.getTag();
            }
            // This position is recorded before the cache check so that a request still pending for
            // the holder's earlier position sees that the holder has moved. Example: a holder
            // requests an ad at position 7 and is then recycled for position 12; the map now says
            // 12, so the ad for 7 is cached but not bound to this holder.
            mHolderPosition.put(adHolder, position);
            // A cached ad binds at once. Otherwise a new request starts, and the holder keeps its
            // current content until the callback binds the ad.
            if(mLoadedAd.containsKey(position)) {
                adHolder.binData(mLoadedAd.get(position));
            } else {
                // Each uncached ad row builds its own loader with the ad unit id taken from
                // resources.
                AdLoader.Builder builder = new AdLoader.Builder(
                        getContext(), getContext().getString(R.string.adUnitId_headline_native));
                builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Runs later, once the ad arrives. It binds into the holder captured when
                        // the request was made, only if that holder still shows this position.
                        mLoadedAd.put(position, unifiedNativeAd);
                        mPositionList.add(position);
                        if (Integer.valueOf(position).equals(mHolderPosition.get(adHolder))) {
                            adHolder.binData(mLoadedAd.get(position));
                        }
                    }
                });

                // Any video in the ad starts muted; these options are attached to the builder
                // before the loader is built.
                VideoOptions videoOptions = new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build();

                NativeAdOptions adOptions = new NativeAdOptions.Builder()
                        .setVideoOptions(videoOptions)
                        .build();

                builder.withNativeAdOptions(adOptions);

                // A failed load only logs the error code and caches nothing, so the next getView
                // for that position sends another request.
                AdLoader adLoader = builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        MLog.d("Failed to load native ad: " + errorCode);
                    }
                }).build();

                // The request is asynchronous; results arrive through the two listeners set above.
                adLoader.loadAd(AdmobUtils.getAdrequest());
            }
            return view;
        } else {
            // Each of the three branches reuses convertView when it has one, and otherwise
            // inflates the layout and stores a new holder in its tag. The update method then
            // clears and refills that holder.
            if (isTopHeadlineView(headlineRecord)) {
                HeadlineTopViewHolder holder;
                if (convertView == null) {
                    view = layoutInflater.inflate(RESOURCE_HEADLINE_TOP, null);
                    holder = new HeadlineTopViewHolder(view);
                    view.setTag(holder);

                } else {
                    view = convertView;
                    holder = (HeadlineTopViewHolder) view.getTag();
                }
                updateTopHeadlineLayout(holder, headlineRecord.getTopHeadlines());

            } else if (isImageHeadlineView(headlineRecord)) {
                HeadlineImageViewHolder holder;
                if (convertView == null) {
                    view = layoutInflater.inflate(RESOURCE_HEADLINE_IMAGE, null);
                    holder = new HeadlineImageViewHolder(view);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (HeadlineImageViewHolder) view.getTag();
                }
                updateImageHeadlineLayout(holder, headlineRecord.getImageHeadlines());

            } else if (isTextHeadlineView(headlineRecord)) {
                HeadlineTextViewHolder holder;
                if (convertView == null) {
                    view = layoutInflater.inflate(RESOURCE_HEADLINE_TEXT, null);
                    holder = new HeadlineTextViewHolder(view);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (HeadlineTextViewHolder) view.getTag();
                }

                updateTextHeadlineLayout(holder, headlineRecord.getTextHeadlines());

            } else {

                // Records of any other type, HEADLINE_IMAGE_ADS included, get back the view they
                // were given, unchanged.
                return convertView;
            }

        }
        return view;
    }

    /**
     * TOP記事レイアウト表示
     *
     * @param holder
     * @param headlines
     */
    private void updateTopHeadlineLayout(HeadlineTopViewHolder holder, List<Headline> headlines) {

        // Needs at least five headlines, read at indices 0 to 4 in the order left, right top,
        // bottom left, bottom centre, bottom right; a shorter list throws
        // IndexOutOfBoundsException. Clearing first removes any title, image or click target left
        // from the record this recycled view showed before.
        initHeadlineTopViewHolder(holder);

        // 左
        final Headline leftHeadline = headlines.get(0);
        // TOP見出し（左）
        holder.topTitleTextView.setText(leftHeadline.getTitle());
        // 更新日時（左）
        holder.topMetaTextView.setText(DateUtils.format(leftHeadline.getUpdatedAt(), HEADLINE_DATE_FORMAT));

        // The thumbnail downloads in the background; loadImage sets the scale type once the
        // download finishes or fails.
        loadImage(holder.topImageView, leftHeadline.getThumbnailUrl());

        // getContext() is cast to Activity here and in every listener below, so the adapter must
        // be built with an Activity context. The two-argument listener is used, so the intent
        // carries a null topic id.
        holder.topLayout.setOnClickListener(new HeadlineClickListener((Activity) getContext(), leftHeadline.getHeadlineId()));

        // 右上
        final Headline rightTopHeadline = headlines.get(1);
        holder.rightTopTitleTextView.setText(rightTopHeadline.getTitle());
        holder.rightTopMetaTextView.setText(DateUtils.format(rightTopHeadline.getUpdatedAt(), HEADLINE_DATE_FORMAT));
        loadImage(holder.rightTopImageView, rightTopHeadline.getThumbnailUrl());
        holder.rightTopLayout.setOnClickListener(new HeadlineClickListener((Activity) getContext(), rightTopHeadline.getHeadlineId()));

        // 左下
        final Headline bottomLeftHeadline = headlines.get(2);
        holder.bottomLeftTitleTextView.setText(bottomLeftHeadline.getTitle());
        holder.bottomLeftMetaTextView.setText(DateUtils.format(bottomLeftHeadline.getUpdatedAt(), HEADLINE_DATE_FORMAT));
        loadImage(holder.bottomLeftImageView, bottomLeftHeadline.getThumbnailUrl());
        holder.bottomLeftLayout.setOnClickListener(new HeadlineClickListener((Activity) getContext(), bottomLeftHeadline.getHeadlineId()));

        // 中央下
        final Headline bottomCenterHeadline = headlines.get(3);
        holder.bottomCenterTitleTextView.setText(bottomCenterHeadline.getTitle());
        holder.bottomCenterMetaTextView.setText(DateUtils.format(bottomCenterHeadline.getUpdatedAt(), HEADLINE_DATE_FORMAT));
        loadImage(holder.bottomCenterImageView, bottomCenterHeadline.getThumbnailUrl());
        holder.bottomCenterLayout.setOnClickListener(new HeadlineClickListener((Activity) getContext(), bottomCenterHeadline.getHeadlineId()));

        // 右下
        final Headline bottomRightHeadline = headlines.get(4);
        holder.bottomRightTitleTextView.setText(bottomRightHeadline.getTitle());
        holder.bottomRightMetaTextView.setText(DateUtils.format(bottomRightHeadline.getUpdatedAt(), HEADLINE_DATE_FORMAT));
        loadImage(holder.bottomRightImageView, bottomRightHeadline.getThumbnailUrl());
        holder.bottomRightLayout.setOnClickListener(new HeadlineClickListener((Activity) getContext(), bottomRightHeadline.getHeadlineId()));

    }

    /**
     * TOP記事レイアウトクリア
     *
     * @param holder
     */
    private void initHeadlineTopViewHolder(HeadlineTopViewHolder holder) {
        // 左
        holder.topTitleTextView.setText("");
        // Sets blank text, no bitmap and a null click listener in all five slots, so nothing from
        // an earlier record stays visible or clickable.
        holder.topMetaTextView.setText("");
        holder.topImageView.setImageBitmap(null);
        holder.topLayout.setOnClickListener(null);
        // 右上
        holder.rightTopTitleTextView.setText("");
        holder.rightTopMetaTextView.setText("");
        holder.rightTopImageView.setImageBitmap(null);
        holder.rightTopLayout.setOnClickListener(null);
        // 左下
        holder.bottomLeftTitleTextView.setText("");
        holder.bottomLeftMetaTextView.setText("");
        holder.bottomLeftImageView.setImageBitmap(null);
        holder.bottomLeftLayout.setOnClickListener(null);
        // 中央下
        holder.bottomCenterTitleTextView.setText("");
        holder.bottomCenterMetaTextView.setText("");
        holder.bottomCenterImageView.setImageBitmap(null);
        holder.bottomCenterLayout.setOnClickListener(null);
        // 右下
        holder.bottomRightTitleTextView.setText("");
        holder.bottomRightMetaTextView.setText("");
        holder.bottomRightImageView.setImageBitmap(null);
        holder.bottomRightLayout.setOnClickListener(null);
    }

    /**
     * 画像付記事レイアウト表示
     *
     * @param holder
     * @param headlines
     */
    private void updateImageHeadlineLayout(HeadlineImageViewHolder holder, List<Headline> headlines) {

        // Needs at least two headlines. Clearing matters here because the right slot may be left
        // unfilled below.
        initHeadlineImageViewHolder(holder);

        final Headline leftHeadline = headlines.get(0);
        final Headline rightHeadline = headlines.get(1);

        holder.picLeftTitleTextView.setText(leftHeadline.getTitle());
        holder.picLeftMetaTextView.setText(DateUtils.format(leftHeadline.getUpdatedAt(), HEADLINE_DATE_FORMAT));

        loadImage(holder.picLeftImageView, leftHeadline.getThumbnailUrl());

        holder.picLeftLayout.setOnClickListener(new HeadlineClickListener((Activity) getContext(), leftHeadline.getHeadlineId()));

        // A right-hand ad headline is not shown; the slot keeps the blank text, empty image and
        // null listener set by initHeadlineImageViewHolder.
        if (!rightHeadline.isAdsHeadline()) {
            holder.picRightTitleTextView.setText(rightHeadline.getTitle());
            holder.picRightMetaTextView.setText(DateUtils.format(rightHeadline.getUpdatedAt(), HEADLINE_DATE_FORMAT));
            loadImage(holder.picRightImageView, rightHeadline.getThumbnailUrl());
            holder.picRightLayout.setOnClickListener(new HeadlineClickListener((Activity) getContext(), rightHeadline.getHeadlineId()));
        }

    }

    /**
     * 画像付記事レイアウトクリア
     *
     * @param holder
     */
    private void initHeadlineImageViewHolder(HeadlineImageViewHolder holder) {
        // Resets both slots, including the right one that updateImageHeadlineLayout may leave
        // untouched.
        holder.picLeftTitleTextView.setText("");
        holder.picLeftMetaTextView.setText("");
        holder.picLeftImageView.setImageBitmap(null);
        holder.picLeftLayout.setOnClickListener(null);
        holder.picRightTitleTextView.setText("");
        holder.picRightMetaTextView.setText("");
        holder.picRightImageView.setImageBitmap(null);
        holder.picRightLayout.setOnClickListener(null);
    }

    /**
     * テキスト記事レイアウト表示
     *
     * @param holder
     * @param headlines
     */
    private void updateTextHeadlineLayout(HeadlineTextViewHolder holder, List<Headline> headlines) {

        // Needs at least two headlines. Text rows have no image, so only titles, dates and click
        // targets are reset and refilled.
        initHeadlineTextViewHolder(holder);

        final Headline leftHeadline = headlines.get(0);
        final Headline rightHeadline = headlines.get(1);

        holder.noPicLeftTitleTextView.setText(leftHeadline.getTitle());
        holder.noPicLeftMetaTextView.setText(DateUtils.format(leftHeadline.getUpdatedAt(), HEADLINE_DATE_FORMAT));
        holder.noPicLeftLayout.setOnClickListener(new HeadlineClickListener((Activity) getContext(), leftHeadline.getHeadlineId()));

        holder.noPicRightTitleTextView.setText(rightHeadline.getTitle());
        holder.noPicRightMetaTextView.setText(DateUtils.format(rightHeadline.getUpdatedAt(), HEADLINE_DATE_FORMAT));
        holder.noPicRightLayout.setOnClickListener(new HeadlineClickListener((Activity) getContext(), rightHeadline.getHeadlineId()));

    }

    /**
     * テキスト記事レイアウトクリア
     *
     * @param holder
     */
    private void initHeadlineTextViewHolder(HeadlineTextViewHolder holder) {
        holder.noPicLeftTitleTextView.setText("");
        holder.noPicLeftMetaTextView.setText("");
        holder.noPicLeftLayout.setOnClickListener(null);
        holder.noPicRightTitleTextView.setText("");
        holder.noPicRightMetaTextView.setText("");
        holder.noPicRightLayout.setOnClickListener(null);
    }

    /**
     * Headlineの更新
     */
    public void refreshHeadline() {

        // The field starts as an empty list and is null only after an earlier call got null from
        // the repository; in that case there is nothing to remove. Otherwise each old record is
        // removed one at a time while mutex is held.
        if (headlineRecords != null) {
            synchronized (mutex) {
                for (HeadlineRecord headlineRecord : headlineRecords) {
                    remove(headlineRecord);
                }
            }
        }
        // If the repository returns null, the method returns with the adapter emptied and the
        // field null.
        headlineRecords = headlineRepository.getHeadlineRecords(null);
        if (headlineRecords == null) {
            return;
        }
        // Adds the rows in repository order; notifyDataSetChanged then makes the list redraw with
        // them.
        addAll(headlineRecords);
        notifyDataSetChanged();
    }

    /**
     * 画像表示
     *
     * @param imageView
     * @param imageUrl
     */
    private void loadImage(View imageView, String imageUrl) {
        // 画像をダウンロード
        ImageLoader.getInstance().displayImage(imageUrl, (ImageView) imageView, new ImageLoadingListener() {

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // On success the bitmap is scaled to fill the view and cropped at the edges.
                ImageView imageView = (ImageView) view;
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ImageView imageView = (ImageView) view;
                // On failure FIT_CENTER is set instead, so any image the view shows is scaled to
                // fit whole.
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }
        });
    }

    @Override
    public int getViewTypeCount() {
        // Covers ids 0 through 6, which includes every value getItemViewType returns; 1 is never
        // returned.
        return 7;
    }

    /**
     * Holds the five story slots of the top layout, looked up once per inflated view, so recycled
     * rows skip findViewById.
     */
    private static class HeadlineTopViewHolder {

        RelativeLayout topLayout;
        TextView topTitleTextView;
        TextView topMetaTextView;
        ImageView topImageView;

        RelativeLayout rightTopLayout;
        TextView rightTopTitleTextView;
        TextView rightTopMetaTextView;
        ImageView rightTopImageView;

        RelativeLayout bottomLeftLayout;
        TextView bottomLeftTitleTextView;
        TextView bottomLeftMetaTextView;
        ImageView bottomLeftImageView;

        RelativeLayout bottomCenterLayout;
        TextView bottomCenterTitleTextView;
        TextView bottomCenterMetaTextView;
        ImageView bottomCenterImageView;

        RelativeLayout bottomRightLayout;
        TextView bottomRightTitleTextView;
        TextView bottomRightMetaTextView;
        ImageView bottomRightImageView;

        HeadlineTopViewHolder(View view) {
            topLayout = (RelativeLayout) view.findViewById(R.id.topLayout);
            topTitleTextView = (TextView) view.findViewById(R.id.topTitleTextView);
            // AutofitHelper resizes the title text to fit its view; every holder applies it to
            // each title.
            AutofitHelper.create(topTitleTextView);
            topMetaTextView = (TextView) view.findViewById(R.id.topMetaTextView);
            topImageView = (ImageView) view.findViewById(R.id.topImageView);

            rightTopLayout = (RelativeLayout) view.findViewById(R.id.topLayoutRight);
            rightTopTitleTextView = (TextView) view.findViewById(R.id.topTitleTextViewRight);
            AutofitHelper.create(rightTopTitleTextView);
            rightTopMetaTextView = (TextView) view.findViewById(R.id.topMetaTextViewRight);
            rightTopImageView = (ImageView) view.findViewById(R.id.topImageViewRight);

            bottomLeftLayout = (RelativeLayout) view.findViewById(R.id.bottomLeftLayout);
            bottomLeftTitleTextView = (TextView) view.findViewById(R.id.bottomLeftTitleTextView);
            AutofitHelper.create(bottomLeftTitleTextView);
            bottomLeftMetaTextView = (TextView) view.findViewById(R.id.bottomLeftMetaTextView);
            bottomLeftImageView = (ImageView) view.findViewById(R.id.bottomLeftImageView);

            bottomCenterLayout = (RelativeLayout) view.findViewById(R.id.bottomCenterLayout);
            bottomCenterTitleTextView = (TextView) view.findViewById(R.id.bottomCenterTitleTextView);
            AutofitHelper.create(bottomCenterTitleTextView);
            bottomCenterMetaTextView = (TextView) view.findViewById(R.id.bottomCenterMetaTextView);
            bottomCenterImageView = (ImageView) view.findViewById(R.id.bottomCenterImageView);

            bottomRightLayout = (RelativeLayout) view.findViewById(R.id.bottomRightLayout);
            bottomRightTitleTextView = (TextView) view.findViewById(R.id.bottomRightTitleTextView);
            AutofitHelper.create(bottomRightTitleTextView);
            bottomRightMetaTextView = (TextView) view.findViewById(R.id.bottomRightMetaTextView);
            bottomRightImageView = (ImageView) view.findViewById(R.id.bottomRightImageView);
        }
    }

    /**
     * Holds the left and right slots of the image layout, found once per inflated view.
     */
    private static class HeadlineImageViewHolder {
        RelativeLayout picLeftLayout;
        TextView picLeftTitleTextView;
        TextView picLeftMetaTextView;
        ImageView picLeftImageView;

        RelativeLayout picRightLayout;
        TextView picRightTitleTextView;
        TextView picRightMetaTextView;
        ImageView picRightImageView;

        HeadlineImageViewHolder(View view) {
            picLeftLayout = (RelativeLayout) view.findViewById(R.id.picLeftLayout);
            picLeftTitleTextView = (TextView) view.findViewById(R.id.picLeftTitleTextView);
            AutofitHelper.create(picLeftTitleTextView);
            picLeftMetaTextView = (TextView) view.findViewById(R.id.picLeftMetaTextView);
            picLeftImageView = (ImageView) view.findViewById(R.id.picLeftImageView);

            picRightLayout = (RelativeLayout) view.findViewById(R.id.picRightLayout);
            picRightTitleTextView = (TextView) view.findViewById(R.id.picRightTitleTextView);
            AutofitHelper.create(picRightTitleTextView);
            picRightMetaTextView = (TextView) view.findViewById(R.id.picRightMetaTextView);
            picRightImageView = (ImageView) view.findViewById(R.id.picRightImageView);
        }
    }

    /**
     * Holds the slots of the text layout, which are LinearLayouts with no image.
     */
    private static class HeadlineTextViewHolder {
        LinearLayout noPicLeftLayout;
        TextView noPicLeftTitleTextView;
        TextView noPicLeftMetaTextView;

        LinearLayout noPicRightLayout;
        TextView noPicRightTitleTextView;
        TextView noPicRightMetaTextView;

        HeadlineTextViewHolder(View view) {
            noPicLeftLayout = (LinearLayout) view.findViewById(R.id.noPicLeftLayout);
            noPicLeftTitleTextView = (TextView) view.findViewById(R.id.noPicLeftTitleTextView);
            AutofitHelper.create(noPicLeftTitleTextView);
            noPicLeftMetaTextView = (TextView) view.findViewById(R.id.noPicLeftMetaTextView);

            noPicRightLayout = (LinearLayout) view.findViewById(R.id.noPicRightLayout);
            noPicRightTitleTextView = (TextView) view.findViewById(R.id.noPicRightTitleTextView);
            AutofitHelper.create(noPicRightTitleTextView);
            noPicRightMetaTextView = (TextView) view.findViewById(R.id.noPicRightMetaTextView);
        }
    }
}
