/*
 * Runs the app's HTTP calls to the Q&A service on AsyncTask background threads and hands each
 * outcome to a QCBaseAction callback. post, get and postMultipart each build an OkHttp request
 * carrying the access-token header. The header is conditional in post. Each method executes the
 * request synchronously in doInBackground, then in onPostExecute sends a success body to
 * successBase and anything else through errorResponse or errorCommon to failure. All three share
 * one lazily created static OkHttpClient, and post and get share a static retryCount that lets a
 * 403 trigger one re-request through MyQCQuestionManager before failure is reported.
 */
package net.zenrabex.controller.qna;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.ne.gallenor.oshiete.qaconnectsdk.QCConst;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCBaseAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCErrorResponseModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.util.QCCreateBaseURL;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 通信
 * 
 */
public class MyQCNetworkConnector {

	public static String TAG = "QCNetworkConnector";
	/**
	 * Shared by every request and created once by setClient, so all calls reuse one OkHttp client
	 * instead of building one per request.
	 */
	public static OkHttpClient mHttpClient;
	/**
	 * Shared by post and get: 0 lets the next 403 trigger one re-request, 1 makes the next 403 go
	 * straight to failure; only get's 200 branch sets it back to 0.
	 */
	public static int retryCount;
	private static String REQUEST_FAILURE = "Request failure";
	private static String REQUEST_CANCEL = "Request cancel";

	/**
	 * Every request method calls this first, so callers need no setup; it runs on the caller's
	 * thread before the task starts.
	 */
	public static void setClient() {
		if (mHttpClient == null)
			mHttpClient = new OkHttpClient();
	}

	/**
	 * HTTPリクエスト（POST）(共通処理)
	 * 
	 * @param url
	 *            リクエストURL
	 * @param body
	 *            本文
	 * @param action
	 *            コールバック
	 */
	public static void post(final HttpUrl url, final RequestBody body,
							final QCBaseAction action, final String sAccessToken) {
		setClient();
		// doInBackground runs on a pool thread while onCancelled and onPostExecute run on the main
		// thread; THREAD_POOL_EXECUTOR lets several requests run in parallel instead of queuing on
		// AsyncTask's serial default.
		new AsyncTask<Object, Void, Response>() {

			@Override
			protected Response doInBackground(Object... params) {
				Request.Builder requestBuilder = new Request.Builder()
						.url(url).post(body);

				// 認証URL以外にはアクセストークンを付与する
				if (url != QCCreateBaseURL.createAuthUrl()) {
					requestBuilder.addHeader(QCConst.HTTP_HEADER_X_ACCESS_TOKEN_KEY,
							sAccessToken);
				}

				Call call = mHttpClient.newCall(requestBuilder.build());

				try {
					// execute blocks this background thread; an IOException such as a network
					// failure is logged and turned into null, which onPostExecute reports as
					// REQUEST_ERROR_CODE.
					return call.execute();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
				// A cancelled task never reaches onPostExecute, so this is the only callback the
				// action gets, with CANCEL_CODE.
				action.failure(errorCommon(QCConst.CANCEL_CODE, REQUEST_CANCEL, null));
			}

			protected void onPostExecute(Response response1) {
				super.onPostExecute(response1);
				try {

					if (response1 == null) {
						action.failure(errorCommon(QCConst.REQUEST_ERROR_CODE,
								REQUEST_FAILURE, null));
						return;
					}

					// string() reads the whole body; an exception here or one thrown by
					// successBase or failure lands in the catch below as EXCEPTION_CODE.
					String response = response1.body().string();
					if (response1.code() >= 200 && response1.code() < 300) {
						action.successBase(response);
					} else {
						if (403 == response1.code()) {

							// First 403: retryCount goes 0 to 1 and the same url, body and action
							// are re-posted via MyQCQuestionManager; a second 403 while it is 1
							// reports the parsed error body.
							if (retryCount != 1) {
								retryCount = 1;
								MyQCQuestionManager.postWithAccessToken(url,
										body, action);
							} else {
								action.failure(errorResponse(response));
							}
						} else {
							action.failure(errorResponse(response));
						}
					}

				} catch (Exception e) {
					action.failure(errorCommon(QCConst.EXCEPTION_CODE, e.getMessage(),
							e));
				}

			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/**
	 * HTTPリクエスト（GET）(共通)
	 * 
	 * @param url
	 *            リクエストURL
	 * @param action
	 *            コールバック
	 */
	public static void get(final HttpUrl url, final QCBaseAction action, final String sAccessToken) {
		setClient();
		new AsyncTask<Object, Void, Response>() {

			@Override
			protected Response doInBackground(Object... params) {
				Request request = new Request.Builder().addHeader(
						QCConst.HTTP_HEADER_X_ACCESS_TOKEN_KEY, sAccessToken).url(url)
						.get().build();

				Call call = mHttpClient.newCall(request);

				try {
					return call.execute();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
				action.failure(errorCommon(QCConst.CANCEL_CODE, REQUEST_CANCEL, null));
			}

			protected void onPostExecute(Response response1) {
				super.onPostExecute(response1);
				try {

					if (response1 == null) {
						action.failure(errorCommon(QCConst.REQUEST_ERROR_CODE,
								REQUEST_FAILURE, null));
						return;
					}

					String response = response1.body().string();
					// Only exactly 200 is success here, unlike post's 2xx range; a 204, for
					// example, goes through errorResponse to failure.
					if (200 == response1.code()) {
						retryCount = 0;
						action.successBase(response);
					} else {
						if (403 == response1.code()) {
							if (retryCount != 1) {
								retryCount = 1;
								// Same one-retry rule as post, but the re-request goes through
								// getAccessToken with the original url and action.
								MyQCQuestionManager.getAccessToken(url, action);
							} else {
								action.failure(errorResponse(response));
							}
						} else {
							action.failure(errorResponse(response));
						}
					}

				} catch (Exception e) {
					action.failure(errorCommon(QCConst.EXCEPTION_CODE, e.getMessage(),
							e));
				}

			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/**
	 * HTTPリクエスト（POST）画像アップロード
	 * 
	 * @param url
	 * @param photo
	 * @param action
	 */
	public static void postMultipart(final HttpUrl url, final Bitmap photo,
									 final QCBaseAction action, final String sAccessToken) {
		setClient();
		new AsyncTask<Object, Void, Response>() {

			@Override
			protected Response doInBackground(Object... params) {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// Encodes at JPEG quality 100 into memory, so the full encoded image is held as a
				// byte array before upload.
				photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);

				byte[] imageData = stream.toByteArray();

				// Sends one form part named image with the fixed file name filename carrying the
				// JPEG bytes.
				RequestBody requestBody = new MultipartBody.Builder()
						.setType(MultipartBody.FORM)
						.addFormDataPart(
								"image",
								"filename",
								RequestBody.create(
										MediaType.parse("multipart/form-data"),
										imageData)).build();

				Request request = new Request.Builder()
						.addHeader(QCConst.HTTP_HEADER_X_ACCESS_TOKEN_KEY, sAccessToken)
						.addHeader("Content-Type", "multipart/form-data")
						.url(url).post(requestBody).build();
				Call call = mHttpClient.newCall(request);

				try {
					return call.execute();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
				action.failure(errorCommon(QCConst.CANCEL_CODE, REQUEST_CANCEL, null));
			}

			protected void onPostExecute(Response response1) {
				super.onPostExecute(response1);
				try {

					if (response1 == null) {
						action.failure(errorCommon(QCConst.REQUEST_ERROR_CODE,
								REQUEST_FAILURE, null));
						return;
					}

					String response = response1.body().string();
					if (response1.code() >= 200 && response1.code() < 300) {
						action.successBase(response);
					} else {
						// No 403 retry on uploads: any non-2xx status goes straight to failure
						// with the parsed body.
						action.failure(errorResponse(response));
					}

				} catch (Exception e) {
					action.failure(errorCommon(QCConst.EXCEPTION_CODE, e.getMessage(),
							e));
				}

			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/**
	 * Parses the error body as JSON; a null result, as for an empty body, becomes
	 * REQUEST_ERROR_CODE and malformed JSON becomes EXCEPTION_CODE with the parser's exception, so
	 * callers always get a non-null model.
	 */
	private static QCErrorResponseModel errorResponse(String response) {
		Gson gson = new Gson();
		QCErrorResponseModel errorModel = new QCErrorResponseModel();
		try {
			errorModel = gson.fromJson(response,
					QCErrorResponseModel.class);
			if (errorModel == null) {
				return errorCommon(QCConst.REQUEST_ERROR_CODE, REQUEST_FAILURE, null);
			}
			return errorModel;
		} catch (Exception e) {
			return errorCommon(QCConst.EXCEPTION_CODE, e.getMessage(), e);
		}
	}

	/**
	 * Builds an error model from scratch; e is null for failures that had no exception, such as
	 * cancel or no response.
	 */
	public static QCErrorResponseModel errorCommon(int code, String message,
												   Exception e) {
		QCErrorResponseModel errorModel = new QCErrorResponseModel();
		errorModel.setCode(code);
		errorModel.setMessage(message);
		errorModel.setException(e);
		return errorModel;
	}

}
