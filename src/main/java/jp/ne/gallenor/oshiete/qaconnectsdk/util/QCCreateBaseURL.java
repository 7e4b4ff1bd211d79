package jp.ne.gallenor.oshiete.qaconnectsdk.util;

import jp.ne.gallenor.oshiete.qaconnectsdk.manager.QCCommonManager;

import okhttp3.HttpUrl;

public class QCCreateBaseURL {

    public static String TAG = "QCCreateBaseURL";

    //ベースURL header部分
    private static String HTTPS = "https";
    /**
     * This holds two path segments. addPathSegments splits it on '/'.
     */
    private static String API_VER = "api/v1";

    //ホスト名
    private static String BASE_HOST_NAME;

    //AuthURL
    private static String AUTH_URL = "auth/access_token/create";
    //QUESTION GUERY
    private static String QCQUESTION_URL = "questions";
    //QUESTION CREATE GUERY
    private static String QCPOSTQUESTION_URL = "questions/create";
    //ANSWER CREATE GUERY
    private static String QCPOSTANSWER_URL = "answers/create";
    //ADDDITION CREATE GUERY
    private static String QCPOSTADDITIONS_URL = "additions/create";
    //THANK CREATE GUERY
    private static String QCPOSTTHANKS_URL = "thanks/create";
    //QCSELECTGOODANSWER GUERY
    private static String QCSELECTGOODANSWER_URL = "good_answers";
    /**
     * This is appended after a question id, not directly to the base.
     */
    private static String BEST_ANSWER_KEY = "bestanswer";
    //DELETE KEY
    private static String QUESTION_DELETE_KEY = "delete";
    //QC SEARCH GUERY
    private static String QCSEARCH_URL = "search";
    //QCMECREATE_URL URL
    private static String QCMECREATE_URL = "me/create";
    //QCME_URL URL
    private static String QCME_URL = "me";
    //POST REPORT URL
    private static String QCPOSTREPORT_URL = "reports/create";
    //CREATE KEY
    private static String CREATE_KEY="create";
    //UPDATE KEY
    private static String UPDATE_KEY="update";
    //QUESTION HISTORY GET URL
    private static String QUESTION_HISTORY_GET_URL = "me/question_histories";
    //ANSWER HISTORY GET URL
    private static String ANSWER_HISTORY_GET_URL = "me/answer_histories";
    //NOTIFICATION LIST GET URL
    private static String NOTIFICATION_LIST_URL = "me/notifications";
    //USER SETTING UPDATE URL
    private static String UPDATE_USER_SETTING_URL = "me/settings/update_history";
    //BLOCK LIST GET URL
    private static String BLOCK_USERS_URL = "me/blockusers";
    //BLOCK CREATE URL
    private static String BLOCK_USERS_CREATE_URL = "me/blockusers/create";
    //BLOCK DELETE URL
    private static String DELETE_BLOCK_USERS_URL = "me/blockusers";
    //UPDATE PROFILE URL
    private static String UPDATE_PROFILE_URL = "me/update_profile";
    //UPDATE PROFILE IMAGE URL
    private static String UPLOAD_PROFILE_IMAGE_URL = "me/upload_profile_image";
    //FAVORITE QUESTIONS GET URL
    private static String QCFAVORITEQUESTION_URL = "me/favorites/questions";
    //ADD FAVORITE QUESTIONS URL
    private static String QCADDFAVORITEQUESTION_URL = "me/favorites/questions/create";
    //ME NOTIFICATION URL
    private static String ME_NOTIFICATION_LIST_URL = "me/notifications";
    //WITHDRAW URL
    private static String QCWITHDRAWUSER_URL = "me/withdraw";
    //GET OTHER USER
    private static String QCGETOTHERUSER_URL = "users";
    //IMAGE UPLOAD
    private static String UPLOAD_IMAGE_URL = "media/images/upload";

    /**
     * This is computed once, when the class is initialized. QCCommonManager.isProduct and
     * client_name must be set before anything touches this class; changing them later has no
     * effect on any URL.
     */
    private static HttpUrl baseURL = createBaseUrl();

    private static HttpUrl createBaseUrl() {
        if (QCCommonManager.isProduct) {
            BASE_HOST_NAME = "api.qaservice.example";
        } else {
            BASE_HOST_NAME = "dev.api.qaservice.example";
        }
        // addPathSegments splits client_name on '/' as well. A name containing slashes therefore
        // becomes several path segments.
        // System property qaconnect.api.origin (e.g. "http://127.0.0.1:18081") replaces scheme, host and port:
        // an https origin, or plain http to this machine only. Any other value leaves the SDK's own host.
        HttpUrl origin = HttpUrl.parse(System.getProperty("qaconnect.api.origin", ""));
        HttpUrl.Builder builder = origin != null && (origin.isHttps() || "127.0.0.1".equals(origin.host())) ? origin.newBuilder() : new HttpUrl.Builder().scheme(HTTPS).host(BASE_HOST_NAME);
        return builder.addPathSegments(API_VER).addPathSegments(QCCommonManager.client_name).build();
    }

    /**
     * AuthURl作成
     *
     * @return アクセスキー取得を行うための認証にURL.
     */
    public static HttpUrl createAuthUrl() {
        // newBuilder copies the base, so baseURL itself is never altered. QCNetworkConnector.post
        // compares against this exact URL to decide whether to omit the access token header. Any
        // change to its shape changes which request goes without a token.
        return baseURL.newBuilder().addPathSegments(AUTH_URL).build();
    }


    /**
     * MyQUESTIONURl作成
     *
     * @return MyQuestion取得URL.
     */
    public static HttpUrl createMeQuestionUrl() {
        return baseURL.newBuilder().addPathSegments(QUESTION_HISTORY_GET_URL).build();
    }
    /**
     * MeAnswerURl作成
     *
     * @return GETMe回答リストURl取得URL.
     */
    public static HttpUrl createMeAnswerUrl() {
        return baseURL.newBuilder().addPathSegments(ANSWER_HISTORY_GET_URL).build();
    }

    /**
     * MeNotificationURl作成
     *
     * @return GETMeNotificationURl取得URL.
     */
    public static HttpUrl createMeNotificationUrl() {
        return baseURL.newBuilder().addPathSegments(ME_NOTIFICATION_LIST_URL).build();
    }

    /**
     * MeBlockUserURl作成
     *
     * @return GETMeBlockUserURl取得URL.
     */
    public static HttpUrl createMeBlockUserUrl() {
        return baseURL.newBuilder().addPathSegments(BLOCK_USERS_URL).build();
    }


    /**
     * QCQUESTIONURl作成
     *
     * @return 質問取得URl取得URL.
     */
    public static HttpUrl createBaseQuestionUrl() {
        return baseURL.newBuilder().addPathSegments(QCQUESTION_URL).build();
    }

    /**
     * QCPOSTQUESTIONURl作成
     *
     * @return 質問作成URl取得URL.
     */
    public static HttpUrl createPostQuestionUrl() {
        return baseURL.newBuilder().addPathSegments(QCPOSTQUESTION_URL).build();
    }

    /**
     * QCPOSTANSWERURl作成
     *
     * @return 回答作成URl取得URL.
     */
    public static HttpUrl createPostAnswerUrl() {
        return baseURL.newBuilder().addPathSegments(QCPOSTANSWER_URL).build();
    }

    /**
     * QCPOSTADDITIONSURl作成
     *
     * @return 補足回答作成URl取得URL.
     */
    public static HttpUrl createPostAdditionUrl() {
        return baseURL.newBuilder().addPathSegments(QCPOSTADDITIONS_URL).build();
    }


    /**
     * QCPOSTTHANKSURl作成
     *
     * @return お礼投稿Url.
     */
    public static HttpUrl createPostThankUrl() {
        return baseURL.newBuilder().addPathSegments(QCPOSTTHANKS_URL).build();
    }

    /**
     * QCSELECTGOODANSWERURl作成
     *
     * @return ナイスボタンPOSTUrl.
     */
    public static HttpUrl createSelectGoodAnswerUrl(String sAnswerId) {
        // The id is split on '/' like any other segment string, so it must not contain one. For id
        // "123" this gives .../good_answers/123/create.
        return baseURL.newBuilder().addPathSegments(QCSELECTGOODANSWER_URL).addPathSegments(sAnswerId).addPathSegments(CREATE_KEY).build();
    }

    /**
     * SELECTBESTANSWERURl作成
     *
     * @return ベストアンサー選定URL.
     */
    public static HttpUrl createSelectBestAnswerUrl(String sQuestionID) {
        // This starts from the questions URL. For id "42" it gives .../questions/42/bestanswer.
        return createBaseQuestionUrl().newBuilder().addPathSegments(sQuestionID).addPathSegments(BEST_ANSWER_KEY).build();
    }


    /**
     * QUESTIONDELETEURl作成
     *
     * @return 質問削除URL.
     */
    public static HttpUrl createDeleteQuestionUrl(String sQuestionID) {
        // This yields .../questions/<id>/delete, reusing the same delete key as the block and
        // favorite deletions.
        return createBaseQuestionUrl().newBuilder().addPathSegments(sQuestionID).addPathSegments(QUESTION_DELETE_KEY).build();
    }

    /**
     * QCSEARCHURl作成
     *
     * @return 検索URL.
     */
    public static HttpUrl createSearchUrl() {
        return baseURL.newBuilder().addPathSegments(QCSEARCH_URL).build();
    }


    /**
     * QCREPORTURl作成
     *
     * @return 通報URL.
     */
    public static HttpUrl createRepostUrl() {
        return baseURL.newBuilder().addPathSegments(QCPOSTREPORT_URL).build();
    }

    /**
     * QCMEURl作成
     *
     * @return Me作成URL.
     */
    public static HttpUrl createMeUrl() {
        return baseURL.newBuilder().addPathSegments(QCMECREATE_URL).build();
    }


    /**
     * QCGETMEURl作成
     *
     * @return GET Me Url.
     */
    public static HttpUrl createGetMeUrl() {
        return baseURL.newBuilder().addPathSegments(QCME_URL).build();
    }

    /**
     * UPDATE_PROFILE_URl作成
     *
     * @return Profile更新URL.
     */
    public static HttpUrl createUpdateProfileUrl() {
        return baseURL.newBuilder().addPathSegments(UPDATE_PROFILE_URL).build();
    }

    /**
     * UPDATE_PROFILE _IMAGE_URl作成
     *
     * @return ProfileIMAGE作成URL.
     */
    public static HttpUrl createUpdateProfileImageUrl() {
        return baseURL.newBuilder().addPathSegments(UPLOAD_PROFILE_IMAGE_URL).build();
    }

    /**
     * UPLOAD_IMAGE_URl作成
     *
     * @return IMAGEアップロードURL.
     */
    public static HttpUrl createUploadImageUrl() {
        return baseURL.newBuilder().addPathSegments(UPLOAD_IMAGE_URL).build();
    }

    /**
     * UPDATE_USER_SETTING_URL作成
     *
     * @return USERSETTINGURL.
     */
    public static HttpUrl createUpdateUserSettingUrl() {
        return baseURL.newBuilder().addPathSegments(UPDATE_USER_SETTING_URL).build();
    }

    /**
     * NOTIFICATION_LIST_URl作成
     *
     * @return NOTIFICATIONURL.
     */
    public static HttpUrl createNotificationListUrl(String sNotificationID) {
        // NOTIFICATION_LIST_URL and ME_NOTIFICATION_LIST_URL hold the same path. This one appends
        // the id and "update", giving .../me/notifications/<id>/update.
        return baseURL.newBuilder().addPathSegments(NOTIFICATION_LIST_URL).addPathSegments(sNotificationID)
                .addPathSegments(UPDATE_KEY).build();
    }

    /**
     * BLOCK_USERS_CREATE_URL作成
     *
     * @return BLOCK_USERS_CREATE_URL.
     */
    public static HttpUrl createBlockUserUrl() {
        return baseURL.newBuilder().addPathSegments(BLOCK_USERS_CREATE_URL).build();
    }

    /**
     * DELETE_BLOCK_USER_URL作成
     *
     * @return BLOCK URL.
     */
    public static HttpUrl createDeleteBlockUserUrl(String sQuestionID) {
        // The id is placed between the block list path and the delete key, giving
        // .../me/blockusers/<id>/delete.
        return baseURL.newBuilder().addPathSegments(DELETE_BLOCK_USERS_URL).addPathSegments(sQuestionID).addPathSegments(QUESTION_DELETE_KEY).build();
    }

    /**
     * FAVORITE_QUESTION作成
     *
     * @return QCFAVORITEQUESTION_URL.
     */
    public static HttpUrl createFavoriteQuestionUrl() {
        return baseURL.newBuilder().addPathSegments(QCFAVORITEQUESTION_URL).build();
    }

    /**
     * ADD_FAVORITE_QUESTION作成
     *
     * @return QCADDFAVORITEQUESTION_URL.
     */
    public static HttpUrl createAddFavoriteQuestionUrl() {
        return baseURL.newBuilder().addPathSegments(QCADDFAVORITEQUESTION_URL).build();
    }

    /**
     * DELETE_FAVORITE_QUESTION作成
     *
     * @return お気に入り質問削除URL.
     */
    public static HttpUrl createDeleteFavoriteQuestionUrl(String sQuestionID) {
        // This shares the favorites list path with createFavoriteQuestionUrl and adds the id and
        // delete key: .../me/favorites/questions/<id>/delete.
        return baseURL.newBuilder().addPathSegments(QCFAVORITEQUESTION_URL).addPathSegments(sQuestionID)
                .addPathSegments(QUESTION_DELETE_KEY).build();
    }

    /**
     * QCWITHDRAWUSER_URL作成
     *
     * @return QCWITHDRAWUSER_URL.
     */
    public static HttpUrl createWithDrawUrl() {
        return baseURL.newBuilder().addPathSegments(QCWITHDRAWUSER_URL).build();
    }

    /**
     * QCGETOTHERUSER_URL作成
     *
     * @return QCGETOTHERUSER_URL.
     */
    public static HttpUrl createGetOtherUserUrl() {
        return baseURL.newBuilder().addPathSegments(QCGETOTHERUSER_URL).build();
    }
}
