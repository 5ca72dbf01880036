/*
 * Shows a placeholder in an ImageView at once, then fetches the icon on a shared pool of three
 * threads. The icon is stored in the app's cache folder under a name derived from the URL's hash,
 * decoded from that file and posted back to the main thread. A cached file is reused on later
 * calls, so each URL is downloaded once per cache folder. The view's tag holds the URL it last
 * asked for, so a late result for a reused view is dropped.
 */
package com.britelor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows icons from the net, downloaded in the background and kept in the cache folder, so
 * that a later loader need not fetch them again.
 */
public class ImageLoader {
    /**
     * Static, so every loader shares these three threads; further downloads wait in the pool's
     * queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    private final File mCacheDir;

    /**
     * Bitmaps are only set on the main thread, through this handler.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
        mCacheDir = context.getCacheDir();
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        // Tagged before the download starts, so the check in the posted runnable compares against
        // this view's newest request.
        imageView.setTag(url);
        imageView.setImageResource(R.drawable.topapps_grid_default_icon);
        EXECUTOR.execute(new Runnable() {

            @Override
            public void run() {
                final Bitmap bitmap = getBitmap(url);
                if (bitmap != null) {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            // The grid reuses its cells: show it only where it is still wanted
                            if (url.equals(imageView.getTag())) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }
        });
    }

    private Bitmap getBitmap(String url) {
        // The name comes from the URL's hash in hex, e.g. a hash of 255 gives topapps_ff and -1
        // gives topapps_ffffffff; URLs with equal hashes map to the same file.
        File file = new File(mCacheDir, "topapps_" + Integer.toHexString(url.hashCode()));
        if (!file.exists()) {
            File tmp = null;
            try {
                // The download goes to a temp file that is renamed only after the copy completes,
                // so a failed or partial download leaves nothing under the final name for the
                // exists check to reuse.
                tmp = File.createTempFile("topapps", null, mCacheDir);
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1;) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    conn.disconnect();
                }
                // When the rename fails the copy is deleted; decodeFile below then gives null if
                // no file is at the final name.
                if (!tmp.renameTo(file)) {
                    tmp.delete();
                }
            } catch (IOException e) {
                if (tmp != null) {
                    tmp.delete();
                }
                // Null posts nothing, so the placeholder stays.
                return null;
            }
        }
        // Null when the file can't be decoded, which also leaves the placeholder.
        return BitmapFactory.decodeFile(file.getPath());
    }
}
