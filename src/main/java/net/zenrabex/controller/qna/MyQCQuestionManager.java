/*
 * Wraps a question-and-answer web service's question endpoints as static calls. Each call builds
 * an okhttp URL or form body from its arguments and passes it, with an access token and a result
 * listener, to a network connector. Most calls reuse the token saved in the file cache under
 * Constant.CACHE_TOKEN. The token helpers and the image variants first request a fresh token and
 * save it to that cache before going on. The list, detail and search calls record their last
 * arguments in static fields, so the matching next methods can repeat the query one page further
 * on; hidden question ids live in the SDK's shared preferences, and report reasons come from a
 * bundled JSON asset.
 */
package net.zenrabex.controller.qna;

import android.graphics.Bitmap;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import jp.ne.gallenor.oshiete.qaconnectsdk.QCConst;
import jp.ne.gallenor.oshiete.qaconnectsdk.constant.QCQuestionStatus;
import jp.ne.gallenor.oshiete.qaconnectsdk.constant.QCSearchSort;
import jp.ne.gallenor.oshiete.qaconnectsdk.constant.QCSearchStatus;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCAccessTokenAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCBaseAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCBestAnswerAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCPostAdditionsAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCPostAnswerAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCPostQuestionAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCPostReportAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCPostThankAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCQuestionDetailAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCQuestionListAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCReportReasonListAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCSelectGoodAnswerAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCUploadImageAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.manager.QCCommonManager;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCAccessTokenModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCErrorResponseModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCMediaImageModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCQuestionModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCReportReasonModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.util.QCCreateBaseURL;
import jp.ne.gallenor.oshiete.qaconnectsdk.util.QCNetworkConnector;

import net.zenrabex.framework.config.Constant;
import net.zenrabex.framework.utils.FileUtils;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Every member is static, so the paging fields are shared by all callers in the process: two
 * screens paging the same kind of list at once advance one common counter.
 */
public class MyQCQuestionManager {
    public static String TAG = "QCQuestionManager";

    //question list param
    private static int pageNumber;
    /**
     * Filter and category of the last getQuestionList call, reused by nextQuestionList; status
     * stays null until that first call is made.
     */
    private static QCQuestionStatus status;
    private static int category_id;

    //question detail param
    private static String questionDetailQuestionID;
    /**
     * Answer page of the last getQuestionDetail call, raised by nextQuestionDetail before it
     * reissues the request with the stored id and sort.
     */
    private static int questionDetailAnswerPageNumber;
    private static String questionDetailSort;

    //search question list
    private static String searchKeyword;
    /**
     * Together with searchKeyword and the fields below, holds the arguments of the last
     * searchQuestionList call, which nextSearchQuestionList replays with searchPage raised by one.
     */
    private static int searchCategoryID;
    private static QCSearchStatus searchStatus;
    private static int searchPage;
    private static QCSearchSort searchSort;

    public static void getAccessToken(
            final HttpUrl url, final QCBaseAction action) {
        // Requests a new token, saves it to the cache that the other calls read, then sends the
        // GET with that token. With a null action the token is still fetched and cached, but no
        // GET is sent and errors are dropped.
        QCCommonManager.createAccessToken(new QCAccessTokenAction() {
            @Override
            public void success(QCAccessTokenModel model) {
                FileUtils.getInstance().saveCacheFile(Constant.CACHE_TOKEN, model.access_token);
                //call api
                if (action != null)
                    MyQCNetworkConnector.get(url, action, model.access_token);
            }

            @Override
            public void failure(QCErrorResponseModel error) {
                if (action != null)
                    action.failure(error);
            }
        });
    }

    public static void postWithAccessToken(
            final HttpUrl url, final RequestBody requestBody, final QCBaseAction action) {
        // Same three steps as getAccessToken, but sends requestBody as a POST; a null action again
        // means only the token is refreshed and cached.
        QCCommonManager.createAccessToken(new QCAccessTokenAction() {
            @Override
            public void success(QCAccessTokenModel model) {
                FileUtils.getInstance().saveCacheFile(Constant.CACHE_TOKEN, model.access_token);
                //call api
                if (action != null)
                    MyQCNetworkConnector.post(url, requestBody, action, model.access_token);
            }

            @Override
            public void failure(QCErrorResponseModel error) {
                if (action != null)
                    action.failure(error);
            }
        });
    }

    /**
     * Question List API
     *
     * @param status      Question status filter
     * @param category_id Category id.
     * @param page        Page number.
     * @param action      Listener
     */
    public static void getQuestionList(
            QCQuestionStatus status, int category_id, int page, QCQuestionListAction action) {
        // The arguments are recorded before the request so nextQuestionList can repeat this query;
        // they stay stored even if the request fails.
        MyQCQuestionManager.pageNumber = page;
        MyQCQuestionManager.status = status;
        MyQCQuestionManager.category_id = category_id;
        HttpUrl url = QCCreateBaseURL.createBaseQuestionUrl();

        // The status filter goes out as the enum's ordinal, and only when that ordinal differs
        // from QC_NOTHING and the status is not All. A null status throws here.
        if (QCConst.QC_NOTHING != status.ordinal() && status != QCQuestionStatus.All) {
            url = url.newBuilder().addQueryParameter(QCConst.QUESTION_STATUS_KEY, String.valueOf(status.ordinal())).build();
        }

        // A category equal to QC_NOTHING is left out, which means no category filter, while the
        // page is always sent. For example, category 12 (when 12 differs from QC_NOTHING) and page
        // 3 give a URL with the category key set to 12 and the page key set to 3.
        if (QCConst.QC_NOTHING != category_id) {
            url = url.newBuilder().addQueryParameter(QCConst.QUESTION_CATEGORY_ID_KEY, String.valueOf(category_id)).build();
        }
        url = url.newBuilder().addQueryParameter(QCConst.QUESTION_PAGE_KEY, String.valueOf(page)).build();

        // Uses the cached token as it stands, so a token must already be saved, for example by
        // getAccessToken, before this runs.
        MyQCNetworkConnector.get(url, action, FileUtils.getInstance().getCacheJson(Constant.CACHE_TOKEN));
    }

    public static void nextQuestionList(QCQuestionListAction action) {
        // Raises the stored page and repeats the last list query. If no getQuestionList call came
        // first, status is still null and the repeated call throws.
        MyQCQuestionManager.pageNumber++;
        MyQCQuestionManager.getQuestionList(status, category_id, pageNumber, action);
    }

    /**
     * Question Detail API
     *
     * @param questionID Question id from other result set
     * @param page       Page number
     * @param sort       Sort method for question detail result set, empty for none
     * @param action     Listener
     */
    public static void getQuestionDetail(final String questionID, final int page, final String sort, QCQuestionDetailAction action) {
        MyQCQuestionManager.questionDetailQuestionID = questionID;
        MyQCQuestionManager.questionDetailAnswerPageNumber = page;
        MyQCQuestionManager.questionDetailSort = sort;
        // The question id and the detail key become path segments, and addPathSegments splits each
        // on slashes. The page goes into the query, so page 2 ends the URL with the page key set
        // to 2.
        HttpUrl url = QCCreateBaseURL.createBaseQuestionUrl().newBuilder()
                .addPathSegments(questionID).addPathSegments(QCConst.QUESTION_DETAIL_KEY)
                .addQueryParameter(QCConst.QUESTION_PAGE_KEY, String.valueOf(page)).build();

        // An empty sort string leaves the sort parameter out, and a null sort throws, so callers
        // pass "" for no sort.
        if (!sort.isEmpty())
            url = url.newBuilder().addQueryParameter(QCConst.QUESTION_SORT_KEY, sort).build();

        MyQCNetworkConnector.get(url, action, FileUtils.getInstance().getCacheJson(Constant.CACHE_TOKEN));
    }

    public static void nextQuestionDetail(QCQuestionDetailAction action) {
        // Needs an earlier getQuestionDetail call, since the stored id and sort are null until
        // then; the answer page is raised by one before the request.
        MyQCQuestionManager.questionDetailAnswerPageNumber++;
        MyQCQuestionManager.getQuestionDetail(questionDetailQuestionID, questionDetailAnswerPageNumber, questionDetailSort, action);
    }

    /**
     * Post Question API
     *
     * @param title      Question title
     * @param body       Question body
     * @param category_id Question category id.
     * @param stamp_id   Question stamp id.
     * @param action     Listener
     */
    public static void postQuestion(String title, String body, int category_id, int stamp_id, QCPostQuestionAction action) {
        // Title, body and category are always sent; the stamp id is sent only when it is not
        // QC_NOTHING.
        FormBody.Builder builder = new FormBody.Builder()
                .add(QCConst.QUESTION_TITLE_KEY, title)
                .add(QCConst.QUESTION_BODY_KEY, body)
                .add(QCConst.QUESTION_CATEGORY_ID_KEY, String.valueOf(category_id));

        if (QCConst.QC_NOTHING != stamp_id) {
            builder.add(QCConst.QUESTION_STAMP_ID_KEY, String.valueOf(stamp_id));
        }
        HttpUrl url = QCCreateBaseURL.createPostQuestionUrl();
        // Sends with the cached token; postQuestionWithImage is the variant that fetches a fresh
        // one first.
        MyQCNetworkConnector.post(url, builder.build(), action, FileUtils.getInstance().getCacheJson(Constant.CACHE_TOKEN));
    }

    /**
     * Post Question with Image API
     *
     * @param image       image to upload before posting the question
     */
    public static void postQuestionWithImage(final String title, final String body, final int category_id, final Bitmap image, final int stamp_id, final QCPostQuestionAction action) {
        // Runs three requests in order: a fresh token, then the multipart image upload, then the
        // question post carrying the image key the upload returned, all with that same token. A
        // failure in either of the first two steps goes to action and ends the chain, so action
        // must not be null.
        QCCommonManager.createAccessToken(new QCAccessTokenAction() {
            @Override
            public void success(QCAccessTokenModel model) {
                FileUtils.getInstance().saveCacheFile(Constant.CACHE_TOKEN, model.access_token);
                // The upload goes through the SDK connector, with the bitmap as the multipart
                // payload and the new token.
                QCNetworkConnector.postMultipart(QCCreateBaseURL.createUploadImageUrl(), image, new QCUploadImageAction() {
                    @Override
                    public void success(QCMediaImageModel response) {
                        // Lets the base upload listener handle the response before its image key
                        // is used for the question form.
                        super.success(response);
                        // Same fields as postQuestion plus the uploaded image key, so the post
                        // refers to the stored image instead of carrying the bitmap.
                        FormBody.Builder builder = new FormBody.Builder()
                                .add(QCConst.QUESTION_TITLE_KEY, title)
                                .add(QCConst.QUESTION_BODY_KEY, body)
                                .add(QCConst.QUESTION_CATEGORY_ID_KEY, String.valueOf(category_id))
                                .add(QCConst.QUESTION_IMAGE_KEY, response.image_key);

                        if (QCConst.QC_NOTHING != stamp_id) {
                            builder.add(QCConst.QUESTION_STAMP_ID_KEY, String.valueOf(stamp_id));
                        }
                        HttpUrl url = QCCreateBaseURL.createPostQuestionUrl();
                        // Posts with the token just created, which matches the cached value after
                        // the save above.
                        QCNetworkConnector.post(url, builder.build(), action, model.access_token);
                    }

                    @Override
                    public void failure(QCErrorResponseModel error) {
                        // An upload failure is reported and the question is never posted.
                        action.failure(error);
                    }
                }, model.access_token);
            }

            @Override
            public void failure(QCErrorResponseModel error) {
                action.failure(error);
            }
        });
    }

    /**
     * Delete Question API
     *
     * @param question_id Question id to delete
     * @param action      Listener
     */
    public static void deleteQuestion(String question_id, final QCBaseAction action) {
        // The question id goes both into the delete URL and into the form body.
        FormBody body = new FormBody.Builder().add(QCConst.QUESTION_ID_KEY, question_id).build();
        HttpUrl url = QCCreateBaseURL.createDeleteQuestionUrl(question_id);

        MyQCNetworkConnector.post(url, body, action, FileUtils.getInstance().getCacheJson(Constant.CACHE_TOKEN));
    }

    /**
     * Select Best Answer API
     *
     * @param action      Listener
     */
    public static void selectBestAnswer(String question_id, int answer_id, final QCBestAnswerAction action) {
        // The question id is sent in the body and in the URL, and the answer id as its decimal
        // string.
        FormBody body = new FormBody.Builder()
                .add(QCConst.QUESTION_ID_KEY, question_id)
                .add(QCConst.ANSWER_ID_KEY, String.valueOf(answer_id))
                .build();
        HttpUrl url = QCCreateBaseURL.createSelectBestAnswerUrl(question_id);

        MyQCNetworkConnector.post(url, body, action, FileUtils.getInstance().getCacheJson(Constant.CACHE_TOKEN));
    }

    /**
     * Post Answer API
     *
     * @param question_id User question id to create user answer
     * @param body        Answer body
     * @param stamp_id    Answer stamp id.
     * @param action      Listener
     */
    public static void postAnswer(String question_id, String body, int stamp_id, QCPostAnswerAction action) {
        // Question id and body are always sent, and the stamp only when it is not QC_NOTHING. The
        // answer text travels under the question body key.
        FormBody.Builder builder = new FormBody.Builder()
                .add(QCConst.QUESTION_ID_KEY, question_id)
                .add(QCConst.QUESTION_BODY_KEY, body);
        if (QCConst.QC_NOTHING != stamp_id) {
            builder.add(QCConst.QUESTION_STAMP_ID_KEY, String.valueOf(stamp_id));
        }
        HttpUrl url = QCCreateBaseURL.createPostAnswerUrl();
        MyQCNetworkConnector.post(url, builder.build(), action, FileUtils.getInstance().getCacheJson(Constant.CACHE_TOKEN));
    }

    /**
     * Post Answer with Image API
     *
     * @param image       image to upload before posting the answer
     */
    public static void postAnswerWithImage(final String question_id, final String body, final Bitmap image, final int stamp_id, final QCPostAnswerAction action) {
        // Same token, upload and post chain as postQuestionWithImage, ending at the answer
        // endpoint with the question id, body and image key. Failures call action directly, so
        // action must not be null.
        QCCommonManager.createAccessToken(new QCAccessTokenAction() {
            @Override
            public void success(QCAccessTokenModel model) {
                FileUtils.getInstance().saveCacheFile(Constant.CACHE_TOKEN, model.access_token);
                QCNetworkConnector.postMultipart(QCCreateBaseURL.createUploadImageUrl(), image, new QCUploadImageAction() {
                    @Override
                    public void success(QCMediaImageModel response) {
                        super.success(response);
                        FormBody.Builder builder = new FormBody.Builder();
                        builder.add(QCConst.QUESTION_ID_KEY, question_id)
                                .add(QCConst.QUESTION_BODY_KEY, body)
                                .add(QCConst.QUESTION_IMAGE_KEY, response.image_key);
                        if (QCConst.QC_NOTHING != stamp_id) {
                            builder.add(QCConst.QUESTION_STAMP_ID_KEY, String.valueOf(stamp_id));
                        }
                        HttpUrl url = QCCreateBaseURL.createPostAnswerUrl();
                        QCNetworkConnector.post(url, builder.build(), action, model.access_token);
                    }

                    @Override
                    public void failure(QCErrorResponseModel error) {
                        action.failure(error);
                    }
                }, model.access_token);
            }

            @Override
            public void failure(QCErrorResponseModel error) {
                action.failure(error);
            }
        });
    }

    /**
     * Post Additional API
     *
     * @param question_id Question id
     * @param answer_id   Answer ID to attach addition
     * @param body        Addition body
     * @param stamp_id    Addition stamp id.
     * @param action      Listener
     */
    public static void postAdditions(String question_id, int answer_id, String body, int stamp_id, final QCPostAdditionsAction action) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add(QCConst.QUESTION_ID_KEY, question_id)
                .add(QCConst.QUESTION_BODY_KEY, body);

        // An answer id equal to QC_NOTHING leaves the addition on the question alone, and any
        // other value attaches it to that answer. The stamp follows the same QC_NOTHING rule.
        if (QCConst.QC_NOTHING != answer_id) {
            builder.add(QCConst.ANSWER_ID_KEY, String.valueOf(answer_id));
        }

        if (QCConst.QC_NOTHING != stamp_id) {
            builder.add(QCConst.QUESTION_STAMP_ID_KEY, String.valueOf(stamp_id));
        }

        HttpUrl url = QCCreateBaseURL.createPostAdditionUrl();
        MyQCNetworkConnector.post(url, builder.build(), action, FileUtils.getInstance().getCacheJson(Constant.CACHE_TOKEN));
    }

    /**
     * Post Additional with Image API
     *
     * @param image       image to upload before posting the addition
     */
    public static void postAdditionsWithImage(final String question_id, final int answer_id, final String body, final Bitmap image, final int stamp_id, final QCPostAdditionsAction action) {
        // Runs the token, image upload and addition post in sequence, adding the answer id and
        // stamp under the same QC_NOTHING rules as postAdditions.
        QCCommonManager.createAccessToken(new QCAccessTokenAction() {
            @Override
            public void success(QCAccessTokenModel model) {
                FileUtils.getInstance().saveCacheFile(Constant.CACHE_TOKEN, model.access_token);
                QCNetworkConnector.postMultipart(QCCreateBaseURL.createUploadImageUrl(), image, new QCUploadImageAction() {
                    @Override
                    public void success(QCMediaImageModel response) {
                        super.success(response);
                        FormBody.Builder builder = new FormBody.Builder()
                                .add(QCConst.QUESTION_ID_KEY, question_id)
                                .add(QCConst.QUESTION_BODY_KEY, body)
                                .add(QCConst.QUESTION_IMAGE_KEY, response.image_key);

                        if (QCConst.QC_NOTHING != answer_id) {
                            builder.add(QCConst.ANSWER_ID_KEY, String.valueOf(answer_id));
                        }

                        if (QCConst.QC_NOTHING != stamp_id) {
                            builder.add(QCConst.QUESTION_STAMP_ID_KEY, String.valueOf(stamp_id));
                        }

                        HttpUrl url = QCCreateBaseURL.createPostAdditionUrl();
                        QCNetworkConnector.post(url, builder.build(), action, model.access_token);
                    }

                    @Override
                    public void failure(QCErrorResponseModel error) {
                        action.failure(error);
                    }
                }, model.access_token);
            }

            @Override
            public void failure(QCErrorResponseModel error) {
                action.failure(error);
            }
        });
    }

    /**
     * Post Thanks API
     *
     * @param answer_id User answer id to create user thanks
     * @param body      Thanks body
     * @param stamp_id  Thanks stamp id.
     * @param action    Listener
     */
    public static void postThanks(int answer_id, String body, int stamp_id, final QCPostThankAction action) {
        // The answer id is always sent, and the stamp only when it is not QC_NOTHING.
        FormBody.Builder builder = new FormBody.Builder()
                .add(QCConst.ANSWER_ID_KEY, String.valueOf(answer_id))
                .add(QCConst.QUESTION_BODY_KEY, body);

        if (QCConst.QC_NOTHING != stamp_id) {
            builder.add(QCConst.QUESTION_STAMP_ID_KEY, String.valueOf(stamp_id));
        }
        HttpUrl url = QCCreateBaseURL.createPostThankUrl();
        MyQCNetworkConnector.post(url, builder.build(), action, FileUtils.getInstance().getCacheJson(Constant.CACHE_TOKEN));
    }


    /**
     * Select Good Answer API
     *
     * @param answerId Answer ID to mark as good
     * @param action   Listener
     */
    public static void selectGoodAnswer(final int answerId, final QCSelectGoodAnswerAction action) {
        // The answer id appears as a string in the URL and again in the body.
        FormBody body = new FormBody.Builder()
                .add(QCConst.ANSWER_ID_KEY, String.valueOf(answerId))
                .build();
        HttpUrl url = QCCreateBaseURL.createSelectGoodAnswerUrl(String.valueOf(answerId));
        MyQCNetworkConnector.post(url, body, action, FileUtils.getInstance().getCacheJson(Constant.CACHE_TOKEN));
    }

    /**
     * Question Search API
     *
     * @param keyword  Search keyword
     * @param category Search category.
     * @param status   Search status filter
     * @param page     Page number
     * @param sort     Sort result set response.
     * @param action   Listener
     */
    public static void searchQuestionList(String keyword, int category, QCSearchStatus status, int page, QCSearchSort sort, QCQuestionListAction action) {
        // Stored before the URL is built so nextSearchQuestionList can replay the same search.
        MyQCQuestionManager.searchKeyword = keyword;
        MyQCQuestionManager.searchCategoryID = category;
        MyQCQuestionManager.searchStatus = status;
        MyQCQuestionManager.searchPage = page;
        MyQCQuestionManager.searchSort = sort;

        // Keyword and page are always sent, even when the keyword is empty.
        HttpUrl url = QCCreateBaseURL.createSearchUrl().newBuilder()
                .addQueryParameter(QCConst.SEARCH_KEY_WORD, keyword)
                .addQueryParameter(QCConst.QUESTION_PAGE_KEY, String.valueOf(page)).build();

        // Same status rule as getQuestionList: no filter for All, or for an ordinal equal to
        // QC_NOTHING.
        if (status != QCSearchStatus.All && QCConst.QC_NOTHING != status.ordinal()) {
            url = url.newBuilder().addQueryParameter(QCConst.QUESTION_STATUS_KEY, String.valueOf(status.ordinal())).build();
        }

        if (QCConst.QC_NOTHING != category) {
            url = url.newBuilder().addQueryParameter(QCConst.QUESTION_CATEGORY_ID_KEY, String.valueOf(category)).build();
        }

        // Sort is sent one-based, so the first QCSearchSort constant (ordinal 0) goes out as "1"
        // and the second as "2". It is skipped only when that one-based value equals QC_NOTHING,
        // and a null sort throws.
        int i = sort.ordinal() + 1;
        if (QCConst.QC_NOTHING != i) {
            url = url.newBuilder().addQueryParameter(QCConst.QUESTION_SORT_KEY, String.valueOf(i)).build();
        }
        MyQCNetworkConnector.get(url, action, FileUtils.getInstance().getCacheJson(Constant.CACHE_TOKEN));
    }

    public static void nextSearchQuestionList(QCQuestionListAction action) {
        // Needs a prior searchQuestionList call, because searchStatus and searchSort are null
        // until then and the replay would throw.
        MyQCQuestionManager.searchPage++;
        MyQCQuestionManager.searchQuestionList(searchKeyword, searchCategoryID, searchStatus, searchPage, searchSort, action);
    }

    /**
     * hide question
     *
     * @param questionID QuestionーID
     */
    public static void hideQuestion(String questionID) {
        // Reads the stored set with a null default, so the first hide starts from an empty list.
        Set<String> hidenSets = QCCommonManager.prefs.getStringSet("HIDEN_QUESTION", null);
        ArrayList<String> hide = hidenSets != null ? new ArrayList<String>(hidenSets) : new ArrayList<String>();
        hide.add(questionID);
        // A new HashSet is written instead of changing the set that getStringSet returned, which
        // Android says must not be modified. Building it from the list also drops an id added
        // twice.
        Set<String> hiden = new HashSet<>();
        hiden.addAll(hide);
        QCCommonManager.edit.putStringSet("HIDEN_QUESTION", hiden);
        // commit writes synchronously, so the id is in preferences when this method returns.
        QCCommonManager.edit.commit();
    }

    /**
     * Filters the given list in place and returns that same list rather than a copy.
     */
    public static ArrayList<QCQuestionModel> removeHiddenQuestion(ArrayList<QCQuestionModel> questions) {
        // Matches are collected first and removed after the loop, because removing inside the
        // for-each would throw ConcurrentModificationException. For questions a, b, c and hidden
        // ids {b}, the list becomes a, c.
        ArrayList<QCQuestionModel> removeQuestions = new ArrayList<>();
        Set<String> hidenSets = QCCommonManager.prefs.getStringSet("HIDEN_QUESTION", null);
        ArrayList<String> idSets;
        // With no stored set nothing has been hidden, so the list comes back unchanged.
        if (hidenSets != null) {
            idSets = new ArrayList<>(hidenSets);
            for (QCQuestionModel question : questions) {
                if (idSets.contains(question.question_id)) {
                    removeQuestions.add(question);
                }
            }
            questions.removeAll(removeQuestions);
            return questions;
        }
        return questions;
    }

    /**
     * Post Report API
     * Empty ids are left out of the request.
     */
    public static void postReport(int reason_id, String body, String question_id, String answer_id, String thanks_id, String addition_id, final QCPostReportAction action) {
        // Reason id and body are always sent; the ids below are optional.
        FormBody.Builder builder = new FormBody.Builder()
                .add(QCConst.REASON_ID_KEY, String.valueOf(reason_id))
                .add(QCConst.QUESTION_BODY_KEY, body);

        // Each id is compared with "", so callers pass "" for ids that do not apply, and a null id
        // throws. With question_id "" and answer_id "55", only the answer key is added.
        if (!question_id.equals("")) {
            builder.add(QCConst.QUESTION_ID_KEY, question_id);
        }
        if (!answer_id.equals("")) {
            builder.add(QCConst.ANSWER_ID_KEY, answer_id);
        }
        if (!thanks_id.equals("")) {
            builder.add(QCConst.THANK_ID_KEY, thanks_id);
        }
        if (!addition_id.equals("")) {
            builder.add(QCConst.ADDITION_ID_KEY, addition_id);
        }

        HttpUrl url = QCCreateBaseURL.createRepostUrl();
        MyQCNetworkConnector.post(url, builder.build(), action, FileUtils.getInstance().getCacheJson(Constant.CACHE_TOKEN));
    }

    /**
     * Report Reason List, read from the bundled assets
     *
     * @param action Listener
     */
    public static void getReportReasonList(QCReportReasonListAction action) {
        // Runs on the calling thread and ends with either a failure or a success call on action.
        ArrayList<QCReportReasonModel> reasonList = new ArrayList<>();
        String json;
        try {
            // Opens the asset through the SDK's context, so QCCommonManager must hold a context
            // before this is called.
            InputStream is = QCCommonManager.context.getAssets().open("Resources/report_reason.json");
            // available() is taken as the asset's length, and the whole file is read into one
            // buffer with a single read, then decoded as UTF-8.
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure is reported with QCConst.EXCEPTION_CODE and returns before any
            // parsing.
            action.failure(QCNetworkConnector.errorCommon(QCConst.EXCEPTION_CODE, e.getMessage(), e));
            return;
        }
        Gson gson = new Gson();
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each array element is turned back into JSON text and mapped by Gson to a report
                // reason.
                String jsonObj = jsonArray.get(i).toString();
                try {
                    QCReportReasonModel reason = gson.fromJson(jsonObj, QCReportReasonModel.class);
                    reasonList.add(reason);
                } catch (Exception e) {
                    // One element that Gson cannot map fails the whole list, and the reasons
                    // parsed before it are discarded.
                    action.failure(QCNetworkConnector.errorCommon(QCConst.EXCEPTION_CODE, e.getMessage(), e));
                    return;
                }
            }
        } catch (JSONException e) {
            // Text that is not a JSON array is reported the same way as a read failure.
            action.failure(QCNetworkConnector.errorCommon(QCConst.EXCEPTION_CODE, e.getMessage(), e));
            return;
        }
        // Reached only when every element has parsed, and an empty array yields an empty list.
        action.success(reasonList);
    }


}
