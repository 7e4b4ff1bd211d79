/*
 * Volley request that decodes a response body as UTF-8 into a JSONArray and passes it to a
 * listener. Encoding or JSON failures become ParseError results, which Volley sends to the error
 * listener. The future-based constructor lets a RequestFuture receive both outcomes, so a caller
 * can block on the result.
 */
package net.zenrabex.framework.net;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.RequestFuture;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArrayRequest extends Request<JSONArray> {

    private Response.Listener<JSONArray> listener;

    public JsonArrayRequest(int method, String url, final Response.Listener<JSONArray> listener, final Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /**
     * The future is given to super as the error listener and also kept as the success listener, so
     * either outcome completes it.
     */
    public JsonArrayRequest(int method, String url, RequestFuture<JSONArray> future) {
        super(method, url, future);
        this.listener = future;
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data, "UTF-8");

            // The cache entry comes from the response headers, so Volley's cache follows the
            // server's caching headers.
            return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {
            Log.e(JsonArrayRequest.class.getSimpleName(), "例外発生", e);
            return Response.error(new ParseError(e));

        } catch (JSONException e) {
            Log.e(JsonArrayRequest.class.getSimpleName(), "例外発生", e);
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONArray response) {
        // The listener is not null-checked, so it must be supplied at construction.
        listener.onResponse(response);

    }


}
