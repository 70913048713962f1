/*
 * Each getInstance call builds a new object that points at the same cache subfolder, so instances
 * share files but no state. save streams a key's data into its file, and load opens that file
 * again.
 */
package com.selvavik.hotel.webhacker.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** A small file cache under the app's cache directory, one file per key. */
public final class CacheManager {
    private final File dir;

    private CacheManager(Context context) {
        dir = new File(context.getApplicationContext().getCacheDir(), "webhacker");
        dir.mkdirs();
    }

    public static CacheManager getInstance(Context context) {
        return new CacheManager(context);
    }

    private File file(String key) {
        // Any character other than a letter, digit, underscore, dot or hyphen becomes an
        // underscore, so "a/b?c" maps to file "a_b_c". Distinct keys can therefore share one file.
        return new File(dir, key.replaceAll("[^A-Za-z0-9_.-]", "_"));
    }

    public boolean save(String key, InputStream in) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file(key));
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at end of stream, which ends the loop. The input is closed in
            // finally whether the copy succeeds or not.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                in.close();
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignore) {
            }
        }
    }

    /** The cached stream, or null when nothing is cached under key. */
    public InputStream load(String key) {
        File f = file(key);
        try {
            // The caller owns the returned stream and must close it.
            return f.exists() ? new FileInputStream(f) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
