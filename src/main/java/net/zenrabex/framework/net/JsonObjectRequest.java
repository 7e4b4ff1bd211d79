/*
 * Volley request for a JSON object that sends caller-supplied headers and form parameters, caches
 * responses, and uses a 30-second timeout with no retries. Volley reads getHeaders and getParams
 * when it sends the request. It calls parseNetworkResponse off the main thread, then
 * deliverResponse with the parsed object. Encoding, JSON and out-of-memory failures during parsing
 * all become ParseError, which goes to the error listener given to the constructor.
 */
package net.zenrabex.framework.net;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequest extends Request<JSONObject> {

    private Map<String, String> headers;
    private Map<String, String> params;
    private Response.Listener<JSONObject> listener;

    /**
     * Passes a fresh empty HashMap for headers so getHeaders always has a mutable map to merge
     * into.
     */
    public JsonObjectRequest(int method, String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        this(method, url, new HashMap<String, String>(),listener, errorListener);
    }

    public JsonObjectRequest(int method, String url, Map<String, String> headers, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Params default to a fresh empty map, so getParams never returns null from this path.
        this(method, url, headers, new HashMap<String, String>(),listener, errorListener);
    }


    public JsonObjectRequest(int method, String url, Map<String, String> headers, Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.headers = headers;
        this.params = params;
        // Responses are stored in Volley's cache under the entry built in parseNetworkResponse.
        setShouldCache(true);
        setRetryPolicy(new DefaultRetryPolicy(
                30000,    //socket timeoutをmsecで指定（今回は30秒）
                0,            //リトライ回数（変更する場合は1以上を指定）
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Merges the base headers into the stored map, so the caller's own map object is changed,
        // and a base header replaces a caller header with the same key.
        headers.putAll(super.getHeaders());
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley uses these as the form-encoded body for methods that send a body; an empty map
        // gives an empty body.
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The cache entry is built before parsing, from the response headers alone.
            Cache.Entry cache = HttpHeaderParser.parseCacheHeaders(response);


            String jsonString = new String(response.data, "UTF-8");


            return Response.success(new JSONObject(jsonString), cache);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));

        } catch (JSONException e) {
            Log.e(JsonObjectRequest.class.getSimpleName(), "例外発生", e);
            return Response.error(new ParseError(e));
        } catch (OutOfMemoryError e) {
            Log.e(JsonObjectRequest.class.getSimpleName(), "例外発生", e);
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        // Pass-through to the Volley default; the error reaches the error listener unchanged.
        return super.parseNetworkError(error);
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);

    }

    @Override
    public void deliverError(VolleyError error) {
        // Pass-through: the base class hands the error to the error listener given to the
        // constructor.
        super.deliverError(error);

    }




}
