/*
 * Shows breaking scores as a web page inside a pull-to-refresh layout, with an ad in the footer.
 * onCreateView looks up the progress bar, the swipe layout and the WebView, and starts loading the
 * fixed score page. It then installs a client that hides the progress bar when a page finishes,
 * turns mailto links into an email intent and keeps every other link in the same view. onRefresh
 * reloads that page and shows the progress bar again. onSendScreenName reports the tab's screen
 * name to the tracker, and both onResume and onRefresh log how long they took.
 */
package net.zenrabex.controller.breakingscore;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.framework.net.OnNetwordChanged;
import net.zenrabex.framework.tracker.TrackerUtils;
import net.zenrabex.framework.utils.AdmobUtils;
import net.zenrabex.framework.utils.FragmentLifecycle;
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.framework.utils.NetworkUtil;

/**
 * ブレーキングスコアのフラグメント.
 */
public class BreakingScoreFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, OnNetwordChanged, FragmentLifecycle {
	/*
	 ******************** Field variables. ********************
	 */
	private static final int RESOURCE = R.layout.fragment_breaking_score;

	/**
	 * ProgressBar.
	 */
	private ProgressBar progressBar;

	/**
	 * SwipeRefreshLayout.
	 */
	private SwipeRefreshLayout swipeRefreshLayout;

	/**
	 * Content WebView.
	 */
	private WebView contentWebView;

	/**
	 * URL.
	 */
	private final String urlBreaking = "https://app-host.example/news/smartphone/score.php";

	/*
	 ******************** Method. ********************
	 */
	/**
	 * new instance.
	 *
	 * @return fragment
	 */
	public static BreakingScoreFragment newInstance() {
		BreakingScoreFragment fragment = new BreakingScoreFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		MLog.d("BreakingScoreFragment");

		((ApplicationContext) getActivity().getApplicationContext()).inject(this);

		View fragment = inflater.inflate(RESOURCE, container, false);

		progressBar = (ProgressBar) fragment.findViewById(R.id.progress_bar);
		swipeRefreshLayout = (SwipeRefreshLayout) fragment.findViewById(R.id.swipeRefreshLayout);
		contentWebView = (WebView) fragment.findViewById(R.id.content_webView);

		// The bar stays visible until the client's onPageFinished hides it. This covers the first
		// load here and each reload started by onRefresh.
		progressBar.setVisibility(View.VISIBLE);
		contentWebView.loadUrl(urlBreaking);

		contentWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// MailTo splits a mailto link into recipient, subject, body and cc, which go into
				// an email intent. The page is then reloaded, and returning true stops the WebView
				// from loading the mailto URL itself.
				if (url.startsWith("mailto:")) {
					MailTo mailTo = MailTo.parse(url);
					Intent i = newEmailIntent(getActivity(), mailTo.getTo(), mailTo.getSubject(), mailTo.getBody(), mailTo.getCc());
					startActivity(i);
					view.reload();
					return true;
				} else {
					// Any other link is loaded into this same WebView. Since true is returned here
					// too, no link is handed to an outside browser.
					view.loadUrl(url);
				}
				return true;
			}

			public Intent newEmailIntent(Context context, String address, String subject, String body, String cc) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
				intent.putExtra(Intent.EXTRA_TEXT, body);
				intent.putExtra(Intent.EXTRA_SUBJECT, subject);
				// A null cc leaves EXTRA_CC as null rather than an array holding a null entry.
				intent.putExtra(Intent.EXTRA_CC, cc == null ? null : new String[]{cc});
				// message/rfc822 is the standard mail MIME type, so the send chooser offers mail
				// clients.
				intent.setType("message/rfc822");
				return intent;
			}
		});

		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorSchemeResources(R.color.swipe_refresh_1, R.color.swipe_refresh_2, R.color.swipe_refresh_3, R.color.swipe_refresh_4);

		// The footer ad is added to the llContentFooterAds container inside this fragment's own
		// layout.
		AdmobUtils.addAdsToContent(this.getActivity(), (LinearLayout) fragment.findViewById(R.id.llContentFooterAds),
				AdmobUtils.ADS_TYPE.FOOTER);

		return fragment;
	}

	@Override
	public void onConnect() {

	}

	@Override
	public void onLostConnect() {

	}

	@Override
	public void onSendScreenName() {
		// The screen name comes from a string resource, and the tracker is given the application
		// object cast to ApplicationContext.
		TrackerUtils.sendScreenName(getResources().getString(R.string.ga_screen_name_breaking_tab), (ApplicationContext) getActivity().getApplicationContext());
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResumeFragment() {
		NetworkUtil.getConnectivityStatusString(getActivity());
	}

	@Override
	public void onPauseFragment() {
	}

	@Override
	public void onResume() {
		long start = System.currentTimeMillis();
		// The finally block makes the timing log run even when super.onResume throws.
		try {
			super.onResume();
		} finally {
			// 処理時間をログ出力
			long elapsed = System.currentTimeMillis() - start;
			Log.i(getClass().getSimpleName(), "onResume: " + elapsed + "ms");
		}
	}

	@Override
	public void onRefresh() {
		long start = System.currentTimeMillis();
		try {
			// The swipe spinner is cleared at once, and the progress bar shows reload progress
			// instead until onPageFinished hides it.
			swipeRefreshLayout.setRefreshing(false);
			progressBar.setVisibility(View.VISIBLE);
			contentWebView.reload();
		} finally {
			// 処理時間をログ出力
			long elapsed = System.currentTimeMillis() - start;
			Log.i(getClass().getSimpleName(), "onRefresh: " + elapsed + "ms");
		}
	}
}
