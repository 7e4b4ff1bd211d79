package jp.ne.gallenor.oshiete.qaconnectsdk.manager;

import android.content.Context;
import android.content.SharedPreferences;

import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCAccessTokenAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.util.QCCreateBaseURL;
import jp.ne.gallenor.oshiete.qaconnectsdk.util.QCNetworkConnector;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;

/**
 * Class define methods to create access token
 */
public class QCCommonManager {

    public static String TAG = "QCCommonManager";
    public static String client_id;
    public static String client_secret;
    public static String client_name;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor edit;
    public static Context context;
    public static boolean isProduct;

    /**
     * Set default params
     *  @param _context Context of your application.
     * @param _client_id ID of your application.
     * @param _client_secret Secret_key of your application.
     * @param _client_name Id name of your application
     * @param _isProduct Whether the production environment is used
     */
    public static void initialize(Context _context, String _client_id,
             String _client_secret, String _client_name, boolean _isProduct) {
        // initialize must run before any other manager call. createAccessToken and the question
        // helpers read these static fields and prefs, and they throw NullPointerException while
        // prefs is still null.
        client_id = _client_id;
        client_secret = _client_secret;
        client_name = _client_name;
        isProduct = _isProduct;
        prefs = _context.getSharedPreferences(
                "QCSharedPreferences", Context.MODE_PRIVATE);
        // One editor is kept and shared by all later writes, such as the hidden question ids.
        edit = prefs.edit();
        context = _context;

        QCNetworkConnector.enableStrictMode();
    }

    /**
     * Create a access token
     * @param action accessTokenHandle
     */
    public static void createAccessToken(final QCAccessTokenAction action) {
        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("client_id", client_id)
                .add("client_secret", client_secret);
        // A missing UUID entry reads back as the default and is skipped, so uuid is sent only when
        // a non-empty value is stored.
        if (!prefs.getString("UUID", "").equals("")) {
            formBuilder.add("uuid", prefs.getString("UUID", ""));
        }
        RequestBody requestBody = formBuilder.build();
        HttpUrl urlCreateToken = QCCreateBaseURL.createAuthUrl();
        // Access token API
        QCNetworkConnector.post(urlCreateToken, requestBody, action, "");
    }
}
