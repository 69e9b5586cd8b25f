// Stand-in for the Facebook Android SDK 3.x Response (result of a stand-in Graph request); not the
// real SDK. The graph object wraps the JSON answer; the error is null on success.
package com.facebook;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import org.json.JSONObject;

public class Response {
    private final JsonGraphObject graphObject;
    private final FacebookRequestError error;

    Response(JSONObject json, FacebookRequestError error) {
        this.graphObject = json == null ? null : new JsonGraphObject(json);
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }

    /** Also a GraphUser, so a "me" answer can be handed on as one. */
    public GraphObject getGraphObject() {
        return graphObject;
    }

    static final class JsonGraphObject implements GraphUser {
        private final JSONObject json;

        JsonGraphObject(JSONObject json) {
            this.json = json;
        }

        @Override
        public JSONObject getInnerJSONObject() {
            return json;
        }

        @Override
        public Object getProperty(String propertyName) {
            return json.opt(propertyName);
        }

        @Override
        public String getId() {
            return json.optString("id", null);
        }

        @Override
        public String getName() {
            return json.optString("name", null);
        }

        @Override
        public String getBirthday() {
            return json.optString("birthday", null);
        }
    }
}
