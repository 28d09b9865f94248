// Stand-in for ijkplayer (tv.danmaku.ijk), which no registry serves: plays through Android's
// MediaPlayer. An "ijkhttphook:" address is the plain URL; ffmpeg's options and native callbacks
// have no MediaPlayer counterpart and are ignored.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Bundle;
import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {
    public interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, Bundle args);
    }

    private final MediaPlayer player = new MediaPlayer();
    private boolean prepared;
    private float speed = 1f;

    public void setWakeMode(Context context, int mode) {
        player.setWakeMode(context, mode);
    }

    public void setAudioStreamType(int streamType) {
        player.setAudioStreamType(streamType);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        player.setOnPreparedListener(mp -> {
            prepared = true;
            setSpeed(speed);
            listener.onPrepared(this);
        });
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener((mp, percent) -> listener.onBufferingUpdate(this, percent));
    }

    public void setOnErrorListener(OnErrorListener listener) {
        player.setOnErrorListener((mp, what, extra) -> listener.onError(this, what, extra));
    }

    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
    }

    public void setOption(int category, String name, long value) {
    }

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path.startsWith("ijkhttphook:") ? path.substring("ijkhttphook:".length()) : path);
    }

    public void prepareAsync() {
        prepared = false;
        player.prepareAsync();
    }

    /** Applies once the media is prepared. */
    public void setSpeed(float speed) {
        this.speed = speed;
        if (prepared) {
            // Speed goes through MediaPlayer.setPlaybackParams, which Android offers only from API
            // level 23, while ijkplayer sets it in its own engine on any level.
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    /** Starts once the media is prepared; before that, preparing ends in playing. */
    public void start() {
        if (prepared) {
            player.start();
        }
    }

    public void pause() {
        if (prepared) {
            player.pause();
        }
    }

    public void seekTo(long millis) {
        player.seekTo((int) millis);
    }

    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public void reset() {
        prepared = false;
        player.reset();
    }

    public void release() {
        prepared = false;
        player.release();
    }
}
