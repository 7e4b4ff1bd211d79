/*
 * Builds the header for text articles. The factory methods pack headlines into the fragment's
 * arguments. addHeaderLayout inflates a header showing the headline's title and update time, then
 * appends it to the article layout. It also loads the preferences and the view holder that
 * updateBgHeader reads, so updateBgHeader only works after it has run.
 */
package net.zenrabex.controller.article;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.grantland.widget.AutofitHelper;

import net.zenrabex.R;
import net.zenrabex.framework.config.Constant;
import net.zenrabex.framework.utils.DateUtils;
import net.zenrabex.model.Headline;

public class TextArticleFragment extends ArticleFragment {
    private static final int RESOURCE_HEADER = R.layout.article_header_text;

    private SharedPreferences sharedPreferences;

    public TextArticleFragment() {
    }

    public static TextArticleFragment newInstance(Headline headline) {
        TextArticleFragment fragment = new TextArticleFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelable("headline", headline);
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Stores the neighbouring headlines beside the current one under their own keys; either may be
     * null, which a Bundle accepts.
     */
    public static TextArticleFragment newInstance(Headline headline, Headline nextHeadline, Headline previousHeadline) {
        TextArticleFragment fragment = new TextArticleFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelable("headline", headline);
        arguments.putParcelable("next_headline", nextHeadline);
        arguments.putParcelable("previous_headline", previousHeadline);
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * viewHolder of text header
     */
    private static class TextHeaderViewHolder {
        LinearLayout mainView;
        TextView articleHeaderTitleTextView;
        TextView articleHeaderMetaTextView;

        /**
         * Looks up the header's child views once, so later colour updates need no further lookups.
         */
        TextHeaderViewHolder(View layoutRoot) {
            articleHeaderTitleTextView = (TextView) layoutRoot.findViewById(R.id.articleHeaderTitleTextView);

            // shrink font
            AutofitHelper.create(articleHeaderTitleTextView);

            articleHeaderMetaTextView = (TextView) layoutRoot.findViewById(R.id.articleHeaderMetaTextView);
            mainView = (LinearLayout) layoutRoot.findViewById(R.id.main_view);
        }
    }

    TextHeaderViewHolder viewHolder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected void addHeaderLayout(LinearLayout articleML, Headline headline) {
        // The preference file is named after ArticleActivity's simple class name, so any code
        // opening a file of that name shares the stored colour setting.
        sharedPreferences = getActivity().getSharedPreferences(ArticleActivity.class.getSimpleName(), Context.MODE_PRIVATE);

        LayoutInflater inflater = (LayoutInflater) this.getActivity()
                .getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout headerView = (LinearLayout) inflater.inflate(RESOURCE_HEADER, null);

        viewHolder = new TextHeaderViewHolder(headerView);

        // Tagging the header with its holder lets code that has only the view reach the cached
        // children.
        headerView.setTag(viewHolder);

        // With a null headline the header is still added, but it stays empty and uncoloured
        // because updateBgHeader is skipped.
        if (headline != null) {
            viewHolder.articleHeaderTitleTextView.setText(headline.getTitle());
            // The update time is formatted with a fixed year/month/day and 24-hour time pattern.
            CharSequence updatedAt = DateUtils.format(headline.getUpdatedAt(), "yyyy/MM/dd HH:mm");
            viewHolder.articleHeaderMetaTextView.setText(updatedAt);
            updateBgHeader();
        }
        articleML.addView(headerView);
    }

    /**
     * Reads sharedPreferences and viewHolder, so it throws if called before addHeaderLayout has
     * set both. When no colour is stored, the default -1 fails the -16777216 check. Both text
     * views then get -16777216 and the background gets -1. Only a stored -16777216 switches the
     * text to -1.
     */
    public void updateBgHeader() {
        int bg_color = sharedPreferences.getInt(Constant.FONT_BG_SETTINGS, -1);
        if (bg_color == -16777216) {
            viewHolder.articleHeaderTitleTextView.setTextColor(-1);
            viewHolder.articleHeaderMetaTextView.setTextColor(-1);
        } else {
            viewHolder.articleHeaderTitleTextView.setTextColor(-16777216);
            viewHolder.articleHeaderMetaTextView.setTextColor(-16777216);
        }
        viewHolder.mainView.setBackgroundColor(bg_color);
    }
}
