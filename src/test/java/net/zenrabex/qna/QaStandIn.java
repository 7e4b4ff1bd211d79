/*
 * Acts as a second Q&A user in tests by calling the local Q&A server's HTTP API directly. register
 * and of first get an access token through token(), which posts client credentials as a tokenless
 * guest instance; the returned instance sends that token on every later request. All form-based
 * requests go through call, which encodes key/value pairs and parses the JSON reply. upload builds
 * its multipart body by hand instead. Every response passes through read, which fails the test
 * with an AssertionError on any status other than 200.
 */
package net.zenrabex.qna;

import net.zenrabex.framework.config.Config;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Another user of the Q&A service, talking to the stand-in over its own HTTP API (seeding and
 * reading what the stand-in stored).
 */
final class QaStandIn {

    private static final String BASE = "http://127.0.0.1:18081/api/v1/" + Config.QA_CLIENT_NAME + "/";

    /**
     * Null only on the guest instance that token() creates, so call then omits the X-Access-Token
     * header.
     */
    private final String token;

    private QaStandIn(String token) {
        this.token = token;
    }

    int userId() throws Exception {
        return call("GET", "me").getInt("user_id");
    }

    /** A new user with this nickname. */
    static QaStandIn register(String nickname) throws Exception {
        // The guest carries the client-level token from token(null); me/create answers with a
        // nested access_token object whose own access_token string becomes the new user's token.
        JSONObject user = new QaStandIn(token(null)).call("POST", "me/create", "nickname", nickname);
        return new QaStandIn(user.getJSONObject("access_token").getString("access_token"));
    }

    /** The user the given uuid belongs to (e.g. the app's own, from the SDK preferences). */
    static QaStandIn of(String uuid) throws Exception {
        return new QaStandIn(token(uuid));
    }

    /** Posts a question in the app's category, with any further form fields; returns its id. */
    String ask(String title, String body, String... more) throws Exception {
        // Pairs are key then value, and more is appended as-is, so it must hold an even count. For
        // example, more = {"tag", "x"} gives an 8-entry array, and call reads it as four pairs.
        String[] form = {"title", title, "body", body, "category_id", String.valueOf(Config.CATEGORY_ID_KEY)};
        String[] all = Arrays.copyOf(form, form.length + more.length);
        System.arraycopy(more, 0, all, form.length, more.length);
        return call("POST", "questions/create", all).getString("question_id");
    }

    /** Uploads a small JPEG picture; returns its image_key. */
    String upload() throws Exception {
        // An all-default 8x8 RGB image is JPEG-encoded in memory so the upload has a real image
        // body.
        BufferedImage picture = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(picture, "jpg", jpeg);
        // nanoTime makes a boundary that cannot occur in the small form header, and the closing
        // delimiter at the end repeats it with a trailing "--".
        String boundary = "b" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\"filename\"\r\n"
                + "Content-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(jpeg.toByteArray());
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + "media/images/upload").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("X-Access-Token", token);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toByteArray());
        }
        return new JSONObject(read(c)).getString("image_key");
    }

    /** Answers a question; returns the answer id. */
    String answer(String questionId, String body) throws Exception {
        return call("POST", "answers/create", "question_id", questionId, "body", body).getString("answer_id");
    }

    /** Adds a supplement to a question (answerId null) or to one of its answers. */
    void addition(String questionId, String answerId, String body) throws Exception {
        // Leaving out answer_id when answerId is null attaches the supplement to the question
        // itself rather than sending an empty id.
        if (answerId == null) {
            call("POST", "additions/create", "question_id", questionId, "body", body);
        } else {
            call("POST", "additions/create", "question_id", questionId, "answer_id", answerId, "body", body);
        }
    }

    void thank(String answerId, String body) throws Exception {
        call("POST", "thanks/create", "answer_id", answerId, "body", body);
    }

    void good(String answerId) throws Exception {
        // The answer id goes both into the path and into the form body.
        call("POST", "good_answers/" + answerId + "/create", "answer_id", answerId);
    }

    /** The ids of this user's favorite questions (first page), as the stand-in stores them. */
    List<String> favorites() throws Exception {
        return ids(call("GET", "me/favorites/questions", "page", "1"), "question_id");
    }

    /**
     * Each entry of the items array must carry key as a string, or getString throws; an empty
     * items array yields an empty list.
     */
    static List<String> ids(JSONObject list, String key) throws Exception {
        List<String> ids = new ArrayList<>();
        JSONArray items = list.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            ids.add(items.getJSONObject(i).getString(key));
        }
        return ids;
    }

    JSONObject call(String method, String path, String... form) throws Exception {
        StringBuilder query = new StringBuilder();
        // Steps two entries at a time, so an odd-length form throws on form[i + 1]. Only values
        // are URL-encoded; keys go in as given. For example, ("page", "1") becomes "page=1".
        for (int i = 0; i < form.length; i += 2) {
            query.append(query.length() == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        boolean get = method.equals("GET");
        // GET sends pairs only in the query string, while any other method sends them as the body,
        // even when that body is empty.
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + path + (get && form.length > 0 ? "?" + query : "")).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("X-Access-Token", token);
        }
        if (!get) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(query.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        return new JSONObject(read(c));
    }

    private static String read(HttpURLConnection c) throws Exception {
        int status = c.getResponseCode();
        // Statuses of 400 and above have no input stream, so the error stream is read instead,
        // letting the failure message include the server's reply.
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // The loop ends when read returns -1 at end of stream (or 0).
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        String text = new String(body.toByteArray(), StandardCharsets.UTF_8);
        // Only exactly 200 passes; a 201 or a redirect also fails the test.
        if (status != 200) {
            throw new AssertionError(c.getRequestMethod() + " " + c.getURL() + ": " + status + " " + text);
        }
        return text;
    }

    private static String token(String uuid) throws Exception {
        QaStandIn guest = new QaStandIn(null);
        // Without a uuid this yields a client-level token for creating users; with one, it yields
        // the token of the user that uuid belongs to.
        return (uuid == null
                ? guest.call("POST", "auth/access_token/create", "client_id", Config.QA_CLIENT_ID, "client_secret", Config.QA_CLIENT_SECRET)
                : guest.call("POST", "auth/access_token/create", "client_id", Config.QA_CLIENT_ID, "client_secret", Config.QA_CLIENT_SECRET, "uuid", uuid))
                .getString("access_token");
    }
}
