/*
 * Shows one question's detail screen: a header with the question, its images, status icon and
 * question-level additions, above a paged list of answers, each paired with its own additions. The
 * question id from the launching intent drives a load through MyQCQuestionManager; on success the
 * header and answer list are filled, and scrolling to the end while no load is running fetches the
 * next page. The mIsLoading flag is shared by the refresh, paging and scroll paths so that loads
 * do not overlap. Screens for posting answers, additions and thanks are started for a result, and
 * onActivityResult dispatches on the code they return. Favourite, best-answer and good-answer
 * changes touch local state only after the server reports success.
 */
package net.zenrabex.controller.qna;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.Html;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCAddFavoriteQuestionAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCBaseAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCBestAnswerAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCQuestionDetailAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCSelectGoodAnswerAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCAdditionsModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCAnswerModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCErrorResponseModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCQuestionDetailModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCQuestionModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCThanksModel;

import net.zenrabex.R;
import net.zenrabex.framework.config.Constant;
import net.zenrabex.framework.gesture.SwipeGestureListener;
import net.zenrabex.framework.utils.DataPreferences;
import net.zenrabex.framework.utils.DialogUtils;
import net.zenrabex.framework.utils.ImageUtils;
import net.zenrabex.framework.utils.NendAdUtils;
import net.zenrabex.framework.utils.StringUtils;
import net.zenrabex.model.QCAdditionAnswer;
import net.zenrabex.model.interfaces.IAnswerListener;
import net.zenrabex.model.interfaces.IDialogListener;
import net.zenrabex.model.interfaces.IDialogRegisterListener;
import net.zenrabex.model.interfaces.IReportAddition;

/**
 * The activity is its own listener for view clicks, adapter row callbacks, dialog buttons, touch
 * events and the navigation bar, so all of these callbacks share the fields below.
 */
public class QuestionDetailActivity extends Activity implements OnClickListener, IReportAddition, IAnswerListener,
		IDialogListener, IDialogRegisterListener, OnTouchListener, INavigationQAOnClick {
	/**
	 * POST_ANSWER, POST_THANK, POST_ADDITION and POST_REPORT_REGISTER are compared against the
	 * result code in onActivityResult, while POST_ADDITION_QUESTION and POST_ADDITION_ANSWER are
	 * request codes that tell which addition screen returned.
	 */
	public static int POST_ANSWER = 10001;
	public static int POST_THANK = 10002;
	public static int POST_ADDITION = 10003;
	private int POST_ADDITION_QUESTION = 10004;
	private int POST_ADDITION_ANSWER = 10005;
	public static int POST_REPORT_REGISTER = 10009;

	private ViewGroup header;

	private AnswerAdapter adapter;

	private ImageButton btnReport, btnInterested;
	private ListView lsvQuestionDetail, lstAdditionQuestion;
	private SwipeRefreshLayout swipeRefresh;
	private TextView tvUserName, tvQuestionName, tvQuestionDetail, tvNumAnswer, tvTitleAddition;
	private SimpleDraweeView imgQuestion, imgStamp;
	private LinearLayout lnImageQuestion;
	private SimpleDraweeView riAvata;
	private ImageView imgAvailabe, ivPower;
	/**
	 * Starts true so a scroll-triggered page load cannot begin before the first load has finished.
	 */
	private boolean mIsLoading = true;
	/**
	 * Set from onScroll when the list moves down and reaches its end, cleared when it moves up,
	 * and read when scrolling stops.
	 */
	private boolean mLastItemVisible;
	private int myLastVisiblePos;
	private String question_id = "";
	private int user_post_id = 0;
	/**
	 * Page number passed only to the first-page request in getQuestionDetailList.
	 */
	private int pageAnswer = 1;
	/**
	 * Adapter row indices used by onActivityResult to place a returned answer addition or thank.
	 */
	private int currentAdditionAnswer = 0, currentThankAnswer = 0;
	private String sort = "";
	private boolean isFavourite = false;
	/**
	 * Answer count shown in the header. It is copied from the server only when the answers list is
	 * non-empty, and it grows by one for each answer posted from this screen.
	 */
	private int numberAnswer = 0;

	private GestureDetector gesture;
	private AdditionAdapter additionAdapter;
	private ArrayList<QCAdditionsModel> arrAdditionModel;
	private ArrayList<QCAdditionAnswer> arrAnswerModel;
	private ProgressBar pbLoading;
	private CustomQANavigationBar navigationBar;

	/**
	 * -1 means no detail has loaded yet. onRightClick returns silently in that case, and canAnswer
	 * treats only 1 as open.
	 */
	private int question_status = -1;
	private boolean isOwn = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// logs how long onCreate takes
		long startTime = System.currentTimeMillis();
		// The try/finally logs the elapsed time even if setup throws.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.fragment_question_detail);
			if (getActionBar() != null) {
				getActionBar().setDisplayHomeAsUpEnabled(true);
				getActionBar().setDisplayShowHomeEnabled(false);
			}
			// Fed from onTouch with the touches that reach the refresh layout.
			gesture = new GestureDetector(this, new SwipeGestureListener(this));
			// unitUI must run before unitData, which attaches adapters and listeners to the views
			// found here.
			unitUI();
			unitData();
		} finally {
			long elapsed = System.currentTimeMillis() - startTime;
			Log.i(getClass().getSimpleName(), "onCreate: " + elapsed + "ms");
		}
	}

	private void unitUI() {
		pbLoading = (ProgressBar) findViewById(R.id.pb_question_details_loading);
		navigationBar = (CustomQANavigationBar) findViewById(R.id.nav_bar_question_detail);
		lsvQuestionDetail = (ListView) findViewById(R.id.lsvQuestionDetail);
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
		swipeRefresh.setOnTouchListener(this);

		// The header is inflated against the list so its layout params resolve but is not
		// attached. It is then added as a non-selectable header, so it counts as list position 0.
		header = (ViewGroup) getLayoutInflater().inflate(R.layout.layout_header_question_detail, lsvQuestionDetail,
				false);
		lsvQuestionDetail.addHeaderView(header, null, false);

		riAvata = (SimpleDraweeView) header.findViewById(R.id.riAvata);
		lstAdditionQuestion = (ListView) header.findViewById(R.id.lstAdditionQuestion);
		tvUserName = (TextView) header.findViewById(R.id.tvUserName);
		tvQuestionName = (TextView) header.findViewById(R.id.tvQuestionName);
		tvQuestionDetail = (TextView) header.findViewById(R.id.tvQuestionDetail);
		tvTitleAddition = (TextView) header.findViewById(R.id.tvTitleAddition);
		tvNumAnswer = (TextView) header.findViewById(R.id.tvNumAnswer);
		imgAvailabe = (ImageView) header.findViewById(R.id.imgAvailabe);
		imgQuestion = (SimpleDraweeView) header.findViewById(R.id.imgQuestion);
		imgStamp = (SimpleDraweeView) header.findViewById(R.id.imgStamp);
		lnImageQuestion = (LinearLayout) header.findViewById(R.id.lnImageQuestion);
		// Looked up in the activity layout, not the header, unlike its neighbours.
		ivPower = (ImageView) findViewById(R.id.iv_powered);
		ivPower.setOnClickListener(this);

		btnReport = (ImageButton) header.findViewById(R.id.btnReport);
		btnInterested = (ImageButton) header.findViewById(R.id.btnInterested);

		btnReport.setOnClickListener(this);
		btnInterested.setOnClickListener(this);
		initNavigationBar();
	}

	private void initNavigationBar() {
		// The right button opens answer posting through onRightClick. A successful load later
		// enables or disables it according to canAnswer.
		navigationBar.setRightText("回答");
		navigationBar.setShowLeft();
		navigationBar.setHideRight();
		navigationBar.setINavigationOnClick(this);
	}

	private void unitData() {
		Intent intent = getIntent();
		// Used as a string in question requests and parsed with Integer.valueOf for favourite
		// calls.
		question_id = intent.getStringExtra(Constant.QUESTION_ID);
		arrAnswerModel = new ArrayList<QCAdditionAnswer>();
		// The adapters keep these same list objects, so clearing or adding to them and then
		// calling notifyDataSetChanged refreshes the rows.
		adapter = new AnswerAdapter(this, arrAnswerModel);
		adapter.setAnswerInterface(this);
		lsvQuestionDetail.setAdapter(adapter);

		arrAdditionModel = new ArrayList<QCAdditionsModel>();
		additionAdapter = new AdditionAdapter(this, arrAdditionModel);
		additionAdapter.setReportInterface(this);
		lstAdditionQuestion.setAdapter(additionAdapter);
		// A pull-to-refresh hides the header, and only a successful reload makes it visible again.
		swipeRefresh.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				header.setVisibility(View.GONE);
				getQuestionDetailList();
			}
		});

		getQuestionDetailList();
		lsvQuestionDetail.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// State 0 is the idle state. The next page loads only once scrolling stops with
				// the last row visible and no load running.
				if (scrollState == 0) {
					if (mLastItemVisible) {
						if (mIsLoading) {
							return;
						} else {
							nextQuestionDetailList();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				int currentFirstVisibleItem = view.getFirstVisiblePosition();
				// With a header and 10 answers, totalItemCount is 11. At first visible position 5
				// with 6 rows on screen, 5 + 6 = 11 > 10, so the end counts as visible.
				if (currentFirstVisibleItem > myLastVisiblePos) {
					mLastItemVisible = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount > totalItemCount - 1);
				}
				if (currentFirstVisibleItem < myLastVisiblePos) {
					mLastItemVisible = false;
				}
				myLastVisiblePos = currentFirstVisibleItem;
			}
		});
	}

	private void getQuestionDetailList() {
		swipeRefresh.isRefreshing();
		// Both lists are emptied before the request so that a refresh replaces the rows instead of
		// appending to them.
		arrAnswerModel.clear();
		arrAdditionModel.clear();
		adapter.notifyDataSetChanged();
		additionAdapter.notifyDataSetChanged();
		mIsLoading = true;
		MyQCQuestionManager.getQuestionDetail(question_id, pageAnswer, sort, new QCQuestionDetailAction() {

			@Override
			public void success(QCQuestionDetailModel t) {
				super.success(t);
				question_status = t.status;
				// The stored user id defaults to 0, so the question counts as the viewer's own
				// only when the ids match.
				isOwn = DataPreferences.getUserID(getApplicationContext(), 0) == t.user_id;
				if (!canAnswer()) {
					navigationBar.setDisableRight();
				} else {
					navigationBar.setEnableRight();
				}
				pbLoading.setVisibility(View.GONE);
				swipeRefresh.setVisibility(View.VISIBLE);
				user_post_id = t.user_id;
				header.setVisibility(View.VISIBLE);
				// setHeaderListView sets numberAnswer, so it must run before
				// adapter.setTotalAnswer below.
				setHeaderListView(t);
				// The answers list goes to the ad helper before it is paired with additions.
				NendAdUtils.addAdsToAnswerList(t.answers);
				arrAnswerModel.addAll(getListAdditionAnswer(t.answers, t.additions));
				adapter.setQuestionUserId(t.user_id);
				adapter.setTotalAnswer(numberAnswer);
				adapter.notifyDataSetChanged();
				swipeRefresh.setRefreshing(false);
				mIsLoading = false;
				// The interested button reads this to choose between adding and removing the
				// favourite.
				isFavourite = t.is_favorite;
			}

			@Override
			public void failure(QCErrorResponseModel error) {
				super.failure(error);
				pbLoading.setVisibility(View.GONE);
				// Only the first user message is shown, and only if the list is non-empty.
				if (error.user_messages != null && error.user_messages.size() > 0) {
					Toast.makeText(QuestionDetailActivity.this, error.user_messages.get(0), Toast.LENGTH_SHORT).show();
				}
				swipeRefresh.setRefreshing(false);
			}

		});
	}

	/**
	 * Method calculate total height of listview
	 */
	public void getTotalHeightofListView(ListView listView) {

		// Sums the measured height of every addition row plus the dividers between rows, then
		// fixes the nested list to that height so all additions show inside the header. Rows come
		// from additionAdapter whatever list is passed. For example, rows of 40, 50 and 60 px with
		// a 2 px divider give 150 + 2 × 2 = 154.
		int totalHeight = 0;
		for (int i = 0; i < additionAdapter.getCount(); i++) {
			View mView = additionAdapter.getView(i, null, listView);
			mView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED));
			totalHeight += mView.getMeasuredHeight();

		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (additionAdapter.getCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();

	}

	/**
	 * Load next question detail list
	 */
	private void nextQuestionDetailList() {
		swipeRefresh.isRefreshing();
		mIsLoading = true;
		// Unlike the first load, no question id or page is passed here.
		MyQCQuestionManager.nextQuestionDetail(new QCQuestionDetailAction() {

			@Override
			public void success(QCQuestionDetailModel t) {
				super.success(t);
				arrAnswerModel.addAll(getListAdditionAnswer(t.answers, t.additions));
				adapter.notifyDataSetChanged();
				// An empty page leaves mIsLoading true, which stops scroll paging until a refresh
				// succeeds and clears it.
				if (t.answers.size() > 0) {
					mIsLoading = false;
				} else {
					mIsLoading = true;
				}

			}

			@Override
			public void failure(QCErrorResponseModel error) {
				super.failure(error);
				if (error.user_messages != null && error.user_messages.size() > 0) {
					Toast.makeText(QuestionDetailActivity.this, error.user_messages.get(0), Toast.LENGTH_SHORT).show();
				}
				// Clearing the flag lets a later scroll try the page again.
				mIsLoading = false;
			}
		});
	}

	private void setHeaderListView(final QCQuestionDetailModel models) {
		if (models.profile_image != null) {
			// The "http:" prefix is joined to the third URL entry. A missing profile image sets an
			// empty URI.
			riAvata.setImageURI(UriUtil.parseUriOrNull("http:" + models.profile_image.image_urls.get(2).url));
		} else {
			riAvata.setImageURI(UriUtil.parseUriOrNull(""));
		}

		// set image question and stamp
		if (models.media_image != null) {
			// The question image uses the second URL entry and the stamp uses the third. Views
			// whose content is missing are hidden.
			ImageUtils.loadImage(getApplicationContext(), imgQuestion, "http:" + models.media_image.image_urls.get(1).url);
			if (models.stamp != null) {
				imgStamp.setImageURI(UriUtil.parseUriOrNull("http:" + models.stamp.stamp_image_urls.get(2).url));
			} else {
				imgStamp.setVisibility(View.GONE);
			}
		} else {
			imgQuestion.setVisibility(View.GONE);
			if (models.stamp != null) {
				imgStamp.setImageURI(UriUtil.parseUriOrNull("http:" + models.stamp.stamp_image_urls.get(2).url));
			} else {
				imgStamp.setVisibility(View.GONE);
			}
		}

		tvUserName.setText(models.nickname);
		tvQuestionName.setText(models.title);
		tvQuestionDetail.setText(models.body);
		StringUtils.setLinks(tvQuestionDetail, models.body, this);
		// The label uses the server's num_answers and is shown only when this page carries
		// answers.
		tvNumAnswer.setText(Html
				.fromHtml("<big><b>回答 </b></big>(" + models.num_answers
						+ "件)"));
		if (models.answers != null && models.answers.size() > 0) {
			tvNumAnswer.setVisibility(View.VISIBLE);
			numberAnswer = models.num_answers;
		} else {
			tvNumAnswer.setVisibility(View.GONE);
		}
		// Statuses 1 to 3 each choose an icon. Any other value leaves the layout's icon. Status 1
		// is the only one canAnswer accepts.
		if (models.status == 1) {
			imgAvailabe.setImageResource(R.drawable.img_details_screen_available_icon);
		} else if (models.status == 2) {
			imgAvailabe.setImageResource(R.drawable.img_details_screen_deadline_finished_icon);
		} else if (models.status == 3) {
			imgAvailabe.setImageResource(R.drawable.img_details_screen_solution_icon);
		}
		if (models.is_favorite) {
			btnInterested.setBackgroundResource(R.drawable.btn_tab_interested_selected_selector);
		} else {
			btnInterested.setBackgroundResource(R.drawable.btn_tab_interested_selector);
		}

		if (models.additions != null) {
			if (models.additions.size() > 0) {
				tvTitleAddition.setVisibility(View.VISIBLE);
				// Only additions tied to this question and to no answer go in the header list, and
				// the nested list is then resized to fit them.
				arrAdditionModel.addAll(getListAdditionById(models.additions, models.question_id, true));
				additionAdapter.notifyDataSetChanged();
				getTotalHeightofListView(lstAdditionQuestion);
			} else {
				tvTitleAddition.setVisibility(View.GONE);
			}
		} else {
			tvTitleAddition.setVisibility(View.GONE);
		}
		// Tapping the avatar opens the author's profile, keyed by the question's user id.
		riAvata.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QuestionDetailActivity.this, OtherUserProfileActivity.class);
				intent.putExtra("user_id", models.user_id);
				startActivity(intent);
			}
		});
	}

	/**
	 * Method get list addition belong answer/question
	 * 
	 * @param list
	 *            ArrayList QCAdditionsModel
	 * @param addId
	 *            String, id of question/answer
	 * @param isQuestion
	 *            true is question id, false is answer id
	 * @return ArrayList QCAdditionsModel
	 */
	private ArrayList<QCAdditionsModel> getListAdditionById(ArrayList<QCAdditionsModel> list, String addId,
			boolean isQuestion) {
		// In question mode an item matches when question_id equals addId and answer_id is null or
		// empty. In answer mode only answer_id must equal addId. For example, an item with
		// question 7 and answer 3 matches answer 3 but not question 7. A null list gives an empty
		// result.
		ArrayList<QCAdditionsModel> arrAdd = new ArrayList<QCAdditionsModel>();
		if (isQuestion) {
			if (list != null) {
				for (QCAdditionsModel item : list) {
					if (item.question_id != null && !item.question_id.isEmpty()) {
						if (item.question_id.equals(addId) && (item.answer_id == null || item.answer_id.isEmpty())) {
							arrAdd.add(item);
						}
					}
				}
			}

		} else {
			if (list != null) {
				for (QCAdditionsModel item : list) {
					if (item.answer_id != null && !item.answer_id.isEmpty()) {
						if (item.answer_id.equals(addId)) {
							arrAdd.add(item);
						}
					}
				}
			}
		}
		return arrAdd;
	}

	/**
	 * Pairs one answer with the additions whose answer_id matches it.
	 */
	private QCAdditionAnswer getAdditionAnswer(QCAnswerModel answer, ArrayList<QCAdditionsModel> listAddition) {
		QCAdditionAnswer addAns = new QCAdditionAnswer();
		addAns.setAnswer(answer);
		addAns.setAddition(getListAdditionById(listAddition, answer.answer_id, false));
		return addAns;
	}

	/**
	 * Method add addition to answer
	 * 
	 * @param items
	 *            ArrayList QCAnswerModel
	 * @param listAddition
	 *            ArrayList QCAdditionsModel
	 * @return ArrayList QCAdditionAnswer
	 */
	private ArrayList<QCAdditionAnswer> getListAdditionAnswer(ArrayList<QCAnswerModel> items,
			ArrayList<QCAdditionsModel> listAddition) {
		// Builds one pair per answer, in the same order. Each pair scans the whole addition list.
		ArrayList<QCAdditionAnswer> listAdd = new ArrayList<QCAdditionAnswer>();

		for (QCAnswerModel item : items) {
			listAdd.add(getAdditionAnswer(item, listAddition));
		}
		return listAdd;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReport:
			// The final flag is true only when answer rows are loaded.
			if (arrAnswerModel.size() > 0) {
				DialogUtils.createReportDialogForQuestion(QuestionDetailActivity.this, question_id, "", "", "",
						user_post_id, this, true);
			} else {
				DialogUtils.createReportDialogForQuestion(QuestionDetailActivity.this, question_id, "", "", "",
						user_post_id, this, false);
			}
			break;
		case R.id.btnInterested:
			// A stored user id of 0 means no login, so the register dialog is shown instead of
			// toggling the favourite.
			if (DataPreferences.getUserID(this, 0) == 0)
				DialogUtils.createRegisterDialog(this, this);
			else if (isFavourite)
				unFavouriteQuestion();
			else
				favouriteQuestion();
			break;
		case R.id.iv_powered:
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.LINK_BY));
			startActivity(browserIntent);
			break;
		}
	}

	private void favouriteQuestion() {
		// Integer.valueOf throws NumberFormatException if question_id is not numeric, before any
		// request is made.
		MyQCUserManager.addFavoriteQuestion(Integer.valueOf(question_id), new QCAddFavoriteQuestionAction() {

			@Override
			public void success(QCQuestionModel t) {
				super.success(t);
				// The icon and flag change only after the server confirms.
				isFavourite = true;
				btnInterested.setBackgroundResource(R.drawable.btn_tab_interested_selected_selector);
			}

			@Override
			public void failure(QCErrorResponseModel error) {
				super.failure(error);
				if (error.user_messages != null && error.user_messages.size() > 0) {
					Toast.makeText(QuestionDetailActivity.this, error.user_messages.get(0), Toast.LENGTH_SHORT).show();
				}
			}

		});
	}

	private void unFavouriteQuestion() {
		MyQCUserManager.deleteFavoriteQuestion(Integer.valueOf(question_id), new QCBaseAction() {
			@Override
			public void failure(QCErrorResponseModel error) {
				super.failure(error);
				if (error.user_messages != null && error.user_messages.size() > 0) {
					Toast.makeText(QuestionDetailActivity.this, error.user_messages.get(0), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void successBase(String t) {
				super.successBase(t);
				isFavourite = false;
				btnInterested.setBackgroundResource(R.drawable.btn_tab_interested_selector);
			}
		});
	}

	private void addAdditionQuestion() {
		Intent intent = new Intent(this, PostAdditionActivity.class);
		intent.putExtra(Constant.QUESTION_ID, question_id);
		// POST_ADDITION_QUESTION lets onActivityResult tell this screen apart from the
		// answer-addition screen.
		startActivityForResult(intent, POST_ADDITION_QUESTION);
	}

	private void deleteQuestion() {
		MyQCQuestionManager.deleteQuestion(question_id, new QCBaseAction() {
			@Override
			public void failure(QCErrorResponseModel error) {
				super.failure(error);
				if (error.user_messages != null && error.user_messages.size() > 0) {
					Toast.makeText(QuestionDetailActivity.this, error.user_messages.get(0), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void successBase(String t) {
				super.successBase(t);
				Intent intent = new Intent();
				intent.putExtra(Constant.QUESTION_ID, question_id);
				// Result code 123 carries the deleted question's id back to the caller before this
				// screen closes.
				setResult(123, intent);
				finish();
			}

		});

	}

	@Override
	public void reportAddition(String addid) {
		// Only the addition id is filled in, with user 0, so the report targets that addition.
		DialogUtils.createReportDialogForQuestion(QuestionDetailActivity.this, "", "", addid, "", 0, this, false);
	}

	@Override
	public void onClickBestAnswer(String ansId, final int index) {
		MyQCQuestionManager.selectBestAnswer(question_id, Integer.valueOf(ansId), new QCBestAnswerAction() {
			@Override
			public void success(QCQuestionModel t) {
				super.success(t);
				// index is the adapter row that was tapped, and it is updated only after the
				// server accepts.
				adapter.upDateBestAnswer(index);
			}

			@Override
			public void failure(QCErrorResponseModel error) {
				super.failure(error);
				if (error.user_messages != null && error.user_messages.size() > 0) {
					Toast.makeText(QuestionDetailActivity.this, error.user_messages.get(0), Toast.LENGTH_SHORT).show();
				}
			}

		});
	}

	@Override
	public void onClickGoodAnswer(String ansId, final int index) {
		MyQCQuestionManager.selectGoodAnswer(Integer.valueOf(ansId), new QCSelectGoodAnswerAction() {

			@Override
			public void success(QCAnswerModel t) {
				super.success(t);
				adapter.upDateGoodAnswer(index);
			}

			@Override
			public void failure(QCErrorResponseModel error) {
				super.failure(error);
				if (error.user_messages != null && error.user_messages.size() > 0) {
					Toast.makeText(QuestionDetailActivity.this, error.user_messages.get(0), Toast.LENGTH_SHORT).show();
				}
			}

		});
	}

	@Override
	public void onClickReportAnswer(String idAns, int index) {
		// onActivityResult later uses this index as the row for a returned answer addition or thank.
		currentAdditionAnswer = currentThankAnswer = index;
		DialogUtils.createReportDialogForQuestion(this, "", idAns, "", "", user_post_id, this, false);
	}

	@Override
	public void onClickReportThankAnswer(String id_thank) {
		DialogUtils.createReportDialogForQuestion(this, "", "", "", id_thank, 0, this, false);
	}

	@Override
	public void onClickReportAdditionAnswer(String id_add) {
		DialogUtils.createReportDialogForQuestion(this, "", "", id_add, "", 0, this, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Child screens report through the result code, so the checks below use it. A posted
		// answer is put at the top and the count is raised by one, for example from 4 to 5.
		if (resultCode == POST_ANSWER) {
			// data must be non-null for each of these result codes.
			QCAnswerModel answer = (QCAnswerModel) data.getSerializableExtra(Constant.ANSWER_OBJ);
			QCAdditionAnswer addAns = new QCAdditionAnswer();
			addAns.setAnswer(answer);
			numberAnswer += 1;
			tvNumAnswer.setText(Html
					.fromHtml("<big><b>回答 </b></big>(" + numberAnswer
							+ "件)"));
			tvNumAnswer.setVisibility(View.VISIBLE);
			arrAnswerModel.add(0, addAns);
			adapter.setTotalAnswer(numberAnswer);
			adapter.notifyDataSetChanged();

		}
		if (resultCode == POST_ADDITION) {
			// A new question addition restarts this screen with the same id and finishes the old
			// one, so everything reloads instead of patching the header.
			if (requestCode == POST_ADDITION_QUESTION) {
				Intent intent = new Intent(this, QuestionDetailActivity.class);
				intent.putExtra(Constant.QUESTION_ID, question_id);
				startActivity(intent);
				finish();
			} else if (requestCode == POST_ADDITION_ANSWER) {
				QCAdditionsModel addAns = (QCAdditionsModel) data.getSerializableExtra(Constant.ADDITIONS_OBJ);
				// The row is the index stored by onClickReportAnswer.
				adapter.upDateAdditionAnswer(currentAdditionAnswer, addAns);
			}
		}
		if (resultCode == POST_THANK) {
			QCThanksModel thk = (QCThanksModel) data.getSerializableExtra(Constant.THANK_OBJ);
			adapter.upDateThankAnswer(currentThankAnswer, thk);
		}
		if (resultCode == POST_REPORT_REGISTER) {
			// The report flow asked for registration, so the register screen is opened.
			startActivity(new Intent(getApplicationContext(), RegisterActivity.class));
		}
	}

	@Override
	public void onClickAdditionQuestion() {
		addAdditionQuestion();
	}

	@Override
	public void onClickDeleteQuestion() {
		deleteQuestion();
	}

	@Override
	public void onClickAdditionAnswer(String idAns) {
		Intent intent = new Intent(this, PostAdditionActivity.class);
		intent.putExtra(Constant.QUESTION_ID, question_id);
		// The answer id is sent as an Integer extra, so idAns must be numeric.
		intent.putExtra(Constant.ANSWER_ID, Integer.valueOf(idAns));
		startActivityForResult(intent, POST_ADDITION_ANSWER);
	}

	@Override
	public void onClickThankAnswer(String idAns) {
		Intent intent = new Intent(this, PostThankActivity.class);
		intent.putExtra(Constant.ANSWER_ID, Integer.valueOf(idAns));
		// POST_THANK also serves as the request code here.
		startActivityForResult(intent, POST_THANK);
	}

	@Override
	public void onClickOk(Dialog dialog) {
		dialog.dismiss();
		// The dialog is dismissed before the register screen is opened.
		startActivity(new Intent(getApplicationContext(), RegisterActivity.class));
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		// The gesture detector's result decides whether the refresh layout consumes the touch.
		return gesture.onTouchEvent(event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		// Home finishes the screen, and the item is still passed to super.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRightClick() {
		// The checks run in order: login, own question, not yet loaded (silent), not open, and
		// only then is the post-answer screen started for a result.
		if (DataPreferences.getUserID(this, 0) == 0) { // case Not Login
			DialogUtils.createRegisterDialog(this, this);
		} else {
			if (isOwn) {
				Toast.makeText(getApplicationContext(), getString(R.string.str_cannot_answer_your_own_question),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (question_status == -1) {
				return;
			}
			if (question_status != 1) {
				Toast.makeText(getApplicationContext(), getString(R.string.str_question_closed), Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// CASE LOGINED
			Intent intent = new Intent(this, PostAnswerActivity.class);
			intent.putExtra(Constant.QUESTION_ID, question_id);
			startActivityForResult(intent, POST_ANSWER);
		}
	}

	@Override
	public void onLeftClick() {
		finish();
	}

	private boolean canAnswer() {
		// Mirrors onRightClick's ownership and status checks but does not consider login.
		return !isOwn && question_status == 1;
	}
}
