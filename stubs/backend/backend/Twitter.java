// Stand-in for the Twitter REST and OAuth 1.0a endpoints (not the real service) that TwitterApp
// reaches through twitter4j, whose URLs twitter4j.properties points here: request token,
// authenticate (redirects to the app's callback), access token, statuses/update,
// statuses/retweet, favorites/create and statuses/user_timeline. Signatures are not checked.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the accounts, tweets and OAuth tokens in memory only, so each new instance starts again
 * from the seed, unlike the real service. A client must get a request token, pass it through
 * authenticate and trade the verifier for an access token; every /1.1/ call is then tied by that
 * access token to one user id.
 */
final class Twitter {
    private final Map<String, String[]> accounts = new LinkedHashMap<>();  // user id -> {screen name, name}
    private final Map<String, Tweet> tweets = new LinkedHashMap<>();
    private final Map<String, String[]> requestTokens = new HashMap<>();   // token -> {secret, callback, verifier, user id}
    private final Map<String, String[]> accessTokens = new HashMap<>();    // token -> {secret, user id}
    private long nextId = 950000000000000001L;

    private static final class Tweet {
        String id, user, text, replyTo = "", retweetOf = "";
        int baseRetweets, baseFavorites;
        long time = System.currentTimeMillis();
        final Set<String> retweeters = new LinkedHashSet<>(), favoriters = new LinkedHashSet<>();
    }

    Twitter(JSONObject seed) {
        try {
            for (JSONObject c : App.list(seed, "celebs")) accounts.put(c.getString("id"), new String[] {c.getString("handle"), c.getString("name")});
            long t = System.currentTimeMillis();
            for (JSONObject s : App.list(seed, "tweets")) {
                Tweet w = new Tweet();
                w.id = s.getString("id");
                w.user = s.getString("user");
                w.text = s.getString("text");
                w.baseRetweets = Integer.parseInt(s.getString("retweets"));
                w.baseFavorites = Integer.parseInt(s.getString("favorites"));
                w.time = t - 3600000L * tweets.size();
                tweets.put(w.id, w);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    Backend.Res handle(Backend.Req r) throws JSONException {
        Map<String, String> oauth = oauth(r);
        String p = r.path;
        if (p.equals("/oauth/request_token")) {
            String token = token(), secret = token();
            String callback = oauth.getOrDefault("oauth_callback", r.get("oauth_callback"));
            requestTokens.put(token, new String[] {secret, callback, "", ""});
            return form("oauth_token=" + token + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true");
        }
        if (p.equals("/oauth/authenticate")) {
            String[] t = requestTokens.get(r.get("oauth_token"));
            if (t == null) return new Backend.Res(401, "text/html", "<html><body>Unknown request token</body></html>".getBytes());
            t[2] = token();
            // Unlike the real authenticate page, which shows a sign-in form, this signs the caller
            // in at once as a new account with user id 800000 plus the current account count, and
            // redirects straight to the callback.
            t[3] = String.valueOf(800000 + accounts.size());
            accounts.put(t[3], new String[] {"follo_fan_" + t[3], "Follo fan " + t[3]});
            Backend.Res res = new Backend.Res(302, "text/html", "<html><body>Signed in</body></html>".getBytes());
            res.headers.put("Location", t[1] + (t[1].contains("?") ? "&" : "?") + "oauth_token=" + r.get("oauth_token") + "&oauth_verifier=" + t[2]);
            return res;
        }
        if (p.equals("/oauth/access_token")) {
            String token = oauth.getOrDefault("oauth_token", r.get("oauth_token")), verifier = oauth.getOrDefault("oauth_verifier", r.get("oauth_verifier"));
            String[] t = requestTokens.get(token);
            if (t == null || t[2].isEmpty() || !t[2].equals(verifier)) return error(401, 89, "Invalid or expired token.");
            requestTokens.remove(token);
            String access = t[3] + "-" + token(), secret = token();
            accessTokens.put(access, new String[] {secret, t[3]});
            return form("oauth_token=" + access + "&oauth_token_secret=" + secret + "&user_id=" + t[3] + "&screen_name=" + accounts.get(t[3])[0]);
        }
        if (!p.startsWith("/1.1/")) return error(404, 34, "Sorry, that page does not exist.");
        String[] access = accessTokens.get(oauth.getOrDefault("oauth_token", ""));
        if (access == null) return error(401, 89, "Invalid or expired token.");
        String me = access[1];
        if (p.equals("/1.1/statuses/update.json") && r.method.equals("POST")) {
            String text = r.get("status");
            if (text.isEmpty()) return error(403, 170, "Missing required parameter: status.");
            for (Tweet w : tweets.values()) if (w.user.equals(me) && w.text.equals(text)) return error(403, 187, "Status is a duplicate.");
            Tweet w = add(me, text);
            if (tweets.containsKey(r.get("in_reply_to_status_id"))) w.replyTo = r.get("in_reply_to_status_id");
            return json(status(w, me).toString());
        }
        if (p.startsWith("/1.1/statuses/retweet/") && r.method.equals("POST")) {
            Tweet w = tweets.get(p.substring(22).replace(".json", ""));
            if (w == null) return error(404, 144, "No status found with that ID.");
            if (!w.retweeters.add(me)) return error(403, 327, "You have already retweeted this Tweet.");
            Tweet rt = add(me, "RT @" + accounts.get(w.user)[0] + ": " + w.text);
            rt.retweetOf = w.id;
            return json(status(rt, me).toString());
        }
        if (p.equals("/1.1/favorites/create.json") && r.method.equals("POST")) {
            Tweet w = tweets.get(r.get("id"));
            if (w == null) return error(404, 144, "No status found with that ID.");
            if (!w.favoriters.add(me)) return error(403, 139, "You have already favorited this status.");
            return json(status(w, me).toString());
        }
        if (p.equals("/1.1/statuses/user_timeline.json")) {
            String user = null;
            for (Map.Entry<String, String[]> a : accounts.entrySet())
                if (a.getValue()[0].equalsIgnoreCase(r.get("screen_name")) || a.getKey().equals(r.get("user_id"))) user = a.getKey();
            if (user == null) return error(404, 34, "Sorry, that page does not exist.");
            List<Tweet> mine = new ArrayList<>();
            // Returns every tweet of the user, newest first, and ignores count, since_id and
            // max_id. The real endpoint pages its results and returns 20 by default.
            for (Tweet w : tweets.values()) if (w.user.equals(user)) mine.add(0, w);
            JSONArray a = new JSONArray();
            for (Tweet w : mine) a.put(status(w, me));
            return json(a.toString());
        }
        return error(404, 34, "Sorry, that page does not exist.");
    }

    private Tweet add(String user, String text) {
        Tweet w = new Tweet();
        w.id = String.valueOf(nextId++);
        w.user = user;
        w.text = text;
        tweets.put(w.id, w);
        return w;
    }

    private JSONObject status(Tweet w, String me) throws JSONException {
        Tweet shown = w.retweetOf.isEmpty() ? w : tweets.get(w.retweetOf);
        String[] a = accounts.get(w.user);
        SimpleDateFormat f = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The user's created_at is fixed at the epoch, and followers_count and statuses_count are
        // fixed at 0, where the real API gives the account's actual values.
        JSONObject user = new JSONObject().put("id", Long.parseLong(w.user)).put("id_str", w.user).put("name", a[1]).put("screen_name", a[0])
                .put("created_at", f.format(new java.util.Date(0))).put("followers_count", 0).put("statuses_count", 0);
        // source and lang are fixed values here, rather than the posting app and the detected
        // language the real API reports.
        JSONObject s = new JSONObject().put("created_at", f.format(new java.util.Date(w.time))).put("id", Long.parseLong(w.id)).put("id_str", w.id)
                .put("text", w.text).put("source", "stand-in").put("truncated", false).put("user", user)
                .put("retweet_count", shown.baseRetweets + shown.retweeters.size()).put("favorite_count", shown.baseFavorites + shown.favoriters.size())
                .put("retweeted", shown.retweeters.contains(me)).put("favorited", shown.favoriters.contains(me)).put("lang", "en");
        if (!w.replyTo.isEmpty())
            s.put("in_reply_to_status_id", Long.parseLong(w.replyTo)).put("in_reply_to_status_id_str", w.replyTo).put("in_reply_to_screen_name", accounts.get(tweets.get(w.replyTo).user)[0]);
        if (shown != w) s.put("retweeted_status", status(shown, me));
        return s;
    }

    /** The oauth_* parameters of the Authorization header, decoded. */
    private static Map<String, String> oauth(Backend.Req r) {
        Map<String, String> m = new HashMap<>();
        String h = r.header("authorization");
        if (!h.startsWith("OAuth ")) return m;
        for (String part : h.substring(6).split(",")) {
            int e = part.indexOf('=');
            if (e > 0) m.put(part.substring(0, e).trim(), Backend.Req.decode(part.substring(e + 1).trim().replace("\"", "")));
        }
        return m;
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static Backend.Res form(String s) {
        return Backend.Res.text(s, "application/x-www-form-urlencoded");
    }

    private static Backend.Res json(String s) {
        return Backend.Res.text(s, "application/json; charset=utf-8");
    }

    private static Backend.Res error(int status, int code, String message) throws JSONException {
        String body = new JSONObject().put("errors", new JSONArray().put(new JSONObject().put("code", code).put("message", message))).toString();
        return new Backend.Res(status, "application/json; charset=utf-8", body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
