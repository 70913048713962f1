package com.selvavik.hotel.utility.image;

import android.text.TextUtils;

import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.view.InnmallApp;

import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 图片异步加载任务.
 */
final class ImageLoadTask extends BaseTask {
    /** 载入的图片URL. */
    String url;
    /** 缓存的key. */
    String cacheKey;
    /** 加载完成后的回调. */
    LoadCallback callback;
    /** image manager. */
    ImageManager manager;
    /** save to cache. */
    boolean saveToCache = true;

    /**
     * 构造器.
     * 
     * @param url 图片URL
     * @param cacheKey 缓存的key.
     * @param saveToCache
     *            下载下来的图像是否缓存
     * @param callback 载入完毕后的回调
     * @param imageManager imageManager对象
     */
    public ImageLoadTask(String url, String cacheKey, boolean saveToCache, LoadCallback callback,
            ImageManager imageManager) {
        this.url = url;
        this.cacheKey = null;
        this.callback = callback;
        manager = imageManager;
        this.saveToCache = saveToCache;
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final Object doInBackground() {
        return loadImage();
    }

    @Override
    protected final void onPostExecute(Object obj) {
    }

    /**
     * Sources are tried in order: local file, then cache or assets, then network. Only network
     * results are written to the cache. The callback receives null data when nothing could be
     * loaded.
     */
    private Void loadImage() {
        byte[] data = null;
        // Tasks that hold the same lock object for a URL run one after another, so a later one can
        // find the earlier download in the cache.
        ReentrantLock lock = new ReentrantLock();
        ReentrantLock held = ImageManager.locks.putIfAbsent(url, lock);
        if (held != null) {
            lock = held;
        }
        try {
            lock.lock();
            if (ListUtils.isLocalFile(url)) {
                data = ListUtils.readLocalFile(url);
            } else if (manager.exists(url)) {
                // 缓存中存在, 直接用上; 否则取assets中的同名图片.
                Logger.debug("ImageManager", "asyncLoadImg -- imgExitsed:" + url);
                data = manager.cache.getBytes(url);
                if (data == null) {
                    try {
                        data = ListUtils.readBytes(InnmallApp.getInstance().getAssets()
                                .open(DiskImageCache.toFileName(url).toLowerCase()));
                    } catch (IOException e) {
                    }
                }
            } else {
                Logger.debug("ImageManager", "asyncLoadImg -- url:" + url);
                // 从服务器下载
                data = ImageManager.downloadImage(url);

                // 图片key
                String key = cacheKey;
                // Without an explicit key the URL is the cache key, matching the URL-based lookups
                // above.
                if (TextUtils.isEmpty(key)) {
                    key = url;
                }

                // 将下载的数据放入缓存
                if (saveToCache && data != null) {
                    try {
                        manager.cache.put(key, data);
                    } catch (NullPointerException e) {
                    }
                }
            }
            // 给回调图像的数据.
            if (callback != null)
                callback.onLoaded(url, data);
        } finally {
            // Unlock and map removal run even if loading throws; the lock stays mapped while another
            // task waits on it. The callback is cleared so the finished task keeps no reference to it.
            boolean waiting = lock.hasQueuedThreads();
            lock.unlock();
            try {
                if (!waiting) ImageManager.locks.remove(url, lock);
            } catch (Exception e) {
            }
            callback = null;
        }
        return null;
    }
}
