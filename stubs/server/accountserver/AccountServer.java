// Stand-in for the app's account web service, which can't be had here: a small HTTP server on this
// machine that keeps accounts and devices in memory and answers as AccountsWebService reads it
// (form-encoded bodies in, JSON out, each answer with a boolean "error").
package accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AccountServer {

    private static class Account {
        String name, email, password;
    }

    private final HttpServer mServer;
    private final String mApplicationKey;
    private final Map<String, Account> mAccountsByEmail = new HashMap<>();
    private final Map<String, Account> mAccountsByApiKey = new HashMap<>();
    private final Map<Integer, Account> mDeviceOwners = new HashMap<>();
    private final Map<Integer, JSONObject> mDevices = new LinkedHashMap<>();
    private int mLastDeviceId = 0;
    private int mLastRowVersion = 0;

    /** Serves the account web service on this machine's loopback address at the given port. */
    public static AccountServer start(int port, String applicationKey) throws IOException {
        return new AccountServer(port, applicationKey);
    }

    private AccountServer(int port, String applicationKey) throws IOException {
        mApplicationKey = applicationKey;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/v1/", this::handle);
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            answer = answer(exchange.getRequestMethod(), exchange.getRequestURI().getPath().substring("/v1/".length()),
                    exchange.getRequestHeaders().getFirst("Application-Key"),
                    exchange.getRequestHeaders().getFirst("Authorization"),
                    form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))).toString();
        } catch (JSONException | NumberFormatException e) {
            answer = "{\"error\": true, \"message\": \"Bad request\"}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String method, String path, String applicationKey, String apiKey,
                              Map<String, String> params) throws JSONException {
        if (!mApplicationKey.equals(applicationKey)) {
            return error("Invalid application key");
        }
        if (path.equals("test")) {
            return new JSONObject().put("error", false);
        }
        if (path.equals("register") && method.equals("POST")) {
            return register(params);
        }
        if (path.equals("login") && method.equals("POST")) {
            return login(params);
        }
        Account account = apiKey == null ? null : mAccountsByApiKey.get(apiKey);
        if (!path.startsWith("devices")) {
            return error("Unknown request");
        }
        if (account == null) {
            return error("Access denied. Invalid api key");
        }
        if (path.equals("devices/sync") && method.equals("POST")) {
            int rowVersion = Integer.parseInt(params.getOrDefault("row_version", "0"));
            JSONArray devices = new JSONArray();
            for (Map.Entry<Integer, JSONObject> device : mDevices.entrySet()) {
                if (mDeviceOwners.get(device.getKey()) == account && device.getValue().getInt("row_version") > rowVersion) {
                    devices.put(device.getValue());
                }
            }
            return new JSONObject().put("error", false).put("devices", devices);
        }
        if (path.equals("devices") && method.equals("POST")) {
            int id = ++mLastDeviceId;
            JSONObject device = device(id, params);
            mDevices.put(id, device);
            mDeviceOwners.put(id, account);
            return new JSONObject().put("error", false).put("message", "Device created")
                    .put("device_id", id).put("row_version", device.getInt("row_version"));
        }
        if (path.startsWith("devices/") && method.equals("PUT")) {
            int id = Integer.parseInt(path.substring("devices/".length()));
            if (mDeviceOwners.get(id) != account) {
                return error("The requested device doesn't exist");
            }
            JSONObject device = device(id, params);
            mDevices.put(id, device);
            return new JSONObject().put("error", false).put("message", "Device updated")
                    .put("row_version", device.getInt("row_version"));
        }
        return error("Unknown request");
    }

    private JSONObject register(Map<String, String> params) throws JSONException {
        String name = params.get("name"), email = params.get("email"), password = params.get("password");
        if (name == null || email == null || password == null || name.isEmpty() || email.isEmpty() || password.isEmpty()) {
            return error("Required fields name, email and password are missing or empty");
        }
        if (mAccountsByEmail.containsKey(email)) {
            return error("Sorry, this email already exists");
        }
        Account account = new Account();
        account.name = name;
        account.email = email;
        account.password = password;
        mAccountsByEmail.put(email, account);
        return new JSONObject().put("error", false).put("message", "You are successfully registered");
    }

    private JSONObject login(Map<String, String> params) throws JSONException {
        Account account = mAccountsByEmail.get(params.get("email"));
        if (account == null || !account.password.equals(params.get("password"))) {
            return error("Login failed. Incorrect credentials");
        }
        String apiKey = UUID.randomUUID().toString().replace("-", "");
        mAccountsByApiKey.put(apiKey, account);
        return new JSONObject().put("error", false).put("name", account.name).put("email", account.email)
                .put("apiKey", apiKey);
    }

    /** One device as the sync call lists it, with the next number of the row-version counter. */
    private JSONObject device(int id, Map<String, String> params) throws JSONException {
        return new JSONObject().put("id", id)
                .put("name", params.get("name"))
                .put("address", params.get("address"))
                .put("port", params.get("port"))
                .put("mac", params.get("mac"))
                .put("deleted", Integer.parseInt(params.get("deleted")))
                .put("row_version", ++mLastRowVersion)
                .put("local_timestamp", Long.parseLong(params.get("local_timestamp")));
    }

    private static JSONObject error(String message) throws JSONException {
        return new JSONObject().put("error", true).put("message", message);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
