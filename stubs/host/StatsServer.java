// Stand-in for the puns stats server, which can't be had here: the same API, bound to 127.0.0.1,
// with the reactions kept in memory.
//   GET  /api/puns          the puns of the JSON file named on the command line
//   POST /api/reaction      {"pun_id", "reaction"}: records one reaction and answers the pun's stats
//   GET  /api/stats/<id>    {"positive_points", "negative_points", "approval_rating", "count"}
// Usage: StatsServer <puns.json> [port, default 5000]
package host;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import puns.data.ReactionType;

public final class StatsServer {
    private final HttpServer http;
    // Pun id to {positive points, negative points as a positive number, reactions}.
    private final Map<String, int[]> stats = new HashMap<>();

    public StatsServer(Path puns, int port) throws IOException {
        String punsJson = Files.readString(puns);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/puns", exchange -> send(exchange, 200, punsJson));
        http.createContext("/api/stats/", exchange -> send(exchange, 200, stats(exchange.getRequestURI().getPath().substring("/api/stats/".length()))));
        http.createContext("/api/reaction", this::react);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private void react(HttpExchange exchange) throws IOException {
        String punId;
        ReactionType reaction;
        try {
            JsonObject body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            punId = body.get("pun_id").getAsString();
            reaction = ReactionType.valueOf(body.get("reaction").getAsString());
        } catch (RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "expected {\"pun_id\", \"reaction\"} with a known reaction: " + e.getMessage());
            send(exchange, 400, error.toString());
            return;
        }
        synchronized (stats) {
            int[] pun = stats.computeIfAbsent(punId, id -> new int[3]);
            pun[reaction.getPoints() > 0 ? 0 : 1] += Math.abs(reaction.getPoints());
            pun[2]++;
        }
        send(exchange, 200, stats(punId));
    }

    /** The approval rating is the positive share of all points in whole percent, 0 with no points. */
    private String stats(String punId) {
        int[] pun;
        synchronized (stats) {
            pun = stats.getOrDefault(punId, new int[3]).clone();
        }
        JsonObject json = new JsonObject();
        json.addProperty("positive_points", pun[0]);
        json.addProperty("negative_points", pun[1]);
        json.addProperty("approval_rating", pun[0] + pun[1] == 0 ? 0 : Math.round(100f * pun[0] / (pun[0] + pun[1])));
        json.addProperty("count", pun[2]);
        return json.toString();
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("Usage: StatsServer <puns.json> [port, default 5000]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 5000;
        new StatsServer(Path.of(args[0]), port);
        System.out.println("Stats server on http://127.0.0.1:" + port + "/api");
    }
}
