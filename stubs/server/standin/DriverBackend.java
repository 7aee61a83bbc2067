package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the driver back end (hosts driverapp.carrier.example, driverapp.example,
 * api.example and driver-api.example), which is not reachable from here. It serves, over HTTPS,
 * the endpoints the app calls, in the shapes its callers read (JSON for the sign-in service,
 * pipe-separated lines for the Data calls), from its own state: drivers, tokens, badges, an order
 * with stops, requirements, comments and route, preassignments, a repower with truck positions and
 * newsletter posts, loaded from backend-data.txt. Answers are computed from the requests: unknown
 * credentials and tokens get 401, accepts and rejects change what the next read returns, and the
 * summary counts what the state holds. Settings, not code, send the app here: a hosts file that
 * maps the four names to 127.0.0.1 and a trust store that holds this server's certificate.
 *
 * Run: java stubs/server/standin/DriverBackend.java stubs/server/backend-data.txt keystore.p12 password [port]
 */
public class DriverBackend {

    final Map<String, String[]> drivers = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> pushSubscriptions = new HashMap<>();
    final List<String[]> badges = new ArrayList<>();
    String[] order;
    final List<String> stops = new ArrayList<>();
    final List<String[]> requirements = new ArrayList<>();
    final List<String> comments = new ArrayList<>();
    String route = "";
    final List<String[]> preassignments = new ArrayList<>();
    final List<String[]> preassignmentStops = new ArrayList<>();
    final Map<String, String> declineReasons = new HashMap<>();
    final Map<String, String> repowers = new HashMap<>();
    final List<String> positions = new ArrayList<>();
    final List<String[]> news = new ArrayList<>();
    final List<String> loadAccepts = new ArrayList<>();
    private final String dataFile;
    private HttpsServer server;

    public DriverBackend(String dataFile) throws IOException {
        this.dataFile = dataFile;
        reset();
    }

    /** Forgets every change and token and reads the state from the data file again. */
    public synchronized void reset() throws IOException {
        for (java.util.Collection<?> part : java.util.Arrays.asList(drivers.keySet(), tokens.keySet(), pushSubscriptions.keySet(),
                badges, stops, requirements, comments, preassignments, preassignmentStops, declineReasons.keySet(), repowers.keySet(), positions, news, loadAccepts)) {
            part.clear();
        }
        order = null;
        route = "";
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String kind = line.substring(0, line.indexOf('|'));
            String rest = line.substring(kind.length() + 1);
            String[] fields = rest.split("\\|", -1);
            switch (kind) {
                case "DRIVER": drivers.put(fields[0], fields); break;
                case "BADGE": badges.add(fields); break;
                case "ORDER": order = fields; break;
                case "STOP": stops.add(rest); break;
                case "REQ": requirements.add(fields); break;
                case "CMT": comments.add(rest); break;
                case "ROUTE": route = rest; break;
                case "PRE": preassignments.add(fields); break;
                case "PSTOP": preassignmentStops.add(fields); break;
                case "REPOWER": repowers.put(fields[0], rest.substring(fields[0].length() + 1)); break;
                case "POSITION": positions.add(rest); break;
                case "NEWS": news.add(fields); break;
                default: throw new IOException("Unknown record " + kind);
            }
        }
    }

    /** Starts serving HTTPS on the port, with the key and certificate of the PKCS12 key store. */
    public synchronized void start(String keyStoreFile, String password, int port) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, password.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public static void main(String[] args) throws Exception {
        new DriverBackend(args[0]).start(args[1], args[2], args.length > 3 ? Integer.parseInt(args[3]) : 443);
        System.out.println("Driver back end stand-in listening");
    }

    static final class Reply {
        final int status;
        final String body;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    static Reply ok(String body) {
        return new Reply(200, body);
    }

    static final Reply UNAUTHORIZED = new Reply(401, "Unauthorized");
    static final Reply NOT_FOUND = new Reply(404, "Not found");

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String token = exchange.getRequestHeaders().getFirst("X-Auth-Token");
            if (token == null) {
                token = query.get("X-Auth-Token");
            }
            synchronized (this) {
                reply = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), query, token, body);
            }
        } catch (RuntimeException e) {
            reply = new Reply(500, String.valueOf(e));
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    Reply route(String method, String path, Map<String, String> query, String token, String body) {
        if (path.equals("/standin/reset") && method.equals("POST")) {
            try {
                reset();
            } catch (IOException e) {
                return new Reply(500, e.toString());
            }
            return ok("true");
        }
        if (path.equals("/xmservice/Mobile/Authentication")) {
            return signIn(field(body, "\"Username\":\"([^\"]*)\""), field(body, "\"Password\":\"([^\"]*)\""),
                    field(body, "\"SecondFactor\":\"([^\"]*)\""), true);
        }
        if (path.equals("/mobileservice/Authentication")) {
            return signIn(field(body, "<Username>([^<]*)<"), field(body, "<Password>([^<]*)<"),
                    field(body, "<SecondFactor>([^<]*)<"), false);
        }
        Matcher mobile = Pattern.compile("/xmservice/Mobile/(UserProfile|Signout|PushNotify/Subscribe|PushNotify/UnSubscribe)/(.*)").matcher(path);
        if (mobile.matches()) {
            String driver = tokens.get(mobile.group(2));
            if (driver == null) {
                return UNAUTHORIZED;
            }
            switch (mobile.group(1)) {
                case "UserProfile": return ok(profile(drivers.get(driver)));
                case "Signout": tokens.remove(mobile.group(2)); return ok("true");
                case "PushNotify/Subscribe": pushSubscriptions.put(driver, unquote(body)); return ok("true");
                default: pushSubscriptions.remove(driver); return ok("true");
            }
        }
        Matcher data = Pattern.compile("/(?:mobile|api)/v1/Data/(\\w+)").matcher(path);
        if (!data.matches()) {
            return NOT_FOUND;
        }
        if (token == null || !tokens.containsKey(token)) {
            return UNAUTHORIZED;
        }
        String call = data.group(1);
        String extra = query.get("extraParams");
        switch (call) {
            case "Summary": return ok(summary(tokens.get(token)));
            case "ORD": return order == null ? ok("") : ok(orderLines());
            case "REQ": return ok(requirementLines());
            case "CMT": return ok(String.join("\n", comments));
            case "ORDRTE": return ok(route);
            case "ORDLA": return loadAccept(unquote(body));
            case "REQCA": case "REQCR": case "REQHA": case "REQHR":
                return answerRequirement(call.startsWith("REQC") ? "CUST_REQ" : "HVP_REQ", call.endsWith("A"), body);
            case "PRE": return ok(preassignmentLines());
            case "PSTOP": return ok(preassignmentStopLines(extra));
            case "PACCEPT": return answerPreassignment(body, true);
            case "PDECLINE": return answerPreassignment(body, false);
            case "REP": return repowers.containsKey(tokens.get(token)) ? ok(repowers.get(tokens.get(token))) : new Reply(404, "No repower");
            case "RPL": return ok(String.join("\n", positions));
            case "NWS": return ok(newsLines());
            default: return NOT_FOUND;
        }
    }

    private Reply signIn(String name, String pin, String code, boolean json) {
        String[] driver = name == null ? null : drivers.get(name);
        if (driver == null || !driver[1].equals(pin) || !driver[2].equalsIgnoreCase(code == null ? "" : code)) {
            return UNAUTHORIZED;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, name);
        return ok(json ? "\"" + token + "\"" : token);
    }

    private static String profile(String[] driver) {
        return "{\"CalledName\":\"" + driver[3] + "\",\"CompanyNumber\":\"" + driver[5]
                + "\",\"CompanyTintColor\":" + (driver[6].isEmpty() ? "null" : "\"" + driver[6] + "\"")
                + ",\"EmployeeNbr\":\"" + driver[0].toUpperCase() + "\",\"FirstName\":\"" + driver[3]
                + "\",\"LastName\":\"" + driver[4] + "\",\"MiddleName\":\"\"}";
    }

    private String summary(String driver) {
        StringBuilder out = new StringBuilder();
        for (String[] badge : badges) {
            out.append(String.join("|", badge)).append('\n');
        }
        int pending = 0;
        for (String[] preassignment : preassignments) {
            if (preassignment[1].equals("U")) {
                pending++;
            }
        }
        out.append("PA|").append(pending).append("|\n");
        out.append("DP|").append(order != null && order[12].equals("U") ? 1 : 0).append("|\n");
        out.append("RP|").append(repowers.containsKey(driver) ? 1 : 0).append("|\n");
        out.append("NW|").append(news.size()).append('|');
        return out.toString();
    }

    private String orderLines() {
        StringBuilder out = new StringBuilder(String.join("|", order));
        for (String stop : stops) {
            out.append('\n').append(stop);
        }
        return out.toString();
    }

    private String requirementLines() {
        List<String> lines = new ArrayList<>();
        for (String[] requirement : requirements) {
            lines.add(String.join("|", requirement));
        }
        return String.join("\n", lines);
    }

    private String orderId() {
        return order[0] + ":" + order[1] + ":" + order[2];
    }

    /** Answers the first unanswered requirement of the kind on the order named by the body. */
    private Reply answerRequirement(String kind, boolean accept, String body) {
        if (order == null || !orderId().equals(body.trim())) {
            return ok("false");
        }
        for (String[] requirement : requirements) {
            if (requirement[0].equals(kind) && requirement[requirement.length - 1].equals("U")) {
                requirement[requirement.length - 1] = accept ? "Y" : "N";
                return ok("true");
            }
        }
        return ok("false");
    }

    /** Body: prefix|major|minor|date time|detail|note|flag. Accepts the order it names. */
    private Reply loadAccept(String line) {
        String[] fields = line.split("\\|", -1);
        if (order == null || fields.length != 7 || !(fields[0] + ":" + fields[1] + ":" + fields[2]).equals(orderId())) {
            return ok("false");
        }
        for (String[] requirement : requirements) {
            if (requirement[requirement.length - 1].equals("N")) {
                return ok("false");
            }
        }
        loadAccepts.add(line);
        order[12] = "Y";
        return ok("true");
    }

    private String preassignmentLines() {
        List<String> lines = new ArrayList<>();
        for (String[] preassignment : preassignments) {
            lines.add(String.join("|", preassignment));
        }
        return String.join("\n", lines);
    }

    private String preassignmentStopLines(String orderId) {
        List<String> lines = new ArrayList<>();
        for (String[] stop : preassignmentStops) {
            if (stop[0].equals(orderId)) {
                lines.add(String.join("|", stop));
            }
        }
        return String.join("\n", lines);
    }

    /** Body: the order id, and for a decline "|" and the reason number (1 to 8). */
    private Reply answerPreassignment(String body, boolean accept) {
        String[] fields = body.trim().split("\\|");
        for (String[] preassignment : preassignments) {
            if (preassignment[0].equals(fields[0])) {
                if (!accept) {
                    if (fields.length != 2 || Integer.parseInt(fields[1]) < 1 || Integer.parseInt(fields[1]) > 8) {
                        return new Reply(400, "A decline needs a reason from 1 to 8");
                    }
                    declineReasons.put(fields[0], fields[1]);
                }
                preassignment[1] = accept ? "Y" : "N";
                return ok("true");
            }
        }
        return NOT_FOUND;
    }

    private String newsLines() {
        List<String> lines = new ArrayList<>();
        for (String[] post : news) {
            lines.add(String.join("|", post));
        }
        return String.join("\n", lines);
    }

    private static String field(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static String unquote(String body) {
        String text = body.trim();
        return text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"") ? text.substring(1, text.length() - 1) : text;
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> values = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int count; (count = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
