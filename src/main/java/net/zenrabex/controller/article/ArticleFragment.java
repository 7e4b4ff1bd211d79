/*
 * Builds and runs one article page. It reads the headline and its two neighbours from the fragment
 * arguments, loads the article from the headline repository (falling back to the topic
 * repository), and fills a scrollable layout with a subclass-supplied header, a body split around
 * inline images, related-link sections and share buttons. Text links become clickable spans that
 * open another article, a web page or a player's detail screen. A player missing from the
 * repository is fetched in the background, and the result arrives back through the model-change
 * callbacks, tied to the click by the shared playerIdCurGet field. Two ads and the floating
 * home/next controls are set up in onCreateView, and the ads follow the pause, resume and destroy
 * lifecycle.
 */
package net.zenrabex.controller.article;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.controller.player.PlayerDetailActivity;
import net.zenrabex.framework.config.Constant;
import net.zenrabex.framework.exception.ApplicationException;
import net.zenrabex.framework.model.ModelChangeEvent;
import net.zenrabex.framework.model.ModelChangeListener;
import net.zenrabex.framework.utils.AdmobUtils;
import net.zenrabex.framework.utils.DateUtils;
import net.zenrabex.framework.utils.MyScrollView;
import net.zenrabex.framework.utils.NetworkUtil;
import net.zenrabex.framework.utils.PoppyViewHelper;
import net.zenrabex.framework.utils.StringUtils;
import net.zenrabex.framework.utils.Utils;
import net.zenrabex.model.Article;
import net.zenrabex.model.ArticleLink;
import net.zenrabex.model.ArticleLinkType;
import net.zenrabex.model.Headline;
import net.zenrabex.model.HeadlineRepository;
import net.zenrabex.model.Player;
import net.zenrabex.model.PlayerRepository;
import net.zenrabex.model.TopicRepository;

/**
 * Subclasses supply only the header, through addHeaderLayout, and setFont also calls
 * updateBgHeader on two known subclasses. Player model changes reach this fragment only while it
 * is resumed, since the listener is added in onResume and removed in onPause.
 */
public abstract class ArticleFragment extends Fragment implements ModelChangeListener<Player> {


    /**
     * Filled by injection in onCreate and again in onCreateView; this repository is asked for the
     * article only when the headline repository returns null for the headline id.
     */
    @Inject
    TopicRepository topicRepository;
    /**
     * Holds cached players looked up by span clicks, and delivers the background refresh result to
     * modelChanged.
     */
    @Inject
    PlayerRepository playerRepository;
    @Inject
    HeadlineRepository headlineRepository;

    /**
     * Host activity captured in onAttach; onCreate uses it straight away, so it must be set before
     * onCreate runs.
     */
    Activity activity;
    protected Headline headline;
    /**
     * Next and previous headlines come from the arguments and may be null. When both are null the
     * next/home strip is hidden, and each null side of the strip is made invisible and disabled.
     */
    protected Headline nextHeadline;
    protected Headline previousHeadline;

    private ArticleViewHolder viewHolder;
    private ProgressDialog progress;
    private BookmarkHeadlineListener bookmarkHeadlineListener;
    /**
     * Id of the player last clicked in a span. modelChanged only reacts to the event named
     * "RefreshPlayer" plus this id, so a later click changes which result is awaited. Starts at 0.
     */
    private Integer playerIdCurGet = 0;
    /**
     * The most recently inflated body TextView. setFont styles whatever this points to, so it must
     * be assigned before each setFont call.
     */
    private TextView tv;
    private SharedPreferences sharedPreferences;
    private View view;
    View nextArticlePoint;
    private MyScrollView mScrollView;
    private AdView adView;
    private AdView adRec;
    private LinearLayout llAdsSpace;
    /**
     * Defaults only: onCreate replaces width and height with the real display size, and
     * imageMargin with 64dp converted to pixels.
     */
    public int ScreenH = 800;
    public int ScreenW = 480;
    public int imageMargin = 64;
    private View nextHomeView;

    /**
     * Layouts inflated for the related-links block, for each inline image, for the share buttons
     * and for the whole page.
     */
    private static final int RESOURCE_RELATIVE = R.layout.relative_item;
    private static final int RESOURCE_SUB_IMAGE = R.layout.sub_image_item;
    private static final int RESOURCE_SNS = R.layout.sns_item;
    private static final int RESOURCE = R.layout.activity_article;

    /**
     * Called once per onCreateView, after the header layout has been emptied, to add the
     * subclass's header views for the current headline.
     */
    protected abstract void addHeaderLayout(LinearLayout linearLayout, Headline headline);

    /**
     * Returns the headline read from the arguments in onCreate; null before that, or when no
     * headline was passed.
     */
    public Headline getHeadline() {
        return headline;
    }

    public void setBookmarkHeadlineListener(BookmarkHeadlineListener bookmarkHeadlineListener) {
        this.bookmarkHeadlineListener = bookmarkHeadlineListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ApplicationContext) activity.getApplicationContext()).inject(this);

        // get display height,width for adjusting images size
        final Display display = activity.getWindowManager().getDefaultDisplay();
        // Display.getSize gives the size in pixels, which the image sizing in CreateBody compares
        // bitmap widths against.
        final Point screenSize = new Point();
        display.getSize(screenSize);
        ScreenH = screenSize.y;
        ScreenW = screenSize.x;
        //calculate margin left+right of images (32dp each)
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
        // Two 32dp margins converted to pixels. At density 2.0, px is 64 and imageMargin is 128,
        // so a 720px wide screen leaves 592px for images.
        imageMargin = (int) (2 * px);

        // Uses the preferences file named after ArticleActivity, which holds the font size and
        // background colour that setFont reads.
        sharedPreferences = activity.getSharedPreferences(ArticleActivity.class.getSimpleName(), Context.MODE_PRIVATE);

        // Without arguments all three headlines stay null, so onCreateView builds only the share
        // footer, the ads and an empty navigation strip.
        if (this.getArguments() != null) {
            headline = this.getArguments().getParcelable("headline");
            nextHeadline = this.getArguments().getParcelable("next_headline");
            previousHeadline = this.getArguments().getParcelable("previous_headline");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((ApplicationContext) activity.getApplicationContext()).inject(this);

        // Inflated without attaching to the container; the framework attaches the returned view.
        view = inflater.inflate(RESOURCE, container, false);
        mScrollView = (MyScrollView) view.findViewById(R.id.articleScrollView);
        viewHolder = new ArticleViewHolder(view);

        nextArticlePoint = view.findViewById(R.id.view_line);
        nextHomeView = view.findViewById(R.id.view_next_home);
        if (nextHeadline == null && previousHeadline == null) {
            nextHomeView.setVisibility(View.GONE);
        } else
            nextHomeView.setVisibility(View.VISIBLE);

        // remove all view injected
        viewHolder.articleHeaderLayout.removeAllViews();
        // Everything under the header and footer layouts is removed before the header and share
        // views are added, leaving only the views this method inserts.
        viewHolder.articleFooterLayout.removeAllViews();

        if (headline != null) {
            // If both repositories return null, the body and related sections are skipped, but the
            // header and the bookmark icon are still updated.
            Article article = headlineRepository.getArticle(headline.getHeadlineId());
            if (article == null) {
                article = topicRepository.getArticle(headline.getHeadlineId());
            }
            addHeaderLayout(viewHolder.articleHeaderLayout, headline);
            CreateBody(article);
            addRelativeLayout(viewHolder.articleRelativeLayout, article);
            // Each host type has its own updateIvBookmark; a host that is not an ArticleActivity
            // is treated as a SimpleArticleActivity.
            if (activity instanceof ArticleActivity) {
                ((ArticleActivity) activity).updateIvBookmark(headline);
            } else
                ((SimpleArticleActivity) activity).updateIvBookmark(headline);
        }

        addSnsLayout(viewHolder.articleFooterLayout);

        /*** Admob **/

        llAdsSpace = (LinearLayout) view.findViewById(R.id.adsSpace);
        // The footer banner is created into llContentFooterAds, and it is also the view handed to
        // PoppyViewHelper below.
        adView = AdmobUtils.createAdsView(getActivity(), (LinearLayout) view.findViewById(R.id.llContentFooterAds), AdmobUtils.ADS_TYPE.FOOTER);
        adView.loadAd(AdmobUtils.getAdrequest());

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The callback can arrive after the fragment has left its activity, and the
                // isAdded check stops layout changes then. Once the ad has loaded, the llAdsSpace
                // placeholder takes the banner's height at full width.
                if (ArticleFragment.this.isAdded()) {
                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, adView.getHeight());
                    llAdsSpace.setLayoutParams(p);
                    adView.setBackgroundColor(Color.WHITE);
                }
                super.onAdLoaded();
            }
        });

        // The second ad, created in llContentRecAds, gets no listener and only follows the
        // lifecycle calls.
        adRec = AdmobUtils.createAdsView(getActivity(), (LinearLayout) view.findViewById(R.id.llContentRecAds), AdmobUtils.ADS_TYPE.ARTICLE_REC);
        adRec.loadAd(AdmobUtils.getAdrequest());

        /* view next point */
        final PoppyViewHelper mPoppyViewHelper = new PoppyViewHelper(activity);
        mPoppyViewHelper.createPoppyViewOnListView(mScrollView, adView);

        // A status of 0 is treated as offline and tells the helper to show its lost-connection
        // state; any other value counts as connected.
        int connect = NetworkUtil.getConnectivityStatusString(activity);
        if (connect == 0) {
            mPoppyViewHelper.onLostConnect();
        } else {
            mPoppyViewHelper.onConnect();
        }

        /* home + next point */
        NextArticleViewHolder nextArticleViewHolder = new NextArticleViewHolder(view);
        nextArticleViewHolder.setData(nextHeadline, previousHeadline);
        final View nextView = view.findViewById(R.id.btnNext);
        // Heights of views such as the footer and the home button are only known after layout, so
        // this work is posted to the scroll view's queue instead of running inline.
        final Runnable addViews = new Runnable() {
            @Override
            public void run() {
                // Worked example at density 2.0: 100 + 50 = 150px and margin is 50px; a 300px
                // footer with a 20px bottom margin makes tabBarHeight 470. Each dp value is
                // truncated to int separately before the sum.
                int tabBarHeight = (int) Utils.convertDpToPx(activity, 50f) + (int) Utils.convertDpToPx(activity, 25f);
                int margin = (int) Utils.convertDpToPx(activity, 25f);
                ViewGroup.MarginLayoutParams marginLayoutParams =
                        (ViewGroup.MarginLayoutParams) viewHolder.articleFooterLayout.getLayoutParams();
                // Margin for articleFooterLayout
                tabBarHeight += viewHolder.articleFooterLayout.getHeight() + marginLayoutParams.bottomMargin;

                mPoppyViewHelper.addHomeViewArticle(view.findViewById(R.id.btnHome), (int) tabBarHeight);

                // Continuing the example with a 100px home button, nextTopX is 470 - 100 - 50 =
                // 320, the offset passed to addNextView.
                int nextTopX = tabBarHeight - view.findViewById(R.id.btnHome).getHeight() - margin;

                // The first callback goes to the previous article and the second to the next one.
                // Each does nothing when that neighbour is null, and both cast the host to
                // ArticleActivity.
                mPoppyViewHelper.addNextView(nextView, nextArticlePoint, (int) nextTopX, new PoppyViewHelper.OnNextArticleClick() {

                    @Override
                    public void onClick() {
                        if (previousHeadline != null) {
                            ((ArticleActivity) activity).toPreviousArticle();
                        }
                    }
                }, new PoppyViewHelper.OnNextArticleClick() {

                    @Override
                    public void onClick() {
                        if (nextHeadline != null) {
                            ((ArticleActivity) activity).toNextArticle();
                        }
                    }
                });

            }
        };
        mScrollView.post(addViews);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here pairs with removal in onPause, so only a refresh that finishes while
        // the fragment is resumed is handled by modelChanged.
        playerRepository.addModelChangedListener(this);
        if (adView != null) {
            adView.resume();
        }
        if (adRec != null) {
            adRec.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        playerRepository.removeModelChangedListener(this);
        if (adView != null) {
            adView.pause();
        }
        if (adRec != null) {
            adRec.pause();
        }

    }

    @Override
    public void onDestroyView() {
        // Both ads are destroyed before super.onDestroyView; the null checks cover a view that was
        // never built.
        if (adView != null) {
            adView.destroy();
        }
        if (adRec != null) {
            adRec.destroy();
        }
        super.onDestroyView();
    }

    /**
     * Adds one related-links item under the body. Each of its two sections, headlines and movies,
     * is shown with its border only when the article has text for it. The headline text takes
     * spans from the article's HEADLINE link list, and the movie text takes them from its OTHER
     * list.
     */
    private void addRelativeLayout(LinearLayout linearLayout, Article article) {

        if (article == null)
            return;
        LayoutInflater layoutInflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout relativeItem = (LinearLayout) layoutInflater.inflate(RESOURCE_RELATIVE, null);
        RelativeViewHolder viewHolder = new RelativeViewHolder(relativeItem);
        relativeItem.setTag(viewHolder);

        if (StringUtils.isEmpty(article.getRelatedHeadlineText())) {
            viewHolder.relativeHeadlineBorderLayout.setVisibility(View.GONE);
            viewHolder.relativeHeadlineLayout.setVisibility(View.GONE);
        } else {
            viewHolder.relativeHeadlineBorderLayout.setVisibility(View.VISIBLE);
            viewHolder.relativeHeadlineLayout.setVisibility(View.VISIBLE);
            viewHolder.relativeHeadlineTextView.setText(createRelativeText(article.getRelatedHeadlineText(), article.getArticleLinks().get(ArticleLinkType.HEADLINE)));
            // LinkMovementMethod is what lets the ClickableSpans respond to taps; without it the
            // text shows but clicks do nothing.
            viewHolder.relativeHeadlineTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (StringUtils.isEmpty(article.getRelatedMovieText())) {
            viewHolder.relativeMovieBorderLayout.setVisibility(View.GONE);
            viewHolder.relativeMovieLayout.setVisibility(View.GONE);
        } else {
            viewHolder.relativeMovieBorderLayout.setVisibility(View.VISIBLE);
            viewHolder.relativeMovieLayout.setVisibility(View.VISIBLE);
            viewHolder.relativeMovieTextView.setText(createRelativeText(article.getRelatedMovieText(), article.getArticleLinks().get(ArticleLinkType.OTHER)));
            viewHolder.relativeMovieTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        linearLayout.addView(relativeItem);
    }

    /**
     * Builds the share row. Each button's listener checks, at click time, whether its app is
     * installed.
     */
    private void addSnsLayout(LinearLayout linearLayout) {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout snsLayout = (LinearLayout) layoutInflater.inflate(RESOURCE_SNS, null);
        SnsViewHolder snsViewHolder = new SnsViewHolder(snsLayout);
        snsLayout.setTag(snsViewHolder);
        snsViewHolder.facebookImageView.setOnClickListener(new FacebookClickListener(activity));
        snsViewHolder.twitterImageView.setOnClickListener(new TwitterClickListener(activity));
        snsViewHolder.lineImageView.setOnClickListener(new LineClickListener(activity));
        linearLayout.addView(snsLayout);
    }

    /**
     * Each link's text is compiled as a regular expression, unquoted, so characters like '.' or
     * '(' keep their regex meaning, and every match gets a span. The span depends on the link's
     * own type, not on the list it came from: PLAYER and HEADLINE need a target id, OTHER needs an
     * out URL, and any other type or missing target adds nothing. Text matched by several links
     * carries several spans.
     */
    private SpannableString createRelativeText(String relativeText, List<ArticleLink> articleLinkList) {
        SpannableString relativeTextSpannable = new SpannableString(relativeText);
        for (ArticleLink articleLink : articleLinkList) {
            Pattern pattern = Pattern.compile(articleLink.getLinkText());
            Matcher matcher = pattern.matcher(relativeText);
            while (matcher.find()) {
                ArticleLinkType articleLinkType = articleLink.getLinkType();
                if (articleLinkType == ArticleLinkType.PLAYER && articleLink.getTargetId() != null)
                    relativeTextSpannable.setSpan(new PlayerClickableSpan(articleLink.getTargetId()), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                else if (articleLinkType == ArticleLinkType.HEADLINE && articleLink.getTargetId() != null)
                    relativeTextSpannable.setSpan(new HeadlineClickableSpan(articleLink.getTargetId()), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                else if (articleLinkType == ArticleLinkType.OTHER && articleLink.getTargetOutUrl() != null)
                    relativeTextSpannable.setSpan(new OtherClickableSpan(articleLink.getTargetOutUrl()), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return relativeTextSpannable;
    }

    /**
     * Splits the body at image markers. Each IMAGE link whose text occurs in the body is keyed by
     * its first position, and two links sharing a position keep only the last one put. For each
     * image, the text before the marker becomes a TextView and the image item follows; text left
     * after the last marker becomes a final TextView. With no markers found, the whole body goes
     * into one untrimmed TextView.
     */
    private void CreateBody(Article article) {
        if (article == null)
            return;
        LayoutInflater layoutInflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        String mBodyTxt = article.getBodyText();
        Map<Integer, ArticleLink> imgIndexMap = new HashMap<>();
        for (ArticleLink art : article.getArticleLinks().get(ArticleLinkType.IMAGE)) {
            if (mBodyTxt.indexOf(art.getLinkText()) != -1) {
                imgIndexMap.put(mBodyTxt.indexOf(art.getLinkText()), art);
            }
        }
        // The TreeMap orders the keys ascending. Keys are positions in the original body, but the
        // loop below searches the shrinking remainder again, so only their order is used.
        Map<Integer, ArticleLink> sortedImgDefinitions = new TreeMap<>(imgIndexMap);

        if (sortedImgDefinitions.size() > 0) {
            for (final Integer key : sortedImgDefinitions.keySet()) {
                final ArticleLink articleLink = sortedImgDefinitions.get(key);
                // When a marker is no longer in the remainder, or the remainder is empty, no text
                // view is added, but the image item below is still created.
                if (mBodyTxt.length() > 0 && mBodyTxt.indexOf(articleLink.getLinkText()) != -1) {
                    // text before the image link
                    String bodyBeforeLink = mBodyTxt.substring(0, mBodyTxt.indexOf(articleLink.getLinkText()));
                    // Example: remainder "Intro\r\n\r\n[a]\r\n\r\nMore" with marker "[a]" gives
                    // before-text "Intro\r\n\r\n" and from-link text "[a]\r\n\r\nMore".
                    String bodyFromLink = mBodyTxt.substring(mBodyTxt.indexOf(articleLink.getLinkText()));
                    // The link text is quoted before compiling, so it is matched literally, just
                    // like the indexOf calls above.
                    final Pattern pattern = Pattern.compile(Pattern.quote(articleLink.getLinkText()));
                    final Matcher matcher = pattern.matcher(bodyFromLink);
                    // Every copy of the marker in the rest is removed, and the rest becomes the
                    // new remainder. In the example it is "\r\n\r\nMore", and dropping the leading
                    // blank line leaves "More".
                    mBodyTxt = matcher.replaceAll("");
                    if (mBodyTxt.indexOf("\r\n\r\n") == 0) {
                        mBodyTxt = mBodyTxt.substring("\r\n\r\n".length());

                    }
                    // Only a blank line ending exactly at the marker is cut: the last "\r\n\r\n"
                    // must start four characters from the end, so "Intro\r\n\r\n" becomes "Intro".
                    // trim() then removes any other whitespace at the edges.
                    if (bodyBeforeLink.lastIndexOf("\r\n\r\n") != -1 && (bodyBeforeLink.length() - bodyBeforeLink.lastIndexOf("\r\n\r\n")) == 4) {
                        bodyBeforeLink = bodyBeforeLink.substring(0, bodyBeforeLink.lastIndexOf("\r\n\r\n"));
                    }

                    // tv is reassigned before setFont because setFont styles the current tv; each
                    // body segment gets its own TextView.
                    tv = (TextView) layoutInflater.inflate(R.layout.article_body_text, null);
                    tv.setText(createBodyTextNoImage(bodyBeforeLink.trim(), article));
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    setFont();
                    viewHolder.articleBodyLayout.addView(tv);
                }

                LinearLayout subImageItem = (LinearLayout) layoutInflater.inflate(RESOURCE_SUB_IMAGE, null);
                SubImageViewHolder subImageViewHolder = new SubImageViewHolder(subImageItem);
                subImageItem.setTag(subImageViewHolder);
                subImageViewHolder.explainTextView.setText(articleLink.getImageExplain());
                // The explanation text is set but kept hidden.
                subImageViewHolder.explainTextView.setVisibility(View.GONE);
                subImageViewHolder.subImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Tapping an image opens its out URL in the web view activity only when
                        // the link is flagged to do so; otherwise the tap does nothing.
                        if (articleLink.isClickBootWebView()) {
                            Intent intent = new Intent();
                            intent.setClass(activity.getApplicationContext(), WebViewArticleActivity.class);
                            intent.putExtra(getString(R.string.intent_extra_key_web_url), articleLink.getTargetOutUrl());
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    }
                });
                subImageViewHolder.subImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(articleLink.getImageUrl(), subImageViewHolder.subImageView, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        // A failed download hides the image view, so no empty box remains.
                        view.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (bitmap != null) {
                            view.setVisibility(View.VISIBLE);
                            // Only bitmaps narrower than the free width get a new height, scaled
                            // by maxWidth / bitmapW. Example: ScreenW 1080 at density 3.0 gives
                            // imageMargin 192 and maxWidth 888, so a 444x300 bitmap gets height
                            // 300 * (888 / 444) = 600. Wider bitmaps keep the layout's height.
                            int maxWidth = ScreenW - imageMargin;
                            int bitmapW = bitmap.getWidth();
                            int bitmapH = bitmap.getHeight();
                            if (bitmapW < maxWidth) {
                                //set params for imageView
                                //scale by a float ratio, multiplying by 1.0f first to avoid integer division
                                view.getLayoutParams().height = (int) (bitmapH * ((float) maxWidth * 1.0f / (float) bitmapW));
                            }
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });

                viewHolder.articleBodyLayout.addView(subImageItem);
            }
            // Text after the last marker, skipped when it is only whitespace.
            if (mBodyTxt.trim().length() > 0) {
                tv = (TextView) layoutInflater.inflate(R.layout.article_body_text, null);
                tv.setText(createBodyTextNoImage(mBodyTxt.trim(), article));
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                setFont();
                viewHolder.articleBodyLayout.addView(tv);
            }
        } else {
            // No markers were found, so the body is used as it is, without trimming.
            tv = (TextView) layoutInflater.inflate(R.layout.article_body_text, null);
            tv.setText(createBodyTextNoImage(mBodyTxt, article));
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            setFont();
            viewHolder.articleBodyLayout.addView(tv);
        }
    }

    /**
     * Applies spans for all of the article's links, in the order getSortedArticleLinks returns,
     * using the same type rules as createRelativeText; the link text is again a regular
     * expression. Links with empty text are skipped, since an empty pattern would match at every
     * position.
     */
    private SpannableString createBodyTextNoImage(String relativeText, Article article) {
        SpannableString bodyTextSpanable = new SpannableString(relativeText);
        List<ArticleLink> articleLinks = article.getSortedArticleLinks();
        for (ArticleLink articleLink : articleLinks) {
            if (articleLink.getLinkText().equals(""))
                continue;
            Pattern pattern = Pattern.compile(articleLink.getLinkText());
            Matcher matcher = pattern.matcher(relativeText);
            while (matcher.find()) {
                ArticleLinkType articleLinkType = articleLink.getLinkType();
                if (articleLinkType == ArticleLinkType.PLAYER && articleLink.getTargetId() != null)
                    bodyTextSpanable.setSpan(new PlayerClickableSpan(articleLink.getTargetId()), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                else if (articleLinkType == ArticleLinkType.HEADLINE && articleLink.getTargetId() != null)
                    bodyTextSpanable.setSpan(new HeadlineClickableSpan(articleLink.getTargetId()), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                else if (articleLinkType == ArticleLinkType.OTHER && articleLink.getTargetOutUrl() != null)
                    bodyTextSpanable.setSpan(new OtherClickableSpan(articleLink.getTargetOutUrl()), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return bodyTextSpanable;
    }

    @Override
    public void modelChanged(ModelChangeEvent<Player> event) {
        // Event names are "RefreshPlayer" followed by the id, the same string PlayerClickableSpan
        // passes to reGetPlayerAndRanking; events for other players are ignored.
        if (event.getEvent().equals("RefreshPlayer" + playerIdCurGet)) {
            if (isAdded()) {
                if (progress != null) {
                    progress.dismiss();
                }
                try {
                    // After the refresh, a player that is still missing shows the error alert, and
                    // a found player opens its detail screen. Any exception here is rethrown as an
                    // IllegalArgumentException carrying the error_player message.
                    Player player = playerRepository.getPlayer(playerIdCurGet);
                    if (player == null) {
                        showAlertPlayer();
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(activity, PlayerDetailActivity.class);
                        intent.putExtra(getString(R.string.intent_extra_key_player), player);
                        startActivity(intent);
                        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                } catch (Exception e) {
                    throw new IllegalArgumentException(getString(R.string.error_player));
                }
            }
        }
    }

    @Override
    public void errorOccurred(ApplicationException exception) {
        if (isAdded()) {
            if (progress != null) {
                progress.dismiss();
            }
            showAlertPlayer();
        }
    }

    private void showAlertPlayer() {
        // isAdded guards getString and the dialog, since callbacks can arrive after the fragment
        // has left its activity.
        if (isAdded()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(getString(R.string.error_player))
                    .setTitle(getString(R.string.error_dialog_title))
                    .setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    private void showLoadingPlayer() {
        // The dialog is kept in progress so modelChanged and errorOccurred can dismiss it; each
        // call replaces the reference with a new dialog.
        progress = new ProgressDialog(activity);
        progress.setTitle(getString(R.string.wait_title));
        progress.setMessage(getString(R.string.loading_mess));
        progress.show();
    }

    /**
     * Looks up the page's containers once per onCreateView; the body layout receives the text and
     * image items built by CreateBody.
     */
    private static class ArticleViewHolder {
        LinearLayout articleHeaderLayout;
        LinearLayout articleBodyLayout;
        TextView articleBodyTextView;
        LinearLayout articleSubImageLayout;
        LinearLayout articleRelativeLayout;
        LinearLayout articleFooterLayout;

        private ArticleViewHolder(View rootView) {
            this.articleHeaderLayout = (LinearLayout) rootView.findViewById(R.id.articleHeaderLayout);
            this.articleBodyLayout = (LinearLayout) rootView.findViewById(R.id.articleBodyLayout);
            this.articleBodyTextView = (TextView) rootView.findViewById(R.id.articleBodyTextView);
            this.articleSubImageLayout = (LinearLayout) rootView.findViewById(R.id.articleSubImageLayout);
            this.articleRelativeLayout = (LinearLayout) rootView.findViewById(R.id.articleRelativeLayout);
            this.articleFooterLayout = (LinearLayout) rootView.findViewById(R.id.articleFooterLayout);
        }
    }

    /**
     * Finds the two related sections, and their borders, inside one relative_item layout.
     */
    private static class RelativeViewHolder {
        LinearLayout relativeHeadlineBorderLayout;
        LinearLayout relativeHeadlineLayout;
        TextView relativeHeadlineTextView;
        LinearLayout relativeMovieBorderLayout;
        LinearLayout relativeMovieLayout;
        TextView relativeMovieTextView;

        private RelativeViewHolder(View rootView) {
            this.relativeHeadlineBorderLayout = (LinearLayout) rootView.findViewById(R.id.relativeHeadlineBorderLayout);
            this.relativeHeadlineLayout = (LinearLayout) rootView.findViewById(R.id.relativeHeadlineLayout);
            this.relativeHeadlineTextView = (TextView) rootView.findViewById(R.id.relativeHeadlineTextView);
            this.relativeMovieBorderLayout = (LinearLayout) rootView.findViewById(R.id.relativeMovieBorderLayout);
            this.relativeMovieLayout = (LinearLayout) rootView.findViewById(R.id.relativeMovieLayout);
            this.relativeMovieTextView = (TextView) rootView.findViewById(R.id.relativeMovieTextView);
        }
    }

    private static class SubImageViewHolder {
        ImageView subImageView;
        TextView explainTextView;

        private SubImageViewHolder(View rootView) {
            this.subImageView = (ImageView) rootView.findViewById(R.id.subImageView);
            this.explainTextView = (TextView) rootView.findViewById(R.id.explainTextView);
        }
    }

    private static class SnsViewHolder {
        ImageView facebookImageView;
        ImageView twitterImageView;
        ImageView lineImageView;

        private SnsViewHolder(View rootView) {
            this.facebookImageView = (ImageView) rootView.findViewById(R.id.facebookImageView);
            this.twitterImageView = (ImageView) rootView.findViewById(R.id.twitterImageView);
            this.lineImageView = (ImageView) rootView.findViewById(R.id.lineImageView);
        }
    }

    /**
     * Drives the bottom strip: the right side shows the next headline and the left side shows the
     * previous one.
     */
    private static class NextArticleViewHolder {
        RelativeLayout rlLeft, rlRight;
        TextView tvTitle, tvMetaData;
        ImageView ivThumb;

        TextView tvTitleLeft, tvMetaDataLeft;
        ImageView ivThumbLeft;

        public NextArticleViewHolder(View rootView) {
            this.rlLeft = (RelativeLayout) rootView.findViewById(R.id.content_article_left);
            this.rlRight = (RelativeLayout) rootView.findViewById(R.id.content_article_right);
            this.tvTitle = (TextView) rootView.findViewById(R.id.tv_next_right_title);
            this.tvMetaData = (TextView) rootView.findViewById(R.id.tv_next_right_meta);
            this.ivThumb = (ImageView) rootView.findViewById(R.id.iv_next_right_icon);

            this.tvTitleLeft = (TextView) rootView.findViewById(R.id.tv_next_left_title);
            this.tvMetaDataLeft = (TextView) rootView.findViewById(R.id.tv_next_left_meta);
            this.ivThumbLeft = (ImageView) rootView.findViewById(R.id.iv_next_left_icon);
        }

        void setData(Headline _nextHeadline, Headline _previousHeadline) {
            // A missing neighbour's side is made INVISIBLE rather than GONE, so it still keeps its
            // place in the layout, and it is disabled so it can't be tapped.
            if (_nextHeadline == null) {
                rlRight.setVisibility(View.INVISIBLE);
                rlRight.setEnabled(false);
            } else {
                rlRight.setVisibility(View.VISIBLE);
                rlRight.setEnabled(true);
                tvTitle.setText(_nextHeadline.getTitle());
                // The update time is formatted with the fixed pattern given; thumbnails load
                // through the shared ImageLoader instance.
                tvMetaData.setText(DateUtils.format(_nextHeadline.getUpdatedAt(), "M月d日 HH:mm"));
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(_nextHeadline.getThumbnailUrl(), ivThumb);
            }

            if (_previousHeadline == null) {
                rlLeft.setVisibility(View.INVISIBLE);
                rlLeft.setEnabled(false);
            } else {
                rlLeft.setVisibility(View.VISIBLE);
                rlLeft.setEnabled(true);
                tvTitleLeft.setText(_previousHeadline.getTitle());
                tvMetaDataLeft.setText(DateUtils.format(_previousHeadline.getUpdatedAt(), "M月d日 HH:mm"));
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(_previousHeadline.getThumbnailUrl(), ivThumbLeft);
            }

        }
    }

    /**
     * Applies the reader's settings to the current tv and to the page. The size comes from
     * FONT_SIZE_SETTINGS in pixels, defaulting to the text_size_article dimension, and
     * FONT_BG_SETTINGS sets the root view's background, defaulting to white.
     */
    private void setFont() {

        float size = sharedPreferences.getFloat(Constant.FONT_SIZE_SETTINGS, this.getResources().getDimension(R.dimen.text_size_article));
        int textColor = sharedPreferences.getInt(Constant.FONT_BG_SETTINGS, Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        view.setBackgroundColor(textColor);
        // Text is white only on a pure black background and black on every other colour, including
        // other dark ones.
        if (textColor == Color.BLACK)
            tv.setTextColor(Color.WHITE);
        else
            tv.setTextColor(Color.BLACK);

        // The header background is updated for the two known subclasses only; any other subclass
        // gets no header update.
        if (this instanceof ImageArticleFragment) {
            ((ImageArticleFragment) this).updateBgHeader();
        } else if (this instanceof TextArticleFragment) {
            ((TextArticleFragment) this).updateBgHeader();
        }
    }

    /**
     * Both overloads store the host, so activity is set whichever one the platform calls; the
     * Context version ignores contexts that aren't activities.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Opens another article by id in SimpleArticleActivity; any exception while starting it is
     * only printed.
     */
    private class HeadlineClickableSpan extends ClickableSpan {
        private Integer headlineId;

        private HeadlineClickableSpan(Integer headlineId) {
            this.headlineId = headlineId;
        }

        /**
         * Keeps the default link styling from super but removes the underline; the other two span
         * types do the same.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            try {
                Intent intent = new Intent();
                intent.setClass(activity, SimpleArticleActivity.class);
                intent.putExtra(activity.getString(R.string.intent_extra_key_headline_id), headlineId);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class PlayerClickableSpan extends ClickableSpan {
        private Integer targetId;

        private PlayerClickableSpan(Integer targetId) {
            this.targetId = targetId;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {

            // A cached player opens its detail screen at once. Otherwise, when offline (status 0),
            // an alert is shown; when online, a loading dialog appears and a refresh is requested
            // whose event name carries the id, answered later in modelChanged or errorOccurred.
            try {
                if (targetId == null) {
                    return;
                }
                // Stored before the lookup so that modelChanged can match the refresh event to
                // this click.
                playerIdCurGet = targetId;
                Player player = playerRepository.getPlayer(targetId);
                if (player == null) {
                    int connect = NetworkUtil.getConnectivityStatusString(activity);
                    if (connect == 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage(getResources().getString(R.string.network_not_connect))
                                .setTitle(getString(R.string.error_dialog_title))
                                .setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } else {
                        showLoadingPlayer();
                        playerRepository.reGetPlayerAndRanking("RefreshPlayer" + String.valueOf(playerIdCurGet));
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(activity, PlayerDetailActivity.class);
                    intent.putExtra(getString(R.string.intent_extra_key_player), player);
                    startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            } catch (ApplicationException e) {
                // A lookup failure dismisses any loading dialog and shows the error_player alert.
                errorOccurred(e);
            }

        }
    }

    /**
     * Opens targetUrl in the web view activity with a slide transition.
     */
    private class OtherClickableSpan extends ClickableSpan {

        private String targetUrl;

        private OtherClickableSpan(String targetUrl) {
            this.targetUrl = targetUrl;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {

            Intent intent = new Intent();
            intent.setClass(activity, WebViewArticleActivity.class);
            intent.putExtra(getString(R.string.intent_extra_key_web_url), targetUrl);
            startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * Each share listener keeps its own activity reference, which shadows the fragment's field
     * inside it.
     */
    private class FacebookClickListener implements View.OnClickListener {

        Activity activity;

        private FacebookClickListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {

            String sns_package = getString(R.string.app_id_facebook);
            try {
                // getApplicationInfo throws when the package isn't installed, which lands in the
                // catch and shows the install alert; any other failure, including one from
                // startActivity, shows the same alert.
                activity.getPackageManager().getApplicationInfo(sns_package, PackageManager.GET_META_DATA);

                // Sends the headline's short web URL as plain text, addressed to the checked
                // package only.
                final Intent mIntent = new Intent(Intent.ACTION_SEND);
                mIntent.setType("text/plain");
                mIntent.putExtra(Intent.EXTRA_TEXT, headline.getWebShortUrl());
                mIntent.setPackage(sns_package);
                startActivity(mIntent);

            } catch (Exception e) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(R.string.info_facebook_install_message)
                        .setTitle(getString(R.string.info_sns_no_install_message))
                        .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }

    }

    private class TwitterClickListener implements View.OnClickListener {

        Activity activity;

        private TwitterClickListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {

            String sns_package = getString(R.string.app_id_twitter);
            try {
                activity.getPackageManager().getApplicationInfo(sns_package, PackageManager.GET_META_DATA);

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("twitter://post?message=" + StringUtils.createTwitterMessage(headline.getTitle(), headline.getWebShortUrl(), getString(R.string.lp_url))));
                startActivity(intent);
            } catch (Exception e) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(getString(R.string.info_twitter_install_message))
                        .setTitle(getString(R.string.info_sns_no_install_message))
                        .setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }

    }

    private class LineClickListener implements View.OnClickListener {

        Activity activity;

        private LineClickListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {

            String sns_package = getString(R.string.app_id_line);
            try {
                activity.getPackageManager().getApplicationInfo(sns_package, PackageManager.GET_META_DATA);

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("line://msg/text/" + StringUtils.createLineMessage(headline.getTitle(), headline.getWebShortUrl(), getString(R.string.lp_url))));
                startActivity(intent);
            } catch (Exception e) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(getString(R.string.info_line_install_message))
                        .setTitle(getString(R.string.info_sns_no_install_message))
                        .setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }

    }

    /**
     * Callbacks for bookmarking and unbookmarking the current headline; an instance is stored by
     * setBookmarkHeadlineListener.
     */
    interface BookmarkHeadlineListener {
        void bookmarkHeadline();

        void unBookmarkHeadline();

    }


}
