// Stand-in for the YouTube Android Player API's YouTubePlayerView (video renderer); not the real
// SDK. initialize() posts a player on the main looper to the listener. The player plays nothing;
// it records what it was given: tests read getVideoId() and isPlaying() on this view.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private String videoId;
    private boolean playing;
    private int fullscreenControlFlags;
    private boolean fullscreen;
    private YouTubePlayer.OnFullscreenListener fullscreenListener;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, new Player(), false);
            }
        });
    }

    /** With FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE, turning to landscape means fullscreen. */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if ((fullscreenControlFlags & YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE) != 0) {
            boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (landscape != fullscreen) {
                fullscreen = landscape;
                if (fullscreenListener != null) {
                    fullscreenListener.onFullscreen(fullscreen);
                }
            }
        }
    }

    /** The id last given to loadVideo, or null. */
    public String getVideoId() {
        return videoId;
    }

    public boolean isPlaying() {
        return playing;
    }

    private final class Player implements YouTubePlayer {
        @Override
        public void addFullscreenControlFlag(int controlFlag) {
            fullscreenControlFlags |= controlFlag;
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        @Override
        public void loadVideo(String id) {
            videoId = id;
            playing = true;
        }

        @Override
        public void play() {
            playing = videoId != null;
        }
    }
}
