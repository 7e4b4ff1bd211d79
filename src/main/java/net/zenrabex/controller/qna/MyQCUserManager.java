/*
 * Wraps the Q&A service's user endpoints. Each method builds an OkHttp form body or paged URL and
 * hands it to MyQCNetworkConnector's post, get or postMultipart with the access token read from
 * the FileUtils cache, so results reach the caller's action asynchronously. Paged lists keep their
 * last requested page in static fields, plus the user ID for another user's history, so each next
 * method increments that value and reissues the matching get call. These fields are class-wide, so
 * every caller shares one page position per list. updateProfileWithImage chains three requests:
 * token creation, image upload, then a profile update with the returned image key.
 */
package net.zenrabex.controller.qna;

import android.graphics.Bitmap;

import jp.ne.gallenor.oshiete.qaconnectsdk.QCConst;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCAccessTokenAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCAddFavoriteQuestionAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCBaseAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCFavoriteQuestionListAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCGetMeAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCGetOtherQuestionHistoryAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCGetOtherUserAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCMeAnswerListAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCMeNotificationListAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCMeQuestionListAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCMeUserListAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCOtherAnswerHistoryAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCRegistUserAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCUpdateNotificationAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCUploadImageAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCWithDrawUserAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.manager.QCCommonManager;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCAccessTokenModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCErrorResponseModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCMediaImageModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.util.QCCreateBaseURL;

import net.zenrabex.framework.config.Constant;
import net.zenrabex.framework.utils.FileUtils;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;

/**
 * <h1>ユーザ　APIマネージャ</h1><br/>
 * <b>Description:</b> <br/>
 * このクラスではユーザに関するユーティリティ処理を提供します。
 */

public class MyQCUserManager {

    public static String TAG = "QCUserManager";
	
	/**
	 * Page counters written by each paged get method and advanced by the matching next method;
	 * they start at 0, so calling next first requests page 1.
	 */
	private static int questionHistoryPage = 0;
	private static int answerHistoryPage = 0;
	private static int notificationPage = 0;
	private static int blockUserPage = 0;
    /**
     * Public, so code outside this class can read or reset the favorites position directly.
     */
    public static int favoriteQuestionlPageNo = 0;
    private static int otherQuestionHistoryPage = 0;
    /**
     * Remember whose history was last requested so the next method continues the same user's list;
     * 0 until the first call.
     */
    private static int otherQuestionHistoryUserID = 0;
    private static int otherAnswerHistoryPage = 0;
    private static int otherAnswerHistoryUserID = 0;

	/**
	 * 新しいユーザ登録
	 * 
	 * @param userNickName
	 * @param action
	 */
	public static void registUser(String userNickName,
                                  final QCRegistUserAction action) {

		// The nickname is the only form field, posted to the me URL.
		FormBody RequestBody = new FormBody.Builder()
				.add(QCConst.USER_NICKNAME_KEY, userNickName).build();

        // The token is read from the cache at call time and passed to post as the access-token
        // header value.
        MyQCNetworkConnector.post(QCCreateBaseURL.createMeUrl(), RequestBody,
                        action, FileUtils.getInstance().getCacheJson(Constant.CACHE_TOKEN));


    }

	/**
	 * ログインユーザのユーザ情報を取得
	 * 
	 * @param action
	 */
	public static void getMe(final QCGetMeAction action) {

        MyQCNetworkConnector.get(QCCreateBaseURL.createGetMeUrl(), action,
                        FileUtils.getInstance().getCacheJson(Constant.CACHE_TOKEN));
	}

	/**
	 * プロフィール情報の更新
	 * 
	 * @param profileText
	 * @param imageKey
	 * @param action
	 */
	public static void updateProfile(String profileText, String imageKey,
                                     final QCGetMeAction action) {

		FormBody.Builder requestBodyBuilder = new FormBody.Builder();

		// Only non-empty fields are sent: ("", "k1") posts just IMAGE_KEY=k1, and two empty
		// strings post an empty form; both arguments must be non-null because equals is called on
		// them.
		if (!profileText.equals("") && !imageKey.equals("")) {
			requestBodyBuilder.add(QCConst.PROFILE_TEXT_KEY, profileText).add(
					QCConst.IMAGE_KEY, imageKey);
		} else if (!profileText.equals("")) {
			requestBodyBuilder.add(QCConst.PROFILE_TEXT_KEY, profileText);
		} else if (!imageKey.equals("")) {
			requestBodyBuilder.add(QCConst.IMAGE_KEY, imageKey);
		}

		RequestBody RequestBody = requestBodyBuilder.build();

        MyQCNetworkConnector.post(QCCreateBaseURL.createUpdateProfileUrl(), RequestBody,
                        action, FileUtils.getInstance().getCacheJson(Constant.CACHE_TOKEN));

    }

    /**
     * プロフィール情報(画像も含む)の更新
     *
     * @param profileText
     * @param action
     */
    public static void updateProfileWithImage(final Bitmap bitmap, final String profileText,
                                              final QCGetMeAction action) {

        // A fresh access token is requested first; the upload starts only after that succeeds,
        // reading the cached token when the callback fires, and a token failure goes straight to
        // the caller's action.
        QCCommonManager.createAccessToken(new QCAccessTokenAction() {

            @Override
            public void success(QCAccessTokenModel response) {
                MyQCNetworkConnector.postMultipart(
                        QCCreateBaseURL.createUpdateProfileImageUrl(), bitmap,
                        new QCUploadImageAction() {
                            @Override
                            public void success(QCMediaImageModel response1) {
                                super.success(response1);
                                // The upload response supplies the key that ties the image to the
                                // profile; if it is null no further request is made and the action
                                // gets neither success nor failure.
                                String imageKey = response1.image_key;
                                if (imageKey != null) {
                                    // With a key present, updateProfile always sends IMAGE_KEY,
                                    // and also PROFILE_TEXT_KEY unless profileText is empty.
                                    updateProfile(profileText, imageKey, action);
                                }
                            }

                            @Override
                            public void failure(QCErrorResponseModel error) {
                                // Upload errors are forwarded unchanged, so the caller sees one
                                // failure path for both steps.
                                action.failure(error);
                            }
                        }, FileUtils.getInstance().getCacheJson(Constant.CACHE_TOKEN));
            }

            @Override
            public void failure(QCErrorResponseModel error) {
                action.failure(error);
            }

        });
    }

	/**
	 * ユーザ設定の更新
	 * 
	 * @param questionHistoryPrivated
	 * @param answerHistoryPrivated
	 * @param action
	 */
	public static void updateUserSetting(boolean questionHistoryPrivated,
                                         boolean answerHistoryPrivated, final QCGetMeAction action) {

		// Both flags are always sent, serialized as the strings true and false.
		FormBody requestBody = new FormBody.Builder()
				.add(QCConst.QUESTION_HISTORY_KEY,
						questionHistoryPrivated ? "true" : "false")
				.add(QCConst.ANSWER_HISTOTY_KEY,
						answerHistoryPrivated ? "true" : "false").build();

        MyQCNetworkConnector.post(QCCreateBaseURL.createUpdateUserSettingUrl(), requestBody,
                        action, FileUtils.getInstance().getCacheJson(Constant.CACHE_TOKEN));
    }

	/**
	 * 自分の投稿の取得
	 * 
	 * @param pageNo
	 * @param action
	 */
	public static void getQuestionHistory(int pageNo,
                                          final QCMeQuestionListAction action) {
		// Stored before the request, so nextQuestionHistory continues from here even if this
		// request fails; every paged list here names its page parameter with QUESTION_PAGE_KEY.
		questionHistoryPage = pageNo;
		HttpUrl url = QCCreateBaseURL.createMeQuestionUrl().newBuilder()
				.addQueryParameter(QCConst.QUESTION_PAGE_KEY, String.valueOf(pageNo)).build();
		MyQCNetworkConnector.get(url, action,
                FileUtils.getInstance().getCacheJson(Constant.CACHE_TOKEN));
	}

	/**
	 * 自分の投稿の取得（次のページ）
	 * 
	 * @param action
	 */
	public static void nextQuestionHistory(final QCMeQuestionListAction action) {
		// Example: getQuestionHistory(3, a) then nextQuestionHistory(a) requests page 4, and
		// another call requests 5; the counter advances even after a failed or empty page and has
		// no upper bound.
		questionHistoryPage += 1;
		getQuestionHistory(questionHistoryPage, action);
	}


	/**
	 * 自分の投稿の回答の取得
	 * 
	 * @param pageNo
	 * @param action
	 */
	public static void getAnswerHistory(int pageNo,
										final QCMeAnswerListAction action) {
		// Same pattern as the question history: the page is remembered for nextAnswerHistory and
		// sent as a query parameter.
		answerHistoryPage = pageNo;
		HttpUrl url = QCCreateBaseURL.createMeAnswerUrl().newBuilder().addQueryParameter(QCConst.QUESTION_PAGE_KEY, String.valueOf(pageNo)).build();
		MyQCNetworkConnector.get(url, action,
                FileUtils.getInstance().getCacheJson(Constant.CACHE_TOKEN));
	}

	/**
	 * 自分の投稿の回答の取得（次のページ）
	 * 
	 * @param action
	 */
	public static void nextAnswerHistory(final QCMeAnswerListAction action) {
		answerHistoryPage += 1;
		getAnswerHistory(answerHistoryPage, action);
	}

	/**
	 * 自分宛へのお知らせ一覧
	 * 
	 * @param pageNo
	 * @param action
	 */
	public static void getNotificationList(int pageNo,
                                           final QCMeNotificationListAction action) {
		notificationPage = pageNo;
		HttpUrl url = QCCreateBaseURL.createMeNotificationUrl().newBuilder().addQueryParameter(QCConst.QUESTION_PAGE_KEY, String.valueOf(pageNo)).build();
		MyQCNetworkConnector.get(url, action,
				FileUtils.getInstance().getCacheJson(Constant.CACHE_TOKEN));
	}

	/**
	 * 自分宛へのお知らせ一覧（次のページ）
	 * 
	 * @param action
	 */
	public static void nextNotificationList(
			final QCMeNotificationListAction action) {
		// Advances the shared notification counter; a get call with an explicit page resets the
		// position.
		notificationPage += 1;
		getNotificationList(notificationPage, action);
	}

	/**
	 * 自分宛のお知らせを既読にすること
	 * 
	 * @param notificationId
	 * @param action
	 */
	public static void updateNotificationRead(int notificationId,
                                              final QCUpdateNotificationAction action) {

		// The body is empty because the notification ID travels in the URL path; post still needs
		// a RequestBody.
		FormBody requestBody = new FormBody.Builder().build();

        MyQCNetworkConnector.post(QCCreateBaseURL.createNotificationListUrl(String
                .valueOf(notificationId)), requestBody, action,
                FileUtils.getInstance().getCacheJson(Constant.CACHE_TOKEN));
    }

	/**
	 * ブロックしているユーザの一覧
	 * 
	 * @param pageNo
	 *            ページ番号
	 * @param action
	 */
	public static void getBlockUserList(int pageNo,
                                        final QCMeUserListAction action) {
		// Remembered for nextBlockUserList, which adds one to it.
		blockUserPage = pageNo;
		HttpUrl url = QCCreateBaseURL.createMeBlockUserUrl().newBuilder().addQueryParameter(QCConst.QUESTION_PAGE_KEY, String.valueOf(pageNo)).build();
		MyQCNetworkConnector.get(url, action,
                FileUtils.getInstance().getCacheJson(Constant.CACHE_TOKEN));
	}

	/**
	 * ブロックしているユーザの一覧（次ページ）
	 * 
	 * @param action
	 */
	public static void nextBlockUserList(QCMeUserListAction action) {
		blockUserPage += 1;
		getBlockUserList(blockUserPage, action);
	}

	/**
	 * ユーザをブロックすること
	 * 
	 * @param userId
	 * @param action
	 */
	public static void addBlockUser(int userId, final QCGetMeAction action) {
		// The user to block is sent as a form field, unlike deleteBlockUser, which puts the ID in
		// the URL.
		FormBody requestBody = new FormBody.Builder().add(
				QCConst.USER_ID_KEY, String.valueOf(userId)).build();

        MyQCNetworkConnector.post(QCCreateBaseURL.createBlockUserUrl(), requestBody,
                action, FileUtils.getInstance().getCacheJson(Constant.CACHE_TOKEN));
    }

	/***
	 * ユーザをブロックすることの解除
	 * 
	 * @param userId
	 * @param action
	 */
	public static void deleteBlockUser(int userId, QCBaseAction action) {
		// An empty body again, since the ID is in the URL path built from its decimal string.
		FormBody requestBody = new FormBody.Builder().build();

        MyQCNetworkConnector.post(
                QCCreateBaseURL.createDeleteBlockUserUrl(String.valueOf(userId)),
                requestBody, action, FileUtils.getInstance().getCacheJson(Constant.CACHE_TOKEN));
    }

    /**
     * お気に入りの質問一覧
     *
     * @param pageNo
     *            ページ番号
     * @param action
     */
    public static void getFavoriteQuestionList(int pageNo,

                                               final QCFavoriteQuestionListAction action) {
        // Remembered in the public favorites counter for nextFavoriteQuestionList.
        favoriteQuestionlPageNo = pageNo;
        HttpUrl url = QCCreateBaseURL.createFavoriteQuestionUrl().newBuilder().addQueryParameter(QCConst.QUESTION_PAGE_KEY, String.valueOf(pageNo)).build();
        MyQCNetworkConnector.get(url, action, FileUtils.getInstance().getCacheJson(Constant.CACHE_TOKEN));
    }

    /**
     * お気に入りの質問一覧の次のページ
     *
     * @param action
     */
    public static void nextFavoriteQuestionList(
            QCFavoriteQuestionListAction action) {
        favoriteQuestionlPageNo += 1;
        getFavoriteQuestionList(favoriteQuestionlPageNo, action);
    }

    /**
     * お気に入りの質問追加
     *
     * @param questionId
     * @param action
     */
    public static void addFavoriteQuestion(int questionId,
                                           QCAddFavoriteQuestionAction action) {
        // The question ID goes in the form body to a fixed add URL.
        FormBody requestBody = new FormBody.Builder().add(
                QCConst.QUESTION_ID_KEY, String.valueOf(questionId)).build();

        MyQCNetworkConnector.post(QCCreateBaseURL.createAddFavoriteQuestionUrl(), requestBody,
                action, FileUtils.getInstance().getCacheJson(Constant.CACHE_TOKEN));

    }

    /**
     * お気に入りの質問削除
     *
     * @param questionId
     * @param action
     */
    public static void deleteFavoriteQuestion(int questionId,
                                              QCBaseAction action) {
        // The question ID is sent both in the URL path and as a form field.
        FormBody requestBody = new FormBody.Builder().add(
                QCConst.QUESTION_ID_KEY, String.valueOf(questionId)).build();

        MyQCNetworkConnector.post(
                QCCreateBaseURL.createDeleteFavoriteQuestionUrl(String
                        .valueOf(questionId)), requestBody, action,
                FileUtils.getInstance().getCacheJson(Constant.CACHE_TOKEN));
    }


    /**
     * ユーザー退会
     */
    public static void withDrawUser(
            final QCWithDrawUserAction action) {
        // Withdrawal needs no fields: the user is identified only by the cached token header.
        FormBody requestBody = new FormBody.Builder().build();

        MyQCNetworkConnector.post(
                QCCreateBaseURL.createWithDrawUrl(), requestBody, action,
                FileUtils.getInstance().getCacheJson(Constant.CACHE_TOKEN));
    }

    /**
     * 他のユーザーの情報取得
     */
    public static void getOtherUser(final int otherUserID,
                                    final QCGetOtherUserAction action) {
        // addPathSegments appends the decimal ID after the base URL, so user 42 becomes a final
        // path segment 42.
        HttpUrl url = QCCreateBaseURL.createGetOtherUserUrl().newBuilder().addPathSegments(String.valueOf(otherUserID)).build();
        MyQCNetworkConnector.get(url, action, FileUtils.getInstance().getCacheJson(Constant.CACHE_TOKEN));
    }

    /**
     * 他のユーザーの質問履歴取得
     */
    public static void getOtherQuestionHistory(int otherUserID, int pageNo,
                                               final QCGetOtherQuestionHistoryAction action) {
        otherQuestionHistoryPage = pageNo;
        otherQuestionHistoryUserID = otherUserID;
        // Builds base/{id}/{QUESTION_HISTORY_OTHER_USER}, then the page query; addPathSegments
        // splits on slashes, so the constant may add several segments.
        HttpUrl url = QCCreateBaseURL.createGetOtherUserUrl().newBuilder().addPathSegments(String.valueOf(otherUserID)).addPathSegments(QCConst.QUESTION_HISTORY_OTHER_USER).addQueryParameter(QCConst.QUESTION_PAGE_KEY, String.valueOf(pageNo)).build();
        MyQCNetworkConnector.get(url, action, FileUtils.getInstance().getCacheJson(Constant.CACHE_TOKEN));
    }

    /**
     * 他のユーザの投稿の取得（次のページ）
     *
     * @param action
     */
    public static void nextOtherQuestionHistory(final QCGetOtherQuestionHistoryAction action) {
        // Reuses the stored user ID, so switching users needs a getOtherQuestionHistory call
        // first; otherwise this fetches the next page of the previous user.
        otherQuestionHistoryPage += 1;
        getOtherQuestionHistory(otherQuestionHistoryUserID, otherQuestionHistoryPage, action);
    }

    /**
     * 他のユーザーの回答履歴取得
     */
    public static void getOtherAnswerHistory(int otherUserID, int pageNo,
                                             final QCOtherAnswerHistoryAction action) {
        otherAnswerHistoryPage = pageNo;
        // Remembered so nextOtherAnswerHistory stays on this user; the path differs from the
        // question history only by ANSWER_HISTORY_OTHER_USER.
        otherAnswerHistoryUserID = otherUserID;
        HttpUrl url = QCCreateBaseURL.createGetOtherUserUrl().newBuilder().addPathSegments(String.valueOf(otherUserID)).addPathSegments(QCConst.ANSWER_HISTORY_OTHER_USER).addQueryParameter(QCConst.QUESTION_PAGE_KEY, String.valueOf(pageNo)).build();
        MyQCNetworkConnector.get(url, action, FileUtils.getInstance().getCacheJson(Constant.CACHE_TOKEN));
    }

    /**
     * 他のユーザの投稿の回答の取得（次のページ）
     *
     * @param action
     */
    public static void nextOtherAnswerHistory(final QCOtherAnswerHistoryAction action) {
        // Example: getOtherAnswerHistory(7, 1, a) then nextOtherAnswerHistory(a) requests user 7's
        // page 2.
        otherAnswerHistoryPage += 1;
        getOtherAnswerHistory(otherAnswerHistoryUserID, otherAnswerHistoryPage, action);
    }
}
