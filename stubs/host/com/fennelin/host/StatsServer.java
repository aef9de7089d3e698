package com.fennelin.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Replacement for the stats server, on this machine (127.0.0.1, a free port). It keeps each record
 * that the agent posts to log!<kind>.do under its kind (log!uploadLog.do carries several kinds),
 * answers {"flag":1} when it took one, answers log!update.do from latestVersion, and keeps the
 * query of each start-statistics GET under "start". start() points the code's settings at it.
 */
public class StatsServer implements HttpHandler {
    private static StatsServer shared;
    private final HttpServer server;
    private final Map<String, List<String>> records = new HashMap<String, List<String>>();
    public volatile int latestVersion;

    private StatsServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public static synchronized StatsServer start(int latestVersion) throws Exception {
        if (shared == null) {
            shared = new StatsServer();
            System.setProperty("ums.base.url", shared.url());
            System.setProperty("egame.upload.url", shared.url() + "/dot.htm");
        }
        shared.latestVersion = latestVersion;
        shared.clear();
        return shared;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void handle(HttpExchange exchange) {
        String answer = "{\"flag\":0,\"msg\":\"unknown\"}";
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/dot.htm")) {
                keep("start", exchange.getRequestURI().getRawQuery());
                answer = "ok";
            } else if (path.contains("log!") && path.endsWith(".do")) {
                String kind = path.substring(path.indexOf("log!") + 4, path.length() - 3);
                JSONObject body = new JSONObject(read(exchange.getRequestBody()));
                if (kind.equals("update")) {
                    answer = updateAnswer(body.getInt("version_code"));
                } else if (kind.equals("uploadLog")) {
                    for (Iterator<String> kinds = body.keys(); kinds.hasNext(); ) {
                        String each = kinds.next();
                        JSONArray list = body.getJSONArray(each);
                        for (int i = 0; i < list.length(); i++) {
                            keep(each, list.get(i).toString());
                        }
                    }
                    answer = "{\"flag\":1,\"msg\":\"ok\"}";
                } else {
                    keep(kind, body.toString());
                    answer = "{\"flag\":1,\"msg\":\"ok\"}";
                }
            }
        } catch (Exception e) {
            answer = "{\"flag\":0,\"msg\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        try {
            byte[] bytes = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String updateAnswer(int versionCode) throws Exception {
        keep("update", String.valueOf(versionCode));
        if (latestVersion <= versionCode) {
            return "{\"flag\":0,\"msg\":\"no newer version\"}";
        }
        JSONObject newVersion = new JSONObject();
        newVersion.put("version", latestVersion);
        newVersion.put("fileurl", url() + "/mcaxl_" + latestVersion + ".apk");
        return new JSONObject().put("flag", 1).put("msg", newVersion.toString()).toString();
    }

    private synchronized void keep(String kind, String record) {
        if (!records.containsKey(kind)) {
            records.put(kind, new ArrayList<String>());
        }
        records.get(kind).add(record);
    }

    public synchronized List<String> received(String kind) {
        List<String> list = records.get(kind);
        return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
    }

    /** The records under kind that contain text, once count of them have arrived, or after five seconds. */
    public List<String> await(String kind, String text, int count) throws InterruptedException {
        List<String> found = new ArrayList<String>();
        for (int i = 0; i < 100 && found.size() < count; i++) {
            found.clear();
            for (String record : received(kind)) {
                if (record.contains(text)) {
                    found.add(record);
                }
            }
            Thread.sleep(found.size() < count ? 50 : 0);
        }
        return found;
    }

    public synchronized void clear() {
        records.clear();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
