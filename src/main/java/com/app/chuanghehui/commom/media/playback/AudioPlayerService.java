package com.app.chuanghehui.commom.media.playback;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;
import androidx.appcompat.widget.AppCompatSeekBar;
import java.util.List;

/**
 * Owns the audio player and drives its session's callback. "start" plays the intent's "playlist" from its "index", following the
 * screen's seek bar ([#seekBar]); the notification's buttons send "play", "pause", "last" and
 * "next".
 */
public class AudioPlayerService extends Service {
    /** The player while the service runs. */
    public static MusicPlayer musicPlayer;
    /** The seek bar of the screen that starts the playlist. */
    public static AppCompatSeekBar seekBar;

    @Override
    public void onCreate() {
        super.onCreate();
        musicPlayer = new MusicPlayer(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public int onStartCommand(Intent intent, int flags, int startId) {
        MediaSessionCompat.Callback controls = musicPlayer.callback;
        String action = intent == null ? "" : String.valueOf(intent.getAction());
        switch (action) {
            case "start":
                musicPlayer.setSeekBar(seekBar);
                musicPlayer.setPlaylist((List<MediaItem>) intent.getSerializableExtra("playlist"));
                musicPlayer.setCurrentIndex(intent.getIntExtra("index", 0));
                controls.onPlayFromSearch("", null);
                break;
            case "play":
                controls.onPlay();
                break;
            case "pause":
                controls.onPause();
                break;
            case "last":
                controls.onSkipToPrevious();
                break;
            case "next":
                controls.onSkipToNext();
                break;
            default:
                break;
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        musicPlayer.release();
        musicPlayer = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
