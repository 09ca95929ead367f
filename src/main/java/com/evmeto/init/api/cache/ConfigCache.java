/*
 * Keeps config strings by key, either in a file under the base directory or in a key-value store,
 * with one store recording where each key lives and another holding a version string per key.
 * storeData chooses the location by comparing the content length with maxLength. readCache looks
 * up the recorded location first and reads from there. loadAsync and saveAsync move the work to
 * the io scheduler and call back on the main thread only when called from the main looper; on any
 * other thread they run inline. put refuses main-thread calls in debug builds.
 */
package com.evmeto.init.api.cache;

import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evmeto.init.common.config.LoadCacheCallback;
import com.evmeto.init.common.config.SaveDataCallback;
import com.evmeto.init.common.utils.DataTransformUtil;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.DYKV;

import java.io.File;
import java.lang.reflect.Type;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 配置缓存文件存储类 提供配置KV及大文本的存储及读取
 */
public class ConfigCache {
    // 分表存储
    public static final String cacheName = "config_cache_v1";// 配置缓存文件名
    public static final String cacheDirName = "config_cache_dir_v1";// 配置缓存文件夹名
    public static final String positionName = "config_cache_position";// 配置位置记录
    public static final String versionName = "config_cache_version_v1";// 配置版本记录
    public static final int TYPE_FILE = 1;// 缓存到文件中
    public static final int TYPE_KV = 2;// 缓存到KV中

    /**
     * The comparison is strictly greater-than, so content of exactly 1000 characters still goes to
     * the KV store.
     */
    public static final int DEFAULT_MAX_LENGTH = 1000; // 默认设置长度大于1000字符认为是大文本

    public int maxLength = DEFAULT_MAX_LENGTH;

    public final DYKV contentKv;
    public final DYKV positionKv;
    public final DYKV versionKv;
    public final File cacheDir;// 缓存文件目录

    public ConfigCache() {
        // mkdir creates only the last directory level, so this relies on the base directory
        // already existing.
        cacheDir = new File(DYFileUtils.getBaseDir(), cacheDirName);
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        contentKv = DYKV.getInstance(cacheName);
        positionKv = DYKV.getInstance(positionName);
        versionKv = DYKV.getInstance(versionName);
    }

    /**
     * 设置内容长度 默认1000
     * 如果大于该长度 认为是大文本，存储到file中，否则存储到KV中
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setVersion(String key, String version) {
        versionKv.putString(key, version);
    }

    public String getVersion(String key) {
        return versionKv.getString(key, "");
    }

    /**
     * 清空缓存数据
     */
    public void clear() {
        // File.delete removes a directory only when it is empty, so written files may stay on
        // disk; positionKv is cleared below, so readCache then treats every key as absent.
        cacheDir.delete();
        contentKv.clearAll();
        positionKv.clearAll();
        versionKv.clearAll();
    }

    /**
     * 异步读取缓存
     */
    public <T> void loadAsync(final String key, final LoadCacheCallback<T> callback, final Type type) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The one-element array carries the raw string read on the io thread to the
            // main-thread subscriber, because anonymous classes can only capture effectively final
            // locals.
            final String[] temp = new String[1];
            Observable.create(new Observable.OnSubscribe<T>() {
                @Override
                public void call(Subscriber<? super T> subscriber) {
                    temp[0] = getCache(key);
                    subscriber.onNext(DataTransformUtil.<T>parseObject(temp[0], type));
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<T>() {
                        @Override
                        public void call(T t) {
                            // Success needs both a non-null parsed object and non-empty raw text;
                            // otherwise the callback gets the empty-cache failure message.
                            if (t != null && !TextUtils.isEmpty(temp[0])) {
                                callback.onSuccess(t, temp[0]);
                            } else {
                                callback.onFailure("本地缓存数据为空");
                            }
                        }
                    });
        } else {
            String temp = getCache(key);
            T t = DataTransformUtil.parseObject(temp, type);
            if (t != null && !TextUtils.isEmpty(temp)) {
                callback.onSuccess(t, temp);
            } else {
                callback.onFailure("本地缓存数据为空");
            }
        }

    }

    /**
     * 根据key获取缓存内容
     */
    public String getCache(String key) {
        return readCache(key);
    }

    /**
     * 写入内容到cache文件
     */
    private void storeData(String key, String content) {
        // For example, with maxLength 1000, a 1500-character value is written to a file named
        // after the key and recorded as TYPE_FILE, while an 800-character value goes to contentKv
        // as TYPE_KV. A null content throws here.
        if (content.length() > maxLength) {
            DYFileUtils.writeFile(cacheDir.getAbsolutePath() + "/", key, content);
            // The location is recorded after the content. If a key moves from KV to file, its
            // earlier contentKv entry is not removed here, but readCache follows the new position.
            positionKv.putInt(key, TYPE_FILE);
        } else {
            contentKv.putString(key, content);
            positionKv.putInt(key, TYPE_KV);
        }
    }

    /**
     * 读取缓存
     *
     * @param key 存储key
     */
    @Nullable
    private String readCache(String key) {
        // Any stored position other than TYPE_FILE or TYPE_KV leaves data null.
        int position = positionKv.getInt(key);
        String data = null;
        // Exceptions from the file or KV read are swallowed, so callers get null instead of an
        // error.
        try {
            if (position == TYPE_FILE) {
                data = DYFileUtils.readFile(new File(cacheDir, key));
            } else if (position == TYPE_KV) {
                data = contentKv.getString(key);
            }
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * 异步写入内容到ConfigCache
     */
    public void saveAsync(final String key, final String content, final SaveDataCallback callback) {
        // Same threading split as loadAsync: offloaded to io with onSaved on the main thread when
        // called from the main looper, otherwise stored and reported synchronously.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    storeData(key, content);
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            callback.onSaved();
                        }
                    });
        } else {
            storeData(key, content);
            callback.onSaved();
        }
    }

    /**
     * 写入内容到ConfigCache
     */
    public void put(String key, String content) {
        // The main-thread check only applies when DYEnvConfig.debug is set; release builds write
        // on whatever thread calls.
        if (DYEnvConfig.debug && Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("配置缓存到本地文件错误，主线程io操作：" + key);
        }
        storeData(key, content);
    }

    /**
     * 移除指定cache
     */
    public void remove(String key) {
        try {
            int position = positionKv.getInt(key);
            if (position == TYPE_FILE) {
                File file = new File(cacheDir, key);
                DYFileUtils.deleteFile(file.getAbsolutePath());
            } else if (position == TYPE_KV) {
                contentKv.remove(key);
            }
            // The version and position entries are dropped whatever the position was, even for
            // keys never stored.
            versionKv.remove(key);
            positionKv.remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
