/*
 * Lays out bookmarked headlines two per row in a RecyclerView, adding one full-width header row
 * first when the count is odd. getItemCount and getItemViewType derive the rows from the list
 * size, and onCreateViewHolder inflates the matching layout. Each holder's bind maps its row back
 * to list indices, shows the title, formatted date and thumbnail, and attaches a
 * HeadlineBookmarkClickListener with the headline id. The rows change only after setHeadlines or
 * another notify call, since the counts are read from the held list.
 */
package net.zenrabex.controller.bookmark;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import net.zenrabex.R;
import net.zenrabex.framework.utils.DateUtils;
import net.zenrabex.model.Headline;

public class BookmarkHeadlineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Month and day with Japanese unit markers, then 24-hour hours and minutes; used for every
	 * row's date text.
	 */
	private static final String HEADLINE_DATE_FORMAT = "M月d日 HH:mm";
	private List<Headline> headlines = new ArrayList<Headline>();

	/**
	 * View type codes returned by getItemViewType and checked in onCreateViewHolder.
	 */
	private static final int ITEM_HEADER = 0;
	private static final int ITEM_NORMAL = 1;

	private static final int RESOURCE_HEADER_VIEW = R.layout.topic_pic_item;
	private static final int RESOURCE_NORMAL_VIEW = R.layout.headline_pic_item;

	/**
	 * The previous list is emptied in place before the reference is replaced, unless it is the same
	 * instance. The new list is kept by reference, not copied.
	 */
	public void setHeadlines(List<Headline> headlines) {
		if (this.headlines != headlines) {
			this.headlines.clear();
		}
		this.headlines = headlines;
		// Every row is rebound, because a change in parity moves the header and shifts all the
		// pairs.
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// ビューホルダーを作成して返す
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view;
		RecyclerView.ViewHolder holder;
		// Any type other than ITEM_HEADER gets a two-cell normal row.
		if (viewType == ITEM_HEADER) {
			view = inflater.inflate(RESOURCE_HEADER_VIEW, parent, false);
			holder = new HeaderViewHolder(view);
		} else {
			view = inflater.inflate(RESOURCE_NORMAL_VIEW, parent, false);
			holder = new NormalViewHolder(view);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The header always shows the first headline; getItemViewType makes position 0 the only
		// header position.
		if (holder instanceof HeaderViewHolder) {
			((HeaderViewHolder) holder).bind(headlines.get(0));
		} else {
			((NormalViewHolder) holder).bind(position);
		}
	}

	@Override
	public int getItemCount() {
		// Rows are half the count rounded up: 5 headlines give 3 rows (a header plus two pairs), 4
		// give 2 pairs, and an empty list gives 0.
		if (headlines.size() % 2 == 0) {
			return headlines.size() / 2;
		} else {
			return headlines.size()/2 + 1;
		}
	}
	
	@Override
	public int getItemViewType(int position) {
		// A header appears only for an odd count, so every remaining row has a full pair.
		if (headlines.size() % 2 != 0 && position == 0) {
			return ITEM_HEADER;
		} else {
			return ITEM_NORMAL;
		}
	}
	
	/**
	 * Sets the scale type by outcome: the image is fitted whole on failure and cropped to fill on
	 * success.
	 */
	private void loadImage(View v, String url) {
        ImageLoader.getInstance().displayImage(url, (ImageView) v, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
	}

	class NormalViewHolder extends RecyclerView.ViewHolder {
	
		@BindView(R.id.picLeftLayout)
		RelativeLayout picLeftLayout;		
		@BindView(R.id.picLeftTitleTextView)
		TextView picLeftTitleTextView;
		@BindView(R.id.picLeftMetaTextView)
		TextView picLeftMetaTextView;
		@BindView(R.id.picLeftImageView)
		ImageView picLeftImageView;
		
		@BindView(R.id.picRightLayout)
		RelativeLayout picRightLayout;	
		@BindView(R.id.picRightTitleTextView)
		TextView picRightTitleTextView;
		@BindView(R.id.picRightMetaTextView)
		TextView picRightMetaTextView;
		@BindView(R.id.picRightImageView)
		ImageView picRightImageView;
		
		public NormalViewHolder(View itemView) {
			super(itemView);
			
			ButterKnife.bind(this, itemView);
			
		}
		
		private void bind(int position) {
			// 件数が奇数の場合は先頭がヘッダーになるため、位置をずらす
			int offset = 0;
			if (headlines.size() % 2 == 0) {
				offset = 1;
			}
			
			Headline leftHeadline = headlines.get(position * 2 - 1 + offset);
			Headline rightHeadline = headlines.get(position * 2 + offset);

			picLeftTitleTextView.setText(leftHeadline.getTitle());
			picLeftMetaTextView.setText(DateUtils.format(leftHeadline.getUpdatedAt(), HEADLINE_DATE_FORMAT));
            loadImage(picLeftImageView, leftHeadline.getThumbnailUrl());
			// The row's context is cast to Activity, so the RecyclerView must sit in an Activity
			// context.
			picLeftLayout.setOnClickListener(new HeadlineBookmarkClickListener((Activity)itemView.getContext(), leftHeadline.getHeadlineId()));
			
			picRightTitleTextView.setText(rightHeadline.getTitle());
			picRightMetaTextView.setText(DateUtils.format(rightHeadline.getUpdatedAt(), HEADLINE_DATE_FORMAT));
            loadImage(picRightImageView, rightHeadline.getThumbnailUrl());
			picRightLayout.setOnClickListener(new HeadlineBookmarkClickListener((Activity)itemView.getContext(), rightHeadline.getHeadlineId()));
		}
	}
	
	 class HeaderViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.imageArticleLayout)
		FrameLayout imageArticleLayout;
		@BindView(R.id.topicImageView)
		ImageView topicImageView;
		@BindView(R.id.topicTitleTextView)
		TextView topicTitleTextView;
		@BindView(R.id.topicMetaTextView)
		TextView topicMetaTextView;

		public HeaderViewHolder(View itemView) {
			super(itemView);

			ButterKnife.bind(this, itemView);
			
		}
		
		public void bind(Headline headline) {
			topicTitleTextView.setText(headline.getTitle());
			topicMetaTextView.setText(DateUtils.format(headline.getUpdatedAt(), HEADLINE_DATE_FORMAT));
            // Same scale-type handling as loadImage, applied to the topic image.
            ImageLoader.getInstance().displayImage(headline.getThumbnailUrl(), topicImageView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_CENTER);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
            // Only the frame is clickable; the listener carries the header headline's id.
            imageArticleLayout.setOnClickListener(new HeadlineBookmarkClickListener((Activity)itemView.getContext(), headline.getHeadlineId()));
		}
	 }

}
