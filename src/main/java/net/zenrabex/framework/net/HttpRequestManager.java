/*
 * Sends GET, POST and PUT calls through the injected Volley queue to a configured host, attaching
 * common headers that include an access token. If no token is held, or the server rejects it, the
 * call first fetches a token from the token endpoint and then replays the original call. GET
 * responses for paths without "/players" are written to a file cache keyed by "GET:" plus the
 * path, and that cache is served before the network call or as a fallback on failure. Two shared
 * counters bound token refetching and decide when offline errors reach the processor. requestQueue
 * and database must be field-injected before any request method runs, since every request path
 * uses the queue.
 */
package net.zenrabex.framework.net;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.framework.exception.NetworkException;
import net.zenrabex.framework.exception.NotFoundException;
import net.zenrabex.framework.exception.VersionUpdateAlertDialogActivity;
import net.zenrabex.framework.utils.FileUtils;
import net.zenrabex.framework.utils.MD5Utils;
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.framework.utils.ResourceUtils;
import net.zenrabex.framework.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestManager {

	/**
	 * Used by the error logs; the timing logs use getClass().getSimpleName() instead, which
	 * differs from this for a subclass.
	 */
	static final String TAG = HttpRequestManager.class.getSimpleName();

	private static final String REQUEST_HEADER_KEY_OS = "os";
	private static final String OS_NAME = "android";
	private static final String REQUEST_HEADER_KEY_APP_VER = "appver";
	private static final String REQUEST_HEADER_KEY_IDENT = "ident";
	private static final String REQUEST_HEADER_KEY_ACCESS_TOKEN = "atoken";
	private static final String REQUEST_HEADER_KEY_PUBLISH_TOKEN = "ptoken";
	/**
	 * Serves both as the URL path of the token endpoint and as the cache file key under which the
	 * last token is saved.
	 */
	private static final String TOKEN_METHOD = "/token";
	private static final String UNDER_SCORE = "_";

	/**
	 * Once tokenRequestCounter reaches 10, auth failures report error_token instead of fetching
	 * another token, which ends the fetch-and-retry cycle.
	 */
	private static final int TOKEN_REQUEST_MAX_SIZE = 10;
	/**
	 * With value 1, the token path's equality check reports only the first offline error after a
	 * reset; the request paths use >= and report every one.
	 */
	private static final int CONNECTION_ERROR_DISPLAY_MAX_SIZE = 1;

	ApplicationContext context;
	/**
	 * Counts NoConnectionErrors since the last successful response; any success resets it to zero.
	 */
	int connectionErrorCounter;
	/**
	 * Incremented for each token request sent and reset only when a token response parses, so
	 * failed fetches accumulate toward the limit.
	 */
	int tokenRequestCounter;
	private String host;
	/**
	 * Null or empty means no token yet, which routes every request through
	 * asyncGetAccessTokenRequest first; it is read fresh into the atoken header for each request.
	 */
	String accessToken;
	@Inject RequestQueue requestQueue;
	@Inject SQLiteDatabase database;
	/**
	 * Guards shiftGooglePlay so the update dialog is launched once; setting it back to false lets
	 * a later 426 launch it again.
	 */
	private boolean openGooglePlay;


	/**
	 * Resetting to false re-arms the update dialog for the next 426 response.
	 */
	public void setOpenGooglePlay(boolean openGooglePlay) {
		this.openGooglePlay = openGooglePlay;
	}

	/**
	 * 接続エラーをカウントアップする。
	 */
	final void addConnectionErrorCounter() {
		connectionErrorCounter++;
	}

	/**
	 * 接続エラーをリセットする。
	 */
	public void resetConnectionErrorCounter() {
		connectionErrorCounter = 0;
	}

	/**
	 * トークン取得リクエストをカウントアップする。
	 */
	private void addTokenRequestCounter() {
		tokenRequestCounter++;
	}

	/**
	 * トークン取得リクエストをリセットする。
	 */
	final void resetTokenRequestCounter() {
		tokenRequestCounter = 0;
	}

	/**
	 * Requests a token with a hashed pass-phrase header and, on success or with a cached token,
	 * replays the original call chosen by requestMethod; other method codes are not replayed.
	 */
	final void asyncGetAccessTokenRequest(final int requestMethod, final String apiMethod,
			final Map<String, String> apiParams, final ResponseProcessor<JSONObject> processor) {
		// 実行時間をログ出力する
		long startTime = System.currentTimeMillis();
		try {
			Map<String, String> map = new HashMap<String, String>();
			try {
				map.put(REQUEST_HEADER_KEY_OS, OS_NAME);
				map.put(REQUEST_HEADER_KEY_APP_VER, ResourceUtils.getVersionName(context));
				// A NoSuchAlgorithmException from hashing becomes an IllegalArgumentException with
				// the error_token text, thrown synchronously to the caller before anything is
				// enqueued.
				map.put(REQUEST_HEADER_KEY_PUBLISH_TOKEN, createPassPhrase());
				map.put(REQUEST_HEADER_KEY_IDENT, ResourceUtils.getDeviceId(context));
			} catch (NoSuchAlgorithmException e) {
				Log.e(TAG, "MD5が発生: ", e);//暗号化エラー
				throw new IllegalArgumentException(context.getString(R.string.error_token));
			}

			// The URL is the host, then "/token/", then the device id; for example host H and
			// device D1 give H/token/D1.
			StringBuilder request = new StringBuilder(host).append(TOKEN_METHOD)
					.append("/").append(ResourceUtils.getDeviceId(context));
			// Counted before enqueueing, so each attempt counts toward the limit of 10 whether or
			// not it succeeds.
			addTokenRequestCounter();
			requestQueue.add(new JsonObjectRequest(Request.Method.GET, request.toString(), map, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					try {
						// Saving the token to the cache file lets a later failed token request
						// fall back to it. A missing field is rethrown unchecked, and the
						// processor then receives no callback.
						accessToken = response.getString(REQUEST_HEADER_KEY_ACCESS_TOKEN);
						FileUtils.getInstance().saveCacheFile(TOKEN_METHOD, accessToken);
						resetTokenRequestCounter();
						resetConnectionErrorCounter();
					} catch (JSONException e) {
						throw new RuntimeException(e);
					}
					// A GET replay goes through the cache-first overload, so cached JSON may be
					// delivered before the network result.
					if (requestMethod == Request.Method.GET) {
						asyncGetRequest(apiMethod, processor);
					} else if (requestMethod == Request.Method.POST) {
						asyncPostRequest(apiMethod, apiParams, processor);
					} else if (requestMethod == Request.Method.PUT) {
						asyncPutRequest(apiMethod, apiParams, processor);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e(TAG, "GetAccessToken アクセストークンリクエスト時に例外が発生: ", error);
					// キャッシュから取得
					accessToken = FileUtils.getInstance().getCacheJson(TOKEN_METHOD);
					if (!accessToken.equals("")) {
						// Should the cached token be rejected, the replayed call's auth handling
						// loops back here while the token counter is below the limit.
						resetConnectionErrorCounter();
						if (requestMethod == Request.Method.GET) {
							asyncGetRequest(apiMethod, processor);
						} else if (requestMethod == Request.Method.POST) {
							asyncPostRequest(apiMethod, apiParams, processor);
						} else if (requestMethod == Request.Method.PUT) {
							asyncPutRequest(apiMethod, apiParams, processor);
						}
					} else {
						// Reached only when no cached token exists, so the processor gets an error
						// instead of a replay.
						if (error instanceof TimeoutError) {
							processor.onError(new NetworkException(context.getString(R.string.error_timeout)));
						} else if (error instanceof NoConnectionError) {
							addConnectionErrorCounter();
							// Counter 0 becomes 1 and is reported; further offline errors make it
							// 2, 3 and so on and stay silent until a success resets it.
							if (connectionErrorCounter == CONNECTION_ERROR_DISPLAY_MAX_SIZE) {
								//接続エラー
								processor.onError(new NetworkException(context.getString(R.string.error_off_line)));
							}
						} else if (error instanceof AuthFailureError) {
							//アクセストークン不正
							if (tokenRequestCounter >= TOKEN_REQUEST_MAX_SIZE) {
								processor.onError(new NetworkException(context.getString(R.string.error_token)));
							} else {
								// Each recursive fetch increments tokenRequestCounter, so after 10
								// unsuccessful attempts this branch reports error_token.
								asyncGetAccessTokenRequest(requestMethod, apiMethod, apiParams, processor);
							}
						} else if (error instanceof ServerError) {
							if (error.networkResponse.statusCode == 404) {
								//リソースが見つかりません
								processor.onError(new NotFoundException(context.getString(R.string.error_resource_not_found)));
							} else if (error.networkResponse.statusCode == 401) {
								if (tokenRequestCounter >= TOKEN_REQUEST_MAX_SIZE) {
									processor.onError(new NetworkException(context.getString(R.string.error_token)));
								} else {
									asyncGetAccessTokenRequest(requestMethod, apiMethod, apiParams, processor);
								}
							} else if(error.networkResponse.statusCode == 426){
								// The processor receives no callback in this branch; only the
								// update dialog is shown.
								shiftGooglePlay();
							}else {
								processor.onError(new NetworkException(context.getString(R.string.error_system)));
							}
						} else {
							processor.onError(new NetworkException(context.getString(R.string.error_system)));
						}
					}
				}
			}));
		} finally {
			// Runs even when the pass-phrase failure throws, so the timing line is logged in both
			// outcomes.
			Log.i(getClass().getSimpleName(), "asyncGetAccessTokenRequest: " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * Cache-first GET: for a path without "/players" a cached response is delivered at once and
	 * the network request is still sent, so onSuccess can fire twice for one call.
	 */
	public void asyncGetRequest(final String method, final ResponseProcessor<JSONObject> processor) {
		// 実行時間をログ出力する
		long startTime = System.currentTimeMillis();
		try {
			// Without a token the call is deferred; the token handler re-enters this method with
			// the same path and processor.
			if (StringUtils.isEmpty(accessToken)) {
				asyncGetAccessTokenRequest(Request.Method.GET, method, null, processor);
				return;
			}

			// キャッシュがあれば先に返す
			if (!method.contains("/players")) {
				String jsonStr = FileUtils.getInstance().getCacheJson("GET:" + method);
				if (!jsonStr.equals("")) {
					try {
						// A cache hit clears the token counter, so earlier failed fetches no
						// longer count toward the limit.
						resetTokenRequestCounter();
						JSONObject res = new JSONObject(jsonStr);
						processor.onSuccess(res);
					} catch (Exception e) {
						// A cache entry that fails to parse is only logged; the network request
						// below still runs.
						MLog.e(e.getMessage());
					}
				}
			}

			addRequestToQueue(method, processor);
		} finally {
			Log.i(getClass().getSimpleName(), "asyncGetRequest: " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * With getFromCacheFirst false the cache is not read up front, but a network success still
	 * writes it and a network error still falls back to it in addRequestToQueue.
	 */
	public void asyncGetRequest(final String method, final ResponseProcessor<JSONObject> processor, boolean getFromCacheFirst) {
		// 実行時間をログ出力する
		long startTime = System.currentTimeMillis();
		try {
			if (getFromCacheFirst) {
				asyncGetRequest(method, processor);
				return;
			}

			if (StringUtils.isEmpty(accessToken)) {
				asyncGetAccessTokenRequest(Request.Method.GET, method, null, processor);
				return;
			}

			addRequestToQueue(method, processor);
		} finally {
			Log.i(getClass().getSimpleName(), "asyncGetRequest: " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * Sends the GET with the common headers and current token; the listeners deliver results to
	 * the processor and maintain the cache and counters.
	 */
	private void addRequestToQueue(final String method, final ResponseProcessor<JSONObject> processor) {
		requestQueue.add(new JsonObjectRequest(Request.Method.GET, createCommonUrl(method), createCommonHeader(), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				processor.onSuccess(response);
				// キャッシュへ保存
				if (!method.contains("/players")) {
					// Written after onSuccess returns, so a processor exception thrown there skips
					// caching and the counter reset.
					FileUtils.getInstance().saveCacheFile("GET:" + method, response.toString());
				}
				resetConnectionErrorCounter();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, "GET REQUEST リクエスト時に例外が発生: ", error);
				MLog.e("GET : " + method);
				String jsonStr = FileUtils.getInstance().getCacheJson("GET:" + method);

				// Checked before the cache fallback, so a 426 shows the update dialog even when a
				// cached response exists.
				if (error instanceof ServerError && error.networkResponse.statusCode == 426 ) {
					shiftGooglePlay();
					return;
				}
				// Any other error is hidden when a cached copy exists: the processor receives the
				// stale JSON as a success. A corrupt entry counts as a connection error instead.
				if (!jsonStr.equals("")) {
					try {
						JSONObject res = new JSONObject(jsonStr);
						processor.onSuccess(res);
						resetConnectionErrorCounter();
					} catch (Exception e) {
						addConnectionErrorCounter();
						processor.onError(new NetworkException(context.getString(R.string.error_system)));
					}
				} else if (error instanceof TimeoutError) {
					//タイムアウト
					processor.onError(new NetworkException(context.getString(R.string.error_timeout)));
				} else if (error instanceof NoConnectionError) {
					addConnectionErrorCounter();
					// Uses >=, so every offline error on this path is reported while the counter
					// keeps growing.
					if (connectionErrorCounter >= CONNECTION_ERROR_DISPLAY_MAX_SIZE) {
						//接続エラー
						processor.onError(new NetworkException(context.getString(R.string.error_off_line)));
					}
				} else if (error instanceof AuthFailureError) {
					//アクセストークン不正
					if (tokenRequestCounter >= TOKEN_REQUEST_MAX_SIZE) {
						processor.onError(new NetworkException(context.getString(R.string.error_token)));
					} else {
						// Replayed as a GET with null params through the cache-first overload once
						// a token is obtained.
						asyncGetAccessTokenRequest(Request.Method.GET, method, null, processor);
					}
				} else if (error instanceof ServerError) {
					if (error.networkResponse.statusCode == 404) {
						//リソースが見つかりません
						processor.onError(new NotFoundException(context.getString(R.string.error_resource_not_found)));
					} else if (error.networkResponse.statusCode == 401) {
						if (tokenRequestCounter >= TOKEN_REQUEST_MAX_SIZE) {
							processor.onError(new NetworkException(context.getString(R.string.error_token)));
						} else {
							asyncGetAccessTokenRequest(Request.Method.GET, method, null, processor);
						}
					} else {
						processor.onError(new NetworkException(context.getString(R.string.error_system)));
					}
				} else {
					//その他幅広エラー
					processor.onError(new NetworkException(context.getString(R.string.error_system)));
				}
			}
		}));
	}

	/**
	 * POST has no cache: each failure either refetches a token and replays with the same params,
	 * opens the update dialog on 426, or reports an error. A 404 falls through to error_system
	 * here.
	 */
	public void asyncPostRequest(final String method, final Map<String, String> params, final ResponseProcessor<JSONObject> processor) {
		// 実行時間をログ出力する
		long startTime = System.currentTimeMillis();
		try {
			if (StringUtils.isEmpty(accessToken)) {
				asyncGetAccessTokenRequest(Request.Method.POST, method, params, processor);
				return;
			}

			// The token in the headers is read now, so a token fetched after this point affects
			// only the replayed request.
			requestQueue.add(new JsonObjectRequest(Request.Method.POST, createCommonUrl(method), createCommonHeader(), params, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					processor.onSuccess(response);
					resetConnectionErrorCounter();
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(final VolleyError error) {
					Log.e(TAG, "POST REQUEST リクエスト時に例外が発生: ", error);
					if (error instanceof TimeoutError) {
						processor.onError(new NetworkException(context.getString(R.string.error_timeout)));
					} else if (error instanceof NoConnectionError) {
						addConnectionErrorCounter();
						if (connectionErrorCounter >= CONNECTION_ERROR_DISPLAY_MAX_SIZE) {
							//接続エラー
							processor.onError(new NetworkException(context.getString(R.string.error_off_line)));
						}
					} else if (error instanceof AuthFailureError) {
						if (tokenRequestCounter >= TOKEN_REQUEST_MAX_SIZE) {
							processor.onError(new NetworkException(context.getString(R.string.error_token)));
						} else {
							asyncGetAccessTokenRequest(Request.Method.POST, method, params, processor);
						}
					} else if (error instanceof ServerError) {
						if (error.networkResponse.statusCode == 401) {
							if (tokenRequestCounter >= TOKEN_REQUEST_MAX_SIZE) {
								processor.onError(new NetworkException(context.getString(R.string.error_token)));
							} else {
								asyncGetAccessTokenRequest(Request.Method.POST, method, params, processor);
							}
						}else if(error.networkResponse.statusCode == 426){
							shiftGooglePlay();
						} else {
							processor.onError(new NetworkException(context.getString(R.string.error_system)));
						}
					} else {
						//その他幅広エラー
						processor.onError(new NetworkException(context.getString(R.string.error_system)));
					}
				}
			}));
		} finally {
			Log.i(getClass().getSimpleName(), "asyncPostRequest: " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * Follows the POST flow with the PUT method and the same retry and error mapping.
	 */
	public void asyncPutRequest(final String method, final Map<String, String> params, final ResponseProcessor<JSONObject> processor) {
		// 実行時間をログ出力する
		long startTime = System.currentTimeMillis();
		try {
			if (StringUtils.isEmpty(accessToken)) {
				asyncGetAccessTokenRequest(Request.Method.PUT, method, params, processor);
				return;
			}

			requestQueue.add(new JsonObjectRequest(Request.Method.PUT, createCommonUrl(method), createCommonHeader(), params, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					processor.onSuccess(response);
					resetConnectionErrorCounter();
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e(TAG, "PUT REQUEST リクエスト時に例外が発生: ", error);
					if (error instanceof TimeoutError) {
						processor.onError(new NetworkException(context.getString(R.string.error_timeout)));
					} else if (error instanceof NoConnectionError) {
						addConnectionErrorCounter();
						// Both branches deliver error_off_line, so every offline PUT error is
						// reported regardless of the counter, which still increments.
						if (connectionErrorCounter >= CONNECTION_ERROR_DISPLAY_MAX_SIZE) {
							//接続エラー
							processor.onError(new NetworkException(context.getString(R.string.error_off_line)));
						} else {
							//接続エラー
							processor.onError(new NetworkException(context.getString(R.string.error_off_line)));
						}
					} else if (error instanceof AuthFailureError) {
						if (tokenRequestCounter >= TOKEN_REQUEST_MAX_SIZE) {
							processor.onError(new NetworkException(context.getString(R.string.error_token)));
						} else {
							asyncGetAccessTokenRequest(Request.Method.PUT, method, params, processor);
						}
					} else if (error instanceof ServerError) {
						if (error.networkResponse.statusCode == 401) {
							if (tokenRequestCounter >= TOKEN_REQUEST_MAX_SIZE) {
								processor.onError(new NetworkException(context.getString(R.string.error_token)));
							} else {
								asyncGetAccessTokenRequest(Request.Method.PUT, method, params, processor);
							}
						}else if(error.networkResponse.statusCode == 426){
							shiftGooglePlay();
						} else {
							processor.onError(new NetworkException(context.getString(R.string.error_system)));
						}
					} else {
						//その他幅広エラー
						processor.onError(new NetworkException(context.getString(R.string.error_system)));
					}
				}
			}));
		} finally {
			Log.i(getClass().getSimpleName(), "asyncPutRequest: " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * The host is read once here; accessToken starts null, so the first request of any kind
	 * triggers a token fetch.
	 */
	public HttpRequestManager(ApplicationContext context) {
		this.context = context;
		host = ResourceUtils.getHost(context);
		resetTokenRequestCounter();
		resetConnectionErrorCounter();
		this.openGooglePlay = false;
	}

	/**
	 * Joins device id, "android" and server version with underscores, e.g. D1_android_V, then
	 * hashes it with MD5Utils.crypt; it is sent as the ptoken header.
	 */
	private String createPassPhrase() throws NoSuchAlgorithmException {
		StringBuilder request = new StringBuilder();
		request.append(ResourceUtils.getDeviceId(context)).append(UNDER_SCORE)
				.append(OS_NAME).append(UNDER_SCORE).append(ResourceUtils.getServerVersion(context));
		return MD5Utils.crypt(request.toString());
	}

	/**
	 * Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that is
	 * not an Activity. The flag is set before launching, so calls that follow before a reset do
	 * nothing.
	 */
	final void shiftGooglePlay() {
		if(!openGooglePlay){
			openGooglePlay = true;
			Intent intent = new Intent();
			intent.setClass(context, VersionUpdateAlertDialogActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * Built anew for each request so the current accessToken is sent; the token request builds its
	 * own map with ptoken in place of atoken.
	 */
	private Map<String, String> createCommonHeader() {
		Map<String, String> map = new HashMap<>();
		map.put(REQUEST_HEADER_KEY_OS, OS_NAME);
		map.put(REQUEST_HEADER_KEY_APP_VER, ResourceUtils.getVersionName(context));
		map.put(REQUEST_HEADER_KEY_IDENT, ResourceUtils.getDeviceId(context));
		map.put(REQUEST_HEADER_KEY_ACCESS_TOKEN, accessToken);
		return map;
	}

	/**
	 * No separator is inserted, so method must begin with its own slash, as the token URL does
	 * explicitly.
	 */
	private String createCommonUrl(String method) {
		return new StringBuilder(host).append(method).toString();
	}

}
