/*
 * Turns media session transport commands into work on the shared MusicPlayer. Pause and play
 * switch the player between PAUSED and PLAYING, while search and skip requests replay through
 * onPlayFromUri. That method resets the player and picks a source for the item at currentIndex:
 * local paths and finished downloads go to MusicPlayer.playItem, and network urls are prepared
 * here with the ijkhttphook: prefix. Each step writes the new state to both
 * musicPlayer.playbackState and the session, because later checks read the field rather than the
 * session.
 */
package com.app.chuanghehui.commom.media.playback;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.app.chuanghehui.downLoad.bean.DownLoadInfo;
import com.orhanobut.logger.Logger;

import java.io.IOException;

/**
 * MediaSession的监听回调
 */


class MediaSessionCallback extends MediaSessionCompat.Callback {
    final MusicPlayer musicPlayer;


    MediaSessionCallback(MusicPlayer m){
        musicPlayer = m;
    }

    @Override
    public void onPause() {
        // Pause only acts while PLAYING, so it is ignored during CONNECTING or a skip.
        if (musicPlayer.playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
            if (musicPlayer.player != null) {
                musicPlayer.player.pause();
            }
            // Reports position 0 and speed 1 whatever the real position or rate, as every state
            // built in this class does.
            musicPlayer.playbackState = new PlaybackStateCompat.Builder().
                    setState(PlaybackStateCompat.STATE_PAUSED, 0, 1).build();
            musicPlayer.mediaSession.setPlaybackState(musicPlayer.playbackState);
            musicPlayer.updateNotification();
        }

    }

    @Override
    public void onPlay() {
        // Resumes only from PAUSED, so after a failed play has left STATE_NONE a play request has
        // to go through onPlayFromUri instead.
        if (musicPlayer.playbackState.getState() == PlaybackStateCompat.STATE_PAUSED) {
            if (musicPlayer.player != null) {
                musicPlayer.player.start();
            }
            musicPlayer.playbackState = new PlaybackStateCompat.Builder().
                    setState(PlaybackStateCompat.STATE_PLAYING, 0, 1).build();
            musicPlayer.mediaSession.setPlaybackState(musicPlayer.playbackState);
            musicPlayer.updateNotification();
        }

    }

    @Override
    public void onPlayFromSearch(String query, Bundle extras) {
        // The query is ignored, and a search simply replays the item at currentIndex.
        onPlayFromUri(null, null);
    }



    @Override
    public void onPlayFromUri(Uri uri, Bundle extras) {
        // The uri and extras are not read: the item comes from playlist at currentIndex, and
        // nothing happens when that index is past the end.
        if (musicPlayer.playlist != null && musicPlayer.playlist.size() > musicPlayer.currentIndex) {
            MediaItem mediaItem = musicPlayer.playlist.get(musicPlayer.currentIndex);
            try {
                int state = musicPlayer.playbackState.getState();
                // Any other state, such as STOPPED, BUFFERING or ERROR, makes the call do nothing.
                if (state == PlaybackStateCompat.STATE_NONE ||
                        state == PlaybackStateCompat.STATE_PAUSED ||
                        state == PlaybackStateCompat.STATE_PLAYING ||
                        state == PlaybackStateCompat.STATE_CONNECTING ||
                        state == PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS ||
                        state == PlaybackStateCompat.STATE_SKIPPING_TO_NEXT) {
                    // The player must be back in its idle state before setDataSource accepts a new
                    // source.
                    musicPlayer.resetPlayer();

                    // A url beginning with http or ijkhttphook:http counts as network, and
                    // anything else, such as a file path, counts as local.
                    if (!mediaItem.getUrl().startsWith("http") && !mediaItem.getUrl().startsWith("ijkhttphook:http")) {
                        // 本地资源
                        Logger.d("本地资源");
                        musicPlayer.localSource = true;
                        musicPlayer.currentPath = mediaItem.getUrl();
                        musicPlayer.playItem(mediaItem); //播放本地资源
                    } else {
                        // 网络资源
                        DownLoadInfo downloadInfo = null;
                        if (musicPlayer.downloadManager != null) {
                            // Looks up a saved audio copy by course and lesson id, and without a
                            // download manager the item is always streamed.
                            downloadInfo = musicPlayer.downloadManager.findDownload(Integer.valueOf(mediaItem.getCourseId()), "audio", mediaItem.getLessonId());
                        }
                        // State 4 is the only download state treated as a usable local copy, and
                        // any other state streams the url.
                        if (downloadInfo != null && downloadInfo.getDownLoad_state() == 4) {
                            // 已经下载的,把地址置为本地地址
                            musicPlayer.localSource = true;
                            Logger.d("本地资源");
                            musicPlayer.currentPath = downloadInfo.getLesson_save_path();
                            // Rewrites the playlist item itself, so a later play of it takes the
                            // local branch directly as long as the saved path does not start with
                            // http.
                            mediaItem.setUrl(downloadInfo.getLesson_save_path());
                            musicPlayer.playItem(mediaItem); //播放本地资源
                        } else {
                            // 播放网络资源
                            Logger.d("网络资源");
                            musicPlayer.localSource = false;
                            musicPlayer.currentPath = "";
                            // A url that already carries the ijkhttphook: prefix is passed as is,
                            // and otherwise the prefix is added in front.
                            musicPlayer.player.setDataSource(mediaItem.getUrl().startsWith("ijkhttphook:") ? mediaItem.getUrl() : "ijkhttphook:" + mediaItem.getUrl());
                            musicPlayer.player.prepareAsync();
                            musicPlayer.player.setSpeed(musicPlayer.speed);
                            // CONNECTING lasts until PreparedListener switches the state to
                            // PLAYING when the prepare finishes.
                            musicPlayer.playbackState = new PlaybackStateCompat.Builder().setState(
                                    PlaybackStateCompat.STATE_CONNECTING, 0, 1f).build();
                            musicPlayer.mediaSession.setPlaybackState(musicPlayer.playbackState);
                            musicPlayer.mediaSession.setMetadata(musicPlayer.buildMetadata(mediaItem.getTitle(), mediaItem.getAuthor(), mediaItem.getAlbum()));

                        }
                    }
                }
            } catch (IOException e) {
                Logger.d("播放异常=====" + e.getMessage());
                musicPlayer.playFailed(e);
            }
        }
    }


    @Override
    public void onSkipToNext() {
        super.onSkipToNext();
        Logger.d("onSkipToNext=====");
        // Setting SKIPPING_TO_NEXT first lets onPlayFromUri's state check pass even when the
        // previous state was one it rejects.
        musicPlayer.playbackState = new PlaybackStateCompat.Builder().
                setState(PlaybackStateCompat.STATE_SKIPPING_TO_NEXT, 0, 1).build();
        musicPlayer.mediaSession.setPlaybackState(musicPlayer.playbackState);
        // 离开本地资源前，处理当前文件
        if (musicPlayer.localSource && !musicPlayer.currentPath.isEmpty()) {
            musicPlayer.encryptCurrent();
        }
        // At the last item the index stays put, nothing plays, and the session is left in
        // SKIPPING_TO_NEXT.
        if (musicPlayer.currentIndex < (musicPlayer.playlist.size() - 1)) {
            musicPlayer.currentIndex += 1;
            onPlayFromUri(null, null);
        }
    }

    @Override
    public void onSkipToPrevious() {
        super.onSkipToPrevious();
        Logger.d("onSkipToPrevious=====");
        musicPlayer.playbackState = new PlaybackStateCompat.Builder().
                setState(PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS, 0, 1).build();
        musicPlayer.mediaSession.setPlaybackState(musicPlayer.playbackState);
        // 离开本地资源前，处理当前文件
        if (musicPlayer.localSource && !musicPlayer.currentPath.isEmpty()) {
            musicPlayer.encryptCurrent();
        }
        // At index 0 nothing plays, and the session stays in SKIPPING_TO_PREVIOUS.
        if (musicPlayer.currentIndex > 0) {
            musicPlayer.currentIndex -= 1;
            onPlayFromUri(null, null);
        }

    }
}
