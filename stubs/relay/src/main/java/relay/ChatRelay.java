/*
 * Stand-in for the chat relay server that the chat SDK (im.crisp.client) talks to: a web-socket
 * server on this machine. Each frame is a JSON object {"event": name, "data": payload}. It creates
 * and joins sessions of the websites in its data file (relay-data.json), stores their messages and
 * visitor data, acknowledges, answers helpdesk searches and suggestions and animation lists from
 * that file, issues upload URLs, and reports session errors. Uploads and media go over HTTP, on
 * another port of the same host: a PUT to an upload URL is kept and served back by GET at its
 * file URL; the animations' files are served from the media folder. The operator's side is its
 * console (each line typed is a message into the joined sessions; "/state" changes how they
 * stand) and the operator* calls of this class.
 */
package relay;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * Keeps each session as one JSON object in an insertion-ordered map, and each socket's joined
 * session id in a second map. onMessage, onClose and the operator* and session methods are all
 * synchronized on the relay, so console lines and socket frames change that state one at a time.
 * The HTTP handler runs outside that lock and keeps uploads in concurrent maps. open() starts the
 * HTTP server before the socket server and then waits on a latch, which onStart releases; an error
 * such as a failed bind also releases it, so open can return a relay that is not listening.
 */
public final class ChatRelay extends WebSocketServer {

    /** The key the SDK signs its messages with (MessageSend). */
    private static final String SIGNING_SECRET = "YOUR_SIGNING_SECRET";

    private final JsonObject data;
    private final Map<String, JsonObject> sessions = new LinkedHashMap<>();
    private final Map<WebSocket, String> joined = new HashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private final Random random = new Random();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Map<String, String> uploadTypes = new ConcurrentHashMap<>();
    private final HttpServer files;

    private ChatRelay(int port) throws IOException {
        // Unlike the hosted relay, this one binds to localhost only and keeps all state in memory,
        // with the data file read once here. Sessions, messages and uploads are therefore lost
        // when the relay stops.
        super(new InetSocketAddress("localhost", port));
        setReuseAddr(true);
        data = JsonParser.parseReader(new InputStreamReader(
                ChatRelay.class.getResourceAsStream("/relay-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        files = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        files.createContext("/", this::serve);
    }

    /**
     * Starts a relay on this port of localhost (0: a free one) and returns once it listens.
     */
    public static ChatRelay open(int port) throws InterruptedException, IOException {
        final ChatRelay relay = new ChatRelay(port);
        relay.files.start();
        relay.start();
        relay.started.await();
        return relay;
    }

    public static void main(String[] args) throws Exception {
        final ChatRelay relay = open(args.length > 0 ? Integer.parseInt(args[0]) : 8787);
        System.out.println("Chat relay on ws://localhost:" + relay.getPort() + "/ : each line typed goes to the visitors as the operator's message;"
                + " \"/state <active|closed> <online|away> [minutes the service has been dead]\" changes how their sessions stand.");
        final BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = console.readLine()) != null; ) {
            final String[] state = line.split(" ");
            if (state[0].equals("/state") && state.length >= 3) {
                relay.operatorState(null, state[1], state[2], state.length > 3 ? System.currentTimeMillis() - Long.parseLong(state[3]) * 60000 : 0);
            } else if (!line.isBlank()) {
                relay.operatorMessage(null, line);
            }
        }
        relay.stop();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void stop(int timeout, String closeMessage) throws InterruptedException {
        files.stop(0);
        super.stop(timeout, closeMessage);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        // The host the visitor reached us by: upload and media URLs point there, at the HTTP port.
        conn.setAttachment(URI.create("http://" + handshake.getFieldValue("Host")).getHost() + ":" + files.getAddress().getPort());
    }

    @Override
    public synchronized void onClose(WebSocket conn, int code, String reason, boolean remote) {
        joined.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception error) {
        System.err.println("Relay error: " + error);
        started.countDown();
    }

    @Override
    public synchronized void onMessage(WebSocket conn, String text) {
        final JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
        final String event = frame.get("event").getAsString();
        final JsonObject in = frame.getAsJsonObject("data");
        if (event.equals("session:create")) {
            final String websiteId = string(in, "website_id");
            if (website(websiteId) == null) {
                error(conn, "website_not_found", websiteId);
                return;
            }
            final JsonObject session = new JsonObject();
            final String id = "session_" + UUID.randomUUID();
            session.addProperty("session_id", id);
            session.addProperty("website_id", websiteId);
            session.add("token_id", in.get("token_id"));
            for (String list : new String[]{"messages", "segments", "events"}) {
                session.add(list, new JsonArray());
            }
            for (String object : new String[]{"profile", "data", "state"}) {
                session.add(object, new JsonObject());
            }
            session.addProperty("heartbeats", 0);
            sessions.put(id, session);
            final JsonObject created = new JsonObject();
            created.addProperty("session_id", id);
            send(conn, "session:created", created);
            join(conn, session);
            System.out.println("[" + id + "] created for " + websiteId);
            return;
        }
        if (event.equals("session:join")) {
            final JsonObject session = sessions.get(string(in, "session_id"));
            if (session == null) {
                error(conn, "session_not_found", string(in, "session_id"));
            } else {
                join(conn, session);
            }
            return;
        }
        final JsonObject session = sessions.get(joined.get(conn));
        if (session == null) {
            error(conn, "session_not_joined", event);
            return;
        }
        final String id = string(session, "session_id");
        final JsonArray messages = session.getAsJsonArray("messages");
        final JsonObject reply = new JsonObject();
        switch (event) {
            case "message:send": {
                final String signed = "[" + string(session, "website_id") + "|" + in.get("fingerprint").getAsLong() + "|" + string(in, "type") + "]";
                if (!("crisp-sdk-android:" + hmac(signed)).equals(string(in, "signature"))) {
                    System.out.println("[" + id + "] message with a bad signature dropped");
                    return;
                }
                // A message sent again (after a lost connection) is kept once.
                JsonObject message = find(messages, in.get("fingerprint").getAsLong());
                if (message == null) {
                    message = in.deepCopy();
                    message.remove("signature");
                    message.addProperty("from", "visitor");
                    message.addProperty("is_me", true);
                    message.addProperty("read", false);
                    messages.add(message);
                    System.out.println("[" + id + "] visitor: " + describe(message));
                }
                toSession(id, "message:sent", message);
                return;
            }
            case "message:received:local":
                if (find(messages, in.get("fingerprint").getAsLong()) == null) {
                    messages.add(in.deepCopy());
                }
                return;
            case "message:update": {
                final JsonObject message = find(messages, in.get("fingerprint").getAsLong());
                if (message != null) {
                    message.add("content", in.get("content"));
                }
                return;
            }
            case "message:compose:send":
                session.add("compose", in.deepCopy());
                System.out.println("[" + id + "] visitor " + (string(in, "type").equals("start") ? "is typing: " + string(in, "excerpt") : "stopped typing"));
                return;
            case "message:acknowledge:read:received":
            case "message:acknowledge:delivered":
            case "message:acknowledge:pending": {
                final String flag = event.contains(":read:") ? "read" : event.endsWith("delivered") ? "delivered" : "pending";
                for (JsonElement fingerprint : in.getAsJsonArray("fingerprints")) {
                    final JsonObject message = find(messages, fingerprint.getAsLong());
                    if (message != null) {
                        message.addProperty(flag, true);
                    }
                }
                return;
            }
            case "storage:sync:update":
                if (string(in, "type").equals("message")) {
                    for (JsonElement message : in.getAsJsonArray("data")) {
                        if (find(messages, message.getAsJsonObject().get("fingerprint").getAsLong()) == null) {
                            messages.add(message);
                        }
                    }
                } else {
                    session.add("state", in.get("data"));
                }
                reply.add("ray", in.get("ray"));
                send(conn, "storage:sync:updated", reply);
                return;
            case "session:set_email":
            case "session:set_phone":
            case "session:set_nickname":
            case "session:set_avatar":
            case "session:set_company": {
                final String key = event.substring("session:set_".length());
                session.getAsJsonObject("profile").add(key, in.get(key));
                System.out.println("[" + id + "] " + key + ": " + in.get(key));
                return;
            }
            case "session:set_data":
                for (Map.Entry<String, JsonElement> entry : in.getAsJsonObject("data").entrySet()) {
                    session.getAsJsonObject("data").add(entry.getKey(), entry.getValue());
                }
                return;
            case "session:set_segments": {
                final JsonArray segments = in.get("overwrite").getAsBoolean() ? new JsonArray() : session.getAsJsonArray("segments");
                for (JsonElement segment : in.getAsJsonArray("segments")) {
                    if (!segments.contains(segment)) {
                        segments.add(segment);
                    }
                }
                session.add("segments", segments);
                return;
            }
            case "session:event":
                session.getAsJsonArray("events").addAll(in.getAsJsonArray("events"));
                return;
            case "session:heartbeat":
                session.add("last_active", in.get("last_active"));
                session.addProperty("heartbeats", session.get("heartbeats").getAsInt() + 1);
                return;
            case "session:feedback:rate":
                session.add("rating", in.get("rating"));
                reply.add("rating", in.get("rating"));
                send(conn, "session:feedback:rated", reply);
                return;
            case "notification:provider:register":
                session.add("notification_id", in.get("notification_id"));
                return;
            case "notification:provider:unregister":
                session.remove("notification_id");
                return;
            case "helpdesk:article:search":
            case "helpdesk:article:suggest": {
                final boolean search = event.endsWith("search");
                final JsonObject query = in.getAsJsonObject(search ? "search" : "suggest").deepCopy();
                final String wanted = string(query, search ? "query" : "part").toLowerCase(Locale.ROOT);
                final JsonArray results = new JsonArray();
                for (JsonElement element : data.getAsJsonArray("articles")) {
                    final JsonObject article = element.getAsJsonObject();
                    final String title = string(article, "title");
                    if ((title + " " + (search ? string(article, "excerpt") : "")).toLowerCase(Locale.ROOT).contains(wanted)) {
                        results.add(search ? article : article.get("title"));
                    }
                }
                query.addProperty("limit", results.size());
                reply.add("id", in.get("id"));
                reply.add(search ? "search" : "suggest", query);
                reply.add("results", results);
                send(conn, search ? "helpdesk:article:searched" : "helpdesk:article:suggested", reply);
                return;
            }
            case "media:animation:list": {
                final JsonElement query = in.getAsJsonObject("list").get("query");
                final JsonArray results = new JsonArray();
                for (JsonElement element : data.getAsJsonArray("animations")) {
                    final JsonObject animation = element.getAsJsonObject();
                    if (query == null || animation.getAsJsonArray("tags").contains(query)) {
                        final JsonObject result = new JsonObject();
                        result.add("type", animation.get("type"));
                        result.addProperty("url", "http://" + conn.getAttachment() + string(animation, "path"));
                        results.add(result);
                    }
                }
                reply.add("id", in.get("id"));
                reply.add("results", results);
                send(conn, "media:animation:listed", reply);
                return;
            }
            case "bucket:url:upload:generate": {
                final JsonObject file = in.getAsJsonObject("file");
                final String path = UUID.randomUUID() + "/" + URLEncoder.encode(string(file, "name"), StandardCharsets.UTF_8).replace("+", "%20");
                final JsonObject url = new JsonObject();
                url.addProperty("signed", "http://" + conn.getAttachment() + "/upload/" + path);
                url.addProperty("resource", "http://" + conn.getAttachment() + "/files/" + path);
                final JsonObject policy = new JsonObject();
                policy.add("size_limit", website(string(session, "website_id")).get("upload_size_limit"));
                reply.addProperty("from", "visitor");
                reply.addProperty("identifier", path);
                reply.add("id", in.get("id"));
                reply.add("type", file.get("type"));
                reply.add("url", url);
                reply.add("policy", policy);
                send(conn, "bucket:url:upload:generated", reply);
                return;
            }
            default:
                System.out.println("[" + id + "] " + event + " not handled");
        }
    }

    /* The operator's side */

    /**
     * Sends an operator's text message into a session, or into every joined one when sessionId is
     * null; the visitor's messages before it count as read. Returns its fingerprint.
     */
    public synchronized long operatorMessage(String sessionId, String text) {
        final long fingerprint = System.currentTimeMillis() * 1000 + random.nextInt(1000);
        for (String id : targets(sessionId)) {
            final JsonObject session = sessions.get(id);
            final JsonArray read = new JsonArray();
            for (JsonElement element : session.getAsJsonArray("messages")) {
                final JsonObject message = element.getAsJsonObject();
                if (message.get("is_me").getAsBoolean() && !message.get("read").getAsBoolean()) {
                    message.addProperty("read", true);
                    read.add(message.get("fingerprint"));
                }
            }
            if (!read.isEmpty()) {
                final JsonObject ack = new JsonObject();
                ack.add("website_id", session.get("website_id"));
                ack.addProperty("origin", "chat");
                ack.add("fingerprints", read);
                toSession(id, "message:acknowledge:read:send", ack);
            }
            final JsonObject content = new JsonObject();
            content.addProperty("text", text);
            final JsonObject message = new JsonObject();
            message.add("content", content);
            message.addProperty("fingerprint", fingerprint);
            message.addProperty("from", "operator");
            message.addProperty("is_me", false);
            message.addProperty("origin", "chat");
            message.addProperty("timestamp", System.currentTimeMillis());
            message.addProperty("type", "text");
            message.addProperty("read", false);
            message.add("user", website(string(session, "website_id")).get("operator"));
            session.getAsJsonArray("messages").add(message);
            toSession(id, "message:received", message);
        }
        return fingerprint;
    }

    public synchronized void operatorUpdate(String sessionId, long fingerprint, String text) {
        final JsonObject message = find(sessions.get(sessionId).getAsJsonArray("messages"), fingerprint);
        final JsonObject content = new JsonObject();
        content.addProperty("text", text);
        message.add("content", content);
        final JsonObject update = new JsonObject();
        update.addProperty("fingerprint", fingerprint);
        update.add("content", content);
        toSession(sessionId, "message:updated", update);
    }

    public synchronized void operatorRemove(String sessionId, long fingerprint) {
        sessions.get(sessionId).getAsJsonArray("messages").remove(find(sessions.get(sessionId).getAsJsonArray("messages"), fingerprint));
        final JsonObject removed = new JsonObject();
        removed.addProperty("fingerprint", fingerprint);
        toSession(sessionId, "message:removed", removed);
    }

    public synchronized void operatorTyping(String sessionId, boolean typing) {
        final JsonObject compose = new JsonObject();
        compose.addProperty("type", typing ? "start" : "stop");
        compose.addProperty("timestamp", System.currentTimeMillis());
        toSession(sessionId, "message:compose:received", compose);
    }

    /**
     * Changes how a session stands, or every joined one when sessionId is null: the chat's status
     * ("active", "closed"), the operators' availability ("online", "away") and the service's
     * health (dead since this time in ms, healthy when 0). Its visitors join it anew with these.
     */
    public synchronized void operatorState(String sessionId, String status, String availability, long deadSince) {
        for (String id : targets(sessionId)) {
            final JsonObject session = sessions.get(id);
            session.getAsJsonObject("state").addProperty("status", status);
            session.addProperty("availability", availability);
            final JsonObject health = new JsonObject();
            health.addProperty("state", deadSince > 0 ? "dead" : "healthy");
            health.addProperty("updated_at", deadSince > 0 ? deadSince : System.currentTimeMillis());
            session.add("health", health);
            for (Map.Entry<WebSocket, String> entry : joined.entrySet()) {
                if (entry.getValue().equals(id)) {
                    joined(entry.getKey(), session);
                }
            }
        }
    }

    /**
     * A copy of what the relay keeps for a session (messages, profile, data, segments, events,
     * compose, state, heartbeats, ...), or null.
     */
    public synchronized JsonObject session(String sessionId) {
        final JsonObject session = sessions.get(sessionId);
        return session != null ? session.deepCopy() : null;
    }

    /* HTTP: uploads and media */

    private void serve(HttpExchange exchange) throws IOException {
        final String method = exchange.getRequestMethod();
        final String path = exchange.getRequestURI().getRawPath();
        byte[] body = null;
        if (method.equals("PUT") && path.startsWith("/upload/")) {
            final String file = path.substring("/upload/".length());
            try (InputStream in = exchange.getRequestBody()) {
                uploads.put(file, in.readAllBytes());
            }
            uploadTypes.put(file, String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
            System.out.println("Upload kept at /files/" + file);
            body = new byte[0];
        } else if (method.equals("GET") && path.startsWith("/files/")) {
            body = uploads.get(path.substring("/files/".length()));
            exchange.getResponseHeaders().set("Content-Type", String.valueOf(uploadTypes.get(path.substring("/files/".length()))));
        } else if (method.equals("GET") && path.startsWith("/media/")) {
            try (InputStream in = ChatRelay.class.getResourceAsStream(path)) {
                body = in != null ? in.readAllBytes() : null;
            }
            exchange.getResponseHeaders().set("Content-Type", "image/gif");
        }
        exchange.sendResponseHeaders(body != null ? 200 : 404, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    /* Helpers */

    private void join(WebSocket conn, JsonObject session) {
        joined.put(conn, string(session, "session_id"));
        send(conn, "website:settings", website(string(session, "website_id")).get("settings"));
        joined(conn, session);
    }

    private void joined(WebSocket conn, JsonObject session) {
        final String id = string(session, "session_id");
        final String availability = session.has("availability") ? string(session, "availability") : "online";
        final JsonObject state = session.getAsJsonObject("state");
        final JsonObject chat = new JsonObject();
        chat.add("messages", session.get("messages"));
        chat.add("compose", state.get("compose"));
        chat.add("status", state.has("status") ? state.get("status") : session.getAsJsonArray("messages").isEmpty() ? null : new JsonPrimitive("active"));
        final JsonObject profile = session.getAsJsonObject("profile");
        final JsonObject joinedData = new JsonObject();
        joinedData.addProperty("session_id", id);
        joinedData.addProperty("state", "unresolved");
        joinedData.addProperty("availability", availability);
        joinedData.add("health", session.get("health"));
        joinedData.add("chat", chat);
        joinedData.addProperty("ask_contact", !profile.has("email") && !profile.has("phone"));
        send(conn, "session:joined", joinedData);
        final JsonObject available = new JsonObject();
        available.addProperty("available", availability.equals("online"));
        send(conn, "website:users:available", available);
    }

    private List<String> targets(String sessionId) {
        final List<String> ids = new ArrayList<>();
        if (sessionId != null) {
            ids.add(sessionId);
        } else {
            for (String id : joined.values()) {
                if (!ids.contains(id)) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    private void toSession(String sessionId, String event, JsonElement payload) {
        for (Map.Entry<WebSocket, String> entry : joined.entrySet()) {
            if (entry.getValue().equals(sessionId)) {
                send(entry.getKey(), event, payload);
            }
        }
    }

    private static void send(WebSocket conn, String event, JsonElement payload) {
        final JsonObject frame = new JsonObject();
        frame.addProperty("event", event);
        frame.add("data", payload);
        if (conn.isOpen()) {
            conn.send(frame.toString());
        }
    }

    private static void error(WebSocket conn, String type, String value) {
        final JsonObject error = new JsonObject();
        error.addProperty("type", type);
        error.addProperty("value", value);
        send(conn, "session:error", error);
        System.out.println("Session error " + type + ": " + value);
    }

    private JsonObject website(String websiteId) {
        return websiteId != null ? data.getAsJsonObject("websites").getAsJsonObject(websiteId) : null;
    }

    private static JsonObject find(JsonArray messages, long fingerprint) {
        for (JsonElement message : messages) {
            if (message.getAsJsonObject().get("fingerprint").getAsLong() == fingerprint) {
                return message.getAsJsonObject();
            }
        }
        return null;
    }

    private static String string(JsonObject object, String key) {
        final JsonElement value = object.get(key);
        return value != null && !value.isJsonNull() ? value.getAsString() : null;
    }

    private static String describe(JsonObject message) {
        final JsonObject content = message.getAsJsonObject("content");
        return content.has("text") ? string(content, "text") : "(" + string(message, "type") + ")";
    }

    private static String hmac(String text) {
        try {
            final Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGNING_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            final StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
