/*
 * Runs the SDK's HTTP calls with OkHttp inside AsyncTask and hands each outcome to a QCBaseAction
 * on the main thread. Each of post, get and postMultipart builds its request in doInBackground,
 * executes it synchronously there, and returns the Response, or null if it failed. onPostExecute
 * then reads the body and calls successBase with the raw text, or failure with a
 * QCErrorResponseModel. errorCommon builds failures for cancellation, missing responses and
 * exceptions, and errorResponse builds them by parsing an error body. The static mHttpClient is
 * shared by every task and is reassigned on each request.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

import jp.ne.gallenor.oshiete.qaconnectsdk.QCConst;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCBaseAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCErrorResponseModel;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class QCNetworkConnector {

    public static String TAG = "QCNetworkConnector";
    /**
     * Shared by all requests. setClient creates it lazily, and each background task then
     * overwrites it with a newly built client.
     */
    public static OkHttpClient mHttpClient;
    /**
     * Messages placed in failure models for a cancelled task and for a call that produced no
     * response.
     */
    private static String REQUEST_CANCEL = "Request cancel";
    private static String REQUEST_FAILURE = "Request failure";


    /**
     * セットアップ
     * OkHttpClientの遅延インスタンス化
     */
    public static void setClient() {
        // Only the first call allocates. Later calls keep whatever client the field already holds.
        if (mHttpClient == null) {
            mHttpClient = new OkHttpClient();
        }
    }

    /**
     * POST
     *
     * @param url   url
     * @param body  requestBody.
     * @param event APIリクエスト後のAction.
     */
    public static void post(final HttpUrl url, final RequestBody body, final QCBaseAction event, final String sAccessToken) {

        //NetworkConnectorセットアップ
        setClient();

        // execute() uses AsyncTask's serial executor, so post and postMultipart tasks share one
        // queue and run one at a time, unlike get.
        new AsyncTask<Void, Void, Response>() {

            @Override
            protected Response doInBackground(Void... voids) {

                //Request作成とヘッダの追加
                Request.Builder builder = new Request.Builder()
                        .url(url)
                        .post(body);

                //AuthURLリクエストのみアクセスキーをヘッダに含めない
                if (!url.equals(QCCreateBaseURL.createAuthUrl())) {
                    // The token header is skipped only when the URL equals the auth URL as a
                    // whole, because that request is the one that obtains the token.
                    builder.addHeader(QCConst.HTTP_HEADER_X_ACCESS_TOKEN_KEY, sAccessToken);
                }
                Request request = builder.build();

                // Replaces the shared client with a new default-built one before every call, so
                // the instance created by setClient is not the one used here.
                mHttpClient = getUnsafeOkHttpClient();
                Response response = null;

                //リクエスト
                try {
                    // This is a blocking call on the worker thread. An IOException leaves response
                    // null, which onPostExecute reports as REQUEST_ERROR_CODE.
                    response = mHttpClient.newCall(request).execute();
                } catch (IOException e) {
                    //例外処理  onPostExecuteで判定するのみとする
                }
                return response;
            }

            // Reports cancellation as CANCEL_CODE with no exception. AsyncTask calls this instead
            // of onPostExecute, so the listener gets exactly one callback.
            @Override
            protected void onCancelled() {
                //キャンセルでキックされた時のイベント処理
                event.failure(errorCommon(QCConst.CANCEL_CODE, REQUEST_CANCEL, null));
            }

            // Runs on the main thread, so the listener's callbacks happen there.
            @Override
            protected void onPostExecute(Response response) {
                try {
                    if (response == null) {
                        event.failure(errorCommon(QCConst.REQUEST_ERROR_CODE, REQUEST_FAILURE, null));
                        return;
                    }

                    // string() reads the whole body into memory and closes it. It is read before
                    // the status check because both branches need the text.
                    String sResponseString = response.body().string();

                    //評価
                    if (response.code() >= 200 && response.code() < 300) {
                        event.successBase(sResponseString);
                    } else {
                        //エラー処理
                        event.failure(errorResponse(sResponseString));
                    }

                    LogUtil.d("onPostExecute= " + sResponseString);
                } catch (Exception e) {
                    // An exception thrown inside successBase or failure also lands here, so the
                    // listener can receive failure after success for the same request.
                    LogUtil.d("APIUtils.post", e.toString());
                    event.failure(errorCommon(QCConst.EXCEPTION_CODE, e.getMessage(), e));
                }
            }
        }.execute();
    }


    /**
     * GET
     *
     * @param url   URL
     * @param event APIリクエスト後のAction.
     */
    public static void get(final HttpUrl url, final QCBaseAction event, final String sAccessToken) {

        setClient();

        // The thread-pool executor lets GET requests run in parallel with each other and alongside
        // the serial post queue.
        new AsyncTask<Void, Void, Response>() {
            @Override
            protected Response doInBackground(Void... voids) {

                // Unlike post, the access token header is always added, whatever the URL.
                Request request = new Request.Builder()
                        .addHeader(QCConst.HTTP_HEADER_X_ACCESS_TOKEN_KEY, sAccessToken)
                        .url(url)
                        .get()
                        .build();
                mHttpClient = getUnsafeOkHttpClient();
                Response response = null;

                try {
                    response = mHttpClient.newCall(request).execute();
                } catch (IOException e) {
                    //例外処理  onPostExecuteで判定するのみとする
                }

                return response;
            }

            @Override
            protected void onCancelled() {
                //キャンセルでキックされた時のイベント処理
                event.failure(errorCommon(QCConst.CANCEL_CODE, REQUEST_CANCEL, null));
            }

            @Override
            public void onPostExecute(Response response) {
                try {

                    if (response == null) {
                        event.failure(errorCommon(QCConst.REQUEST_ERROR_CODE, REQUEST_FAILURE, null));
                        return;
                    }
                    String sResponseString = response.body().string();

                    // Only exactly 200 is success for GET. A 204 that post would accept goes to
                    // errorResponse here, and an empty body then becomes REQUEST_ERROR_CODE.
                    if (200 == response.code()) {
                        event.successBase(sResponseString);
                    } else {
                        //エラー処理
                        event.failure(errorResponse(sResponseString));
                    }

                    LogUtil.d("onPostExecute= " + sResponseString);

                } catch (Exception e) {
                    LogUtil.d("APIUtils.post", e.toString());
                    event.failure(errorCommon(QCConst.EXCEPTION_CODE, e.getMessage(), e));
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * マルチパート　POST
     *
     * @param imageBitmap 　requestImage.
     * @param event       APIリクエスト後のAction.
     */
    public static void postMultipart(final HttpUrl url, final Bitmap imageBitmap, final QCBaseAction event, final String sAccessToken) {

        //NetworkConnectorセットアップ
        setClient();

        // Runs on the same serial executor as post, so an upload waits behind any pending posts.
        new AsyncTask<Void, Void, Response>() {

            @Override
            protected Response doInBackground(Void... voids) {

                // The bitmap is compressed to JPEG at quality 100 on the worker thread and held
                // entirely in memory as a byte array before sending.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] imageByte = baos.toByteArray();

                // A single form field named "image" carries the bytes under the fixed file name
                // "filename".
                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("image", "filename", RequestBody.create(MediaType.parse("multipart/form-data"), imageByte))
                        .build();
                Request request = new Request.Builder()
                        .addHeader(QCConst.HTTP_HEADER_X_ACCESS_TOKEN_KEY, sAccessToken)
                        .addHeader("Content-Type", "multipart/form-data")
                        .url(url)
                        .post(requestBody)
                        .build();

                mHttpClient = getUnsafeOkHttpClient();
                Response response = null;

                //リクエスト
                try {
                    // As in post, an IOException leaves response null for onPostExecute to report.
                    response = mHttpClient.newCall(request).execute();
                } catch (IOException e) {
                    //例外処理  onPostExecuteで判定するのみとする
                }
                return response;
            }

            @Override
            protected void onCancelled() {
                //キャンセルでキックされた時のイベント処理
                event.failure(errorCommon(QCConst.CANCEL_CODE, REQUEST_CANCEL, null));
            }

            @Override
            protected void onPostExecute(Response response) {
                try {

                    if (response == null) {
                        event.failure(errorCommon(QCConst.REQUEST_ERROR_CODE, REQUEST_FAILURE, null));
                        return;
                    }
                    String sResponseString = response.body().string();
                    if (response.code() >= 200 && response.code() < 300) {
                        event.successBase(sResponseString);
                    } else {
                        //エラー処理
                        event.failure(errorResponse(sResponseString));
                    }
                    LogUtil.d("APIUtils.post", "JSON= " + sResponseString);
                } catch (Exception e) {
                    LogUtil.d("APIUtils.post", e.toString());
                    event.failure(errorCommon(QCConst.EXCEPTION_CODE, e.getMessage(), e));
                }
            }
        }.execute();
    }


    /**
     * 証明書とホスト名を標準の方法で検証するOkHTTPClientを構築する
     *
     * @return OkHTTPClient
     */
    public static OkHttpClient getUnsafeOkHttpClient() {

        // Builds a client with OkHttp's default settings on every call and caches nothing. Each
        // client from new OkHttpClient() gets its own connection pool, separate from earlier ones.
        OkHttpClient okHttpClient = null;
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        okHttpClient = builder.build();

        return okHttpClient;
    }

    /**
     * リフレクション経由でStrictModeのスレッドポリシーをLAXに設定する
     */
    public static void enableStrictMode() {
        // Looks up StrictMode and ThreadPolicy.LAX by reflection and installs LAX for the calling
        // thread. Any failure to find or invoke them is swallowed, leaving the policy unchanged.
        try {
            Class strictMode = Class.forName("android.os.StrictMode");
            Class policy = Class.forName("android.os.StrictMode$ThreadPolicy");
            Object laxPolicy = policy.getField("LAX").get(null);
            Method method = strictMode.getMethod("setThreadPolicy", new Class[]{policy});
            method.invoke(null, new Object[]{laxPolicy});
        } catch (Exception e) {
        }
    }

    /**
     * QCEResponseModel作成
     */
    private static QCErrorResponseModel errorResponse(String sResponseString) {
        // Parses the error body with Gson. A JSON object missing the model's fields still parses
        // and leaves those fields at Java defaults.
        QCErrorResponseModel errorResponse = new QCErrorResponseModel();
        Gson gson = new Gson();
        try {
            // Malformed JSON is caught below and becomes EXCEPTION_CODE. Gson returns null for an
            // empty body, which becomes REQUEST_ERROR_CODE.
            errorResponse = gson.fromJson(sResponseString, QCErrorResponseModel.class);
            if (errorResponse == null) {
                errorResponse = errorCommon(QCConst.REQUEST_ERROR_CODE, REQUEST_FAILURE, null);
            }
        } catch (Exception e) {
            errorResponse = errorCommon(QCConst.EXCEPTION_CODE, e.getMessage(), e);
        }
        return errorResponse;
    }


    /**
     * QCEResponseModelのnew+情報のセット処理
     */
    public static QCErrorResponseModel errorCommon(int code, String message, Exception e) {
        // Builds a failure model from a local condition rather than a server body. e is null for
        // the cancellation and missing-response cases.
        QCErrorResponseModel errorCommon = new QCErrorResponseModel();
        errorCommon.setCode(code);
        errorCommon.setMessage(message);
        errorCommon.setException(e);
        return errorCommon;
    }

}
