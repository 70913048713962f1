/*
 * Loads image bytes and bitmaps for URLs from an ImageCache, from a same-named file in the app's
 * assets, or over HTTP. load and loadAsync go through submitLoad, which queues an ImageLoadTask.
 * That task holds a per-URL lock from the static locks map while it reads a local file, the cache
 * or an asset (if exists passes), or else calls downloadImage and stores the result. exists and
 * getBitmap both fall back to an asset named DiskImageCache.toFileName(url) in lower case.
 */
package com.selvavik.hotel.utility.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.view.InnmallApp;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 图片加载器.
 */
public final class ImageManager {
    /** 图像缓存. */
    ImageCache cache;

    /**
     * 构造器.
     * 
     * @param imgCache 图像缓存实现
     */
    public ImageManager(ImageCache imgCache) {
        // 指定缓存类型
        cache = imgCache;
    }

    /**
     * 默认构造器, 采用磁盘缓存.
     */
    public ImageManager() {
        // Every lookup below goes through this one cache field, so choosing a constructor picks
        // the storage used by all of them.
        cache = new DiskImageCache();
    }

    /** 记录所有的正在下载的lock. */
    static ConcurrentHashMap<String, ReentrantLock> locks = new ConcurrentHashMap<String, ReentrantLock>(6);
    /**
     * 以http方式同步加载图片.
     * 
     * @param url 图像URL.
     * @return 存在下载到本地则返回,否则返回null.
     */
    static byte[] downloadImage(String url) {
        // Blocks on the calling thread, which is why ImageLoadTask calls it from its background
        // step. A malformed URL, a non-2xx response or any other IOException is logged, and the
        // method returns null.
        InputStream is = null;
        try {
            // 载入图像
            URL imageURL = new URL(ListUtils.normalizeUrl(url));
            OkHttpClient httpClient = new OkHttpClient();
            // A new client is built on each call, with a 20000 ms (20 second) connect timeout.
            httpClient.setConnectTimeout(20000, TimeUnit.MILLISECONDS);
            Response response = httpClient.newCall(new Request.Builder().url(imageURL).build()).execute();
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            is = response.body().byteStream();
            // contentLength returns -1 when the header is absent, so the length check below
            // never matches and the bounds decode decides.
            long totalSize = response.body().contentLength();
            CountingInputStream cis = new CountingInputStream(is);

            // 读取数据
            byte[] bts = ListUtils.readBytes(cis);
            // 长度与Content-Length一致时直接返回.
            if (bts != null && bts.length == totalSize) {
                return bts;
            }
            // Reached when the byte count differs from Content-Length. The data is kept only if a
            // bounds-only decode finds a positive width and height. inJustDecodeBounds reads the
            // image header without allocating pixels, so non-image bodies such as error pages give
            // null.
            if (null != bts) {
                // 校验图片的尺寸, 大于0才是图片.
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bts, 0, bts.length, opts);
                if (opts.outWidth > 0 && opts.outHeight > 0) {
                    return bts;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (MalformedURLException e) {
            Logger.debug("ImageManager", "MalformedURLException -- url:" + url + e);
        } catch (IOException e) {
            Logger.debug("ImageManager", "IOException -- url:" + url + "\n" + e);
        } finally {
            // Runs on every path, including the early returns above, so the body stream is always
            // closed; errors on close are ignored.
            try {
                if (null != is)
                    is.close();
                is = null;
            } catch (Exception e2) {
                is = null;
            }
        }

        // 按异常处理.
        return null;
    }


    /**
     * 加载图像数据（URL,是否缓存）.
     * 
     * @param url 图像URL
     * @param isCache 缓存图片
     * @param callback 加载完毕后的回调
     */
    public final void load(String url, boolean isCache, LoadCallback callback) {
        // With isCache false, ImageLoadTask skips cache.put after a download. Cache and asset hits
        // are returned either way.
        submitLoad(url, isCache, callback);
    }

    /**
     * 加载图像图片(URL，callback).
     * 
     * @param url 图像URL
     * @param callback 加载完毕后的回调
     */
    public final void loadAsync(String url, LoadCallback callback) {
        submitLoad(url, true, callback);
    }

    /**
     * 判定图像是否存在.
     * 
     * @param url 图像的URL
     * @return 缓存或assets中存在返回true, 其他情况返回false
     */
    public final boolean exists(String url) {
        // The asset is tried only on a cache miss, and its stream is opened just to prove it
        // exists, then closed. Any exception counts as absent.
        boolean imgExist = cache.contains(url);
        if (!imgExist) {
            try {
                url = DiskImageCache.toFileName(url).toLowerCase();
                InputStream open = InnmallApp.getInstance().getAssets().open(url);
                if (open != null) {
                    imgExist = true;
                    open.close();
                }
            } catch (Exception e) {
                Logger.error("ImageMnager", "imgExist() -- error:" + e);
            }
        }
        return imgExist;
    }

    /**
     * 获取指定URL的图片.
     * 
     * @param url 图像的URL
     * @return 指定URL的Bitmap对象
     */
    public final Bitmap getBitmap(String url) {
        // 从缓存中检测,失败就从assert取，并解码
        Bitmap bitmap = cache.get(url);
        // On a cache miss the bitmap is decoded from the asset. Any failure leaves it null, so
        // callers must handle a null result.
        if (bitmap == null) {
            try {
                url = DiskImageCache.toFileName(url).toLowerCase();
                Logger.debug("ImageMnager", "get pic from assert:" + url);
                InputStream open = InnmallApp.getInstance().getAssets().open(url);
                if (open != null) {
                    bitmap = BitmapFactory.decodeStream(open);
                    open.close();
                }
            } catch (Exception e) {
            }
        }
        return bitmap;
    }

    /**
     * 获取指定URL的缩略图.
     * 
     * @param url 图像URL
     * @return 缩略图
     */
    public final Bitmap getThumbnail(String url) {
        return cache.thumbnail(url, 90, 90);
    }

    /**
     * 提交异步载入.
     * 
     * @param url 图像的URL
     * @param isCache boolean 返回缓存的图片
     * @param callback 图像加载完成的回调
     */
    private void submitLoad(String url, boolean isCache, LoadCallback callback) {
        // If storage is not mounted or the URL is empty, nothing is queued and the callback never
        // runs. Accepted calls pass a null cache key, so downloads are stored under the URL
        // itself.
        String state = Environment.getExternalStorageState();
        boolean mounted = state.equals(Environment.MEDIA_MOUNTED);
        if (!TextUtils.isEmpty(url) && mounted) {
            TaskManager.execute(new ImageLoadTask(url, null, isCache, callback, this));
        }
    }
}
