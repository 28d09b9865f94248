/*
 * Runs once the player finishes an asynchronous prepare: it applies any pending seek, starts
 * playback, publishes PLAYING, refreshes the notification and informs the listener.
 */
package com.app.chuanghehui.commom.media.playback;

import android.support.v4.media.session.PlaybackStateCompat;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class PreparedListener implements IMediaPlayer.OnPreparedListener {
    final MusicPlayer musicPlayer;

    PreparedListener(MusicPlayer m){
        musicPlayer = m;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // seekPosition is used once and then cleared, so a later prepare of another item starts
        // from the beginning.
        if (musicPlayer.seekPosition>0){
            musicPlayer.player.seekTo(musicPlayer.seekPosition);
            musicPlayer.seekPosition = 0;
        }
        musicPlayer.player.start();
        musicPlayer.playbackState = new PlaybackStateCompat.Builder().
                setState(PlaybackStateCompat.STATE_PLAYING, 0, 1).build();
        musicPlayer.mediaSession.setPlaybackState(musicPlayer.playbackState);
        musicPlayer.updateNotification();
        if (musicPlayer.listener!=null){
            musicPlayer.listener.onPrepared(musicPlayer.player);
        }
    }
}
