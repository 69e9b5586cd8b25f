// The stand-in Graph API behind the Facebook SDK stand-in's Request; not the real SDK and not the
// real Graph API. It keeps, in memory and per object id, what was posted to an edge
// ("{id}/comments", "{id}/likes", "me/feed", ...) and answers GET on the same edge with
// {"data": [...]}. "me" is the signed-in user of /signin.properties. Tests read back with getEdge.
package com.facebook;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import sdkstub.SignInSettings;

public final class GraphStore {
    private static final String[] USER_FIELDS =
            {"id", "name", "first_name", "last_name", "gender", "email", "birthday"};
    private static final Map<String, List<JSONObject>> edges = new HashMap<String, List<JSONObject>>();
    private static int lastId;

    private GraphStore() {
    }

    /** A copy of what the edge holds, e.g. getEdge("12345/comments") or getEdge("me/feed"). */
    public static synchronized List<JSONObject> getEdge(String graphPath) {
        List<JSONObject> items = edges.get(normalize(graphPath));
        return items == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(items);
    }

    /** Forgets everything posted. */
    public static synchronized void clear() {
        edges.clear();
    }

    static synchronized Response execute(Session session, String graphPath, Bundle parameters,
            HttpMethod httpMethod) {
        if (session == null || !session.isOpened()) {
            return new Response(null, new FacebookRequestError("An open session is required"));
        }
        try {
            String path = normalize(graphPath);
            String[] parts = path.split("/");
            if (parts.length == 1 && httpMethod == HttpMethod.GET && parts[0].equals(myId())) {
                return new Response(me(true), null);
            }
            if (parts.length == 2 && !parts[0].isEmpty() && !parts[1].isEmpty()) {
                List<JSONObject> items = edges.get(path);
                if (items == null) {
                    items = new ArrayList<JSONObject>();
                    edges.put(path, items);
                }
                if (httpMethod == HttpMethod.GET) {
                    return new Response(new JSONObject().put("data", new JSONArray(items)), null);
                }
                if (parts[1].equals("likes")) {
                    // One like per user and object, as liking twice changes nothing.
                    for (JSONObject like : items) {
                        if (myId().equals(like.optString("id"))) {
                            return new Response(new JSONObject().put("success", true), null);
                        }
                    }
                    items.add(me(false));
                    return new Response(new JSONObject().put("success", true), null);
                }
                JSONObject item = new JSONObject();
                item.put("id", parts[0] + "_" + (++lastId));
                item.put("from", me(false));
                for (String key : parameters.keySet()) {
                    item.put(key, parameters.get(key));
                }
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                item.put("created_time", format.format(new Date()));
                items.add(item);
                return new Response(new JSONObject().put("id", item.getString("id")), null);
            }
        } catch (JSONException e) {
            return new Response(null, new FacebookRequestError(e.getMessage()));
        }
        return new Response(null,
                new FacebookRequestError("Unsupported request: " + httpMethod + " " + graphPath));
    }

    /** The signed-in user: all profile fields, or only id and name as in "from" and likes. */
    private static JSONObject me(boolean allFields) throws JSONException {
        JSONObject user = new JSONObject();
        for (int i = 0; i < (allFields ? USER_FIELDS.length : 2); i++) {
            String value = SignInSettings.get(USER_FIELDS[i]);
            if (value != null) {
                user.put(USER_FIELDS[i], value);
            }
        }
        return user;
    }

    private static String myId() {
        String id = SignInSettings.get("id");
        return id == null ? "me" : id;
    }

    private static String normalize(String graphPath) {
        String path = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
        return path.equals("me") || path.startsWith("me/") ? myId() + path.substring(2) : path;
    }
}
