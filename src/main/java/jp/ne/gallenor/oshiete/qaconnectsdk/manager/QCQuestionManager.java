package jp.ne.gallenor.oshiete.qaconnectsdk.manager;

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
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCAccessTokenModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCErrorResponseModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCMediaImageModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCQuestionModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCReportReasonModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.util.QCCreateBaseURL;
import jp.ne.gallenor.oshiete.qaconnectsdk.util.QCNetworkConnector;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Class containing all methods of question (post question,
 * delete question, get list question, get detail question, ...)
 */
public class QCQuestionManager {

    /**
     * The paging state below is static and shared by every caller. Only one question list, one
     * detail view and one search can be paged at a time, and starting a new one replaces the
     * stored values.
     */
    public static String TAG = "QCQuestionManager";
    //question list
    private static QCQuestionStatus status;
    private static int category_id;
    private static int pageNumber;

    //question detail
    private static String questionDetailSort;
    private static String questionDetailQuestionID;
    private static int questionDetailAnswerPageNumber;


    //search question
    private static String searchKeyword;
    private static int searchCategoryID;
    private static QCSearchStatus searchStatus;
    private static int searchPage;
    private static QCSearchSort searchSort;


    /**
     * Get list question
     *
     * @param _status     {@link QCQuestionStatus} Status of question
     * @param _category_id Id of category
     * @param _page        Page number of question when incurred certain
     *                     status and category
     * @param action getQuestionListHandle
     */
    public static void getQuestionList(final QCQuestionStatus _status,
                                       final int _category_id, final int _page,
                                       final QCQuestionListAction action) {
        // The parameters are stored only once the token request succeeds, so a token failure
        // leaves the previous listing state in place.
        QCCommonManager.createAccessToken(new QCAccessTokenAction() {
            public void success(QCAccessTokenModel accessTokenModel) {
                //save status and category and page
                pageNumber = _page;
                status = _status;
                category_id = _category_id;

                // Each optional filter rebuilds the URL through newBuilder(), since HttpUrl is
                // immutable.
                HttpUrl urlQuestionPost = QCCreateBaseURL
                        .createBaseQuestionUrl();

                //Status of question
                if (_status.ordinal() != QCConst.QC_NOTHING && _status != QCQuestionStatus.All) {
                    // The enum ordinal is the value sent, so reordering QCQuestionStatus changes
                    // the request. The filter is left out for All, or when the ordinal equals
                    // QC_NOTHING.
                    urlQuestionPost = urlQuestionPost.newBuilder().addQueryParameter(QCConst.QUESTION_STATUS_KEY,
                            String.valueOf(_status.ordinal())).build();
                }

                //id of category
                if (QCConst.QC_NOTHING != _category_id) {
                    // This runs only when the category differs from QC_NOTHING. The page parameter
                    // after it is always sent.
                    urlQuestionPost = urlQuestionPost.newBuilder()
                            .addQueryParameter(QCConst.QUESTION_CATEGORY_ID_KEY,
                                    String.valueOf(_category_id)).build();
                }

                //page number
                urlQuestionPost = urlQuestionPost.newBuilder()
                        .addQueryParameter(QCConst.QUESTION_PAGE_KEY, String.valueOf(_page)).build();

                //call api get question list
                QCNetworkConnector.get(urlQuestionPost, action,
                        accessTokenModel.access_token);
            }

            // A token failure is passed through unchanged, and no listing request is made.
            public void failure(QCErrorResponseModel error) {
                action.failure(error);
            }
        });
    }

    /**
     *  Continuing call method getQuestionList() with next page.
     *
     * @param action getNextQuestionHandle
     */
    public static void nextQuestionList(final QCQuestionListAction action) {
        // This must follow a getQuestionList call, because until then status is null and the
        // callback throws on its ordinal(). The next page is stored only once the token succeeds,
        // e.g. a listing on page 1 makes this request page 2.
        getQuestionList(QCQuestionManager.status, QCQuestionManager.category_id, pageNumber + 1, action);
    }

    /**
     * Get detail question
     *
     * @param question_id Question's id
     * @param page        Page number of question
     * @param sort        Sort of answers
     * @param action getQuestionDetail Handle
     */
    public static void getQuestionDetail(final String question_id, final int page,
            final String sort, final QCQuestionDetailAction action) {

        // The question id, answer page and sort are stored only after the token succeeds, for
        // nextQuestionDetail to reuse. addPathSegments splits on '/', and the id and
        // QUESTION_DETAIL_KEY are appended as path segments after the base question URL.
        QCCommonManager.createAccessToken(new QCAccessTokenAction() {
            public void success(QCAccessTokenModel accessTokenModel) {
                //save questionID, answer pageNumber, sort of answer
                questionDetailQuestionID = question_id;
                questionDetailAnswerPageNumber = page;
                questionDetailSort = sort;

                //add query question_id
                HttpUrl urlQuestionPost = QCCreateBaseURL.createBaseQuestionUrl().newBuilder()
                        .addPathSegments(question_id).addPathSegments(
                                QCConst.QUESTION_DETAIL_KEY)
                        .addQueryParameter(QCConst.QUESTION_PAGE_KEY, String.valueOf(page)).build();

                //if sort enable, add query sort into url
                if (!sort.isEmpty()) {
                    // This runs only for a non-empty sort. sort must not be null, since isEmpty()
                    // is called on it.
                    urlQuestionPost = urlQuestionPost.newBuilder()
                            .addQueryParameter(QCConst.QUESTION_SORT_KEY, sort).build();
                }

                //call api
                QCNetworkConnector.get(urlQuestionPost, action,
                        accessTokenModel.access_token);

            }

            public void failure(QCErrorResponseModel error) {
                action.failure(error);
            }
        });
    }

    /**
     * Continuing call method getQuestionDetail() with next page.
     *
     * @param action getQuestionDetail Handle
     */
    public static void nextQuestionDetail(final QCQuestionDetailAction action) {
        // This requires an earlier getQuestionDetail, because before it the stored sort is null
        // and isEmpty() would throw. Answer page 1 becomes 2 once the token request succeeds.
        getQuestionDetail(questionDetailQuestionID,
                questionDetailAnswerPageNumber + 1, questionDetailSort, action);
    }

    /**
     * Post new question, optionally with a stamp
     *
     * @param title       Title of question
     * @param body        Body of question
     * @param category_id id of category
     * @param stamp_id    Id of stamp
     * @param action postQuestion Handle
     */
    public static void postQuestion(final String title, final String body,
                                    final int category_id, final int stamp_id,
                                    final QCPostQuestionAction action) {

        // Title, body and category are always sent. The stamp is sent only when stamp_id differs
        // from QC_NOTHING.
        QCCommonManager.createAccessToken(new QCAccessTokenAction() {
            public void success(QCAccessTokenModel accessTokenModel) {
                //add params to requestBody
                FormBody.Builder formBuilder = new FormBody.Builder()
                        .add(QCConst.QUESTION_TITLE_KEY, title)
                        .add(QCConst.QUESTION_BODY_KEY, body)
                        .add(QCConst.QUESTION_CATEGORY_ID_KEY, String.valueOf(category_id));

                //add stamp if enable
                if (stamp_id != QCConst.QC_NOTHING) {
                    formBuilder.add(QCConst.QUESTION_STAMP_ID_KEY, String.valueOf(stamp_id));
                }

                RequestBody requestBody = formBuilder.build();

                //call api
                HttpUrl urlQuestionPost = QCCreateBaseURL.createPostQuestionUrl();
                QCNetworkConnector.post(urlQuestionPost, requestBody, action,
                        accessTokenModel.access_token);
            }

            public void failure(QCErrorResponseModel error) {
                action.failure(error);
            }
        });
    }

    /**
     * Post new question with image attach, optionally with a stamp
     *
     * @param title       title of question
     * @param body        body of question
     * @param category_id Id of category
     * @param image       Image bitmap
     * @param stamp_id    id of stamp
     */
    public static void postQuestionWithImage(final String title, final String body,
            final int category_id, final Bitmap image, final int stamp_id,
            final QCPostQuestionAction action) {

        // Three requests run in sequence: token, image upload, then the question post. The one
        // token authorizes both the upload and the post. A failure at any step goes to action, and
        // the later steps do not run.
        QCCommonManager.createAccessToken(new QCAccessTokenAction() {
            public void success(QCAccessTokenModel accessTokenModel) {
                HttpUrl urlUploadImage = QCCreateBaseURL.createUploadImageUrl();
                QCNetworkConnector.postMultipart(urlUploadImage, image, new QCUploadImageAction() {
                    public void success(QCMediaImageModel imageModel) {
                        // The base handler runs first. The question form is built only after the
                        // upload returns, and it carries the image_key from the upload response.
                        super.success(imageModel);
                        //add query params to requestBody
                        FormBody.Builder formBuilder = new FormBody.Builder()
                                .add(QCConst.QUESTION_TITLE_KEY, title)
                                .add(QCConst.QUESTION_BODY_KEY, body)
                                .add(QCConst.QUESTION_CATEGORY_ID_KEY,
                                        String.valueOf(category_id))
                                .add(QCConst.QUESTION_IMAGE_KEY, imageModel.image_key);

                        //add stamp if anable
                        if (stamp_id != QCConst.QC_NOTHING) {
                            formBuilder.add(QCConst.QUESTION_STAMP_ID_KEY,
                                    String.valueOf(stamp_id));
                        }

                        //call api
                        HttpUrl urlQuestionPost = QCCreateBaseURL.createPostQuestionUrl();
                        RequestBody requestBody = formBuilder.build();
                        // The post reports to the caller's QCPostQuestionAction, reusing the token
                        // from the first step.
                        QCNetworkConnector.post(urlQuestionPost,
                                requestBody, action, accessTokenModel.access_token);
                    }

                    public void failure(QCErrorResponseModel error) {
                        action.failure(error);
                    }
                }, accessTokenModel.access_token);
            }

            public void failure(QCErrorResponseModel error) {
                action.failure(error);
            }
        });
    }


    /**
     * This function used to delete a question
     *
     * @param question_id Question's id
     */
    public static void deleteQuestion(final String question_id,
                                      final QCBaseAction action) {
        // The question id is sent twice, in the delete URL and in the form body, and the request
        // is a POST.
        QCCommonManager.createAccessToken(new QCAccessTokenAction() {
            public void success(QCAccessTokenModel accessTokenModel) {
                FormBody.Builder formBuilder = new FormBody.Builder()
                        .add(QCConst.QUESTION_ID_KEY,
                                question_id);

                RequestBody requestBody = formBuilder.build();
                HttpUrl urlUserInfo = QCCreateBaseURL
                        .createDeleteQuestionUrl(question_id);
                QCNetworkConnector.post(urlUserInfo, requestBody, action,
                        accessTokenModel.access_token);

            }

            public void failure(QCErrorResponseModel error) {
                action.failure(error);
            }
        });
    }

    /**
     * Mark the best answer of a question
     *
     * @param question_id Id of question
     * @param answer_id   Id of answer choose
     * @param action selectBestAnswerHandle
     */
    public static void selectBestAnswer(final String question_id,
            final int answer_id, final QCBestAnswerAction action) {
        // As with delete, the question id appears in both the URL and the body. answer_id is sent
        // as its decimal string.
        QCCommonManager.createAccessToken(new QCAccessTokenAction() {
            public void success(QCAccessTokenModel accessTokenModel) {
                FormBody.Builder formBuilder = new FormBody.Builder()
                        .add(QCConst.QUESTION_ID_KEY, question_id)
                        .add(QCConst.ANSWER_ID_KEY, String.valueOf(answer_id));
                RequestBody requestBody = formBuilder.build();
                HttpUrl urlUserInfo = QCCreateBaseURL
                        .createSelectBestAnswerUrl(question_id);
                QCNetworkConnector.post(urlUserInfo, requestBody, action,
                        accessTokenModel.access_token);
            }

            public void failure(QCErrorResponseModel error) {
                action.failure(error);
            }
        });
    }

    /**
     * post answer to question, optionally with a stamp
     *
     * @param question_id question's id
     * @param body        body answer
     * @param stamp_id    id of stamp
     * @param action postAnswerHandle
     */
    public static void postAnswer(final String question_id, final String body, final int stamp_id,
                                  final QCPostAnswerAction action) {
        // For an answer without an image, the question id and body are always sent. The stamp is
        // sent only when it differs from QC_NOTHING.
        QCCommonManager.createAccessToken(new QCAccessTokenAction() {
            public void success(QCAccessTokenModel accessTokenModel) {
                //add params to requestBody
                FormBody.Builder formBuilder = new FormBody.Builder()
                        .add(QCConst.QUESTION_ID_KEY, question_id)
                        .add(QCConst.QUESTION_BODY_KEY, body);

                //add stamp if anable
                if (stamp_id != QCConst.QC_NOTHING) {
                    formBuilder.add(QCConst.QUESTION_STAMP_ID_KEY, String.valueOf(stamp_id));
                }

                //call api
                RequestBody requestBody = formBuilder.build();
                HttpUrl urlAnswer = QCCreateBaseURL
                        .createPostAnswerUrl();
                QCNetworkConnector.post(urlAnswer, requestBody, action,
                        accessTokenModel.access_token);
            }

            public void failure(QCErrorResponseModel error) {
                action.failure(error);
            }
        });
    }

    /**
     * Post answer with image attach, optionally with a stamp.
     * The image is uploaded first.
     *
     * @param question_id question's id
     * @param body        Body answer
     * @param image       Image bitmap
     * @param stamp_id    id of stamp
     * @param action postAnswerWithImageHandle
     */
     public static void postAnswerWithImage(final String question_id, final String body,
                                       final Bitmap image, final int stamp_id,
            final QCPostAnswerAction action) {
        // The image upload comes first and its image_key goes into the answer form. An upload
        // failure reaches action and no answer is posted.
        QCCommonManager.createAccessToken(new QCAccessTokenAction() {
            public void success(QCAccessTokenModel accessTokenModel) {
                HttpUrl urlUploadImage = QCCreateBaseURL
                        .createUploadImageUrl();
                QCNetworkConnector.postMultipart(urlUploadImage, image,
                        new QCUploadImageAction() {
                            public void success(QCMediaImageModel imageModel) {
                                super.success(imageModel);
                                FormBody.Builder formBuilder = new FormBody.Builder();
                                formBuilder
                                        .add(QCConst.QUESTION_ID_KEY,
                                                question_id)
                                        .add(QCConst.QUESTION_BODY_KEY,
                                                body)
                                        .add(QCConst.QUESTION_IMAGE_KEY,
                                                imageModel.image_key);

                                if (stamp_id != QCConst.QC_NOTHING) {
                                    formBuilder.add(QCConst.QUESTION_STAMP_ID_KEY, String.valueOf(stamp_id));
                                }

                                //call api
                                RequestBody requestBody = formBuilder.build();
                                HttpUrl urlAnswer = QCCreateBaseURL
                                        .createPostAnswerUrl();
                                QCNetworkConnector.post(urlAnswer, requestBody, action,
                                        accessTokenModel.access_token);
                            }

                            public void failure(QCErrorResponseModel error) {
                                action.failure(error);
                            }
                        }, accessTokenModel.access_token);

            }

            public void failure(QCErrorResponseModel error) {
                action.failure(error);
            }
        });
    }

    /**
     * post additions (assemble)
     *
     * @param question_id  Question's id
     * @param answer_id    Answer's id
     * @param body         value question'body
     * @param stamp_id     Id stamp
     */
    public static void postAdditions(final String question_id, final int answer_id, final String body,
            final int stamp_id, final QCPostAdditionsAction action) {
        // An addition may target the question alone: answer_id and stamp_id are each left out when
        // equal to QC_NOTHING.
        QCCommonManager.createAccessToken(new QCAccessTokenAction() {
            public void success(QCAccessTokenModel accessTokenModel) {
                FormBody.Builder formBuilder = new FormBody.Builder();
                formBuilder.add(QCConst.QUESTION_ID_KEY,
                        question_id).add(QCConst.QUESTION_BODY_KEY,
                        body);

                //if answer_id enable add answer_id into formBuilder body
                if (answer_id != QCConst.QC_NOTHING) {
                    formBuilder.add(QCConst.ANSWER_ID_KEY,
                            String.valueOf(answer_id));
                }

                //if stamp_id enable add stamp_id into formBuilder body
                if (stamp_id != QCConst.QC_NOTHING) {
                    formBuilder.add(QCConst.QUESTION_STAMP_ID_KEY,
                            String.valueOf(stamp_id));
                }

                HttpUrl urlAdditions = QCCreateBaseURL
                        .createPostAdditionUrl();
                RequestBody requestBody = formBuilder.build();
                QCNetworkConnector.post(urlAdditions, requestBody, action,
                        accessTokenModel.access_token);
            }

           public void failure(QCErrorResponseModel error) {
                action.failure(error);
            }
        });
    }

    /**
     * post additions with image attach (assemble)
     *
     * @param question_id Question's id
     * @param answer_id    answer's id
     * @param body         value question'body
     * @param image        image bitmap
     * @param stamp_id     stamp id
     * @param action postAdditionsWithImageHandle
     */
    public static void postAdditionsWithImage(final String question_id, final int answer_id,
                                      final String body, final Bitmap image, final int stamp_id,
                                      final QCPostAdditionsAction action) {
        // This uses the same upload-then-post order as postAnswerWithImage, with the optional
        // answer_id and stamp_id rules of postAdditions.
        QCCommonManager.createAccessToken(new QCAccessTokenAction() {
            public void success(QCAccessTokenModel accessTokenModel) {
                HttpUrl urlUploadImage = QCCreateBaseURL.createUploadImageUrl();
                QCNetworkConnector.postMultipart(urlUploadImage, image,
                        new QCUploadImageAction() {
                            public void success(QCMediaImageModel mediaModel) {
                                super.success(mediaModel);
                                FormBody.Builder formBuilder = new FormBody.Builder();
                                formBuilder.add(QCConst.QUESTION_ID_KEY, question_id).add(
                                        QCConst.QUESTION_BODY_KEY, body).add(
                                        QCConst.QUESTION_IMAGE_KEY,
                                        mediaModel.image_key);

                                if (answer_id != QCConst.QC_NOTHING) {
                                    formBuilder.add(QCConst.ANSWER_ID_KEY,
                                            String.valueOf(answer_id));
                                }

                                if (stamp_id != QCConst.QC_NOTHING) {
                                    formBuilder.add(QCConst.QUESTION_STAMP_ID_KEY,
                                            String.valueOf(stamp_id));
                                }

                                HttpUrl urlAdditions = QCCreateBaseURL
                                        .createPostAdditionUrl();
                                RequestBody requestBody = formBuilder.build();
                                QCNetworkConnector.post(urlAdditions, requestBody, action,
                                        accessTokenModel.access_token);
                            }

                            public void failure(QCErrorResponseModel error) {
                                action.failure(error);
                            }
                        }, accessTokenModel.access_token);
            }

            public void failure(QCErrorResponseModel error) {
                action.failure(error);
            }
        });
    }

    /**
     * Thank to answer, optionally with a stamp
     *
     * @param answer_id Answer's id
     * @param body       Value body
     * @param stamp_id   Id of stamp
     * @param action postThankHandle
     */
    public static void postThanks(final int answer_id, final String body,
                               final int stamp_id, final QCPostThankAction action) {
        // Thanks are keyed by answer id only; no question id is sent.
        QCCommonManager.createAccessToken(new QCAccessTokenAction() {
            public void success(QCAccessTokenModel accessTokenModel) {
                FormBody.Builder formBuilder = new FormBody.Builder().add(QCConst.ANSWER_ID_KEY, String.valueOf(answer_id)).add(QCConst.QUESTION_BODY_KEY, body);

                if (stamp_id != QCConst.QC_NOTHING) {
                    formBuilder.add(QCConst.QUESTION_STAMP_ID_KEY, String.valueOf(stamp_id));
                }

                HttpUrl urlThank = QCCreateBaseURL.createPostThankUrl();
                RequestBody requestBody = formBuilder.build();
                QCNetworkConnector.post(urlThank, requestBody, action,
                        accessTokenModel.access_token);
            }

            public void failure(QCErrorResponseModel error) {
                action.failure(error);
            }
        });
    }

    /**
     * Mark an answer as good
     *
     * @param action selectGoodAnswerHandle
     */
    public static void selectGoodAnswer(final int answerID, final QCSelectGoodAnswerAction action) {
        // The answer id goes into both the URL and the form body.
        QCCommonManager.createAccessToken(new QCAccessTokenAction() {
            public void success(QCAccessTokenModel accessTokenModel) {
                FormBody.Builder formBuilder = new FormBody.Builder();
                formBuilder.add(QCConst.ANSWER_ID_KEY, String.valueOf(answerID));
                RequestBody requestBody = formBuilder.build();
                HttpUrl urlSetGoodAnswer = QCCreateBaseURL.createSelectGoodAnswerUrl(String.valueOf(answerID));
                QCNetworkConnector
                        .post(urlSetGoodAnswer, requestBody, action,
                        accessTokenModel.access_token);
            }

            public void failure(QCErrorResponseModel error) {
                action.failure(error);
            }
        });
    }


    /**
     * Search list question
     *
     * @param _key_word    A keyword for search
     * @param _category_id Category's id
     * @param _status      Status of question
     * @param _page        Page number of question
     * @param _sort        Sort ascending or desending
     * @param action searchQuestionListHandle
     */
    public static void searchQuestionList(final String _key_word, final int _category_id,
            final QCSearchStatus _status, final int _page, final QCSearchSort _sort,
            final QCQuestionListAction action) {
        // The search parameters are stored after the token succeeds, for nextSearchQuestionList.
        // Keyword and page are always sent.
        QCCommonManager.createAccessToken(new QCAccessTokenAction() {
            public void success(QCAccessTokenModel accessTokenModel) {
                //save params
                searchKeyword = _key_word;
                searchCategoryID = _category_id;
                searchStatus = _status;
                searchPage = _page;
                searchSort = _sort;

                //add query paran key_word, page
                HttpUrl urlSearchList = QCCreateBaseURL.createSearchUrl().newBuilder()
                        .addQueryParameter(QCConst.SEARCH_KEY_WORD, _key_word)
                        .addQueryParameter(QCConst.QUESTION_PAGE_KEY, String.valueOf(_page)).build();

                //status enable, add params status into url
                if (_status != QCSearchStatus.All && _status.ordinal() != QCConst.QC_NOTHING) {
                    // Status is sent as its enum ordinal. It is left out for All or for an ordinal
                    // equal to QC_NOTHING, and reordering QCSearchStatus changes the request.
                    urlSearchList = urlSearchList.newBuilder().addQueryParameter(QCConst.QUESTION_STATUS_KEY,
                            String.valueOf(_status.ordinal())).build();
                }

                //category_id enable, add params category_id into url
                if (_category_id != QCConst.QC_NOTHING) {
                    urlSearchList = urlSearchList.newBuilder()
                            .addQueryParameter(QCConst.QUESTION_CATEGORY_ID_KEY,
                                    String.valueOf(_category_id)).build();
                }

                //sort enable, add params sort into url
                if (_sort.ordinal() + 1 != QCConst.QC_NOTHING) {
                    // Sort has no All case. Its code (ordinal + 1, as declared in QCSearchSort) is
                    // sent unless it equals QC_NOTHING.
                    urlSearchList = urlSearchList.newBuilder().addQueryParameter(QCConst.QUESTION_SORT_KEY,
                            String.valueOf(_sort.ordinal() + 1)).build();
                }

                QCNetworkConnector.get(urlSearchList, action,
                        accessTokenModel.access_token);
            }

            public void failure(QCErrorResponseModel error) {
                action.failure(error);
            }
        });
    }

    /**
     * Continuing call method searchQuestionList() with next page.
     *
     * @param action getNextQuestionListHandle
     */
    public static void nextSearchQuestionList(final QCQuestionListAction action) {
        // This requires an earlier searchQuestionList, because otherwise searchStatus is null and
        // the callback throws on ordinal(). Search page 3 becomes 4 once the token request succeeds.
        searchQuestionList(searchKeyword, searchCategoryID, searchStatus, searchPage + 1, searchSort, action);
    }

    /**
     * Hide a question by saving its id in SharedPreferences
     *
     * @param questionId    Id of question
     */
    public static void hideQuestion(final String questionId) {
        // This works locally, with no token or network call, but it needs initialize to have set
        // prefs and edit.
        Set<String> listQuestionsSave = QCCommonManager.prefs.getStringSet("HIDEN_QUESTION", null);

        ArrayList<String> mutableBookList;
        if (listQuestionsSave != null) {
            mutableBookList = new ArrayList<String>(listQuestionsSave);
        } else {
            mutableBookList = new ArrayList<String>();
        }

        // Adding an id that is already hidden is harmless, since the HashSet below drops the
        // duplicate.
        mutableBookList.add(questionId);

        // Save data to sharedPreferences
        Set<String> set = new HashSet<String>();
        // A new set is written rather than changing the one from getStringSet, which Android does
        // not allow callers to modify.
        set.addAll(mutableBookList);
        QCCommonManager.edit.putStringSet("HIDEN_QUESTION", set);
        // commit() writes synchronously and blocks the calling thread until the data is stored.
        QCCommonManager.edit.commit();
    }

    /**
     * Delete hidden questions from listQuestion
     * @param listQuestion Question model
     * @return ArrayList<QCQuestionModel>
     */
    public static ArrayList<QCQuestionModel> removeHiddenQuestion(ArrayList<QCQuestionModel> listQuestion) {
        // Matches are gathered first and removed afterwards, because removing inside the for-each
        // loop would throw ConcurrentModificationException.
        ArrayList<QCQuestionModel> removeList = new ArrayList<>();
        Set<String> listQuestionsSave
                = QCCommonManager.prefs.getStringSet("HIDEN_QUESTION", null);
        // With nothing hidden yet, the list comes back unchanged.
        if (listQuestionsSave != null) {
            ArrayList<String> listIdHidden = new ArrayList<>(listQuestionsSave);
            for (QCQuestionModel questionModel : listQuestion) {
                if (listIdHidden.contains(questionModel.question_id)) {
                    removeList.add(questionModel);
                }
            }
            listQuestion.removeAll(removeList);
        }
        // The same list instance is returned, already modified in place.
        return listQuestion;
    }

    /**
     * POST REPORT call API POST
     */
    public static void postReport(final int reason_id, final String body,
                                  final String question_id, final String answer_id, final String thank_id, final String addition_id,
                                  final QCPostReportAction action) {

        // Reason id and body are always sent. Each of the four target ids is optional: pass "" to
        // leave it out, while null throws at equals().
        QCCommonManager.createAccessToken(new QCAccessTokenAction() {
            public void success(QCAccessTokenModel accessTokenModel) {
                FormBody.Builder formBuilder = new FormBody.Builder()
                        .add(QCConst.REASON_ID_KEY, String.valueOf(reason_id))
                        .add(QCConst.QUESTION_BODY_KEY, body);
                if (!question_id.equals("")) {
                    formBuilder.add(QCConst.QUESTION_ID_KEY,
                            question_id);
                }

                if (!answer_id.equals("")) {
                    formBuilder.add(QCConst.ANSWER_ID_KEY,
                            answer_id);
                }

                if (!thank_id.equals("")) {
                    formBuilder.add(QCConst.THANK_ID_KEY,
                            thank_id);
                }

                if (!addition_id.equals("")) {
                    formBuilder.add(QCConst.ADDITION_ID_KEY,
                            addition_id);
                }


                RequestBody requestBody = formBuilder.build();
                HttpUrl urlReport = QCCreateBaseURL.createRepostUrl();
                QCNetworkConnector.post(urlReport, requestBody, action,
                        accessTokenModel.access_token);
            }

            public void failure(QCErrorResponseModel error) {
                action.failure(error);
            }
        });
    }

    /**
     * Read the list of report reasons from the bundled JSON asset
     */
    public static void getReportReasonList(QCReportReasonListAction action) {
        // This runs synchronously on the calling thread, with no token or network request. context
        // must have been set by initialize.
        ArrayList<QCReportReasonModel> reportReasonList = new ArrayList<>();
        String jsonString = null;
        try {
            InputStream is = QCCommonManager.context.getAssets().open("Resources/report_reason.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // The asset bytes are decoded as UTF-8.
            jsonString = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            // An unreadable asset is reported through failure, and success is never called.
            action.failure(QCNetworkConnector.errorCommon(QCConst.EXCEPTION_CODE,
                    ex.getMessage(), ex));
            return;
        }
        Gson gson = new Gson();
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                // The first element that fails to map aborts the whole list. failure is called and
                // no partial list is delivered.
                try {
                    // Each element is turned back into JSON text so Gson can map it to
                    // QCReportReasonModel.
                    String model = jsonArray.get(i).toString();
                    reportReasonList.add(gson.fromJson(model, QCReportReasonModel.class));
                } catch (Exception ex) {
                    action.failure(QCNetworkConnector.errorCommon(QCConst.EXCEPTION_CODE, ex.getMessage(), ex));
                    return;
                }
            }
        } catch (JSONException ex) {
            // A top-level JSON syntax error fails the whole call the same way.
            action.failure(QCNetworkConnector.errorCommon(QCConst.EXCEPTION_CODE,
                    ex.getMessage(), ex));
            return;
        }
        // This is reached only when every element parsed. An empty JSON array gives an empty list.
        action.success(reportReasonList);
    }
}
