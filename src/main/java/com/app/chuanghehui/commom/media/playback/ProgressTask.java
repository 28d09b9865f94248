package com.app.chuanghehui.commom.media.playback;

import java.util.TimerTask;

/**
 * Each tick asks the player's main-thread handler to move the seek bar.
 */
class ProgressTask extends TimerTask {
    private final MusicPlayer musicPlayer;

    ProgressTask(MusicPlayer musicPlayer) {
        this.musicPlayer = musicPlayer;
    }

    @Override
    public void run() {
        musicPlayer.progressHandler.sendEmptyMessage(0);
    }
}
