/*
 * Builds the picture header of a bookmarked article inside a container that the parent fragment
 * supplies. newInstance stores the headline as a parcelable under "headline" in the arguments.
 * addHeaderLayout inflates the header and fills in the title, the formatted update time, the image
 * caption and the image provider. It also starts an asynchronous image load whose callbacks resize
 * the image view. The caption text color and the title band background follow a color read from a
 * preference file named after the host activity's class.
 */
package net.zenrabex.controller.bookmark;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import me.grantland.widget.AutofitHelper;

import net.zenrabex.R;
import net.zenrabex.framework.config.Constant;
import net.zenrabex.framework.utils.DateUtils;
import net.zenrabex.model.Headline;

/**
 * ImageBookmarkArticleFragment.
 */
public class ImageBookmarkArticleFragment extends ArticleBookmarkFragment {
	/*
	 ******************** Field variables. ********************
	 */
	private static final int RESOURCE_HEADER = R.layout.article_header_image;

	/**
	 * SharedPreferences.
	 */
	private SharedPreferences sharedPreferences;

	/*
	 ******************** Method. ********************
	 */
	/**
	 * new instance.
	 *
	 * @param headline headline
	 * @return fragment
	 */
	public static ImageBookmarkArticleFragment newInstance(Headline headline) {
		ImageBookmarkArticleFragment fragment = new ImageBookmarkArticleFragment();
		Bundle args = new Bundle();
		args.putParcelable("headline", headline);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void addHeaderLayout(LinearLayout layoutContainer, Headline headline) {
		// The preference file name is the activity's simple class name, so this font and
		// background setting is shared by everything that opens that file for the same activity
		// class.
		sharedPreferences = this.getActivity().getSharedPreferences(this.getActivity().getClass()
				.getSimpleName(), Context.MODE_PRIVATE);

		//記事ヘッダーの作成
		LinearLayout layoutHeader = (LinearLayout) ((LayoutInflater) this.getActivity()
				.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(RESOURCE_HEADER, null);
		// Setting the holder as the view's tag keeps the looked-up child views attached to the
		// header view itself.
		final ImageHeaderViewHolder viewHolder = new ImageHeaderViewHolder(layoutHeader);
		layoutHeader.setTag(viewHolder);

		//タイトルの設定
		viewHolder.articleHeaderTitleTextView.setText(headline.getTitle());

		//日付の設定
		viewHolder.articleHeaderMetaTextView.setText(DateUtils.format(headline.getUpdatedAt(), "yyyy/MM/dd HH:mm"));

		//画像の設定
		viewHolder.articleHeaderImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// The load is asynchronous, so these callbacks run after this method has returned and the
		// header is already in the container. They reach the image view through the final
		// viewHolder.
		ImageLoader.getInstance().displayImage(headline.getImageUrl(), viewHolder
				.articleHeaderImageView, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// Reserves a provisional height of ScreenH / 3, using integer division, before the
				// bitmap arrives. For example, ScreenH 1800 gives 600.
				view.getLayoutParams().height = ScreenH / 3;
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			//画像が画面幅より狭い場合、画面幅に合わせた比率で高さを拡大する
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage != null) {
					int imageMaxWidth = loadedImage.getWidth();
					int imageMaxHeight = loadedImage.getHeight();
					// Only images narrower than ScreenW get a new height, and wider ones keep the
					// provisional height. For example, a 360x240 bitmap with ScreenW 1080 gives a
					// factor of 3.0 and a height of 720, so the aspect ratio holds under FIT_XY.
					if (imageMaxWidth < ScreenW) {
						// The 1f forces float arithmetic. With integer division, 1080 / 400 would
						// give 2 instead of 2.7 and the image would come out too short.
						int imageMaxHeightTemp = (int) (imageMaxHeight * (ScreenW * 1f / imageMaxWidth));
						viewHolder.articleHeaderImageView.getLayoutParams().height = imageMaxHeightTemp;
					}
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});

		//画像タイトルの設定
		viewHolder.articleHeaderImageTitleTextView.setText(headline.getImageTitle());
		//画像プロバイダ名の設定
		viewHolder.articleHeaderImageProviderTextView.setText(headline.getImageProvider());

		//フォント色設定
		int color = sharedPreferences.getInt(Constant.FONT_BG_SETTINGS, -1);
		// Only an exact Color.BLACK switches the captions to white, and every other stored value
		// gets black text.
		if (color == Color.BLACK) {
			viewHolder.articleHeaderImageTitleTextView.setTextColor(Color.WHITE);
			viewHolder.articleHeaderImageProviderTextView.setTextColor(Color.WHITE);
		} else {
			viewHolder.articleHeaderImageTitleTextView.setTextColor(Color.BLACK);
			viewHolder.articleHeaderImageProviderTextView.setTextColor(Color.BLACK);
		}
		// The band takes the raw stored value, or -1 when nothing is saved, whichever text color
		// was chosen above.
		viewHolder.viewTitle.setBackgroundColor(color);

		//レイアウトコンテナに追加
		layoutContainer.addView(layoutHeader);
	}

	private static class ImageHeaderViewHolder {
		TextView articleHeaderTitleTextView;
		TextView articleHeaderMetaTextView;
		ImageView articleHeaderImageView;
		TextView articleHeaderImageTitleTextView;
		TextView articleHeaderImageProviderTextView;
		LinearLayout viewTitle;

		ImageHeaderViewHolder(View view) {
			articleHeaderTitleTextView = (TextView) view.findViewById(R.id.articleHeaderTitleTextView);
			AutofitHelper.create(articleHeaderTitleTextView);
			articleHeaderMetaTextView = (TextView) view.findViewById(R.id.articleHeaderMetaTextView);
			articleHeaderImageView = (ImageView) view.findViewById(R.id.articleHeaderImageView);
			articleHeaderImageTitleTextView = (TextView) view.findViewById(R.id.articleHeaderImageTitleTextView);
			articleHeaderImageProviderTextView = (TextView) view
					.findViewById(R.id.articleHeaderImageProviderTextView);
			viewTitle = (LinearLayout) view.findViewById(R.id.view_title);
		}
	}
}
