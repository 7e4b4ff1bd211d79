/*
 * Builds the image header placed at the top of an article page and colors its caption area from a
 * stored reading preference. addHeaderLayout inflates the header, fills the title, formatted
 * update time, image caption and provider from the Headline, and starts an asynchronous image load
 * whose callbacks resize the image view. It then calls updateBgHeader, which reads the same
 * preferences file and keys that SimpleArticleActivity writes from its font dialog.
 * addHeaderLayout sets both sharedPreferences and viewHolder, so updateBgHeader may only run after
 * it.
 */
package net.zenrabex.controller.article;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

public class ImageArticleFragment extends ArticleFragment {

    /**
     * Layout inflated once per addHeaderLayout call; its view ids are the ones looked up by
     * ImageHeaderViewHolder.
     */
    private static final int RESOURCE_HEADER = R.layout.article_header_image;

    private ImageHeaderViewHolder viewHolder;
    private SharedPreferences sharedPreferences;

    /**
     * Caches the header's child views so the image callbacks and updateBgHeader can reach them
     * without further lookups.
     */
    private static class ImageHeaderViewHolder {

        TextView articleHeaderTitleTextView;
        TextView articleHeaderMetaTextView;
        ImageView articleHeaderImageView;
        TextView articleHeaderImageTitleTextView;
        TextView articleHeaderImageProviderTextView;
        LinearLayout viewTitle;

        ImageHeaderViewHolder(View view) {
            articleHeaderTitleTextView = (TextView) view.findViewById(R.id.articleHeaderTitleTextView);
            // Lets the autofit library shrink the title text so it fits its bounds, instead of
            // clipping it.
            AutofitHelper.create(articleHeaderTitleTextView);
            articleHeaderMetaTextView = (TextView) view.findViewById(R.id.articleHeaderMetaTextView);
            articleHeaderImageView = (ImageView) view.findViewById(R.id.articleHeaderImageView);
            articleHeaderImageTitleTextView = (TextView) view.findViewById(R.id.articleHeaderImageTitleTextView);
            articleHeaderImageProviderTextView = (TextView) view.findViewById(R.id.articleHeaderImageProviderTextView);
            viewTitle = (LinearLayout) view.findViewById(R.id.view_title);
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    /**
     * A public no-argument constructor is what Android uses to recreate a fragment, so arguments
     * are passed through the Bundle from newInstance rather than through constructor parameters.
     */
    public ImageArticleFragment() {
        super();
    }

    public static ImageArticleFragment newInstance(Headline headline) {
        ImageArticleFragment articleFragment = new ImageArticleFragment();
        Bundle args = new Bundle();
        // The "headline" key is the one SimpleArticleActivity reads back from a page's arguments
        // to find the headline shown.
        args.putParcelable("headline", headline);
        articleFragment.setArguments(args);
        return articleFragment;
    }

    public static ImageArticleFragment newInstance(Headline headline, Headline next, Headline previous) {
        ImageArticleFragment articleFragment = new ImageArticleFragment();
        Bundle args = new Bundle();
        args.putParcelable("headline", headline);
        args.putParcelable("next_headline", next);
        args.putParcelable("previous_headline", previous);
        articleFragment.setArguments(args);
        return articleFragment;
    }

    @Override
    protected void addHeaderLayout(LinearLayout articleContainer, Headline headline) {
        // The file is named after ArticleActivity, so every article screen shares the same font
        // and background settings.
        sharedPreferences = getActivity().getSharedPreferences(ArticleActivity.class.getSimpleName(), Context.MODE_PRIVATE);

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Viewの読み込み
        LinearLayout headerLayout = (LinearLayout) layoutInflater.inflate(RESOURCE_HEADER, null);
        viewHolder = new ImageHeaderViewHolder(headerLayout);
        // Stores the holder as the view's tag.
        headerLayout.setTag(viewHolder);

        viewHolder.articleHeaderTitleTextView.setText(headline.getTitle());
        viewHolder.articleHeaderMetaTextView.setText(DateUtils.format(headline.getUpdatedAt(), "yyyy/MM/dd HH:mm"));
        // FIT_XY stretches the bitmap to whatever height the callbacks below assign.
        viewHolder.articleHeaderImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(headline.getImageUrl(), viewHolder.articleHeaderImageView, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String arg0, View arg1) {
                // 画像ロード中画面での画像領域の高さは画面の1/3とする
                LayoutParams lp = arg1.getLayoutParams();
                // Gives the image area a placeholder height while loading; if the bitmap later
                // turns out at least as wide as ScreenW, this height is kept.
                lp.height = ScreenH / 3;
            }

            @Override
            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

            }

            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                // A failed or cancelled load leaves the placeholder height in place.
                if (arg2 != null) {
                    // 画面幅より狭い場合は画面幅に合わせて高さを調整
                    int bmpWidth = arg2.getWidth();
                    int bmpHeight = arg2.getHeight();
                    if (bmpWidth < ScreenW) {
                        // Upscales by width while keeping the aspect ratio, e.g. a 360x240 bitmap
                        // with ScreenW 1080 gives scale 3.0 and height 720.
                        float scale = ScreenW * 1.0f / bmpWidth;
                        int imgHeight = (int) (bmpHeight * scale);
                        LayoutParams lp = viewHolder.articleHeaderImageView.getLayoutParams();
                        lp.height = imgHeight;
                    }
                }
            }

            @Override
            public void onLoadingCancelled(String arg0, View arg1) {

            }
        });

        viewHolder.articleHeaderImageTitleTextView.setText(headline.getImageTitle());
        viewHolder.articleHeaderImageProviderTextView.setText(headline.getImageProvider());
        // Applies the stored background immediately, so a freshly built header already matches the
        // reader's choice.
        updateBgHeader();

        articleContainer.addView(headerLayout);
    }

    /**
     * Pure black gets white caption text; every other stored color, including the white default
     * when nothing is stored yet and the yellow option, gets black text.
     */
    public void updateBgHeader() {

        int bgColor = sharedPreferences.getInt(Constant.FONT_BG_SETTINGS, Color.WHITE);
        if (bgColor == Color.BLACK) {
            viewHolder.articleHeaderImageTitleTextView.setTextColor(Color.WHITE);
            viewHolder.articleHeaderImageProviderTextView.setTextColor(Color.WHITE);
        } else {
            viewHolder.articleHeaderImageTitleTextView.setTextColor(Color.BLACK);
            viewHolder.articleHeaderImageProviderTextView.setTextColor(Color.BLACK);
        }
        viewHolder.viewTitle.setBackgroundColor(bgColor);
    }

}
