/*
 * Owns one IjkMediaPlayer and one MediaSessionCompat and keeps the session's playback state, a
 * seek bar and a media notification in step with the player. MediaSessionCallback handles
 * transport commands: it resets the player and sends local items to playItem and network urls to
 * the player. PreparedListener starts playback after a prepare and calls updateNotification, which
 * starts a one-second progress timer. ProgressHandler, on the main looper, moves the seek bar and
 * detects the end of an item. The collaborators share state through the package-private fields.
 * setSeekBar must come before any play, because resetPlayer and updateNotification use the seek
 * bar unchecked.
 */
package com.app.chuanghehui.commom.media.playback;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.app.NotificationCompat;

import com.app.chuanghehui.R;
import com.app.chuanghehui.download.DownloadManager;
import com.app.chuanghehui.download.cache.FileCache;
import com.app.chuanghehui.download.config.DownloadConfig;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 核心播放类,建立与MediaSessionCompat
 */
public class MusicPlayer {
    /**
     * Used both to create the notification channel on API 26 and above and to build each
     * notification, so the two uses must stay equal.
     */
    static final String CHANNEL_ID = "audio";
    private Context context;

    DownloadManager downloadManager;
    ProgressHandler progressHandler;
    PlayHandler playHandler;
    public IjkMediaPlayer player;
    MediaSessionCompat mediaSession;
    PlaybackStateCompat playbackState;
    private MediaControllerCompat mediaController;
    /**
     * Cancelled in release, and a cancelled Timer rejects any further schedule call.
     */
    private Timer timer = new Timer();
    AppCompatSeekBar seekBar;
    /**
     * Set to the local file path when a local or downloaded item plays and to an empty string for
     * network items, and null until the first play.
     */
    String currentPath;
    /**
     * Index into playlist of the item being played; it defaults to 0 and is moved by skip commands
     * and by setCurrentIndex, which has no range check.
     */
    int currentIndex;
    /**
     * Null until the first updateNotification and never cleared in this class, so the timer is
     * scheduled at most once.
     */
    private TimerTask progressTask = null;
    List<MediaItem> playlist = new ArrayList<>();
    /**
     * Playback rate applied again after every prepareAsync, so a change carries over when the item
     * changes.
     */
    float speed = 1;
    private boolean notificationEnabled = true;
    /**
     * Set true together with a real path in currentPath, and the encrypt step on skip and release
     * tests it before reading currentPath.
     */
    public boolean localSource = false;

    PlayerListener listener;

    /**
     * Created by a field initializer, which runs before the constructor body, so it already exists
     * when initSession registers it with the session.
     */
    MediaSessionCompat.Callback callback = new MediaSessionCallback(this);

    public MusicPlayer(Context c) {
        context = c;
        initSession(context);
        downloadManager = DownloadManager.getInstance(new DownloadConfig(c));
        // Bound to the main looper so that seek bar updates from progress messages run on the UI
        // thread.
        progressHandler = new ProgressHandler(Looper.getMainLooper(),this);
        // Built without a looper, so it binds to the looper of the thread that creates this
        // MusicPlayer, and that thread must have one.
        playHandler = new PlayHandler(this);
    }

    final void encryptCurrent() {
        // The encrypt task starts only when the current file is not encrypted.
        if (!FileCache.getInstance().isEncrypted(currentPath)) {
            new EncryptCurrentTask(this).start();
        }
    }

    final void resetPlayer() {
        // Returns the player to its idle state, which it must be in before a new data source can
        // be set.
        seekBar.setProgress(0);
        player.reset();
    }

    /**
     * After a play that failed the player holds nothing, so the session tells that nothing plays,
     * and why. NONE rather than ERROR lets the next play through MediaSessionCallback's state check.
     */
    final void playFailed(IOException e) {
        playbackState = new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_NONE, 0, 1f)
                .setErrorMessage(PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR, e.getMessage()).build();
        mediaSession.setPlaybackState(playbackState);
    }



    final void updateNotification() {
        if (notificationEnabled) {
            NotificationCompat.Action action;
            String actionId;
            // Shows pause while playing and play in every other state, including CONNECTING and
            // NONE.
            if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
                actionId = "pause";
                action = createNotificationAction(R.drawable.pause_icon,actionId, actionId);
            } else {
                actionId = "play";
                action = createNotificationAction(R.drawable.play_icon,actionId, actionId);
            }

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels exist only from API 26, and creating one again with the same
            // id does not add a second channel.
            if (Build.VERSION.SDK_INT >= 26) {
                notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "音频播放", NotificationManager.IMPORTANCE_LOW));
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
            // Reads playlist at currentIndex, so the playlist must hold that index when this runs.
            builder.setContentTitle(playlist.get(currentIndex).getTitle());
            builder.setContentText(playlist.get(currentIndex).getAuthor());
            builder.setOngoing(true);
            builder.setSmallIcon(R.mipmap.ic_notification);
            builder.setShowWhen(false);
            builder.setOnlyAlertOnce(true);
            builder.addAction(createNotificationAction(R.drawable.last_icon,"last", "last"));
            builder.addAction(action);
            builder.addAction(createNotificationAction(R.drawable.next_icon,"next", "next"));
            androidx.media.app.NotificationCompat.MediaStyle mediaStyle = new androidx.media.app.NotificationCompat.MediaStyle();
            mediaStyle.setMediaSession(mediaSession.getSessionToken());
            // Indices 0, 1 and 2 are the last, play or pause, and next actions in the order they
            // were added above.
            mediaStyle.setShowActionsInCompactView(0, 1, 2);
            builder.setStyle(mediaStyle);
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            Notification n = builder.build();
            // A fixed id makes each call replace the same notification instead of adding a new
            // one.
            notificationManager.notify(9588, n);
        }
        // Runs whether or not notifications are enabled; the cast applies to getDuration before
        // the division, so a 185,500 ms item gives a maximum of 185.
        seekBar.setMax((int) player.getDuration() / 1000);
        startProgressTimer();
    }

    private void startProgressTimer() {
        if (progressTask == null) {
            progressTask = new ProgressTask(this);
            // First run is immediate, then every 1000 ms.
            timer.schedule(progressTask, 0, 1000);
        }
    }


    public String getCurrentPath() {
        return currentPath;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getCurrentItemId() {
        // Returns 0 for a null or empty playlist rather than indexing into it.
        if (playlist == null || playlist.size() == 0) {
            return 0;
        }
        MediaItem mediaItem = playlist.get(currentIndex);
        return mediaItem.getItemId();
    }

    public IjkMediaPlayer getPlayer() {
        return player;
    }

    public MediaSessionCompat.Token getSessionToken() {
        return mediaSession.getSessionToken();
    }

    public int getPlaylistSize() {
        return playlist.size();
    }

    public float getSpeed() {
        return speed;
    }

    public MediaControllerCompat getMediaController() {
        return mediaController;
    }


    void playItem(MediaItem mediaItem) {
        // Encrypted files go through DecryptItemTask. Others are posted as message 1000 to
        // playHandler.
        if (FileCache.getInstance().isEncrypted(mediaItem.getUrl())) {
            new DecryptItemTask(this, mediaItem).start();
        } else {
            Message message = playHandler.obtainMessage();
            message.obj = mediaItem;
            message.what = 1000;
            playHandler.sendMessage(message);
        }
    }


    /**
     * Starts the session in STATE_NONE, which onPlayFromUri accepts, so the first play request
     * goes through.
     */
    private void initSession(Context c) {
        playbackState = new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_NONE, 0, 1).build();
        mediaSession = new MediaSessionCompat(c, "mMusic");
        mediaSession.setCallback(callback);
        mediaSession.setActive(true);
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setPlaybackState(playbackState);
        player = new IjkMediaPlayer();
        player.setWakeMode(c, PowerManager.PARTIAL_WAKE_LOCK);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new PreparedListener(this));
        player.setOnBufferingUpdateListener(new BufferingListener(this));
        player.setOption(1, "dns_cache_clear", 1);
        player.setOption(1, "reconnect", 1);
        // Returning false marks the error as not handled here.
        player.setOnErrorListener((mp, what, extra) -> false);
        player.setOnNativeInvokeListener((what, args) -> true);
        try {
            // If this throws, mediaController stays null and getMediaController returns null.
            mediaController = new MediaControllerCompat(c, mediaSession.getSessionToken());
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    public void release(){
        // Cancelling the timer first stops further progress ticks before the player is released.
        timer.cancel();
        if (player!=null){
            player.release();
            player = null;
        }
        if (mediaSession!=null){
            mediaSession.release();
            mediaSession = null;
        }
        // Runs after the player is released, and localSource is tested first so a currentPath that
        // was never set is not read.
        if (localSource && !currentPath.isEmpty()) {
            encryptCurrent();
        }
    }


    private NotificationCompat.Action createNotificationAction(int icon, String title, String mediaKeyAction) {
        Intent intent = new Intent(context, AudioPlayerService.class);
        intent.setAction(mediaKeyAction);
        // All actions share request code 1, but their PendingIntents stay distinct because the
        // intents differ in action.
        PendingIntent pendingIntent = PendingIntent.getService(context, 1, intent, PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Action(icon, title, pendingIntent);
    }



    /**
     * Handles message 1000 from playItem: sets the item's url as data source, prepares
     * asynchronously, applies the speed, publishes PLAYING with metadata and starts the player.
     */
    static class PlayHandler extends Handler {
        private MusicPlayer owner;

        public PlayHandler(MusicPlayer m) {
            WeakReference<MusicPlayer> weakReference = new WeakReference<>(m);
            owner = weakReference.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.d("mHelper====" + (owner == null));
            if (owner != null) {
                if (msg.what == 1000) {
                    try {
                        MediaItem mediaItem = (MediaItem) msg.obj;
                        // An empty url is not set as data source, but prepareAsync below still
                        // runs.
                        if (!mediaItem.getUrl().isEmpty()) {
                            owner.player.setDataSource(mediaItem.getUrl());
                        }
                        owner.player.prepareAsync();
                        owner.player.setSpeed(owner.speed);
                        // PLAYING is published here before the prepare completes, and
                        // PreparedListener publishes it again once prepared.
                        owner.playbackState = new PlaybackStateCompat.Builder().setState(
                                PlaybackStateCompat.STATE_PLAYING, 0, 1f).build();
                        owner.mediaSession.setPlaybackState(owner.playbackState);
                        owner.mediaSession.setMetadata(owner.buildMetadata(mediaItem.getTitle(), mediaItem.getAuthor(), mediaItem.getAlbum()));
                        owner.player.start();
                    } catch (IOException e) {
                        Logger.d("解密播放出错=====" + e.getMessage());
                        owner.playFailed(e);
                    }
                }
            }
        }
    }


    /**
     * Turns each progress message into a seek bar position and detects the end of the current
     * item.
     */
    static class ProgressHandler extends Handler {
        private MusicPlayer owner;

        public ProgressHandler(Looper l,MusicPlayer m) {
            super(l);
            WeakReference<MusicPlayer> weakReference = new WeakReference<>(m);
            owner = weakReference.get();
        }



        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (owner!=null && owner.player!=null){
                long current = owner.player.getCurrentPosition();
                long duration = owner.player.getDuration();
                if (duration > 0 && owner.seekBar!=null) {
                    float pos = (float) current / duration;
                    // Rounds to the nearest step: 30,000 ms of 60,000 with a max of 60 gives 0.5 *
                    // 60 + 0.5 = 30.5, so progress is 30.
                    int progress = (int) (pos * owner.seekBar.getMax() + 0.5f);
                    owner.seekBar.setProgress(progress);
                    // The item counts as finished when its duration in whole seconds equals
                    // progress + 1; for a 60,000 ms item with max 60 that is progress 59, meaning
                    // a position from 58,500 ms up to just under 59,500 ms.
                    if ((owner.player.getDuration() / 1000) == (progress + 1)) {
                        owner.playbackState = new PlaybackStateCompat.Builder().
                                setState(PlaybackStateCompat.STATE_PAUSED, 0, 1).build();
                        owner.mediaSession.setPlaybackState(owner.playbackState);
                        // The last item is not reset, so the player keeps its source after the
                        // final item ends.
                        if (owner.currentIndex != (owner.playlist.size() - 1)) {
                            owner.seekBar.setProgress(0);
                            owner.player.reset();
                        }
                        // Called after the session has been set to PAUSED, so the listener sees
                        // that state.
                        if (owner.listener!=null){
                            owner.listener.onCompletion(owner.player);
                        }
                    }
                }
            }
        }
    }

    public void setSeekBar(AppCompatSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    public void setListener(PlayerListener listener){
        WeakReference<PlayerListener> weakReference = new WeakReference<>(listener);
        this.listener = weakReference.get();
    }

    public void setPlaylist(List<MediaItem> playlist) {
        // Keeps the given list itself rather than a copy; a null list is handled by
        // getCurrentItemId and onPlayFromUri, but getPlaylistSize and updateNotification need it
        // non-null.
        this.playlist = playlist;
    }


    MediaMetadataCompat buildMetadata(String title, String author, String album) {
        return new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_AUTHOR, author)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, album)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                .build();
    }


    public void setSpeed(float speed) {
        // Stored first so that the next prepare in PlayHandler or onPlayFromUri applies it again,
        // and player must be non-null here, which holds until release.
        this.speed = speed;
        player.setSpeed(speed);
    }

    /**
     * Milliseconds to seek to after the next prepare, and PreparedListener uses it only when it is
     * above 0.
     */
    int seekPosition = 0;

    public void setSeekPosition(int seekPosition) {
        this.seekPosition = seekPosition;
    }

    /**
     * onPrepared is called by PreparedListener after start, onBufferingProgress by
     * BufferingListener with a percentage, and onCompletion by ProgressHandler when the end
     * condition is met.
     */
    public interface PlayerListener {
        void onPrepared(IjkMediaPlayer player);
        void onBufferingProgress(IjkMediaPlayer player, int progress);
        void onCompletion(IjkMediaPlayer player);
    }

    public void updateProgress(int max, int progress) {
        // Max is set before progress because a seek bar clamps progress to its current max, so
        // setting 120 against an old max of 100 would leave 100.
        seekBar.setMax(max);
        seekBar.setProgress(progress);
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * 设置是否开启通知栏
     */
    public void setNotificationEnabled(boolean enabled){
        this.notificationEnabled = enabled;
    }


}
