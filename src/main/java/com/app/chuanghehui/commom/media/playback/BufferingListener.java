/*
 * Passes each buffering percentage from the player to the MusicPlayer's listener, if one is set,
 * along with the player instance.
 */
package com.app.chuanghehui.commom.media.playback;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class BufferingListener implements IMediaPlayer.OnBufferingUpdateListener {
    final MusicPlayer musicPlayer;


    BufferingListener(MusicPlayer m){
        musicPlayer = m;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        if (musicPlayer.listener!=null){
            musicPlayer.listener.onBufferingProgress(musicPlayer.player,percent);
        }
    }
}
