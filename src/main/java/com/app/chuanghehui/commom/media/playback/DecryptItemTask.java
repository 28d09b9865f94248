package com.app.chuanghehui.commom.media.playback;

import android.os.Message;
import com.app.chuanghehui.download.cache.FileCache;

/**
 * Decrypts a downloaded lesson's file off the main thread, then hands the item to the player to
 * play.
 */
class DecryptItemTask extends Thread {
    private final MusicPlayer musicPlayer;
    private final MediaItem mediaItem;

    DecryptItemTask(MusicPlayer musicPlayer, MediaItem mediaItem) {
        this.musicPlayer = musicPlayer;
        this.mediaItem = mediaItem;
    }

    @Override
    public void run() {
        FileCache.getInstance().decrypt(mediaItem.getUrl());
        Message message = musicPlayer.playHandler.obtainMessage(1000, mediaItem);
        musicPlayer.playHandler.sendMessage(message);
    }
}
