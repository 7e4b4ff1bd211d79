/*
 * Static entry points for the signed-in user's account, profile, settings, block list, favourites
 * and notifications, and for other users' profiles and histories. Nearly every method first calls
 * QCCommonManager.createAccessToken; only in that callback's success does it build a URL with
 * QCCreateBaseURL, optionally a form body, and pass them with the caller's action and the token to
 * QCNetworkConnector, while a token failure is forwarded unchanged to action.failure. Paged lists
 * remember the last requested page in static fields, and each next* method increments that field
 * and reissues the matching get* call. These fields are shared by every caller in the process.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.manager;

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
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCAccessTokenModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCErrorResponseModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCMediaImageModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.util.QCCreateBaseURL;
import jp.ne.gallenor.oshiete.qaconnectsdk.util.QCNetworkConnector;

import okhttp3.FormBody;
import okhttp3.HttpUrl;

public class QCUserManager {
    /**
     * TAG is not read anywhere in this class.
     */
    public static String TAG = QCUserManager.class.getSimpleName();

    /**
     * Login is judged only by a non-empty "UUID" entry in QCCommonManager.prefs; a missing key
     * falls back to "" and therefore counts as logged out.
     */
    public static boolean isLogin() {
        String uuid = QCCommonManager.prefs.getString("UUID", "");
        if (uuid.equals("")) {
            return false;
        }
        else {
            return true;
        }
    }
    /**
     * The nickname is sent as the single form field of a POST to the "me" URL, authorised with the
     * freshly obtained token.
     */
    public static void registUser(final String nickname, final QCRegistUserAction action) {
        QCCommonManager.createAccessToken(new QCAccessTokenAction() {
            @Override
            public void success(QCAccessTokenModel model) {
                FormBody body = new FormBody.Builder()
                        .add(QCConst.USER_NICKNAME_KEY, nickname)
                        .build();
                QCNetworkConnector.post(QCCreateBaseURL.createMeUrl(), body, action, model.access_token);
            }
            @Override
            public void failure(QCErrorResponseModel errorModel){
                action.failure(errorModel);
            }
        });
    }

    public static void getMe(final QCGetMeAction action) {
        QCCommonManager.createAccessToken(new QCAccessTokenAction() {
            @Override
            public void success(QCAccessTokenModel model) {
                QCNetworkConnector.get(QCCreateBaseURL.createGetMeUrl(), action, model.access_token);
            }
            @Override
            public void failure(QCErrorResponseModel errorModel){
                action.failure(errorModel);
            }
        });
    }

    /**
     * profileText and imageKey must be non-null, because equals is called on both. Only non-empty
     * values are added, so ("hi", "") sends just the profile text and ("", "") still posts an
     * empty form.
     */
    public static void updateProfile(final String profileText, final String imageKey, final QCGetMeAction action) {
        QCCommonManager.createAccessToken(new QCAccessTokenAction() {
            @Override
            public void success(QCAccessTokenModel model) {
                FormBody.Builder builder = new FormBody.Builder();
                if (!profileText.equals("") && !imageKey.equals("")) {
                    builder.add(QCConst.PROFILE_TEXT_KEY, profileText)
                            .add(QCConst.IMAGE_KEY, imageKey);
                }
                else if (!profileText.equals("")) {
                    builder.add(QCConst.PROFILE_TEXT_KEY, profileText);
                }
                else if (!imageKey.equals("")) {
                    builder.add(QCConst.IMAGE_KEY, imageKey);
                }

                FormBody body = builder.build();
                QCNetworkConnector.post(QCCreateBaseURL.createUpdateProfileUrl(), body, action, model.access_token);
            }
            @Override
            public void failure(QCErrorResponseModel errorModel){
                action.failure(errorModel);
            }
        });
    }

    /**
     * Two requests run in sequence: the bitmap is posted as multipart to the profile-image URL,
     * and the returned image_key is then passed to updateProfile, which obtains its own token and
     * posts the text and key together.
     */
    public static void updateProfileWithImage(final Bitmap image, final String profileText, final QCGetMeAction action) {
        QCCommonManager.createAccessToken(new QCAccessTokenAction() {
            @Override
            public void success(QCAccessTokenModel model) {
                QCUploadImageAction subAction = new QCUploadImageAction() {
                    @Override
                    public void success(QCMediaImageModel imageModel) {
                        super.success(imageModel);
                        // A null image_key leads to no updateProfile call; the profile update
                        // happens only when the upload returns a key.
                        if (imageModel.image_key != null)  {
                            updateProfile(profileText, imageModel.image_key, action);
                        }
                    }
                    @Override
                    public void failure(QCErrorResponseModel errorModel){
                        // Upload errors go to the caller's action, because subAction is internal
                        // and the caller only sees action.
                        action.failure(errorModel);
                    }
                };

                QCNetworkConnector.postMultipart(QCCreateBaseURL.createUpdateProfileImageUrl(), image, subAction, model.access_token);
            }
            @Override
            public void failure(QCErrorResponseModel errorModel){
                action.failure(errorModel);
            }
        });
    }

    /**
     * Both flags are always sent, encoded as the strings "true" or "false".
     */
    public static void updateUserSetting(final boolean questionFlag, final boolean answerFlag, final QCGetMeAction action) {
        QCCommonManager.createAccessToken(new QCAccessTokenAction() {
            @Override
            public void success(QCAccessTokenModel model) {
                FormBody.Builder builder = new FormBody.Builder()
                        .add(QCConst.QUESTION_HISTORY_KEY, questionFlag ? "true" : "false")
                        .add(QCConst.ANSWER_HISTOTY_KEY, answerFlag ? "true" : "false");
                FormBody body = builder.build();
                QCNetworkConnector.post(QCCreateBaseURL.createUpdateUserSettingUrl(), body, action, model.access_token);
            }
            @Override
            public void failure(QCErrorResponseModel errorModel){
                action.failure(errorModel);
            }
        });
    }

    // 自分の質問履歴
    private static int questionHistoryPage;
    /**
     * Requests one page of the user's own question history, with the page number sent as a query
     * parameter.
     */
    public static void getQuestionHistory(final int page, final QCMeQuestionListAction action) {
        QCCommonManager.createAccessToken(new QCAccessTokenAction() {
            @Override
            public void success(QCAccessTokenModel model) {
                // The page is stored only after a token is obtained, so a token failure leaves
                // questionHistoryPage at its previous value.
                questionHistoryPage = page;
                HttpUrl url = QCCreateBaseURL.createMeQuestionUrl().newBuilder()
                        .addQueryParameter(QCConst.QUESTION_PAGE_KEY, String.valueOf(page))

                        .build();
                QCNetworkConnector.get(url, action, model.access_token);
            }
            @Override
            public void failure(QCErrorResponseModel errorModel){
                action.failure(errorModel);
            }
        });
    }

    public static void nextQuestionHistory(final QCMeQuestionListAction action) {
        // The field is incremented before the request is sent and stays incremented even if the
        // request fails. It starts at 0, so calling next before any get requests page 1; after
        // getQuestionHistory(3), next requests page 4.
        questionHistoryPage = questionHistoryPage + 1;
        getQuestionHistory(questionHistoryPage, action);
    }

    // 自分の回答履歴
    private static int answerHistoryPage;
    /**
     * Same paging pattern as the question history, with its own page field and the answer-history
     * URL; the page is sent under the QUESTION_PAGE_KEY parameter.
     */
    public static void getAnswerHistory(final int page, final QCMeAnswerListAction action) {
        QCCommonManager.createAccessToken(new QCAccessTokenAction() {
            @Override
            public void success(QCAccessTokenModel model) {
                answerHistoryPage = page;
                HttpUrl url = QCCreateBaseURL.createMeAnswerUrl().newBuilder()
                        .addQueryParameter(QCConst.QUESTION_PAGE_KEY, String.valueOf(page))
                        .build();
                QCNetworkConnector.get(url, action, model.access_token);
            }
            @Override
            public void failure(QCErrorResponseModel errorModel){
                action.failure(errorModel);
            }
        });
    }

    public static void nextAnswerHistory(final QCMeAnswerListAction action) {
        // Increments answerHistoryPage before the request, so with the field at 2 this asks for
        // page 3.
        answerHistoryPage = answerHistoryPage + 1;
        getAnswerHistory(answerHistoryPage, action);
    }

    // お知らせ
    private static int notificationPage;
    /**
     * Pages through notifications in the same way, keeping the current page in notificationPage.
     */
    public static void getNotificationList(final int page, final QCMeNotificationListAction action) {
        QCCommonManager.createAccessToken(new QCAccessTokenAction() {
            @Override
            public void success(QCAccessTokenModel model) {
                notificationPage = page;
                HttpUrl url = QCCreateBaseURL.createMeNotificationUrl().newBuilder()
                        .addQueryParameter(QCConst.QUESTION_PAGE_KEY, String.valueOf(page))
                        .build();
                QCNetworkConnector.get(url, action, model.access_token);
            }
            @Override
            public void failure(QCErrorResponseModel errorModel){
                action.failure(errorModel);
            }
        });
    }

    public static void nextNotificationList(final QCMeNotificationListAction action) {
        // Advances notificationPage by one and reissues getNotificationList with the new value.
        notificationPage = notificationPage + 1;
        getNotificationList(notificationPage, action);
    }

    // お知らせ更新
    public static void updateNotificationRead(final int notificationID, final QCUpdateNotificationAction action) {
        // The notification ID goes into the URL path and the POST body is an empty form, so the ID
        // is the only data sent.
        QCCommonManager.createAccessToken(new QCAccessTokenAction() {
            @Override
            public void success(QCAccessTokenModel model) {
                FormBody body = new FormBody.Builder()
                        .build();
                QCNetworkConnector.post(QCCreateBaseURL.createNotificationListUrl(String.valueOf(notificationID)),
                        body,
                        action,
                        model.access_token);
            }
            @Override
            public void failure(QCErrorResponseModel errorModel){
                action.failure(errorModel);
            }
        });
    }

    // ブロックユーザーのリストを取得
    private static int blockUserPage;
    /**
     * Pages through blocked users with the same store-then-increment pattern, using blockUserPage.
     */
    public static void getBlockUserList(final int page, final QCMeUserListAction action) {
        QCCommonManager.createAccessToken(new QCAccessTokenAction() {
            @Override
            public void success(QCAccessTokenModel model) {
                blockUserPage = page;
                HttpUrl url = QCCreateBaseURL.createMeBlockUserUrl().newBuilder()
                        .addQueryParameter(QCConst.QUESTION_PAGE_KEY, String.valueOf(page))
                        .build();
                QCNetworkConnector.get(url, action, model.access_token);
            }
            @Override
            public void failure(QCErrorResponseModel errorModel){
                action.failure(errorModel);
            }
        });
    }

    public static void nextBlockUserList(final QCMeUserListAction action) {
        // Increments blockUserPage and requests that page; called before any get, it asks for page
        // 1.
        blockUserPage = blockUserPage + 1;
        getBlockUserList(blockUserPage, action);
    }

    // ユーザーをブロック
    public static void addBlockUser(final int userID, final QCGetMeAction action) {
        QCCommonManager.createAccessToken(new QCAccessTokenAction() {
            @Override
            public void success(QCAccessTokenModel model) {
                // The user to block is sent in the form body, unlike deleteBlockUser, which puts
                // the ID in the URL.
                FormBody body = new FormBody.Builder()
                        .add(QCConst.USER_ID_KEY, String.valueOf(userID))
                        .build();
                QCNetworkConnector.post(QCCreateBaseURL.createBlockUserUrl(), body, action, model.access_token);
            }
            @Override
            public void failure(QCErrorResponseModel errorModel){
                action.failure(errorModel);
            }
        });
    }
    // ユーザーをブロック解除
    public static void deleteBlockUser(final int userID, final QCBaseAction action) {
        QCCommonManager.createAccessToken(new QCAccessTokenAction() {
            @Override
            public void success(QCAccessTokenModel model) {
                // An empty form is posted; the user ID travels only in the URL built by
                // createDeleteBlockUserUrl.
                FormBody body = new FormBody.Builder()
                        .build();
                QCNetworkConnector.post(QCCreateBaseURL.createDeleteBlockUserUrl(String.valueOf(userID)), body, action, model.access_token);
            }
            @Override
            public void failure(QCErrorResponseModel errorModel){
                action.failure(errorModel);
            }
        });
    }

    // お気に入り質問リスト
    public static int favoriteQuestionlPageNo;
    /**
     * The parameter has the same name as the public static field, so inside this method the bare
     * name means the parameter.
     */
    public static void getFavoriteQuestionList(final int favoriteQuestionlPageNo, final QCFavoriteQuestionListAction action) {
        QCCommonManager.createAccessToken(new QCAccessTokenAction() {
            @Override
            public void success(QCAccessTokenModel model) {
                // The class-name prefix is needed to assign the static field, because the
                // parameter shadows it.
                QCUserManager.favoriteQuestionlPageNo = favoriteQuestionlPageNo;
                HttpUrl url = QCCreateBaseURL.createFavoriteQuestionUrl().newBuilder()
                        .addQueryParameter(QCConst.QUESTION_PAGE_KEY, String.valueOf(favoriteQuestionlPageNo))
                        .build();
                QCNetworkConnector.get(url, action, model.access_token);
            }
            @Override
            public void failure(QCErrorResponseModel errorModel){
                action.failure(errorModel);
            }
        });
    }

    public static void nextFavoriteQuestionList(final QCFavoriteQuestionListAction action) {
        // The page field is public, so other code can change it between calls; this method just
        // adds one to whatever value it holds.
        QCUserManager.favoriteQuestionlPageNo = QCUserManager.favoriteQuestionlPageNo + 1;
        // No parameter is in scope here, so favoriteQuestionlPageNo is the static field just
        // incremented.
        getFavoriteQuestionList(favoriteQuestionlPageNo, action);
    }

    // お気に入り質問追加
    public static void addFavoriteQuestion(final int questionID, final QCAddFavoriteQuestionAction action) {
        QCCommonManager.createAccessToken(new QCAccessTokenAction() {
            @Override
            public void success(QCAccessTokenModel model) {
                // The question ID is sent as a form field to the add-favourite URL.
                FormBody body = new FormBody.Builder()
                        .add(QCConst.QUESTION_ID_KEY, String.valueOf(questionID))
                        .build();
                QCNetworkConnector.post(QCCreateBaseURL.createAddFavoriteQuestionUrl(), body, action, model.access_token);
            }
            @Override
            public void failure(QCErrorResponseModel errorModel){
                action.failure(errorModel);
            }
        });
    }

    // お気に入り質問削除
    public static void deleteFavoriteQuestion(final int questionID, final QCBaseAction action) {
        QCCommonManager.createAccessToken(new QCAccessTokenAction() {
            @Override
            public void success(QCAccessTokenModel model) {
                // The question ID is sent twice, as a form field and in the path built by
                // createDeleteFavoriteQuestionUrl.
                FormBody body = new FormBody.Builder()
                        .add(QCConst.QUESTION_ID_KEY, String.valueOf(questionID))
                        .build();
                QCNetworkConnector.post(QCCreateBaseURL.createDeleteFavoriteQuestionUrl(String.valueOf(questionID)),
                        body,
                        action,
                        model.access_token);
            }
            @Override
            public void failure(QCErrorResponseModel errorModel){
                action.failure(errorModel);
            }
        });
    }

    // ユーザーの退会
    public static void withDrawUser(final QCWithDrawUserAction action) {
        QCCommonManager.createAccessToken(new QCAccessTokenAction() {
            @Override
            public void success(QCAccessTokenModel model) {
                // Withdrawal sends no fields; the user is identified only by the access token.
                FormBody body = new FormBody.Builder()
                        .build();
                QCNetworkConnector.post(QCCreateBaseURL.createWithDrawUrl(), body, action, model.access_token);
            }
            @Override
            public void failure(QCErrorResponseModel errorModel){
                action.failure(errorModel);
            }
        });
    }

    // 他のユーザー情報の取得
    public static void getOtherUser(final int userId, final QCGetOtherUserAction action) {
        QCCommonManager.createAccessToken(new QCAccessTokenAction() {
            @Override
            public void success(QCAccessTokenModel model) {
                // The numeric user ID is appended as one extra path segment after the other-user
                // base URL.
                HttpUrl url = QCCreateBaseURL.createGetOtherUserUrl().newBuilder()
                        .addPathSegments(String.valueOf(userId))
                        .build();
                QCNetworkConnector.get(url, action, model.access_token);
            }
            @Override
            public void failure(QCErrorResponseModel errorModel){
                action.failure(errorModel);
            }
        });
    }

    private static int otherQuestionHistoryPage;
    private static int otherQuestionHistoryUserID;
    /**
     * Builds the other-user URL, then adds the user ID segment, then the question-history segment,
     * plus the page query; the user ID and page are stored so nextOtherQuestionHistory can
     * continue the same listing.
     */
    public static void getOtherQuestionHistory(final int userId, final int page, final QCGetOtherQuestionHistoryAction action) {
        QCCommonManager.createAccessToken(new QCAccessTokenAction() {
            @Override
            public void success(QCAccessTokenModel model) {
                otherQuestionHistoryPage = page;
                // Storing the user ID means a later next call follows this user's history, even if
                // another user was viewed in between without calling this method.
                otherQuestionHistoryUserID = userId;
                HttpUrl url = QCCreateBaseURL.createGetOtherUserUrl().newBuilder()
                        .addPathSegments(String.valueOf(userId))
                        .addPathSegments(QCConst.QUESTION_HISTORY_OTHER_USER)
                        .addQueryParameter(QCConst.QUESTION_PAGE_KEY, String.valueOf(page))
                        .build();
                QCNetworkConnector.get(url, action, model.access_token);
            }
            @Override
            public void failure(QCErrorResponseModel errorModel){
                action.failure(errorModel);
            }
        });
    }

    public static void nextOtherQuestionHistory(final QCGetOtherQuestionHistoryAction action) {
        // Reuses the stored user ID. Before any get call both fields are 0, so this asks for page
        // 1 of user 0.
        otherQuestionHistoryPage = otherQuestionHistoryPage + 1;
        getOtherQuestionHistory(otherQuestionHistoryUserID, otherQuestionHistoryPage, action);
    }

    private static int otherAnswerHistoryPage;
    private static int otherAnswerHistoryUserID;
    /**
     * Mirrors getOtherQuestionHistory but adds the answer-history segment; it keeps its own page
     * and user fields, so the two listings page independently.
     */
    public static void getOtherAnswerHistory(final int userId, final int page, final QCOtherAnswerHistoryAction action) {
        QCCommonManager.createAccessToken(new QCAccessTokenAction() {
            @Override
            public void success(QCAccessTokenModel model) {
                otherAnswerHistoryPage = page;
                otherAnswerHistoryUserID = userId;
                HttpUrl url = QCCreateBaseURL.createGetOtherUserUrl().newBuilder()
                        .addPathSegments(String.valueOf(userId))
                        .addPathSegments(QCConst.ANSWER_HISTORY_OTHER_USER)
                        .addQueryParameter(QCConst.QUESTION_PAGE_KEY, String.valueOf(page))
                        .build();
                QCNetworkConnector.get(url, action, model.access_token);
            }
            @Override
            public void failure(QCErrorResponseModel errorModel){
                action.failure(errorModel);
            }
        });
    }

    public static void nextOtherAnswerHistory(final QCOtherAnswerHistoryAction action) {
        // Increments otherAnswerHistoryPage and requests that page for the remembered user; after
        // getOtherAnswerHistory(7, 2), this asks for user 7, page 3.
        otherAnswerHistoryPage = otherAnswerHistoryPage + 1;
        getOtherAnswerHistory(otherAnswerHistoryUserID, otherAnswerHistoryPage, action);
    }
}
