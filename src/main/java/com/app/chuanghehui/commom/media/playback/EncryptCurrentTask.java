package com.app.chuanghehui.commom.media.playback;

import com.app.chuanghehui.download.cache.FileCache;

/**
 * Encrypts the local file the player is leaving again, off the main thread.
 */
class EncryptCurrentTask extends Thread {
    private final String path;

    EncryptCurrentTask(MusicPlayer musicPlayer) {
        path = musicPlayer.currentPath;
    }

    @Override
    public void run() {
        FileCache.getInstance().encrypt(path);
    }
}
