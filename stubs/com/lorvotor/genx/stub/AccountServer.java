/*
 * Stand-in for the account server that http.Model talks to (codes 20487-20490): a small HTTP server on
 * 127.0.0.1 that keeps each user's direct devices in memory. Users and their starting records are in
 * accounts.json next to this class. Each request is POSTed as the httpRequest JSON the controller
 * builds; it must name a known user with that user's token and carry a valid state/encode signature
 * (state = the order of the signed fields, encode = MD5 of their values joined in that order, as
 * util.EncryptionUtil makes it). Reply: {"code":0,"data":...} or {"code":1,"msg":"..."}.
 *   POST /device/list    (20487)  data = [{serialNo, ip, port, nickName, userName, password, type}]
 *   POST /device/add     (20488)  adds or replaces the record of serialNo
 *   POST /device/delete  (20489)  removes serialNos; fails if one is not held
 *   POST /device/edit    (20490)  replaces the record of serialNo; fails if it is not held
 * Standalone: java ... com.lorvotor.genx.stub.AccountServer [port], port 18080 by default.
 */
package com.lorvotor.genx.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class AccountServer {
    // signed fields of each request, in the order the controller signs them
    private static final Map<String, String[]> SIGNED = new LinkedHashMap<>();

    static {
        SIGNED.put("/device/list", new String[]{"userId", "token", "vendor"});
        SIGNED.put("/device/add", new String[]{"userId", "token", "serialNo", "ip", "port", "userName", "password", "nickName", "type", "vendor"});
        SIGNED.put("/device/delete", new String[]{"userId", "token", "serialNos", "vendor"});
        SIGNED.put("/device/edit", new String[]{"userId", "token", "serialNo", "ip", "port", "userName", "password", "nickName", "vendor", "type"});
    }

    private final Map<String, String> mTokens = new LinkedHashMap<>();
    private final Map<String, Map<String, JsonObject>> mDevices = new LinkedHashMap<>();
    private final HttpServer mServer;
    private int mRequests;

    public AccountServer(int port) throws Exception {
        try (InputStream in = AccountServer.class.getResourceAsStream("accounts.json")) {
            JsonObject accounts = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement e : accounts.getAsJsonArray("users")) {
                JsonObject user = e.getAsJsonObject();
                String userId = user.get("userId").getAsString();
                mTokens.put(userId, user.get("token").getAsString());
                mDevices.put(userId, new LinkedHashMap<>());
                for (JsonElement d : user.getAsJsonArray("devices")) {
                    mDevices.get(userId).put(d.getAsJsonObject().get("serialNo").getAsString(), d.getAsJsonObject());
                }
            }
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        for (String path : SIGNED.keySet()) {
            mServer.createContext(path, this::handle);
        }
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** How many requests have arrived. */
    public synchronized int requests() {
        return mRequests;
    }

    /** The record the server holds for this user and serial number, or null. */
    public synchronized JsonObject device(String userId, String serialNo) {
        Map<String, JsonObject> devices = mDevices.get(userId);
        return devices == null ? null : devices.get(serialNo);
    }

    private void handle(HttpExchange exchange) {
        String path = exchange.getHttpContext().getPath();
        JsonObject reply = new JsonObject();
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            for (int b; (b = in.read()) != -1; ) {
                body.write(b);
            }
            String request = body.toString("UTF-8");
            JsonElement data;
            synchronized (this) {
                mRequests++;
                data = answer(path, JsonParser.parseString(request).getAsJsonObject());
            }
            reply.addProperty("code", 0);
            if (data != null) {
                reply.add("data", data);
            }
            System.out.println("account server " + path + " " + request + " -> ok");
        } catch (Exception e) {
            reply.addProperty("code", 1);
            reply.addProperty("msg", e.getMessage());
            System.out.println("account server " + path + " -> " + e.getMessage());
        }
        try {
            byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            exchange.close();
        }
    }

    private JsonElement answer(String path, JsonObject request) throws Exception {
        String userId = text(request, "userId");
        if (!mTokens.containsKey(userId)) {
            throw new Exception("Unknown user " + userId);
        }
        if (!mTokens.get(userId).equals(text(request, "token"))) {
            throw new Exception("Invalid token, please sign in again");
        }
        checkSignature(request, SIGNED.get(path));
        Map<String, JsonObject> devices = mDevices.get(userId);
        switch (path) {
            case "/device/list": {
                JsonArray list = new JsonArray();
                for (JsonObject device : devices.values()) {
                    list.add(device);
                }
                return list;
            }
            case "/device/delete": {
                JsonArray serialNos = request.getAsJsonArray("serialNos");
                for (JsonElement sn : serialNos) {
                    if (!devices.containsKey(sn.getAsString())) {
                        throw new Exception("Device " + sn.getAsString() + " is not on this account");
                    }
                }
                for (JsonElement sn : serialNos) {
                    devices.remove(sn.getAsString());
                }
                return null;
            }
            default: {
                String serialNo = text(request, "serialNo");
                if (path.equals("/device/edit") && !devices.containsKey(serialNo)) {
                    throw new Exception("Device " + serialNo + " is not on this account");
                }
                JsonObject device = new JsonObject();
                device.addProperty("serialNo", serialNo);
                device.addProperty("ip", text(request, "ip"));
                device.addProperty("port", Integer.parseInt(text(request, "port")));
                device.addProperty("nickName", text(request, "nickName"));
                device.addProperty("userName", text(request, "userName"));
                device.addProperty("password", text(request, "password"));
                device.addProperty("type", Integer.parseInt(text(request, "type")));
                devices.put(serialNo, device);
                return null;
            }
        }
    }

    // state lists each signed field's index once; encode is the MD5 of their values in that order
    private static void checkSignature(JsonObject request, String[] fields) throws Exception {
        String[] order = text(request, "state").split(",");
        StringBuilder values = new StringBuilder();
        Set<String> seen = new HashSet<>();
        for (String index : order) {
            int i = Integer.parseInt(index.trim());
            if (i < 0 || i >= fields.length || !seen.add(index.trim())) {
                throw new Exception("Bad signature");
            }
            values.append(text(request, fields[i]));
        }
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(values.toString().getBytes(StandardCharsets.UTF_8))) {
            md5.append(String.format("%02x", b & 0xff));
        }
        if (seen.size() != fields.length || !md5.toString().equals(text(request, "encode"))) {
            throw new Exception("Bad signature");
        }
    }

    // a field as the client signed it: a string, a number's text, or an array's JSON text
    private static String text(JsonObject request, String key) {
        JsonElement e = request.get(key);
        return e == null || e.isJsonNull() ? "null" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        new AccountServer(port);
        System.out.println("account server on http://127.0.0.1:" + port + "/");
    }
}
