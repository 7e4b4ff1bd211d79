// Stand-in for the news API server of the tennis app (the host that R.string.host_name names), which
// cannot be had. Written from the app's callers: HttpRequestManager (token flow and headers), the
// *RepositoryImpl parsers and models (JSON shapes), DrawApi/DrawService (draw and schedule POSTs) and
// ViewAllActivity (the HTML draw page). Every answer is computed from the request and the data set in
// the folder named by the system property newsapi.data (default stubs/server/data/news); images under
// /img/ are solid PNGs made on the fly and pages under /web/ are built from the headlines. A request
// whose appver header is older than the system property newsapi.minAppVersion (read on each request,
// default none) is answered 426 Upgrade Required, as the app's HttpRequestManager expects.
package stubs.newsapi;

import stubs.Json;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class NewsApiServer {

    /** The app's R.string.server_version, part of the ptoken the app sends. */
    private static final String SERVER_VERSION = "1";
    private static final String DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss";
    /** /headlines/view and the topic views show the headlines this many days older than the newest. */
    private static final long VIEW_DAYS = 30;
    private static final String[] TOURS = {"atp", "wta", "atp_dbl", "wta_dbl", "mixed"};
    private static final Pattern SET = Pattern.compile("(\\d+)-(\\d+)(?:\\((\\d+)-(\\d+)\\))?");
    private static final String JSON = "application/json; charset=UTF-8";
    private static final String HTML = "text/html; charset=UTF-8";

    private final HttpServer server;
    private final ExecutorService executor;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    private final List<Map<String, Object>> topics;
    private final List<Map<String, Object>> headlines;
    private final Map<String, Object> playerFile;
    private final List<Map<String, Object>> players;
    private final List<Map<String, Object>> tournaments;
    private final List<Map<String, Object>> notifications;
    private final List<Map<String, Object>> helps;
    private final List<Map<String, Object>> draws;

    private NewsApiServer(int port, File dataDir) throws IOException {
        topics = maps(load(dataDir, "topics.json"), "topics");
        headlines = maps(load(dataDir, "headlines.json"), "headlines");
        playerFile = load(dataDir, "players.json");
        players = maps(playerFile, "players");
        tournaments = maps(load(dataDir, "tournaments.json"), "tournaments");
        notifications = maps(load(dataDir, "notifications.json"), "notifications");
        helps = maps(load(dataDir, "helps.json"), "helps");
        draws = maps(load(dataDir, "draws.json"), "draws");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Binds 127.0.0.1:port and starts serving; the data folder comes from -Dnewsapi.data. */
    public static NewsApiServer start(int port) {
        try {
            NewsApiServer newsApiServer = new NewsApiServer(port, new File(System.getProperty("newsapi.data", "stubs/server/data/news")));
            newsApiServer.server.start();
            return newsApiServer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("News API stand-in listening on http://127.0.0.1:" + port + "/");
    }

    // ---- dispatch

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String[] s = path.substring(1).split("/");
            String appver = exchange.getRequestHeaders().getFirst("appver");
            if (appver != null && olderThan(appver, System.getProperty("newsapi.minAppVersion"))) {
                send(exchange, 426, JSON, utf8("{\"error\":\"upgrade required\"}"));
            } else if (method.equals("GET") && match(s, "token", null)) {
                token(exchange, s[1]);
            } else if (method.equals("GET") && path.startsWith("/img/")) {
                send(exchange, 200, "image/png", png(path.hashCode()));
            } else if (method.equals("GET") && path.startsWith("/web/")) {
                String page = webPage(path, s);
                send(exchange, page == null ? 404 : 200, HTML, utf8(page == null ? "<html><body>Not Found</body></html>" : page));
            } else if (match(s, "v1", "tournaments", "draw") || match(s, "v1", "tournaments", "schedule")) {
                drawSystem(exchange, method, s[2], query);
            } else if (method.equals("GET")) {
                if (!tokens.contains(String.valueOf(exchange.getRequestHeaders().getFirst("atoken")))) {
                    send(exchange, 401, JSON, utf8("{\"error\":\"invalid atoken\"}"));
                    return;
                }
                Object body = api(s, query);
                send(exchange, body == null ? 404 : 200, JSON, utf8(body == null ? "{\"error\":\"not found\"}" : Json.write(body)));
            } else {
                send(exchange, 404, JSON, utf8("{\"error\":\"not found\"}"));
            }
        } catch (IllegalArgumentException e) {
            send(exchange, 400, JSON, utf8(Json.write(obj("error", String.valueOf(e.getMessage())))));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, JSON, utf8(Json.write(obj("error", String.valueOf(e)))));
        } finally {
            exchange.close();
        }
    }

    /** Dotted versions compared number by number ("1.0.0" is older than "1.2"); false without a minimum. */
    private static boolean olderThan(String version, String minimum) {
        if (minimum == null) {
            return false;
        }
        String[] a = version.split("\\.");
        String[] b = minimum.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length && a[i].matches("\\d{1,9}") ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length && b[i].matches("\\d{1,9}") ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    /** GET /token/{deviceId}: ptoken must be MD5 of deviceId + "_android_" + server version. */
    private void token(HttpExchange exchange, String deviceId) throws IOException {
        if (!md5(deviceId + "_android_" + SERVER_VERSION).equals(exchange.getRequestHeaders().getFirst("ptoken"))) {
            // 400, not 401: the app answers a 401 on the token request by asking again.
            send(exchange, 400, JSON, utf8("{\"error\":\"invalid ptoken\"}"));
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.add(token);
        send(exchange, 200, JSON, utf8(Json.write(obj("atoken", token))));
    }

    /** The endpoints the app calls through HttpRequestManager; null means 404. */
    private Object api(String[] s, Map<String, String> query) {
        if (match(s, "topics")) {
            return obj("topics", topics);
        } else if (match(s, "topics", null, "headlines", "view")) {
            return topicHeadlines(id(s[1]));
        } else if (match(s, "headlines", "view")) {
            return headlinesView();
        } else if (match(s, "headlines", null)) {
            Map<String, Object> headline = find(headlines, id(s[1]));
            return headline == null ? null : without(headline, "topicIds");
        } else if (match(s, "players")) {
            return players(query.get("updatedAfter"));
        } else if (match(s, "tournaments", "live")) {
            List<Object> live = new ArrayList<>();
            for (Map<String, Object> tournament : tournaments) {
                if (isLive(tournament)) {
                    live.add(publicTournament(tournament));
                }
            }
            return obj("tournaments", live);
        } else if (match(s, "tournaments", null)) {
            return monthTournaments(s[1]);
        } else if (match(s, "events", null, "rounds")) {
            Map<String, Object> event = find(events(), id(s[1]));
            if (event == null) {
                return null;
            }
            List<Object> rounds = new ArrayList<>();
            for (Map<String, Object> round : maps(event, "rounds")) {
                rounds.add(without(round, "matches"));
            }
            return obj("checkedAt", now(), "rounds", rounds);
        } else if (match(s, "rounds", null, "matches")) {
            Map<String, Object> round = find(rounds(), id(s[1]));
            if (round == null) {
                return null;
            }
            List<Object> matches = new ArrayList<>();
            for (Map<String, Object> match : maps(round, "matches")) {
                Map<String, Object> copy = without(match, "score");
                copy.put("scores", scores((String) match.get("score")));
                matches.add(copy);
            }
            return obj("checkedAt", now(), "matches", matches);
        } else if (match(s, "notifications")) {
            List<Map<String, Object>> sorted = new ArrayList<>(notifications);
            Collections.sort(sorted, (a, b) -> str(b, "updatedAt").compareTo(str(a, "updatedAt")));
            return obj("notifications", sorted);
        } else if (match(s, "helps")) {
            return obj("helps", helps);
        }
        return null;
    }

    // ---- headlines and topics

    /** Headlines no more than VIEW_DAYS older than the newest one, newest first. */
    private List<Map<String, Object>> viewHeadlines() {
        long newest = 0;
        for (Map<String, Object> headline : headlines) {
            newest = Math.max(newest, date(str(headline, "updatedAt")).getTime());
        }
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> headline : headlines) {
            if (date(str(headline, "updatedAt")).getTime() >= newest - VIEW_DAYS * 24 * 60 * 60 * 1000) {
                result.add(headline);
            }
        }
        Collections.sort(result, (a, b) -> str(b, "updatedAt").compareTo(str(a, "updatedAt")));
        return result;
    }

    /** GET /headlines/view: the newest top-news headline, then the others split by picture. */
    private Object headlinesView() {
        Map<String, Object> top = null;
        List<Object> pictures = new ArrayList<>();
        List<Object> texts = new ArrayList<>();
        for (Map<String, Object> headline : viewHeadlines()) {
            if (Boolean.TRUE.equals(headline.get("onlyTopicFlag"))) {
                continue;
            }
            if (top == null && Boolean.TRUE.equals(headline.get("topNewsFlag"))) {
                top = headline;
            } else if (!str(headline, "thumbnail").isEmpty() || !str(headline, "imageUrl").isEmpty()) {
                pictures.add(without(headline, "topicIds"));
            } else {
                texts.add(without(headline, "topicIds"));
            }
        }
        Map<String, Object> result = obj("checkedAt", now());
        if (top != null) {
            result.put("topHeadline", without(top, "topicIds"));
        }
        result.put("picHeadlines", pictures);
        result.put("noPicHeadlines", texts);
        return result;
    }

    /** GET /topics/{id}/headlines/view: the topic's headlines; topicTopHeadline is 0 when none is top news. */
    private Object topicHeadlines(Long topicId) {
        if (find(topics, topicId) == null) {
            return null;
        }
        Object top = 0L;
        List<Object> others = new ArrayList<>();
        for (Map<String, Object> headline : viewHeadlines()) {
            if (!list(headline, "topicIds").contains(topicId)) {
                continue;
            }
            if (Long.valueOf(0L).equals(top) && Boolean.TRUE.equals(headline.get("topNewsFlag"))) {
                top = without(headline, "topicIds");
            } else {
                others.add(without(headline, "topicIds"));
            }
        }
        return obj("checkedAt", now(), "topicTopHeadline", top, "topicHeadlines", others);
    }

    // ---- players

    /** GET /players[?updatedAfter=yyyy-MM-dd'T'HH:mm:ss]: the players updated after that time, or all. */
    private Object players(String updatedAfter) {
        Date after = updatedAfter == null ? null : date(updatedAfter);
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> player : players) {
            if (after == null || date(str(player, "updatedAt")).after(after)) {
                result.add(without(player, "updatedAt"));
            }
        }
        return obj("rankedOn", playerFile.get("rankedOn"), "checkedAt", now(),
                "targetOutId", playerFile.get("targetOutId"), "players", result);
    }

    // ---- tournaments, events, rounds

    /** Live: a term runs today, or a match of the tournament has no winner yet (winType 0). */
    private boolean isLive(Map<String, Object> tournament) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (Map<String, Object> term : maps(tournament, "tournamentTerms")) {
            if (str(term, "startDate").compareTo(today) <= 0 && str(term, "endDate").compareTo(today) >= 0) {
                return true;
            }
            for (Map<String, Object> event : maps(term, "events")) {
                for (Map<String, Object> round : maps(event, "rounds")) {
                    for (Map<String, Object> match : maps(round, "matches")) {
                        if (!(match.get("winType") instanceof Long) || (Long) match.get("winType") == 0) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /** GET /tournaments/{MM}: the tournaments with a term starting in that month. */
    private Object monthTournaments(String month) {
        if (!month.matches("0[1-9]|1[0-2]")) {
            return null;
        }
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> tournament : tournaments) {
            for (Map<String, Object> term : maps(tournament, "tournamentTerms")) {
                if (str(term, "startDate").substring(5, 7).equals(month)) {
                    result.add(publicTournament(tournament));
                    break;
                }
            }
        }
        return obj("tournaments", result);
    }

    /** A tournament as the app reads it: terms newest first, events without their rounds. */
    private static Map<String, Object> publicTournament(Map<String, Object> tournament) {
        List<Map<String, Object>> terms = new ArrayList<>();
        for (Map<String, Object> term : maps(tournament, "tournamentTerms")) {
            List<Object> events = new ArrayList<>();
            for (Map<String, Object> event : maps(term, "events")) {
                events.add(without(event, "rounds"));
            }
            Map<String, Object> copy = without(term, "events");
            copy.put("events", events);
            terms.add(copy);
        }
        Collections.sort(terms, (a, b) -> str(b, "startDate").compareTo(str(a, "startDate")));
        Map<String, Object> copy = without(tournament, "tournamentTerms");
        copy.put("tournamentTerms", terms);
        return copy;
    }

    private List<Map<String, Object>> events() {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> tournament : tournaments) {
            for (Map<String, Object> term : maps(tournament, "tournamentTerms")) {
                result.addAll(maps(term, "events"));
            }
        }
        return result;
    }

    private List<Map<String, Object>> rounds() {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> event : events()) {
            result.addAll(maps(event, "rounds"));
        }
        return result;
    }

    /** "7-6(7-5) 4-6" as the app's Score objects: setCount, gameCountX/Y, tieBreakPointX/Y. */
    private static List<Object> scores(String score) {
        List<Object> result = new ArrayList<>();
        Matcher m = SET.matcher(score == null ? "" : score);
        while (m.find()) {
            Map<String, Object> set = obj("setCount", result.size() + 1,
                    "gameCountX", Integer.valueOf(m.group(1)), "gameCountY", Integer.valueOf(m.group(2)));
            if (m.group(3) != null) {
                set.put("tieBreakPointX", Integer.valueOf(m.group(3)));
                set.put("tieBreakPointY", Integer.valueOf(m.group(4)));
            }
            result.add(set);
        }
        return result;
    }

    // ---- draw system (Retrofit POSTs and the WebView page)

    private void drawSystem(HttpExchange exchange, String method, String what, Map<String, String> q) throws IOException {
        Map<String, Object> entry = null;
        for (Map<String, Object> draw : draws) {
            if (String.valueOf(draw.get("tmid")).equals(q.get("tmid")) && String.valueOf(draw.get("season")).equals(q.get("season"))) {
                entry = draw;
            }
        }
        String tm = String.valueOf(q.get("tm"));
        String single = q.containsKey("issingle") ? q.get("issingle") : q.get("isSingle");
        String key = tm.equals("mixed") ? "mixed" : tm + ("1".equals(single) ? "" : "_dbl");
        if (entry == null || !(method.equals("POST") || (method.equals("GET") && what.equals("draw")))) {
            send(exchange, 404, method.equals("GET") ? HTML : JSON, utf8(method.equals("GET") ? "<html><body>Not Found</body></html>" : "{\"error\":\"not found\"}"));
        } else if (method.equals("GET")) {
            send(exchange, 200, HTML, utf8(drawPage(entry, key, tm, single)));
        } else if (what.equals("draw")) {
            send(exchange, 200, JSON, utf8(entry.get(key) == null ? "[]" : Json.write(drawRounds(entry, key))));
        } else {
            send(exchange, 200, JSON, utf8(Json.write(schedule(entry))));
        }
    }

    /** {"lastround": {"n": name} or [], "1": {"1": match, ...}, ...}: every slot of every round. */
    private Map<String, Object> drawRounds(Map<String, Object> entry, String key) {
        Map<String, Object> tour = map(entry.get(key));
        Map<String, Object> names = map(tour.get("rounds"));
        Object lastRound = new ArrayList<>();
        Map<String, Object> rounds = new LinkedHashMap<>();
        for (int round = 1; round <= names.size(); round++) {
            Map<String, Object> slots = new LinkedHashMap<>();
            for (int pos = 1; pos <= ((Long) tour.get("drawSize")) >> round; pos++) {
                Map<String, Object> data = obj("round", (long) round, "pos", (long) pos);
                for (Map<String, Object> match : maps(tour, "matches")) {
                    if (match.get("round").equals((long) round) && match.get("pos").equals((long) pos)) {
                        data = match;
                    }
                }
                if (data.containsKey("score")) {
                    lastRound = obj(String.valueOf(round), names.get(String.valueOf(round)));
                }
                slots.put(String.valueOf(pos), drawMatch(entry, key, data, names));
            }
            rounds.put(String.valueOf(round), slots);
        }
        Map<String, Object> result = obj("lastround", lastRound);
        result.putAll(rounds);
        return result;
    }

    /** One match in the draw system's shape (MatchDrawSingle/MatchDrawDouble keys). */
    private Map<String, Object> drawMatch(Map<String, Object> entry, String key, Map<String, Object> data, Map<String, Object> names) {
        long round = (Long) data.get("round");
        long pos = (Long) data.get("pos");
        Map<String, Object> m = obj("matchid", key + "-" + round + "-" + pos);
        String day = str(data, "day");
        if (!day.isEmpty()) {
            LocalDateTime local = LocalDateTime.parse(day + "T" + str(data, "time"));
            ZonedDateTime eastern = local.atZone(ZoneId.of(str(entry, "timeZone"))).withZoneSameInstant(ZoneId.of("America/New_York"));
            m.put("matchyear", String.valueOf(eastern.getYear()));
            m.put("matchmonth", String.format("%02d", eastern.getMonthValue()));
            m.put("matchdate", String.format("%02d", eastern.getDayOfMonth()));
            m.put("matchday", local.toLocalDate().toEpochDay() - java.time.LocalDate.parse(str(entry, "startDate")).toEpochDay() + 1);
            m.put("matchdaystring", eastern.toLocalDate().toString());
            // order-of-play times read "HH:mm 以降" (not before); the app strips 以降 and reads "HH:mm " + "UTC -0400"
            m.put("matchtimestring", String.format("%02d:%02d 以降", eastern.getHour(), eastern.getMinute()));
            m.put("matchdaystringlocal", day);
            m.put("matchtimestringlocal", str(data, "time") + " 以降");
        }
        String[] team1 = str(data, "team1").isEmpty() ? new String[0] : str(data, "team1").split("/");
        String[] team2 = str(data, "team2").isEmpty() ? new String[0] : str(data, "team2").split("/");
        Object win = data.get("win");
        m.put("plwinid", Long.valueOf(1).equals(win) ? team1[0] : Long.valueOf(2).equals(win) ? team2[0] : "");
        m.put("drawpos", pos);
        m.put("round", round);
        m.put("roundname", names.get(String.valueOf(round)));
        if (data.containsKey("score")) {
            Map<String, Object> line1 = new LinkedHashMap<>();
            Map<String, Object> line2 = new LinkedHashMap<>();
            Matcher s = SET.matcher(str(data, "score"));
            for (int set = 1; s.find(); set++) {
                int x = Integer.parseInt(s.group(1));
                int y = Integer.parseInt(s.group(2));
                line1.put(String.valueOf(set), obj("set", String.valueOf(set), "set-result", x > y ? "W" : "L",
                        "games", s.group(1), "tie-break", s.group(3) == null ? "" : s.group(3)));
                line2.put(String.valueOf(set), obj("set", String.valueOf(set), "set-result", y > x ? "W" : "L",
                        "games", s.group(2), "tie-break", s.group(4) == null ? "" : s.group(4)));
            }
            m.put("linescoreteam1", line1);
            m.put("linescoreteam2", line2);
        }
        String[][] teams = {team1, team2};
        for (int t = 0; t < 2; t++) {
            for (int p = 0; p < teams[t].length; p++) {
                String prefix = "pl" + (t + 1) + (p == 0 ? "" : "1");
                Map<String, Object> player = null;
                for (Map<String, Object> candidate : players) {
                    if (teams[t][p].equals(candidate.get("statsPlayerId"))) {
                        player = candidate;
                    }
                }
                m.put(prefix + "id", teams[t][p]);
                m.put(prefix + "displayname", player == null ? teams[t][p] : str(player, "nameShort"));
                m.put(prefix + "seed", str(data, "seed" + (t + 1)));
                m.put(prefix + "bracketnumber", round == 1 ? String.valueOf(pos * 2 - 1 + t) : "");
            }
        }
        return m;
    }

    /** Every tour of the tournament: [] without data, else {tmid: {stadium, startDate, match}}. */
    private Map<String, Object> schedule(Map<String, Object> entry) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (String key : TOURS) {
            Map<String, Object> tour = map(entry.get(key));
            if (tour == null) {
                result.put(key, new ArrayList<>());
                continue;
            }
            Map<String, Object> names = map(tour.get("rounds"));
            Map<String, Object> days = new TreeMap<>();
            String dayInit = null;
            for (Map<String, Object> data : maps(tour, "matches")) {
                if (str(data, "team1").isEmpty() || str(data, "team2").isEmpty() || str(data, "day").isEmpty()) {
                    continue;
                }
                if (!days.containsKey(str(data, "day"))) {
                    days.put(str(data, "day"), new ArrayList<>());
                }
                list(days, str(data, "day")).add(drawMatch(entry, key, data, names));
                // the screen opens at the last day that has begun
                if (data.containsKey("score") && (dayInit == null || str(data, "day").compareTo(dayInit) > 0)) {
                    dayInit = str(data, "day");
                }
            }
            if (dayInit == null) {
                dayInit = days.isEmpty() ? "" : ((TreeMap<String, Object>) days).firstKey();
            }
            Map<String, Object> schedule = obj("stadium", entry.get("stadium"), "startDate", entry.get("startDate"),
                    "match", obj("dayinit", dayInit, "roundinfo", names, "roundmatch", days));
            result.put(key, obj(String.valueOf(entry.get("tmid")), schedule));
        }
        return result;
    }

    /** GET v1/tournaments/draw?...&isdraw=0: the whole draw of one tour as an HTML page. */
    private String drawPage(Map<String, Object> entry, String key, String tm, String single) {
        String title = (tm.contains("atp") ? "男子" : tm.contains("wta") ? "女子" : "ミックス")
                + ("1".equals(single) && !tm.equals("mixed") ? "シングルス" : "ダブルス");
        StringBuilder html = new StringBuilder(page(map(entry.get("stadium")).get("name") + " " + title));
        if (entry.get(key) == null) {
            html.append("<p>ドローはまだ発表されていません。</p>");
        }
        for (Map.Entry<String, Object> round : entry.get(key) == null ? Collections.<String, Object>emptyMap().entrySet() : drawRounds(entry, key).entrySet()) {
            if (round.getKey().equals("lastround")) {
                continue;
            }
            html.append("<table><tr><th colspan=\"3\">");
            boolean named = false;
            for (Object slot : map(round.getValue()).values()) {
                Map<String, Object> m = map(slot);
                if (!named) {
                    html.append(esc(str(m, "roundname"))).append("</th></tr>");
                    named = true;
                }
                html.append("<tr><td>").append(team(m, "pl1", "pl11")).append("</td><td>").append(team(m, "pl2", "pl21"))
                        .append("</td><td>").append(esc(scoreText(m))).append("</td></tr>");
            }
            html.append("</table>");
        }
        return html.append("</body></html>").toString();
    }

    private static String team(Map<String, Object> m, String first, String partner) {
        if (!m.containsKey(first + "id")) {
            return "-";
        }
        String names = str(m, first + "displayname") + (m.containsKey(partner + "id") ? " / " + str(m, partner + "displayname") : "");
        String seed = str(m, first + "seed").isEmpty() ? "" : " [" + str(m, first + "seed") + "]";
        String text = esc(names + seed);
        return str(m, "plwinid").equals(str(m, first + "id")) ? "<b>" + text + "</b>" : text;
    }

    private static String scoreText(Map<String, Object> m) {
        StringBuilder sb = new StringBuilder();
        if (m.containsKey("linescoreteam1")) {
            for (Object set : map(m.get("linescoreteam1")).keySet()) {
                Map<String, Object> a = map(map(m.get("linescoreteam1")).get(set));
                Map<String, Object> b = map(map(m.get("linescoreteam2")).get(set));
                sb.append(sb.length() == 0 ? "" : " ").append(str(a, "games")).append('-').append(str(b, "games"));
                if (!str(a, "tie-break").isEmpty()) {
                    sb.append('(').append(str(a, "tie-break")).append('-').append(str(b, "tie-break")).append(')');
                }
            }
        }
        return sb.toString();
    }

    // ---- web pages for the links in the articles

    /** /web/headlines/{id} and /web/h/{id}: the article; other /web/ paths: the link that points there. */
    private String webPage(String path, String[] s) {
        if (match(s, "web", "headlines", null) || match(s, "web", "h", null)) {
            Map<String, Object> headline = find(headlines, id(s[2]));
            if (headline == null) {
                return null;
            }
            StringBuilder html = new StringBuilder(page(str(headline, "title")));
            if (!str(headline, "imageUrl").isEmpty()) {
                html.append("<img src=\"").append(esc(str(headline, "imageUrl"))).append("\">");
            }
            for (String paragraph : str(headline, "bodyText").split("\r\n")) {
                html.append("<p>").append(esc(paragraph)).append("</p>");
            }
            return html.append("</body></html>").toString();
        }
        for (Map<String, Object> headline : headlines) {
            for (Map<String, Object> link : maps(headline, "headlineLinks")) {
                if (str(link, "targetOutUrl").endsWith(path)) {
                    StringBuilder html = new StringBuilder(page(str(link, str(link, "imageExplain").isEmpty() ? "linkText" : "imageExplain")));
                    if (!str(link, "imageUrl").isEmpty()) {
                        html.append("<img src=\"").append(esc(str(link, "imageUrl"))).append("\">");
                    }
                    html.append("<p>「<a href=\"/web/headlines/").append(headline.get("id")).append("\">")
                            .append(esc(str(headline, "title"))).append("</a>」より</p>");
                    return html.append("</body></html>").toString();
                }
            }
        }
        return null;
    }

    private static String page(String title) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif}table{border-collapse:collapse;margin:8px 0}"
                + "td,th{border:1px solid #999;padding:4px}img{max-width:100%}</style></head><body><h3>" + esc(title) + "</h3>";
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- images

    /** A 64x48 PNG of one colour chosen from the path. */
    private static byte[] png(int seed) throws IOException {
        int width = 64;
        int height = 48;
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int i = 0; i < raw.length; i++) {
            int column = i % (1 + width * 3);
            // filter byte 0 at the start of each row, then R, G, B (kept light)
            raw[i] = column == 0 ? 0 : (byte) (0x80 | (seed >> (8 * ((column - 1) % 3))));
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(idat);
        deflater.write(raw);
        deflater.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[] {0, 0, 0, (byte) width, 0, 0, 0, (byte) height, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(int32(data.length));
        out.write(typeBytes);
        out.write(data);
        out.write(int32((int) crc.getValue()));
    }

    private static byte[] int32(int value) {
        return new byte[] {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    // ---- helpers

    private static Map<String, Object> load(File dataDir, String name) throws IOException {
        return map(Json.read(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8)));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object value) {
        return (Map<String, Object>) value;
    }

    /** The list under key, or an empty one when the key is missing. */
    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value == null ? new ArrayList<>() : (List<Object>) value;
    }

    /** The list of objects under key, or an empty one when the key is missing. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> maps(Map<String, Object> map, String key) {
        return (List<Map<String, Object>>) (List<?>) list(map, key);
    }

    private static String str(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value == null ? "" : value.toString();
    }

    private static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** A shallow copy without the keys that only the server uses. */
    private static Map<String, Object> without(Map<String, Object> map, String... keys) {
        Map<String, Object> copy = new LinkedHashMap<>(map);
        for (String key : keys) {
            copy.remove(key);
        }
        return copy;
    }

    private static Map<String, Object> find(List<Map<String, Object>> items, Long id) {
        for (Map<String, Object> item : items) {
            if (id != null && id.equals(item.get("id"))) {
                return item;
            }
        }
        return null;
    }

    private static Long id(String text) {
        return text.matches("\\d{1,18}") ? Long.valueOf(text) : null;
    }

    /** Path segments equal to the pattern; a null in the pattern matches any one segment. */
    private static boolean match(String[] segments, String... pattern) {
        if (segments.length != pattern.length) {
            return false;
        }
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i] != null && !pattern[i].equals(segments[i])) {
                return false;
            }
        }
        return true;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> result = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    result.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return result;
    }

    /** Dates of the data set and of updatedAfter: yyyy-MM-dd'T'HH:mm:ss or yyyy-MM-dd, local time. */
    private static Date date(String text) {
        try {
            return new SimpleDateFormat(text.length() == 10 ? "yyyy-MM-dd" : DATE_TIME).parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad date: " + text);
        }
    }

    private static String now() {
        return new SimpleDateFormat(DATE_TIME).format(new Date());
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
