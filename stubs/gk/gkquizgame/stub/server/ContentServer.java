// Stand-in for the app's content API server (the hosts "gk_main_host" and "host_main_2"): a small HTTP
// server on this machine over the data file stubs/content-data.json. Every answer is worked out from
// that data and the request; saved results, profiles and push tokens are kept in memory while it runs.
package gk.gkquizgame.stub.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import gk.gkquizgame.bean.IdBean;
import gk.gkquizgame.bean.LeaderBoardDataBean;
import gk.gkquizgame.bean.LoginUserResponse;
import gk.gkquizgame.bean.MockBean;
import gk.gkquizgame.bean.MockTestBean;
import gk.gkquizgame.bean.NetworkConfigBean;
import gk.gkquizgame.bean.ServerBean;
import gk.gkquizgame.bean.TestRankBean;
import gk.gkquizgame.bean.UserLeaderBoardBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentServer {

    public static final int DEFAULT_PORT = 8765;
    /**
     * Paths below the working directory, which is the project folder.
     */
    public static final String DATA_FILE = "stubs/content-data.json";
    public static final String SETTINGS_FILE = "src/main/res/values/settings.xml";

    /**
     * Page sizes: articles and tests per page, ids per id list, questions of a latest test. An id
     * list reaches a little past the first page of articles, so a few listed articles come only
     * by id and older ones only by paging.
     */
    private static final int PAGE = 10;
    private static final int ID_PAGE = 12;
    private static final int LATEST_QUE = 100;
    private static final int LATEST_ID_BASE = 1000000;
    private static final String PDF = "pdf/";

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final String securityCode;
    private final Data data;
    private final List<Result> results = new ArrayList<>();
    private final Map<String, Profile> profiles = new HashMap<>();
    private final Map<String, Map<String, String>> tokens = new HashMap<>();

    // The data file's shape: categories maps a category id to its sub-category ids; articles and
    // tests carry the sub-category id. A question is q, the options o (A, B, C...), the answer
    // letter a and an optional explanation e.
    static class Data {
        Map<String, List<Integer>> categories;
        List<Article> articles;
        List<Test> tests;
    }

    static class Article {
        int id;
        int category_id;
        String title;
        String description;
        String pdf;
        String updated_at;
    }

    static class Test {
        int id;
        int category_id;
        String title;
        List<Question> questions;
    }

    static class Question {
        String q;
        List<String> o;
        String a;
        String e;
    }

    static class Result {
        int catId;
        int testId;
        String userId;
        int right;
        long time;
        long savedAt;
    }

    static class Profile {
        String name;
    }

    public ContentServer(int port, File dataFile, String securityCode) throws IOException {
        this.securityCode = securityCode;
        this.data = gson.fromJson(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8), Data.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    /**
     * Starts a server on port with the data file and the security code of the project folder.
     */
    public static ContentServer start(int port) throws IOException {
        ContentServer contentServer = new ContentServer(port, new File(DATA_FILE), readSecurityCode(new File(SETTINGS_FILE)));
        contentServer.server.start();
        return contentServer;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Content server on http://127.0.0.1:" + port + "/main/ and /second/");
    }

    static String readSecurityCode(File settings) throws IOException {
        String xml = new String(Files.readAllBytes(settings.toPath()), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("<string name=\"security_code\"[^>]*>([^<]*)</string>").matcher(xml);
        if (!m.find())
            throw new IOException("security_code not found in " + settings);
        return m.group(1).trim();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String endpoint;
            if (path.startsWith("/main/"))
                endpoint = path.substring("/main/".length());
            else if (path.startsWith("/second/"))
                endpoint = path.substring("/second/".length());
            else {
                send(exchange, 404, new byte[0], "text/plain");
                return;
            }
            // A web view opens the PDFs, without the Authorization header.
            if (endpoint.startsWith(PDF)) {
                byte[] pdf = pdfFile(endpoint.substring(PDF.length()));
                send(exchange, pdf == null ? 404 : 200, pdf == null ? new byte[0] : pdf, "application/pdf");
                return;
            }
            if (!securityCode.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                send(exchange, 401, new byte[0], "text/plain");
                return;
            }
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            Object answer = answer(endpoint, query, exchange);
            if (answer == null) {
                send(exchange, 404, new byte[0], "text/plain");
                return;
            }
            send(exchange, 200, gson.toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            send(exchange, 400, new byte[0], "text/plain");
        }
    }

    private Object answer(String endpoint, Map<String, String> query, HttpExchange exchange) throws IOException {
        switch (endpoint) {
            case "get-config":
                return getConfig(exchange);
            case "get-previous-content-by-cat-id":
                return previousContent(intOf(query, "id"), longOf(query, "max_content_id"));
            case "get-content-by-product-ids-array":
                return contentForIds(query.get("id_array"));
            case "get-content-and-subcat-ids-by-cat-id":
                return contentIds(intOf(query, "id"), longOf(query, "max_content_id"));
            case "get-unique-title-by-cat-id":
                return testList(intOf(query, "id"), longOf(query, "max_content_id"), false);
            case "get-unique-date-by-cat-id":
                return testList(intOf(query, "id"), longOf(query, "max_content_id"), true);
            case "get-mock-test-by-title":
                return testByTitle(query.get("title"), intOf(query, "id"));
            case "get-mock-test-by-date":
                return testByTitle(query.get("date"), intOf(query, "id"));
            case "get-latest-mock-test":
                return latestQuestions(intOf(query, "id"));
            case "save-game-result":
                return saveResult(query);
            case "get-user-rank":
                return userRank(intOf(query, "cat_id"), intOf(query, "test_id"), userOf(query));
            case "show-leaderboard":
                return leaderBoard(intOf(query, "cat_id"), intOf(query, "is_last_month") == 1);
            case "update-profile":
                return updateProfile(query, exchange);
            case "store-fcm-token":
                tokens.put(String.valueOf(query.get("device_id")), query);
                return "success";
            default:
                return null;
        }
    }

    private NetworkConfigBean getConfig(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null)
            host = "127.0.0.1:" + server.getAddress().getPort();
        NetworkConfigBean bean = new NetworkConfigBean();
        bean.setHostMain("http://" + host + "/main/");
        bean.setHostMain2("http://" + host + "/second/");
        return bean;
    }

    /**
     * The sub-category ids an id stands for: a category gives its sub-categories (and itself), any
     * other id just itself.
     */
    private Set<Integer> categorySet(int id) {
        Set<Integer> set = new HashSet<>();
        set.add(id);
        List<Integer> subs = data.categories.get(String.valueOf(id));
        if (subs != null)
            set.addAll(subs);
        return set;
    }

    private List<Article> articlesBelow(int catId, long maxId) {
        Set<Integer> cats = categorySet(catId);
        List<Article> list = new ArrayList<>();
        for (Article article : data.articles)
            if (cats.contains(article.category_id) && article.id < maxId)
                list.add(article);
        list.sort(Comparator.comparingInt((Article a) -> a.id).reversed());
        return list;
    }

    private List<ServerBean> previousContent(int catId, long maxId) {
        List<Article> list = articlesBelow(catId, maxId);
        return toServerBeans(list.subList(0, Math.min(PAGE, list.size())));
    }

    /**
     * id_array is the app's list format, e.g. "[3,7]".
     */
    private List<ServerBean> contentForIds(String idArray) {
        Set<Integer> ids = new HashSet<>();
        Matcher m = Pattern.compile("\\d+").matcher(idArray == null ? "" : idArray);
        while (m.find())
            ids.add(Integer.parseInt(m.group()));
        List<Article> list = new ArrayList<>();
        for (Article article : data.articles)
            if (ids.contains(article.id))
                list.add(article);
        list.sort(Comparator.comparingInt((Article a) -> a.id).reversed());
        return toServerBeans(list);
    }

    private List<IdBean> contentIds(int catId, long maxId) {
        List<Article> list = articlesBelow(catId, maxId);
        List<IdBean> beans = new ArrayList<>();
        for (Article article : list.subList(0, Math.min(ID_PAGE, list.size()))) {
            IdBean bean = new IdBean();
            bean.setId(String.valueOf(article.id));
            bean.setCategoryId(String.valueOf(article.category_id));
            beans.add(bean);
        }
        return beans;
    }

    private List<ServerBean> toServerBeans(List<Article> list) {
        List<ServerBean> beans = new ArrayList<>();
        for (Article article : list) {
            ServerBean bean = new ServerBean();
            bean.setId(String.valueOf(article.id));
            bean.setCategoryId(String.valueOf(article.category_id));
            bean.setTitle(article.title);
            bean.setDescription(article.description);
            bean.setUpdatedAt(article.updated_at);
            bean.setPdf(article.pdf);
            beans.add(bean);
        }
        return beans;
    }

    /**
     * An article's PDF at the "id/pdf" path the app keeps: one page with the article's title and
     * description.
     */
    private byte[] pdfFile(String path) {
        for (Article article : data.articles)
            if (article.pdf != null && path.equals(article.id + "/" + article.pdf))
                return pdf(article.title, article.description);
        return null;
    }

    private static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 50 800 Td 20 TL");
        for (String line : lines)
            text.append(" (").append(String.valueOf(line).replaceAll("[^ -~]|[()\\\\]", "")).append(") '");
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        // The cross-reference table holds each object's byte offset.
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private List<Test> testsOf(int catId) {
        Set<Integer> cats = categorySet(catId);
        List<Test> list = new ArrayList<>();
        for (Test test : data.tests)
            if (cats.contains(test.category_id))
                list.add(test);
        list.sort(Comparator.comparingInt((Test t) -> t.id).reversed());
        return list;
    }

    /**
     * A page of the tests below maxId, newest first. Dated tests are those titled yyyy-MM-dd.
     */
    private List<MockBean> testList(int catId, long maxId, boolean dated) {
        List<MockBean> beans = new ArrayList<>();
        for (Test test : testsOf(catId)) {
            if (test.id >= maxId || (dated && !test.title.matches("\\d{4}-\\d{2}-\\d{2}")))
                continue;
            MockBean bean = new MockBean();
            bean.setId(String.valueOf(test.id));
            bean.setCategoryId(String.valueOf(test.category_id));
            bean.setTitle(test.title);
            beans.add(bean);
            if (beans.size() == PAGE)
                break;
        }
        return beans;
    }

    private List<MockTestBean> testByTitle(String title, int catId) {
        List<MockTestBean> beans = new ArrayList<>();
        for (Test test : testsOf(catId))
            if (test.title.equals(title))
                addQuestions(test, beans, Integer.MAX_VALUE);
        return beans;
    }

    /**
     * The questions of the category's newest tests, newest test first. They are the level games'
     * own copies, with ids of their own: the app keeps one row per question id, so a shared id
     * would leave a later download of the mock test without its questions.
     */
    private List<MockTestBean> latestQuestions(int catId) {
        List<MockTestBean> beans = new ArrayList<>();
        for (Test test : testsOf(catId))
            addQuestions(test, beans, LATEST_QUE, LATEST_ID_BASE);
        return beans;
    }

    private void addQuestions(Test test, List<MockTestBean> beans, int max) {
        addQuestions(test, beans, max, 0);
    }

    /**
     * A question's id is idBase plus its test id times 100 plus its place in the test, so ids stay
     * unique.
     */
    private void addQuestions(Test test, List<MockTestBean> beans, int max, int idBase) {
        for (int i = 0; i < test.questions.size() && beans.size() < max; i++) {
            Question question = test.questions.get(i);
            MockTestBean bean = new MockTestBean();
            bean.setId(String.valueOf(idBase + test.id * 100 + i + 1));
            bean.setCategoryId(String.valueOf(test.category_id));
            bean.setOptionQuestion(question.q);
            bean.setOptionA(option(question, 0));
            bean.setOptionB(option(question, 1));
            bean.setOptionC(option(question, 2));
            bean.setOptionD(option(question, 3));
            bean.setOptionE(option(question, 4));
            bean.setOptionAns(question.a);
            bean.setDescription(question.e);
            beans.add(bean);
        }
    }

    private String option(Question question, int index) {
        return question.o.size() > index ? question.o.get(index) : null;
    }

    /**
     * Results without a user id belong to one anonymous user ("").
     */
    private String userOf(Map<String, String> query) {
        String user = query.get("user_id");
        return user == null ? "" : user;
    }

    private TestRankBean saveResult(Map<String, String> query) {
        Result result = new Result();
        result.catId = intOf(query, "cat_id");
        result.testId = intOf(query, "test_id");
        result.userId = userOf(query);
        result.right = intOf(query, "right");
        result.time = longOf(query, "time");
        result.savedAt = System.currentTimeMillis();
        results.add(result);
        List<Result> ranked = rankedResults(result.catId, result.testId);
        return rankBean(ranked.indexOf(result) + 1, ranked.size());
    }

    /**
     * The user's best result decides the rank.
     */
    private TestRankBean userRank(int catId, int testId, String userId) {
        List<Result> ranked = rankedResults(catId, testId);
        for (int i = 0; i < ranked.size(); i++)
            if (ranked.get(i).userId.equals(userId))
                return rankBean(i + 1, ranked.size());
        TestRankBean bean = new TestRankBean();
        bean.setStatus("not found");
        bean.setTotalCount(ranked.size());
        return bean;
    }

    /**
     * The test's results by right answers, most first, then by time, fastest first.
     */
    private List<Result> rankedResults(int catId, int testId) {
        List<Result> list = new ArrayList<>();
        for (Result result : results)
            if (result.catId == catId && result.testId == testId)
                list.add(result);
        list.sort(Comparator.comparingInt((Result r) -> -r.right).thenComparingLong(r -> r.time));
        return list;
    }

    private TestRankBean rankBean(int rank, int total) {
        TestRankBean bean = new TestRankBean();
        bean.setStatus("success");
        bean.setUserTestRank(rank);
        bean.setTotalCount(total);
        return bean;
    }

    /**
     * Points are right answers, summed per user over the results of this month (or of last month)
     * in the category; cat_id 0 takes every category.
     */
    private LeaderBoardDataBean leaderBoard(int catId, boolean lastMonth) {
        Calendar month = Calendar.getInstance();
        if (lastMonth)
            month.add(Calendar.MONTH, -1);
        Set<Integer> cats = categorySet(catId);
        Map<String, Integer> points = new LinkedHashMap<>();
        for (Result result : results) {
            Calendar saved = Calendar.getInstance();
            saved.setTimeInMillis(result.savedAt);
            if (saved.get(Calendar.YEAR) != month.get(Calendar.YEAR) || saved.get(Calendar.MONTH) != month.get(Calendar.MONTH))
                continue;
            if (catId != 0 && !cats.contains(result.catId))
                continue;
            points.merge(result.userId, result.right, Integer::sum);
        }
        List<UserLeaderBoardBean> users = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : points.entrySet()) {
            UserLeaderBoardBean bean = new UserLeaderBoardBean();
            bean.setUser_id(entry.getKey().matches("\\d{1,9}") ? Integer.parseInt(entry.getKey()) : 0);
            Profile profile = profiles.get(entry.getKey());
            if (profile != null)
                bean.setName(profile.name);
            bean.setPoints(entry.getValue());
            users.add(bean);
        }
        users.sort(Comparator.comparingInt((UserLeaderBoardBean u) -> -u.getPoints()));
        for (int i = 0; i < users.size(); i++)
            users.get(i).setRank(i + 1);
        LeaderBoardDataBean bean = new LeaderBoardDataBean();
        bean.setStatus("success");
        bean.setTotalCount(users.size());
        bean.setData(users);
        return bean;
    }

    /**
     * The name part renames the user. The profile is kept under the id query value, else the
     * email.
     */
    private LoginUserResponse updateProfile(Map<String, String> query, HttpExchange exchange) throws IOException {
        String user = query.get("id") != null ? query.get("id") : String.valueOf(query.get("email"));
        Profile profile = profiles.get(user);
        if (profile == null) {
            profile = new Profile();
            profiles.put(user, profile);
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (boundary.find()) {
            for (Part part : parseMultipart(readAll(exchange.getRequestBody()), boundary.group(1))) {
                if ("name".equals(part.name))
                    profile.name = new String(part.body, StandardCharsets.UTF_8);
            }
        }
        LoginUserResponse response = new LoginUserResponse();
        response.setStatus("success");
        response.setName(profile.name);
        return response;
    }

    static class Part {
        String name;
        byte[] body;
    }

    private List<Part> parseMultipart(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headerStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headerStart);
            if (next < 0)
                break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            if (headerEnd < 0 || headerEnd > next)
                break;
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            Part part = new Part();
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (name.find())
                part.name = name.group(1);
            // The part's body ends with the CRLF before the next delimiter.
            int bodyStart = headerEnd + 4;
            part.body = Arrays.copyOfRange(body, bodyStart, Math.max(bodyStart, next - 2));
            parts.add(part);
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++)
                if (data[i + j] != pattern[j])
                    continue outer;
            return i;
        }
        return -1;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null)
            return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return query;
    }

    private static int intOf(Map<String, String> query, String key) {
        String value = query.get(key);
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    private static long longOf(Map<String, String> query, String key) {
        String value = query.get(key);
        return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int length;
        while ((length = in.read(buffer)) > 0)
            out.write(buffer, 0, length);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String contentType) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
        }
        exchange.close();
    }
}
