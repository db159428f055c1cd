// Stand-in for the game's SDK server and its translation server (not rebuilt): a small in-memory
// server on loopback that does the real work on what it is sent: accounts and passwords, sessions,
// login days, third-party links, mailed codes, orders and their payment checks, roles, push tokens.
// Mail is not sent: a mailed code is printed and can be read with mailedCode(email).
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telvavio.ship.sdk.utils.MD5;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameServer {
    public static final String OK = "200";
    private static final String ALPHANUM = "abcdefghijkmnpqrstuvwxyz23456789";

    /** The server's clock; login days are counted by it. */
    public Clock clock = Clock.systemDefaultZone();
    /** Game versions below this one are told to update. */
    public int minVersion = 0;

    private final HttpServer http;
    private final String host;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> emails = new HashMap<>();
    private final Map<String, String> links = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final List<JSONObject> roles = new ArrayList<>();
    private int nextUid = 10000;

    private static class Account {
        String name, password, uid, email, pushToken;
        LocalDate created;
    }

    private static class Order {
        String user, price, sku;
        boolean paid;
    }

    /** Listens on loopback at the port of url, e.g. the app's SHIP_SERVER_URL setting. */
    public GameServer(String url) throws IOException {
        int port = URI.create(url).getPort();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        host = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.createContext("/sdk/gateway", exchange -> answer(exchange, false));
        http.createContext("/sdk/translate", exchange -> answer(exchange, true));
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String mailedCode(String email) {
        String[] code = codes.get(email);
        return code == null ? null : code[0];
    }

    public synchronized boolean isPaid(String orderId) {
        Order order = orders.get(orderId);
        return order != null && order.paid;
    }

    public synchronized List<JSONObject> roles() {
        return new ArrayList<>(roles);
    }

    public synchronized String pushToken(String userName) {
        Account account = accounts.get(userName);
        return account == null ? null : account.pushToken;
    }

    private void answer(HttpExchange exchange, boolean translate) throws IOException {
        String reply;
        try {
            Map<String, String> form = new HashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            JSONObject data = new JSONObject(form.getOrDefault("data", "{}"));
            String service = translate ? "translation" : form.getOrDefault("service", "").replace("sdk.hdycsdk.", "");
            synchronized (this) {
                reply = handle(service, data).toString();
            }
            System.out.println("GameServer " + service + " " + data + " -> " + reply);
        } catch (JSONException e) {
            reply = "{\"stateCode\":\"400\",\"message\":\"bad request: " + e.getMessage().replace("\"", "'") + "\",\"data\":{}}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject handle(String service, JSONObject in) throws JSONException {
        switch (service) {
            case "initsdk":
                return ok(new JSONObject().put("work_url", host + "support"));
            case "versionUpdate":
                boolean old = in.optInt("gameversion") < minVersion;
                return new JSONObject().put("state", new JSONObject().put("code", OK))
                        .put("data", new JSONObject().put("url", old ? "https://play.google.com/store/apps/details?id=com.velmelix.fearless.battle" : ""));
            case "quickLogin": {
                Account account = newAccount("guest");
                return ok(session(account).put("password", account.password));
            }
            case "guestLogin": {
                Account account = find(in.optString("username"));
                if (account == null) return error("1001", "Account does not exist");
                if (!MD5.getMD5String(account.password).equals(in.optString("passwd"))) return error("1002", "Wrong password");
                return ok(session(account));
            }
            case "silentLogin": {
                String link = in.optString("platform") + ":" + in.optString("openId");
                if (in.optString("openId").isEmpty()) return error("1003", "Missing openId");
                boolean isNew = !links.containsKey(link);
                if (isNew) links.put(link, newAccount(in.optString("platform")).name);
                Account account = accounts.get(links.get(link));
                return ok(session(account).put("password", account.password).put("isnew", isNew ? 1 : 0));
            }
            case "silentLoginBind": {
                Account account = accounts.get(in.optString("username"));
                String link = in.optString("platform") + ":" + in.optString("openId");
                if (account == null) return error("1001", "Account does not exist");
                if (in.optString("openId").isEmpty()) return error("1003", "Missing openId");
                String owner = links.get(link);
                if (owner != null && !owner.equals(account.name)) return error("1004", "This account is linked to another user");
                links.put(link, account.name);
                return ok(new JSONObject());
            }
            case "sendEmailCode": {
                String email = in.optString("email");
                String type = in.optString("type");
                String userName = in.optString("username");
                if ("resetpass".equals(type)) {
                    if (!emails.containsKey(email)) return error("1005", "No account has this email");
                    userName = emails.get(email);
                } else if (emails.containsKey(email)) {
                    return error("1006", "This email is bound already");
                }
                String code = String.valueOf(100000 + random.nextInt(900000));
                codes.put(email, new String[]{code, type});
                System.out.println("GameServer mail to " + email + ": your code is " + code);
                return ok(new JSONObject().put("deadline", 600).put("user_name", userName));
            }
            case "bindEmail": {
                Account account = accounts.get(in.optString("username"));
                if (account == null) return error("1001", "Account does not exist");
                if (!codeMatches(in, "bindemail")) return error("1007", "Wrong code");
                if (account.email != null) emails.remove(account.email);
                account.email = in.optString("email");
                emails.put(account.email, account.name);
                return ok(new JSONObject());
            }
            case "updatePwdByEmail": {
                Account account = find(in.optString("email"));
                if (account == null) return error("1005", "No account has this email");
                if (!codeMatches(in, "resetpass")) return error("1007", "Wrong code");
                String password = in.optString("passwdMW");
                if (!MD5.getMD5String(password).equals(in.optString("passwd"))) return error("1008", "Password mismatch");
                account.password = password;
                return ok(new JSONObject());
            }
            case "entergame":
                if (in.optString("roleID").isEmpty()) return error("1009", "Missing role");
                roles.add(in);
                return ok(new JSONObject());
            case "loginToken": {
                Account account = accounts.get(in.optString("username"));
                if (account == null || !account.uid.equals(in.optString("uId"))) return error("1001", "Account does not exist");
                account.pushToken = in.optString("token");
                return ok(new JSONObject());
            }
            case "fororder": {
                Account account = accounts.get(in.optString("username"));
                if (account == null) return error("1001", "Account does not exist");
                if (in.optString("goodsID").isEmpty()) return error("1010", "No such goods");
                Order order = new Order();
                order.user = account.name;
                order.price = in.optString("price");
                order.sku = "com.velmelix.fearless.battle." + in.optString("goodsID").toLowerCase();
                String orderId = "SO" + System.currentTimeMillis() + random.nextInt(1000);
                orders.put(orderId, order);
                return ok(new JSONObject().put("order_id", orderId).put("googlesku", order.sku));
            }
            case "notification":
            case "notificationSupplement": {
                Order order = orders.get(in.optString("order_id"));
                if (order == null) return error("1011", "No such order");
                JSONObject purchase = new JSONObject(in.optString("data", "{}"));
                JSONObject result = new JSONObject().put("payMoney", order.price);
                if (order.paid) return ok(result.put("status", "fail").put("orderState", "1"));
                if (!order.sku.equals(purchase.optString("productId"))) return ok(result.put("status", "fail").put("orderState", "0"));
                order.paid = true;
                return ok(result.put("status", "success").put("orderState", "1"));
            }
            case "translation": {
                String text = in.optString("text");
                if (text.isEmpty()) return error("1012", "Nothing to translate");
                return ok(null).put("data", "[" + in.optString("targetLanguage") + "] " + text);
            }
            default:
                return error("404", "Unknown service " + service);
        }
    }

    private boolean codeMatches(JSONObject in, String type) {
        String[] code = codes.get(in.optString("email"));
        if (code == null || !code[1].equals(type) || !code[0].equals(in.optString("code"))) return false;
        codes.remove(in.optString("email"));
        return true;
    }

    private Account find(String nameOrEmail) {
        Account account = accounts.get(nameOrEmail);
        return account != null ? account : accounts.get(emails.get(nameOrEmail));
    }

    private Account newAccount(String prefix) {
        Account account = new Account();
        account.uid = String.valueOf(nextUid++);
        account.name = prefix + account.uid;
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) password.append(ALPHANUM.charAt(random.nextInt(ALPHANUM.length())));
        account.password = password.toString();
        account.created = LocalDate.now(clock);
        accounts.put(account.name, account);
        return account;
    }

    private JSONObject session(Account account) throws JSONException {
        long days = ChronoUnit.DAYS.between(account.created, LocalDate.now(clock));
        return new JSONObject().put("user_name", account.name).put("uid", account.uid)
                .put("sid", Long.toHexString(random.nextLong())).put("login_days", String.valueOf(days))
                .put("isBindEmail", account.email != null ? 1 : 0)
                .put("isBindFb", hasLink("facebook", account.name) ? 1 : 0)
                .put("isBindGoogle", hasLink("google", account.name) ? 1 : 0);
    }

    private boolean hasLink(String platform, String name) {
        for (Map.Entry<String, String> link : links.entrySet()) {
            if (link.getKey().startsWith(platform + ":") && link.getValue().equals(name)) return true;
        }
        return false;
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("stateCode", OK).put("message", "success").put("data", data);
    }

    private static JSONObject error(String code, String message) throws JSONException {
        return new JSONObject().put("stateCode", code).put("message", message).put("data", new JSONObject());
    }
}
