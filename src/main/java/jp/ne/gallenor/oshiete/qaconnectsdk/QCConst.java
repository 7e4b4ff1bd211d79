/*
 * Shared constants for the SDK: the error codes given to QCNetworkConnector.errorCommon, the
 * header name that carries the access token, and the field names used in requests and in parsed
 * responses. The listener callbacks pass EXCEPTION_CODE each time a response body fails to parse.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk;

public class QCConst {


    // =====Error code address=====//
    public static int CANCEL_CODE = 1000;
    public static int REQUEST_ERROR_CODE = 1001;
    public static int EXCEPTION_CODE = 1002;
    public static int QC_NOTHING = 0;

    //=====Http Header=======
    public static String HTTP_HEADER_X_ACCESS_TOKEN_KEY = "X-Access-Token";

    //=====Request String====//
    public static String QUESTION_PAGE_KEY = "page";
    public static String QUESTION_SORT_KEY = "sort";
    public static String QUESTION_STATUS_KEY = "status";
    public static String QUESTION_BODY_KEY = "body";
    public static String QUESTION_TITLE_KEY = "title";
    public static String QUESTION_IMAGE_KEY = "image_key";
    public static String QUESTION_DETAIL_KEY = "details";
    public static String QUESTION_CATEGORY_ID_KEY = "category_id";
    public static String ANSWER_ID_KEY = "answer_id";
    public static String ADDITION_ID_KEY = "addition_id";
    public static String USER_ID_KEY = "user_id";
    public static String THANK_ID_KEY = "thank_id";
    public static String REASON_ID_KEY = "reason_id";
    public static String NOTIFICATION_KEY = "notification_id";
    /**
     * Matched case-insensitively against the "key" of each settings entry by QCGetMeAction and
     * QCGetOtherUserAction. Renaming it changes which value lands in is_question_history_public.
     */
    public static String QUESTION_HISTORY_KEY = "is_question_history_public";
    /**
     * The paired key for answer history, matched the same way.
     */
    public static String ANSWER_HISTOTY_KEY = "is_answer_history_public";
    public static String QUESTION_ID_KEY = "question_id";
    /**
     * Same wire name as QUESTION_IMAGE_KEY.
     */
    public static String IMAGE_KEY = "image_key";
    public static String QUESTION_STAMP_ID_KEY = "stamp_id";
    public static String USER_NICKNAME_KEY = "nickname";
    public static String PROFILE_TEXT_KEY = "profile_text";
    public static String SEARCH_KEY_WORD = "keyword";
    public static String QUESTION_HISTORY_OTHER_USER = "question_histories";
    public static String ANSWER_HISTORY_OTHER_USER = "answer_histories";

}
