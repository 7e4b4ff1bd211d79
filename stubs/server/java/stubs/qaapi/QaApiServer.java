package stubs.qaapi;

import stubs.Json;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stand-in for the Q&A API server ("QA Connect", {origin}/api/v1/{client_name}/...) that the Q&A SDK
 * (jp.ne.gallenor.oshiete.qaconnectsdk) and the app's MyQCNetworkConnector call. Written from those
 * callers: paths and form fields from QCCreateBaseURL and the managers, JSON shapes from the
 * listener/*Action parsers and the SDK models. All state is kept in memory; uploaded images are
 * served back under /images/, stamp images under /stamps/.
 * The SDK is pointed here by the system property qaconnect.api.origin (e.g. http://127.0.0.1:18081),
 * which must be set before QCCreateBaseURL is first touched.
 */
public class QaApiServer {

    private static final int DEFAULT_PORT = 18081;
    private static final int PAGE_SIZE = 10;
    private static final int ADDITION_LIMIT = 10;
    private static final String[] IMAGE_SIZES = {"small", "medium", "large"};
    // reason_id 1..14 in the order of the SDK's QCReport constants.
    private static final String[] REPORT_REASONS = {"個人情報開示", "違法行為", "著作権侵害", "マナー違反", "質問ではない",
            "回答ではない", "悪質サイトリンク", "公序良俗", "自作自演", "重複投稿/マルチポスト/続きの質問", "添付データが違反",
            "カテゴリ違い", "その他", "問い合わせ"};
    // QCNotification codes
    private static final int EV_ADD_ANSWER = 1, EV_ADD_THANK = 5, EV_BEST_ANSWER = 6, EV_ADD_GOOD = 7,
            EV_ADD_ADDITION = 8, EV_FAVORITE_ADD_ANSWER = 9, EV_FAVORITE_BEST_ANSWER = 10, EV_ADD_ADDITION_TO_ANSWER = 11;

    private static class User {
        int id, status = 2;
        String uuid, nickname, profileText = "", imageKey;
        boolean questionHistoryPublic = true, answerHistoryPublic = true;
    }

    private static class Question {
        int id, userId, categoryId, status = 1, stampId;
        String title, body, imageKey, publicDate, closedDate = "";
    }

    private static class Answer {
        int id, questionId, userId, stampId;
        String body, imageKey, publicDate;
        boolean best;
        Set<Integer> goodBy = new LinkedHashSet<>();
    }

    private static class Addition {
        int id, questionId, answerId, userId, stampId;
        String body, imageKey, publicDate;
    }

    private static class Thank {
        int id, answerId, userId, stampId;
        String body, publicDate;
    }

    private static class Notification {
        int id, userId, eventId;
        String body, url, updatedDate;
        boolean read;
    }

    private static class Report {
        int id, type, reasonId, userId;
        String questionId, answerId, thankId, additionId, body, reportedAt;
    }

    private static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static class Req {
        String method;
        List<Integer> ids = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        byte[] body;
        String contentType;
        int viewer; // user id bound to the access token, 0 for a guest token
    }

    private final HttpServer server;
    private final String hostPort;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Question> questions = new LinkedHashMap<>();
    private final Map<Integer, Answer> answers = new LinkedHashMap<>();
    private final Map<Integer, Addition> additions = new LinkedHashMap<>();
    private final Map<Integer, Thank> thanks = new LinkedHashMap<>();
    private final Map<Integer, Notification> notifications = new LinkedHashMap<>();
    private final Map<Integer, Report> reports = new LinkedHashMap<>();
    private final List<int[]> favorites = new ArrayList<>(); // {userId, questionId}, in the order added
    private final List<int[]> blocks = new ArrayList<>(); // {userId, blockedUserId}, in the order added
    private int lastUserId, lastQuestionId, lastAnswerId, lastAdditionId, lastThankId, lastNotificationId, lastReportId;

    private QaApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        hostPort = "127.0.0.1:" + server.getAddress().getPort();
        // The default executor runs every exchange on the one server thread, so the state needs no locks.
        server.createContext("/", this::handle);
        server.start();
    }

    public static QaApiServer start(int port) {
        try {
            return new QaApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        QaApiServer qa = start(port);
        System.out.println("Q&A API stand-in on http://" + qa.hostPort + " (set -Dqaconnect.api.origin=http://" + qa.hostPort + ")");
    }

    // ===== HTTP =====

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/images/") || path.startsWith("/stamps/")) {
                String name = path.substring(8, path.lastIndexOf('.') > 8 ? path.lastIndexOf('.') : path.length());
                String key = name.contains("_") ? name.substring(0, name.lastIndexOf('_')) : name;
                byte[] data = path.startsWith("/images/") ? images.get(key) : stampImage(key);
                if (data == null) throw new ApiError(404, "画像が見つかりません");
                send(ex, 200, path.startsWith("/images/") ? "image/jpeg" : "image/png", data);
                return;
            }
            if (path.equals("/stand-in/reports")) {
                // Not part of the API: the stored reports, oldest first, for tests to read.
                List<Object> items = new ArrayList<>();
                for (Report r : reports.values()) items.add(reportJson(r));
                send(ex, 200, "application/json; charset=utf-8", Json.write(Json.obj("items", items)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object result = route(ex, path);
            send(ex, 200, "application/json; charset=utf-8", Json.write(result).getBytes(StandardCharsets.UTF_8));
        } catch (ApiError e) {
            sendError(ex, e.status, e.getMessage());
        } catch (RuntimeException e) {
            sendError(ex, 500, "サーバーエラー: " + e);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        ex.getResponseBody().write(data);
        ex.close();
    }

    private static void sendError(HttpExchange ex, int status, String message) throws IOException {
        Object error = Json.obj("user_messages", Collections.singletonList(message), "code", status, "message", message);
        send(ex, status, "application/json; charset=utf-8", Json.write(error).getBytes(StandardCharsets.UTF_8));
    }

    private Object route(HttpExchange ex, String path) throws IOException {
        if (!path.startsWith("/api/v1/")) throw new ApiError(404, "見つかりません");
        // Drop "/api/v1/{client_name}/"; numeric segments become "*" in the route key and go to ids.
        String[] segments = path.substring(8).split("/");
        Req req = new Req();
        req.method = ex.getRequestMethod();
        StringBuilder key = new StringBuilder();
        for (int i = 1; i < segments.length; i++) {
            if (key.length() > 0) key.append('/');
            if (segments[i].matches("\\d+")) {
                req.ids.add(Integer.parseInt(segments[i]));
                key.append('*');
            } else {
                key.append(segments[i]);
            }
        }
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        req.contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        req.body = readAll(ex.getRequestBody());
        if (req.contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(req.body, StandardCharsets.UTF_8), req.params);
        }
        String route = req.method + " " + key;
        if (route.equals("POST auth/access_token/create")) return createAccessToken(req);
        Integer viewer = tokens.get(ex.getRequestHeaders().getFirst("X-Access-Token"));
        if (viewer == null) throw new ApiError(403, "アクセストークンが無効です");
        req.viewer = viewer;

        switch (route) {
            case "POST me/create": return registerUser(req);
            case "GET me": return userJson(me(req));
            case "POST me/update_profile": return updateProfile(req);
            case "POST me/upload_profile_image":
            case "POST media/images/upload": return uploadImage(req);
            case "POST me/settings/update_history": return updateSettings(req);
            case "GET me/question_histories": return questionHistory(req, me(req).id);
            case "GET me/answer_histories": return answerHistory(req, me(req).id);
            case "GET me/notifications": return notificationList(req);
            case "POST me/notifications/*/update": return readNotification(req);
            case "GET me/blockusers": return blockList(req);
            case "POST me/blockusers/create": return addBlock(req);
            case "POST me/blockusers/*/delete": return deleteBlock(req);
            case "GET me/favorites/questions": return favoriteList(req);
            case "POST me/favorites/questions/create": return addFavorite(req);
            case "POST me/favorites/questions/*/delete": return deleteFavorite(req);
            case "POST me/withdraw": return withdraw(req);
            case "GET users/*": return userJson(user(req.ids.get(0)));
            case "GET users/*/question_histories": return questionHistory(req, user(req.ids.get(0)).id);
            case "GET users/*/answer_histories": return answerHistory(req, user(req.ids.get(0)).id);
            case "GET questions": return questionList(req);
            case "GET questions/*/details": return questionDetail(req);
            case "POST questions/create": return createQuestion(req);
            case "POST questions/*/delete": return deleteQuestion(req);
            case "POST questions/*/bestanswer": return selectBestAnswer(req);
            case "GET search": return search(req);
            case "POST answers/create": return createAnswer(req);
            case "POST additions/create": return createAddition(req);
            case "POST thanks/create": return createThank(req);
            case "POST good_answers/*/create": return goodAnswer(req);
            case "POST reports/create": return createReport(req);
            default: throw new ApiError(404, "見つかりません");
        }
    }

    // ===== auth and users =====

    private Object createAccessToken(Req req) {
        required(req, "client_id");
        required(req, "client_secret");
        int userId = 0;
        String uuid = req.params.get("uuid");
        for (User u : users.values()) {
            if (u.uuid.equals(uuid) && u.status != 4) userId = u.id;
        }
        return Json.obj("access_token", newToken(userId));
    }

    private String newToken(int userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    private Object registerUser(Req req) {
        User u = new User();
        u.nickname = required(req, "nickname").trim();
        if (u.nickname.isEmpty()) throw new ApiError(400, "ニックネームを入力してください");
        u.id = ++lastUserId;
        u.uuid = UUID.randomUUID().toString();
        users.put(u.id, u);
        return Json.obj("uuid", u.uuid, "access_token", Json.obj("access_token", newToken(u.id)));
    }

    private Object updateProfile(Req req) {
        User u = me(req);
        if (req.params.containsKey("profile_text")) u.profileText = req.params.get("profile_text");
        if (req.params.containsKey("image_key")) u.imageKey = imageKey(req);
        return userJson(u);
    }

    private Object uploadImage(Req req) {
        me(req);
        byte[] data = multipartPart(req.body, "image");
        if (data == null || data.length == 0) throw new ApiError(400, "画像がありません");
        String key = UUID.randomUUID().toString().replace("-", "");
        images.put(key, data);
        return mediaImage(key);
    }

    private Object updateSettings(Req req) {
        User u = me(req);
        u.questionHistoryPublic = Boolean.parseBoolean(required(req, "is_question_history_public"));
        u.answerHistoryPublic = Boolean.parseBoolean(required(req, "is_answer_history_public"));
        return userJson(u);
    }

    private Object withdraw(Req req) {
        User u = me(req);
        u.status = 4;
        tokens.values().removeIf(id -> id == u.id);
        return userJson(u);
    }

    private Object questionHistory(Req req, int userId) {
        List<Object> items = new ArrayList<>();
        if (userId == req.viewer || users.get(userId).questionHistoryPublic) {
            for (Question q : newestFirst(questions.values())) {
                if (q.userId == userId) items.add(questionJson(q, req.viewer));
            }
        }
        return page(req, items);
    }

    private Object answerHistory(Req req, int userId) {
        List<Object> items = new ArrayList<>();
        if (userId == req.viewer || users.get(userId).answerHistoryPublic) {
            for (Answer a : newestFirst(answers.values())) {
                if (a.userId == userId) items.add(answerJson(a, req.viewer));
            }
        }
        return page(req, items);
    }

    private Object notificationList(Req req) {
        int userId = me(req).id;
        List<Object> items = new ArrayList<>();
        for (Notification n : newestFirst(notifications.values())) {
            if (n.userId == userId) items.add(notificationJson(n));
        }
        return page(req, items);
    }

    private Object readNotification(Req req) {
        Notification n = notifications.get(req.ids.get(0));
        if (n == null || n.userId != me(req).id) throw new ApiError(404, "お知らせが見つかりません");
        n.read = true;
        return notificationJson(n);
    }

    private Object blockList(Req req) {
        int userId = me(req).id;
        List<Object> items = new ArrayList<>();
        for (int[] b : newestFirst(blocks)) {
            if (b[0] == userId) items.add(userJson(users.get(b[1])));
        }
        return page(req, items);
    }

    private Object addBlock(Req req) {
        User u = me(req);
        User other = user(intParam(req, "user_id", 0));
        if (other.id == u.id) throw new ApiError(400, "自分をブロックすることはできません");
        if (!has(blocks, u.id, other.id)) blocks.add(new int[]{u.id, other.id});
        return userJson(other);
    }

    private Object deleteBlock(Req req) {
        int userId = me(req).id;
        User other = user(req.ids.get(0));
        blocks.removeIf(b -> b[0] == userId && b[1] == other.id);
        return userJson(other);
    }

    private Object favoriteList(Req req) {
        int userId = me(req).id;
        List<Object> items = new ArrayList<>();
        for (int[] f : newestFirst(favorites)) {
            if (f[0] == userId && questions.containsKey(f[1])) items.add(questionJson(questions.get(f[1]), userId));
        }
        return page(req, items);
    }

    private Object addFavorite(Req req) {
        int userId = me(req).id;
        Question q = question(intParam(req, "question_id", 0));
        if (!has(favorites, userId, q.id)) favorites.add(new int[]{userId, q.id});
        return questionJson(q, userId);
    }

    private Object deleteFavorite(Req req) {
        int userId = me(req).id;
        Question q = question(req.ids.get(0));
        favorites.removeIf(f -> f[0] == userId && f[1] == q.id);
        return questionJson(q, userId);
    }

    // ===== questions =====

    private Object questionList(Req req) {
        int status = intParam(req, "status", 0);
        int category = intParam(req, "category_id", 0);
        List<Object> items = new ArrayList<>();
        for (Question q : newestFirst(questions.values())) {
            if ((status == 0 || q.status == status) && (category == 0 || q.categoryId == category)) {
                items.add(questionJson(q, req.viewer));
            }
        }
        return page(req, items);
    }

    private Object search(Req req) {
        String[] words = req.params.getOrDefault("keyword", "").toLowerCase().trim().split("[\\s\u3000]+");
        int status = intParam(req, "status", 0); // QCSearchStatus: 1 accepting, 2 ended
        int category = intParam(req, "category_id", 0);
        List<Question> found = new ArrayList<>();
        for (Question q : newestFirst(questions.values())) {
            String text = (q.title + "\n" + q.body).toLowerCase();
            boolean match = (status == 0 || (status == 1) == (q.status == 1)) && (category == 0 || q.categoryId == category);
            for (String w : words) match &= text.contains(w);
            if (match) found.add(q);
        }
        // QCSearchSort codes: 1 goodness, 2 contribution (newest first, the order already), 3 answers, 4 favorites
        int sort = intParam(req, "sort", 2);
        if (sort == 1) found.sort(Comparator.comparingInt(q -> -goodCount(q.id)));
        if (sort == 3) found.sort(Comparator.comparingInt(q -> -answersOf(q.id).size()));
        if (sort == 4) found.sort(Comparator.comparingInt(q -> -favoriteCount(q.id)));
        List<Object> items = new ArrayList<>();
        for (Question q : found) items.add(questionJson(q, req.viewer));
        return page(req, items);
    }

    private Object questionDetail(Req req) {
        Question q = question(req.ids.get(0));
        Map<String, Object> detail = questionJson(q, req.viewer);
        detail.put("is_answerd", detail.remove("is_answered"));
        detail.put("num_remaining_additions", Math.max(0, ADDITION_LIMIT - questionAdditionCount(q.id)));
        detail.put("is_blocked", has(blocks, req.viewer, q.userId));
        List<Answer> pageAnswers = pageOf(req, newestFirst(answersOf(q.id)));
        List<Object> answerItems = new ArrayList<>();
        Set<Integer> answerIds = new LinkedHashSet<>();
        for (Answer a : pageAnswers) {
            answerItems.add(answerJson(a, req.viewer));
            answerIds.add(a.id);
        }
        List<Object> additionItems = new ArrayList<>();
        for (Addition ad : additions.values()) {
            if (ad.questionId == q.id && (ad.answerId == 0 || answerIds.contains(ad.answerId))) additionItems.add(additionJson(ad));
        }
        detail.put("answers", answerItems);
        detail.put("additions", additionItems);
        return detail;
    }

    private Object createQuestion(Req req) {
        User u = me(req);
        Question q = new Question();
        q.title = nonEmpty(req, "title", "タイトルを入力してください");
        q.body = nonEmpty(req, "body", "本文を入力してください");
        q.categoryId = intParam(req, "category_id", 0);
        q.imageKey = imageKey(req);
        q.stampId = intParam(req, "stamp_id", 0);
        q.userId = u.id;
        q.publicDate = now();
        q.id = ++lastQuestionId;
        questions.put(q.id, q);
        return questionJson(q, u.id);
    }

    private Object deleteQuestion(Req req) {
        User u = me(req);
        Question q = question(req.ids.get(0));
        if (q.userId != u.id) throw new ApiError(400, "この質問は削除できません");
        Map<String, Object> json = questionJson(q, u.id);
        questions.remove(q.id);
        for (Answer a : answersOf(q.id)) {
            answers.remove(a.id);
            thanks.values().removeIf(t -> t.answerId == a.id);
        }
        additions.values().removeIf(ad -> ad.questionId == q.id);
        favorites.removeIf(f -> f[1] == q.id);
        return json;
    }

    private Object selectBestAnswer(Req req) {
        User u = me(req);
        Question q = question(req.ids.get(0));
        Answer a = answerOf(q, intParam(req, "answer_id", 0));
        if (q.userId != u.id) throw new ApiError(400, "ベストアンサーは質問者だけが選べます");
        if (q.status == 3) throw new ApiError(400, "ベストアンサーは選択済みです");
        a.best = true;
        q.status = 3;
        q.closedDate = now();
        notify(a.userId, u.id, EV_BEST_ANSWER, "「" + q.title + "」であなたの回答がベストアンサーに選ばれました", q.id);
        for (int[] f : favorites) {
            if (f[1] == q.id && f[0] != a.userId) notify(f[0], u.id, EV_FAVORITE_BEST_ANSWER, "お気に入りの質問「" + q.title + "」のベストアンサーが選ばれました", q.id);
        }
        return questionJson(q, u.id);
    }

    private Object createAnswer(Req req) {
        User u = me(req);
        Question q = question(intParam(req, "question_id", 0));
        if (q.userId == u.id) throw new ApiError(400, "自分の質問には回答できません");
        if (q.status != 1) throw new ApiError(400, "この質問は回答を受け付けていません");
        Answer a = new Answer();
        a.body = nonEmpty(req, "body", "回答を入力してください");
        a.imageKey = imageKey(req);
        a.stampId = intParam(req, "stamp_id", 0);
        a.questionId = q.id;
        a.userId = u.id;
        a.publicDate = now();
        a.id = ++lastAnswerId;
        answers.put(a.id, a);
        notify(q.userId, u.id, EV_ADD_ANSWER, "「" + q.title + "」に回答がつきました", q.id);
        for (int[] f : favorites) {
            if (f[1] == q.id && f[0] != q.userId) notify(f[0], u.id, EV_FAVORITE_ADD_ANSWER, "お気に入りの質問「" + q.title + "」に回答がつきました", q.id);
        }
        return answerJson(a, u.id);
    }

    private Object createAddition(Req req) {
        User u = me(req);
        Question q = question(intParam(req, "question_id", 0));
        Addition ad = new Addition();
        if (req.params.containsKey("answer_id")) ad.answerId = answerOf(q, intParam(req, "answer_id", 0)).id;
        ad.body = nonEmpty(req, "body", "補足を入力してください");
        ad.imageKey = imageKey(req);
        ad.stampId = intParam(req, "stamp_id", 0);
        ad.questionId = q.id;
        ad.userId = u.id;
        ad.publicDate = now();
        if (ad.answerId == 0 && questionAdditionCount(q.id) >= ADDITION_LIMIT) {
            throw new ApiError(400, "これ以上補足できません");
        }
        ad.id = ++lastAdditionId;
        additions.put(ad.id, ad);
        if (ad.answerId != 0) {
            notify(answers.get(ad.answerId).userId, u.id, EV_ADD_ADDITION_TO_ANSWER, "「" + q.title + "」であなたの回答に補足が届きました", q.id);
        } else {
            Set<Integer> answerers = new LinkedHashSet<>();
            for (Answer a : answersOf(q.id)) answerers.add(a.userId);
            for (int userId : answerers) notify(userId, u.id, EV_ADD_ADDITION, "「" + q.title + "」に補足が追加されました", q.id);
        }
        return additionJson(ad);
    }

    private Object createThank(Req req) {
        User u = me(req);
        Answer a = answer(intParam(req, "answer_id", 0));
        Question q = questions.get(a.questionId);
        if (q.userId != u.id) throw new ApiError(400, "お礼は質問者だけが送れます");
        if (thankOf(a.id) != null) throw new ApiError(400, "この回答にはお礼済みです");
        Thank t = new Thank();
        t.body = nonEmpty(req, "body", "お礼を入力してください");
        t.stampId = intParam(req, "stamp_id", 0);
        t.answerId = a.id;
        t.userId = u.id;
        t.publicDate = now();
        t.id = ++lastThankId;
        thanks.put(t.id, t);
        notify(a.userId, u.id, EV_ADD_THANK, "「" + q.title + "」であなたの回答にお礼が届きました", q.id);
        return thankJson(t);
    }

    private Object goodAnswer(Req req) {
        User u = me(req);
        Answer a = answer(req.ids.get(0));
        if (!a.goodBy.add(u.id)) throw new ApiError(400, "すでに参考になったを押しています");
        notify(a.userId, u.id, EV_ADD_GOOD, "「" + questions.get(a.questionId).title + "」であなたの回答が参考になったと評価されました", a.questionId);
        return answerJson(a, u.id);
    }

    private Object createReport(Req req) {
        User u = me(req);
        Report r = new Report();
        r.reasonId = intParam(req, "reason_id", 0);
        r.body = req.params.getOrDefault("body", "");
        r.questionId = req.params.getOrDefault("question_id", "");
        r.answerId = req.params.getOrDefault("answer_id", "");
        r.thankId = req.params.getOrDefault("thank_id", "");
        r.additionId = req.params.getOrDefault("addition_id", "");
        // This server's numbering of what was reported: 1 question, 2 answer, 3 thank, 4 addition.
        r.type = !r.additionId.isEmpty() ? 4 : !r.thankId.isEmpty() ? 3 : !r.answerId.isEmpty() ? 2 : !r.questionId.isEmpty() ? 1 : 0;
        if (r.type == 0) throw new ApiError(400, "通報する投稿がありません");
        r.userId = u.id;
        r.reportedAt = now();
        r.id = ++lastReportId;
        reports.put(r.id, r);
        return reportJson(r);
    }

    private static Map<String, Object> reportJson(Report r) {
        return Json.obj("report_id", r.id, "report_type", r.type,
                "report_reason", Json.obj("reason_id", r.reasonId, "reason_name", r.reasonId >= 1 && r.reasonId <= REPORT_REASONS.length ? REPORT_REASONS[r.reasonId - 1] : ""),
                "question_id", r.questionId, "answer_id", r.answerId, "thank_id", r.thankId, "addition_id", r.additionId,
                "body", r.body, "reported_at", r.reportedAt);
    }

    private void notify(int userId, int actorId, int eventId, String body, int questionId) {
        if (userId == actorId) return;
        Notification n = new Notification();
        n.id = ++lastNotificationId;
        n.userId = userId;
        n.eventId = eventId;
        n.body = body;
        // The app takes the question id as url.split("=")[1].
        n.url = "http://" + hostPort + "/qa/detail?qid=" + questionId;
        n.updatedDate = now();
        notifications.put(n.id, n);
    }

    // ===== lookups =====

    private User me(Req req) {
        User u = users.get(req.viewer);
        if (u == null || u.status == 4) throw new ApiError(401, "ユーザー登録が必要です");
        return u;
    }

    private User user(int id) {
        User u = users.get(id);
        if (u == null) throw new ApiError(404, "ユーザーが見つかりません");
        return u;
    }

    private Question question(int id) {
        Question q = questions.get(id);
        if (q == null) throw new ApiError(404, "質問が見つかりません");
        return q;
    }

    private Answer answer(int id) {
        Answer a = answers.get(id);
        if (a == null) throw new ApiError(404, "回答が見つかりません");
        return a;
    }

    private Answer answerOf(Question q, int answerId) {
        Answer a = answer(answerId);
        if (a.questionId != q.id) throw new ApiError(400, "この質問の回答ではありません");
        return a;
    }

    private List<Answer> answersOf(int questionId) {
        List<Answer> list = new ArrayList<>();
        for (Answer a : answers.values()) {
            if (a.questionId == questionId) list.add(a);
        }
        return list;
    }

    private Thank thankOf(int answerId) {
        for (Thank t : thanks.values()) {
            if (t.answerId == answerId) return t;
        }
        return null;
    }

    private int questionAdditionCount(int questionId) {
        int n = 0;
        for (Addition ad : additions.values()) {
            if (ad.questionId == questionId && ad.answerId == 0) n++;
        }
        return n;
    }

    private int goodCount(int questionId) {
        int n = 0;
        for (Answer a : answersOf(questionId)) n += a.goodBy.size();
        return n;
    }

    private int favoriteCount(int questionId) {
        int n = 0;
        for (int[] f : favorites) {
            if (f[1] == questionId) n++;
        }
        return n;
    }

    private static boolean has(List<int[]> pairs, int a, int b) {
        for (int[] p : pairs) {
            if (p[0] == a && p[1] == b) return true;
        }
        return false;
    }

    // ===== JSON shapes (as the SDK's parsers and models read them) =====

    private List<Object> imageUrls(String prefix, String key, String ext) {
        List<Object> urls = new ArrayList<>();
        for (String size : IMAGE_SIZES) {
            urls.add(Json.obj("size", size, "url", key == null ? "" : "//" + hostPort + prefix + key + "_" + size + ext));
        }
        return urls;
    }

    private Object mediaImage(String key) {
        return key == null ? null : Json.obj("image_key", key, "image_urls", imageUrls("/images/", key, ".jpg"));
    }

    private Object profileImage(User u) {
        return Json.obj("image_key", u.imageKey == null ? "" : u.imageKey, "image_urls", imageUrls("/images/", u.imageKey, ".jpg"));
    }

    private Object stamp(int stampId) {
        if (stampId == 0) return null;
        return Json.obj("stamp_id", stampId, "stamp_text", "", "stamp_image_urls", imageUrls("/stamps/", String.valueOf(stampId), ".png"));
    }

    private Map<String, Object> userJson(User u) {
        int numQuestions = 0, solved = 0, numAnswers = 0, best = 0, first = 0, numThanks = 0, goods = 0, favs = 0;
        for (Question q : questions.values()) {
            if (q.userId != u.id) continue;
            numQuestions++;
            if (q.status == 3) solved++;
        }
        for (Answer a : answers.values()) {
            if (a.userId != u.id) continue;
            numAnswers++;
            if (a.best) best++;
            if (answersOf(a.questionId).get(0) == a) first++;
            if (thankOf(a.id) != null) numThanks++;
            goods += a.goodBy.size();
        }
        for (int[] f : favorites) {
            if (f[0] == u.id && questions.containsKey(f[1])) favs++;
        }
        Object stats = Json.obj("num_questions", numQuestions, "num_solved_questions", solved, "num_rejected_questions", 0,
                "num_percent_solved_questions", numQuestions == 0 ? 0 : solved * 100 / numQuestions,
                "num_answers", numAnswers, "num_best_answers", best, "num_first_answers", first, "num_rejected_answers", 0,
                "num_percent_best_answers", numAnswers == 0 ? 0 : best * 100 / numAnswers,
                "num_thanks", numThanks, "num_all_instructives", goods, "num_favorites", favs);
        List<Object> settings = Arrays.<Object>asList(
                Json.obj("key", "is_question_history_public", "value", u.questionHistoryPublic ? 1 : 0),
                Json.obj("key", "is_answer_history_public", "value", u.answerHistoryPublic ? 1 : 0));
        return Json.obj("user_id", u.id, "nickname", u.nickname, "status", u.status, "profile_image", profileImage(u),
                "profile_text", u.profileText, "settings", settings, "user_stats", stats, "user_labels", new ArrayList<>());
    }

    private Map<String, Object> questionJson(Question q, int viewer) {
        User author = users.get(q.userId);
        boolean answered = false;
        for (Answer a : answersOf(q.id)) answered |= a.userId == viewer;
        return Json.obj("question_id", String.valueOf(q.id), "user_id", q.userId, "profile_image", profileImage(author),
                "nickname", author.nickname, "status", q.status, "category_id", q.categoryId, "category_name", "",
                "public_date", q.publicDate, "closed_date", q.closedDate, "title", q.title, "stamp", stamp(q.stampId),
                "body", q.body, "media_image", mediaImage(q.imageKey), "num_answers", answersOf(q.id).size(),
                "num_favorites", favoriteCount(q.id), "is_favorite", has(favorites, viewer, q.id),
                "is_answered", answered, "user_labels", new ArrayList<>());
    }

    private Map<String, Object> answerJson(Answer a, int viewer) {
        User author = users.get(a.userId);
        Thank t = thankOf(a.id);
        return Json.obj("answer_id", String.valueOf(a.id), "user_id", a.userId, "question_id", String.valueOf(a.questionId),
                "profile_image", profileImage(author), "nickname", author.nickname, "num_instructives", a.goodBy.size(),
                "stamp", stamp(a.stampId), "is_instructive", a.goodBy.contains(viewer), "public_date", a.publicDate,
                "body", a.body, "media_image", mediaImage(a.imageKey), "is_bestanswer", a.best,
                "thank", t == null ? null : thankJson(t), "user_labels", new ArrayList<>());
    }

    private Map<String, Object> additionJson(Addition ad) {
        User author = users.get(ad.userId);
        return Json.obj("addition_id", String.valueOf(ad.id), "question_id", String.valueOf(ad.questionId),
                "answer_id", ad.answerId == 0 ? "" : String.valueOf(ad.answerId), "user_id", ad.userId,
                "profile_image", profileImage(author), "nickname", author.nickname, "body", ad.body,
                "media_image", mediaImage(ad.imageKey), "stamp", stamp(ad.stampId), "public_date", ad.publicDate,
                "user_labels", new ArrayList<>());
    }

    private Map<String, Object> thankJson(Thank t) {
        User author = users.get(t.userId);
        return Json.obj("thank_id", String.valueOf(t.id), "public_date", t.publicDate, "answer_id", String.valueOf(t.answerId),
                "user_id", t.userId, "profile_image", profileImage(author), "nickname", author.nickname, "body", t.body,
                "stamp", stamp(t.stampId), "user_labels", new ArrayList<>());
    }

    private static Map<String, Object> notificationJson(Notification n) {
        return Json.obj("notification_id", n.id, "event_id", n.eventId, "body", n.body, "is_read", n.read,
                "url", n.url, "updated_date", n.updatedDate);
    }

    // ===== helpers =====

    /** One page of a list ({"items":[...]}, PAGE_SIZE per page); a page past the end is empty. */
    private Object page(Req req, List<Object> all) {
        return Json.obj("items", pageOf(req, all));
    }

    private static <T> List<T> pageOf(Req req, List<T> all) {
        int from = (Math.max(1, intParam(req, "page", 1)) - 1) * PAGE_SIZE;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private static <T> List<T> newestFirst(Iterable<T> items) {
        List<T> list = new ArrayList<>();
        for (T item : items) list.add(item);
        Collections.reverse(list);
        return list;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String required(Req req, String name) {
        String value = req.params.get(name);
        if (value == null) throw new ApiError(400, name + " がありません");
        return value;
    }

    private static String nonEmpty(Req req, String name, String message) {
        String value = req.params.get(name);
        if (value == null || value.trim().isEmpty()) throw new ApiError(400, message);
        return value;
    }

    private static int intParam(Req req, String name, int def) {
        String value = req.params.get(name);
        if (value == null || value.isEmpty()) return def;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, name + " が不正です");
        }
    }

    /** The optional image_key of a post; it must name an uploaded image. */
    private String imageKey(Req req) {
        String key = req.params.get("image_key");
        if (key == null || key.isEmpty()) return null;
        if (!images.containsKey(key)) throw new ApiError(400, "画像が見つかりません");
        return key;
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(name, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** The bytes of the multipart/form-data part with the given name; the boundary is the body's first line. */
    private static byte[] multipartPart(byte[] body, String name) {
        byte[] crlf = {'\r', '\n'};
        int lineEnd = indexOf(body, crlf, 0);
        if (lineEnd < 0) return null;
        byte[] delimiter = ("\r\n" + new String(body, 0, lineEnd, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
        int start = 0;
        while (true) {
            int headersStart = indexOf(body, crlf, start) + 2;
            int headersEnd = indexOf(body, new byte[]{'\r', '\n', '\r', '\n'}, headersStart);
            if (headersStart < 2 || headersEnd < 0) return null;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int dataEnd = indexOf(body, delimiter, headersEnd + 4);
            if (dataEnd < 0) return null;
            if (headers.contains("name=\"" + name + "\"")) return Arrays.copyOfRange(body, headersEnd + 4, dataEnd);
            start = dataEnd + 2;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** A stamp's picture: a plain square in a colour of its own per stamp id. */
    private static byte[] stampImage(String stampId) {
        if (!stampId.matches("\\d+")) return null;
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((Integer.parseInt(stampId) * 0.618f) % 1f, 0.5f, 0.95f);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
