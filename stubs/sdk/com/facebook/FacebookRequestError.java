// Stand-in for the Facebook Android SDK 3.x FacebookRequestError (the error of a failed Graph
// request of the stand-in Graph, GraphStore); not the real SDK.
package com.facebook;

public class FacebookRequestError {
    FacebookRequestError(String errorMessage) {
    }
}
