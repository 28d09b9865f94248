/*
 * Runs the audio player end to end under Robolectric against the stub server's records. Each test
 * opens course 5's lesson list, downloads the first lesson and taps it again, then starts
 * AudioPlayerService from the intent that second tap queued. playDownloaded returns the static
 * MusicPlayer the service exposes. The tests then read its session metadata, its notification and
 * its playback state, and drive it by sending action intents through the same ServiceController.
 * Every media source reports a fixed 10 000 ms length, so durations and seek-bar maxima are
 * predictable.
 */
package com.app.chuanghehui.commom.media.playback;

import static com.app.chuanghehui.TestServer.await;
import static com.app.chuanghehui.TestServer.records;
import static com.app.chuanghehui.TestServer.rows;
import static com.app.chuanghehui.TestServer.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.app.chuanghehui.R;
import com.app.chuanghehui.downLoad.bean.DownLoadInfo;
import com.app.chuanghehui.download.DownloadManager;
import com.app.chuanghehui.download.cache.FileCache;
import com.app.chuanghehui.download.config.DownloadConfig;
import com.app.chuanghehui.ui.activity.home.course.CourseListV3Activity;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerServiceTest {
    /**
     * The lesson-list activity for course 5: its rows start both the download and playback, and
     * its sbAudio seek bar is checked while the player runs.
     */
    private CourseListV3Activity lessons;
    /**
     * Null until playDownloaded builds it; tearDown relies on that to skip tests that never
     * started the service.
     */
    private ServiceController<AudioPlayerService> service;

    @Before
    public void setUp() throws Exception {
        records();
        signIn("token", 0, false);
        // Nulls the DownloadManager singleton by reflection so the next getInstance call builds a
        // new manager instead of reusing one from an earlier test in the same JVM.
        Field manager = DownloadManager.class.getDeclaredField("manager");
        manager.setAccessible(true);
        manager.set(null, null);
        // The provider ignores the source, so every file or stream the shadowed MediaPlayer opens
        // reports a 10 000 ms duration with a preparation delay of 0; the seek-bar max of 10
        // asserted later is this duration in seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseListV3Activity.class).putExtra("id", "5");
        lessons = Robolectric.buildActivity(CourseListV3Activity.class, intent).setup().get();
        // Blocks until all four of course 5's lessons are bound, so the row indexes and the
        // next/last index range used below exist.
        await(() -> list().getAdapter().getItemCount() == 4);
    }

    @After
    public void tearDown() {
        // The first test destroys the service itself and expects musicPlayer to be null
        // afterwards; this check keeps tearDown from destroying it a second time.
        if (service != null && AudioPlayerService.musicPlayer != null) {
            service.destroy();
        }
    }

    private RecyclerView list() {
        return lessons.findViewById(R.id.rvLessons);
    }

    private static DownloadManager downloads() {
        return DownloadManager.getInstance(new DownloadConfig(RuntimeEnvironment.getApplication()));
    }

    private void tap(int row) {
        // Advances the main looper one second of fake time before clicking, so work posted by
        // earlier steps has run and the row is in its settled state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rows(list()).get(row).performClick();
    }

    /** Downloads the first lesson, then taps it: the player starts on the course's audio. */
    private MusicPlayer playDownloaded() {
        // The first tap on the undownloaded row starts the download; once it reaches state 4 the
        // second tap on the same row is what queues the service start.
        tap(0);
        await(() -> downloads().findDownload(5, "audio", 701) != null && downloads().findDownload(5, "audio", 701).getDownLoad_state() == 4);
        tap(0);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Start id 1 for the first command; send reuses the controller with start id 2.
        service = Robolectric.buildService(AudioPlayerService.class, start).create().startCommand(0, 1);
        MusicPlayer player = AudioPlayerService.musicPlayer;
        // Waits both for the playing state and for a nonzero duration, which the shadow only
        // reports once the source has been prepared with the provider's 10 000 ms.
        await(() -> state(player) == PlaybackStateCompat.STATE_PLAYING && player.getPlayer().getDuration() > 0);
        return player;
    }

    /** What the session was last given to show of the lesson. */
    private static MediaMetadataCompat metadata(MusicPlayer player) {
        try {
            // The compat session keeps its last metadata inside its implementation object, so this
            // reads mImpl and then mMetadata from the API 21 implementation class looked up by
            // name; the cast fails if the session uses a different implementation.
            Field impl = player.mediaSession.getClass().getDeclaredField("mImpl");
            impl.setAccessible(true);
            Object session = impl.get(player.mediaSession);
            Field metadata = Class.forName("android.support.v4.media.session.MediaSessionCompat$MediaSessionImplApi21").getDeclaredField("mMetadata");
            metadata.setAccessible(true);
            return (MediaMetadataCompat) metadata.get(session);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static int state(MusicPlayer player) {
        return player.playbackState.getState();
    }

    private void send(String action) {
        // Each action goes through onStartCommand as a bare intent, the same path a notification
        // button takes. Idling afterwards lets the service's posted work finish before the caller
        // asserts.
        service.withIntent(new Intent(action)).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDownloadedLessonPlaysFromItsDecryptedFile() {
        MusicPlayer player = playDownloaded();
        DownLoadInfo info = downloads().findDownload(5, "audio", 701);
        // The player is pointed at the download's own save path, not at a copy.
        assertEquals(info.getLesson_save_path(), player.getCurrentPath());
        // While the lesson plays, the stored file is decrypted in place; it is encrypted again
        // once the service is destroyed.
        assertFalse(FileCache.getInstance().isEncrypted(info.getLesson_save_path()));
        MediaMetadataCompat metadata = metadata(player);
        assertEquals("战略是什么", metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        assertEquals("王老师·创合汇商学院教授", metadata.getString(MediaMetadataCompat.METADATA_KEY_AUTHOR));
        assertEquals("战略管理", metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM));
        assertEquals(View.VISIBLE, lessons.findViewById(R.id.sbAudio).getVisibility());
        // 10 000 ms from the media shadow, in whole seconds.
        assertEquals(10, player.seekBar.getMax());
        // Three seconds of looper time must move the seek bar to at least 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> player.seekBar.getProgress() >= 3);
        // Another 5.6 s, about 8.6 s in all and still short of the 10 s duration; the extra
        // progress message forces one more update, after which the state is expected to be paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5600));
        player.progressHandler.sendEmptyMessage(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state(player));
        service.destroy();
        // Destroying the service clears the static player, which is why tearDown checks it.
        assertNull(AudioPlayerService.musicPlayer);
        await(() -> FileCache.getInstance().isEncrypted(info.getLesson_save_path()));
    }

    @Test
    public void theNotificationsButtonsPauseAndPlay() {
        MusicPlayer player = playDownloaded();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(notifications.getNotificationChannel(MusicPlayer.CHANNEL_ID) != null);
        // Reads the notification posted under id 9588; action index 1 is the play/pause button,
        // whose title flips between "pause" and "play".
        Notification shown = shadowOf(notifications).getNotification(9588);
        assertEquals("战略是什么", shadowOf(shown).getContentTitle().toString());
        assertEquals("pause", shown.actions[1].title.toString());
        // Replays the button's saved intent action through the service, as a tap on the button
        // would.
        send(shadowOf(shown.actions[1].actionIntent).getSavedIntent().getAction());
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state(player));
        assertEquals("play", shadowOf(notifications).getNotification(9588).actions[1].title.toString());
        send("play");
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state(player));
    }

    @Test
    public void nextStreamsPreviousReturnsAndTheEndsStay() {
        MusicPlayer player = playDownloaded();
        String local = player.getCurrentPath();
        // Speed and position are set before skipping. The next lesson keeps both, so it starts at
        // 3000 ms or later and at 1.5x.
        player.setSpeed(1.5f);
        player.setSeekPosition(3000);
        send("next");
        assertEquals(1, player.getCurrentIndex());
        // Leaving the downloaded lesson encrypts its file again, and lesson 1 is played from the
        // network (localSource false).
        await(() -> FileCache.getInstance().isEncrypted(local));
        await(() -> state(player) == PlaybackStateCompat.STATE_PLAYING);
        assertFalse(player.localSource);
        assertTrue(player.getPlayer().getCurrentPosition() >= 3000);
        assertEquals(1.5f, player.getSpeed(), 0f);
        // From index 1, the first next reaches 2 and the second leaves the index at 2. The state
        // stays STATE_SKIPPING_TO_NEXT, which shows that next at the end does not move further.
        send("next");
        send("next");
        assertEquals(2, player.getCurrentIndex());
        assertEquals(PlaybackStateCompat.STATE_SKIPPING_TO_NEXT, state(player));
        // Two steps back from index 2 reach 0 and play. A third "last" leaves the index at 0 with
        // STATE_SKIPPING_TO_PREVIOUS.
        send("last");
        send("last");
        await(() -> state(player) == PlaybackStateCompat.STATE_PLAYING);
        send("last");
        assertEquals(0, player.getCurrentIndex());
        assertEquals(PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS, state(player));
    }
}
