// Stand-in for the YouTube Android Player API's YouTubeInitializationResult; not the real SDK. The
// stand-in player always initialises, so these results only reach code that makes them itself.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SERVICE_MISSING,
    SERVICE_VERSION_UPDATE_REQUIRED
}
