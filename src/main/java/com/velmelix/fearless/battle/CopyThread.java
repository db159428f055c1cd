/*
 * Copies assets into a folder on whatever thread runs it, then notifies the handler. Each path is
 * copied by recursion. A path whose asset list has entries is made as a folder, and each entry is
 * copied under it. Any other path is opened and streamed to the same relative path under the
 * destination.
 */
package com.velmelix.fearless.battle;

import android.content.res.AssetManager;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies asset files, or asset folders with all they hold, to a folder, then sends message 100001.
 */
public class CopyThread implements Runnable {
    private final String[] mAssetPaths;
    private final String mDestDir;
    private final Handler mHandler;

    public CopyThread(String[] assetPaths, String destDir, Handler handler) {
        mAssetPaths = assetPaths;
        mDestDir = destDir;
        mHandler = handler;
    }

    @Override
    public void run() {
        AssetManager assets = MainActivity.GetIns().getAssets();
        for (String path : mAssetPaths) {
            try {
                copy(assets, path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mHandler.sendEmptyMessage(100001);
    }

    private void copy(AssetManager assets, String path) throws IOException {
        String[] children = assets.list(path);
        File dest = new File(mDestDir, path);
        if (children != null && children.length > 0) {
            dest.mkdirs();
            for (String child : children) {
                copy(assets, path + "/" + child);
            }
            return;
        }
        dest.getParentFile().mkdirs();
        // FileOutputStream replaces any file already there, and both streams are closed even when
        // copying fails.
        try (InputStream in = assets.open(path); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
