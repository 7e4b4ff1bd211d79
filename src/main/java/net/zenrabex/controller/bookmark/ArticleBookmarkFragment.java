/*
 * Builds one bookmarked article page. onCreate injects both repositories, records the screen size
 * and takes the headline from the arguments. onCreateView then has the subclass fill the header,
 * sets the body text, and applies the saved font size and background. addHeaderLayout is the one
 * abstract step.
 */
package net.zenrabex.controller.bookmark;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.framework.config.Constant;
import net.zenrabex.model.Article;
import net.zenrabex.model.ArticleLink;
import net.zenrabex.model.ArticleLinkType;
import net.zenrabex.model.Headline;
import net.zenrabex.model.HeadlineRepository;
import net.zenrabex.model.TopicRepository;

/**
 * ブックマーク記事1ページ分のフラグメントの基底クラス
 * <p/>
 * ヘッダーはサブクラスのaddHeaderLayoutで作り、本文は一覧で読み込み済みの記事から表示する。
 * フォントサイズと背景色は、表示しているActivityのクラス名のSharedPreferencesから読む。
 */
public abstract class ArticleBookmarkFragment extends Fragment {

	private static final int RESOURCE = R.layout.fragment_article_bookmark;

	@Inject
	HeadlineRepository headlineRepository;
	@Inject
	TopicRepository topicRepository;

	/**
	 * Null when the fragment has no arguments; onCreateView then skips the header and body but
	 * still applies the font settings.
	 */
	protected Headline headline;

	/**
	 * Defaults that apply until onCreate overwrites them with the display's size in pixels.
	 */
	public int ScreenH = 800;
	public int ScreenW = 480;

	/**
	 * Called only when a headline is present, and given the header container from the inflated
	 * layout.
	 */
	protected abstract void addHeaderLayout(LinearLayout layoutContainer, Headline headline);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection happens here so the repositories are ready before onCreateView uses them.
		Activity activity = getActivity();
		((ApplicationContext) activity.getApplicationContext()).inject(this);

		// 画像サイズ調整用の画面サイズ
		Display display = activity.getWindowManager().getDefaultDisplay();
		Point screenSize = new Point();
		display.getSize(screenSize);
		ScreenH = screenSize.y;
		ScreenW = screenSize.x;

		// Stored under "headline" by ImageBookmarkArticleFragment.newInstance.
		if (getArguments() != null) {
			headline = getArguments().getParcelable("headline");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching, because the framework adds the returned view to the
		// container.
		View view = inflater.inflate(RESOURCE, container, false);
		LinearLayout articleHeaderLayout = (LinearLayout) view.findViewById(R.id.articleHeaderLayout);
		TextView articleBodyTextView = (TextView) view.findViewById(R.id.articleBodyTextView);

		if (headline != null) {
			addHeaderLayout(articleHeaderLayout, headline);

			// The body is looked up in the headline repository first, then in the topic
			// repository. A headline loaded in neither shows its header only.
			Article article = headlineRepository.getArticle(headline.getHeadlineId());
			if (article == null) {
				article = topicRepository.getArticle(headline.getHeadlineId());
			}
			if (article != null) {
				String body = article.getBodyText();
				// 画像の位置を示す文字列は本文から除く
				for (ArticleLink articleLink : article.getArticleLinks().get(ArticleLinkType.IMAGE)) {
					// Example: the body "Intro [img] end" with the link text "[img]" becomes
					// "Intro  end"; trim then removes only the spaces at the start and end.
					body = body.replace(articleLink.getLinkText(), "");
				}
				articleBodyTextView.setText(body.trim());
			}
		}

		// フォント設定(サイズ・背景色)
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getActivity().getClass()
				.getSimpleName(), Context.MODE_PRIVATE);
		// Uses the same keys and defaults as ArticleBookmarkActivity.onResume, so a page and the
		// font dialog agree even when nothing has been saved.
		float size = sharedPreferences.getFloat(Constant.FONT_SIZE_SETTINGS, getResources().getDimension(R.dimen.text_size_article));
		int bgColor = sharedPreferences.getInt(Constant.FONT_BG_SETTINGS, Color.WHITE);
		// The stored size is in pixels, so it is applied as pixels.
		articleBodyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		// The background is set on the whole page view, header included.
		view.setBackgroundColor(bgColor);
		// Only a black background gets white text.
		if (bgColor == Color.BLACK) {
			articleBodyTextView.setTextColor(Color.WHITE);
		} else {
			articleBodyTextView.setTextColor(Color.BLACK);
		}

		return view;
	}
}
