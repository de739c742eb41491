package puns.network;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import puns.Puns;
import puns.config.Config;
import puns.data.ReactionType;

public class PunStats {
    private static final String SERVER_URL = Puns.API_URL;

    private static final Gson GSON = new Gson();

    /**
     * One pun's stats as last read from the server. Fields missing from a response stay 0, and
     * lastFetched is in epoch milliseconds.
     */
    private static class StatsCache {
        int positivePoints;
        int negativePoints;
        int approvalRating;
        int count;
        long lastFetched;
    }

    /**
     * Keyed by pun ID. Entries are written both from the calling thread and from the fetch
     * threads, so every access goes through the synchronized map.
     */
    private final Map<String, StatsCache> cache = Collections.synchronizedMap(new HashMap<>());

    // TTL for cache expiration (30 seconds)
    private static final long CACHE_TTL_MS = 30000;

    // These timeouts, 4 s to connect and 6 s to read, bound how long a worker thread waits on an
    // unreachable server. The reaction POST and the stats GET both use them.
    private static final int CONNECT_TIMEOUT_MS = 4000;
    private static final int READ_TIMEOUT_MS = 6000;

    /**
     * Adds a reaction for a pun and asynchronously updates the cache with the
     * latest stats from the server.
     * If online functionality is disabled in the config, does nothing.
     *
     * @param punId    the ID of the pun being reacted to
     * @param reaction the type of reaction
     */
    public void addReaction(String punId, ReactionType reaction) {
        if (!Config.COMMON.enableOnline.get())
            return; // Check if online functionality is enabled

        // The POST and the GET run in that order on one worker thread, so the stats are only
        // requested after the reaction request has finished.
        new Thread(() -> {
            Puns.debugMessage("Sending reaction: punId=" + punId + ", reaction=" + reaction.name());
            sendReactionToServer(punId, reaction);
            StatsCache updated = fetchStatsFromServer(punId);
            Puns.debugMessage("Updated stats after reaction for punId=" + punId
                + " [pos=" + updated.positivePoints
                + ", neg=" + updated.negativePoints
                + ", approval=" + updated.approvalRating
                + ", count=" + updated.count + "]");
            cache.put(punId, updated);
        }).start();
    }

    /**
     * Sends a reaction to the server via a POST request. Updates the local cache
     * with the response.
     *
     * @param punId    the ID of the pun being reacted to
     * @param reaction the type of reaction
     */
    private void sendReactionToServer(String punId, ReactionType reaction) {
        HttpURLConnection conn = null;
        try {
            java.net.URL url = java.net.URI.create(SERVER_URL + "/reaction").toURL();
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setDoOutput(true);
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            JsonObject payload = new JsonObject();
            payload.addProperty("pun_id", punId);
            payload.addProperty("reaction", reaction.name());
            String json = GSON.toJson(payload);
            Puns.debugMessage("POST /reaction payload: " + json);
            try (java.io.OutputStream os = conn.getOutputStream()) {
                os.write(json.getBytes(StandardCharsets.UTF_8));
                os.flush();
            }
            // getResponseCode sends the request and waits for the reply. For non-2xx statuses
            // getInputStream throws, so the body is read from the error stream instead.
            int status = conn.getResponseCode();
            Puns.debugMessage("POST /reaction status=" + status);
            String body;
            if (status >= 200 && status < 300) {
                try (BufferedReader br = new BufferedReader(
                        new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null)
                        sb.append(line);
                    body = sb.toString();
                }
            } else {
                try (BufferedReader br = new BufferedReader(
                        new InputStreamReader(conn.getErrorStream(), StandardCharsets.UTF_8))) {
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null)
                        sb.append(line);
                    body = sb.toString();
                }
            }
            Puns.debugMessage("POST /reaction body: " + body);

            // Only a 2xx body is parsed as stats; any other body is only logged.
            if (status >= 200 && status < 300) {
                JsonObject response = GSON.fromJson(body, JsonObject.class);
                StatsCache updated = updateCacheFromResponse(punId, response);
                Puns.debugMessage("Server returned stats after reaction for punId=" + punId
                    + " [pos=" + updated.positivePoints
                    + ", neg=" + updated.negativePoints
                    + ", approval=" + updated.approvalRating
                    + ", count=" + updated.count + "]");
            } else {
                Puns.LOGGER.warn("Reaction POST failed for punId=" + punId + " with status " + status
                        + " and body: " + body);
            }
        } catch (Exception e) {
            // Any failure, including malformed JSON or a non-integer field, is logged and
            // swallowed, so the follow-up GET in addReaction still runs.
            Puns.LOGGER.error("Error sending reaction for punId=" + punId + ", reaction=" + reaction.name(), e);
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }

    /**
     * Retrieves the approval rating for a pun from the cache, fetching from server
     * if needed.
     *
     * @param punId the ID of the pun
     * @return the approval rating
     */
    public int getApprovalRating(String punId) {
        StatsCache stats = fetchStatsIfNeeded(punId);
        return stats.approvalRating;
    }

    /**
     * Retrieves the positive points for a pun from the cache, fetching from server
     * if needed.
     *
     * @param punId the ID of the pun
     * @return the positive points
     */
    public int getPositivePoints(String punId) {
        StatsCache stats = fetchStatsIfNeeded(punId);
        return stats.positivePoints;
    }

    /**
     * Retrieves the negative points for a pun from the cache, fetching from server
     * if needed.
     *
     * @param punId the ID of the pun
     * @return the negative points
     */
    public int getNegativePoints(String punId) {
        StatsCache stats = fetchStatsIfNeeded(punId);
        return stats.negativePoints;
    }

    /**
     * Retrieves the number of reactions for a pun from the cache, fetching from
     * server if needed.
     *
     * @param punId the ID of the pun
     * @return the count of reactions
     */
    public int getStatsCount(String punId) {
        StatsCache stats = fetchStatsIfNeeded(punId);
        return stats.count;
    }

    /**
     * Helper to fetch stats from cache or trigger async fetch if cache is empty or
     * expired.
     * The async fetch only happens when online functionality is enabled in the config.
     *
     * @param punId the ID of the pun
     * @return the cached or fetched stats
     */
    private StatsCache fetchStatsIfNeeded(String punId) {
        StatsCache stats = cache.get(punId);
        if (Config.COMMON.enableOnline.get()) { // Check if online functionality is enabled
            long now = System.currentTimeMillis();
            // Refresh when there is no entry or it is older than 30 000 ms. For example, an entry
            // fetched at t=1 000 ms is refetched on a read at t=31 001 ms. The fetch is async, so
            // this call still returns the old value or the zero placeholder.
            if (stats == null || (now - stats.lastFetched) > CACHE_TTL_MS) {
                asyncFetchStats(punId);
            }
        }
        // The zero placeholder gets lastFetched = now, so reads within the next 30 s don't start
        // another fetch thread while the first is pending. The finished fetch overwrites it, and a
        // fetch that finished first is kept. With online disabled, reads of unknown IDs always
        // yield these zeros.
        if (stats == null) {
            stats = new StatsCache();
            stats.positivePoints = 0;
            stats.negativePoints = 0;
            stats.approvalRating = 0;
            stats.count = 0;
            stats.lastFetched = System.currentTimeMillis();
            cache.putIfAbsent(punId, stats);
        }
        return stats;
    }

    /**
     * Asynchronously fetches stats for a pun and updates the cache.
     *
     * @param punId the ID of the pun
     */
    public void asyncFetchStats(String punId) {
        new Thread(() -> {
            StatsCache stats = fetchStatsFromServer(punId);
            synchronized (cache) {
                cache.put(punId, stats);
            }
            Puns.debugMessage("Async stats fetch complete for punId=" + punId);
        }, "PunStatsFetcher").start();
    }

    /**
     * Fetches stats for a pun from the server and updates the cache.
     *
     * @param punId the ID of the pun
     */
    public StatsCache fetchStatsFromServer(String punId) {
        // If the request or parsing fails, the cached stats, or this zeroed entry when there are
        // none, are returned with lastFetched 0. The next read then treats them as expired and
        // fetches again.
        StatsCache stats = new StatsCache();
        HttpURLConnection conn = null;
        try {
            java.net.URL url = java.net.URI.create(SERVER_URL + "/stats/" + punId).toURL();
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            try (BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                JsonObject response = GSON.fromJson(br, JsonObject.class);
                stats = updateCacheFromResponse(punId, response);
            }
        } catch (Exception e) {
            Puns.LOGGER.error("Error fetching stats for punId=" + punId, e);
            stats = cache.getOrDefault(punId, stats);
            stats.lastFetched = 0;
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return stats;
    }

    /**
     * Updates the cache with the stats from a server response.
     *
     * @param punId    the ID of the pun
     * @param response the JSON response from the server
     */
    private StatsCache updateCacheFromResponse(String punId, JsonObject response) {
        // A non-numeric value makes getAsInt throw, and the callers catch it.
        StatsCache stats = new StatsCache();
        if (response.has("positive_points"))
            stats.positivePoints = response.get("positive_points").getAsInt();
        if (response.has("negative_points"))
            stats.negativePoints = response.get("negative_points").getAsInt();
        if (response.has("approval_rating"))
            stats.approvalRating = response.get("approval_rating").getAsInt();
        if (response.has("count"))
            stats.count = response.get("count").getAsInt();
        stats.lastFetched = System.currentTimeMillis();
        Puns.debugMessage("Updated cache for punId=" + punId
                + " [pos=" + stats.positivePoints
                + ", neg=" + stats.negativePoints
                + ", approval=" + stats.approvalRating
                + ", count=" + stats.count + "]");
        // Storing here means every successful POST or GET refreshes the cache, in addition to the
        // callers' own puts.
        cache.put(punId, stats);
        return stats;
    }
}
