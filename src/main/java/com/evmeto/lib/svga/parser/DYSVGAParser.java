/*
 * Turns SVGA animation sources (asset files, local files or URLs) into SVGAVideoEntity objects and
 * reports them through a ParseCompletion callback or, for parseSync, a return value. The public
 * entry points check memory first, then open a stream and hand it to the private byte-level parse.
 * That parse either unzips a zip archive into a per-key cache directory and reads movie.binary or
 * movie.spec from it, or inflates the raw bytes and decodes them with MovieEntity.ADAPTER. The
 * asynchronous paths decode on the RxJava io scheduler and deliver on the Android main thread
 * through ParseCompleteObserver. URL loading tries a cached .svga file first, then an unzipped
 * cache directory, and only then the DownLoader, while unzipping and cache-directory reads run
 * under a static lock shared by all instances.
 */
package com.evmeto.lib.svga.parser;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.svga.util.SVGAConfig;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.proto.MovieEntity;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DYSVGAParser {
    /**
     * Application context taken in the constructor; used to open assets, to query system memory
     * and to show debug toasts.
     */
    public Context context;
    /**
     * Static monitor shared by every instance, so unzip and cache-directory reads in any parser
     * run one at a time, even when started from different io threads.
     */
    public static final Byte sharedLock = (byte) 0;

    /**
     * Downloader used by startDownload; if it is still null there, it is filled from
     * ParserUtil.getNewDownloader and kept for later downloads.
     */
    public DownLoader fileDownloader;

    public void setFileDownloader(DownLoader fileDownloader) {
        this.fileDownloader = fileDownloader;
    }

    public boolean deleteFileWhenParseError = true;

    /**
     * 在解析出错时是否删除本地文件。
     * 默认是true
     */
    public DYSVGAParser setDeleteFileWhenParseError(boolean deleteFileWhenParseError) {
        this.deleteFileWhenParseError = deleteFileWhenParseError;
        return this;
    }

    public DYSVGAParser(Context context) {
        // Storing the application context means the parser does not keep the passed component,
        // such as an Activity, reachable.
        this.context = context.getApplicationContext();
        StepLog.log(SVGAConfig.TAG, DYSVGAParser.class.getSimpleName() + " created，instanse：" + this.hashCode());
    }

    /**
     * Logs the instance hash on finalization, pairing with the constructor log so parser lifetimes
     * can be followed in StepLog.
     */
    @Override
    public void finalize() throws Throwable {
        StepLog.log(SVGAConfig.TAG, DYSVGAParser.class.getSimpleName() + " finalized，instanse：" + this.hashCode());
        super.finalize();
    }

    /**
     * The directory is SVGAConfig.SVGACacheDir followed directly by the key; for example, key abc
     * gives SVGACacheDir + "abc/". unzip writes here and parseWithCacheKey reads from here.
     */
    private File cacheDir(String cacheKey) {
        return new File(SVGAConfig.SVGACacheDir + cacheKey + "/");
    }

    /**
     * Asset-only entry point. The three-argument overload throws when the asset cannot be opened,
     * and that exception is passed to completion.onError here instead of reaching the caller.
     */
    public void parse(String fileName, final ParseCompletion completion) {
        try {
            parse(fileName, true, completion);
        } catch (Exception e) {
            StepLog.log("VSocial-fly", "DYSVGAParser-----parse---Exception = " + e.toString());
            if (completion != null) {
                completion.onError(e);
            }
        }
    }

    /**
     * Blocking variant that runs the open and decode steps on the calling thread. Returns null
     * when memory is short, when decoding fails or when closing the stream throws. Throws when no
     * stream could be opened, which includes a missing local file.
     */
    public SVGAVideoEntity parseSync(String fileName, boolean isAssets) throws Exception {
        if (!checkMemIsEnough()) {
            return null;
        } else {
            InputStream stream = null;
            String cacheKey = "";
            try {
                if (isAssets) {
                    stream = this.context.getAssets().open(fileName);
                    cacheKey = String.format("file:///assets/%s", fileName);
                } else {
                    File localFile = new File(fileName);
                    if (localFile.exists()) {
                        stream = new FileInputStream(localFile);
                        cacheKey = fileName;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Open failures above are logged and swallowed, so a missing file and an asset error
            // both end up as this one exception.
            if (stream == null) {
                throw new Exception("cann't open the file:" + fileName);
            } else {
                StepLog.log(SVGAConfig.TAG, "the svga file exist in local,use it: " + fileName);
                // false tells the private parse not to save the raw bytes, because the source
                // already lives on disk or in assets.
                SVGAVideoEntity videoItem = parse(stream, ParserUtil.cacheKey(cacheKey), false);
                try {
                    stream.close();
                    if (videoItem != null) {
                    } else {
                        // Removing a file that does not decode means a later parse(URL) no longer
                        // finds it as the cached .svga file and moves on to the cache directory or
                        // a fresh download.
                        File localFile = new File(fileName);
                        StepLog.log("VSocial-fly", "DYSVGAParser-----parse---deleteFileWhenParseError：" + deleteFileWhenParseError);
                        if (deleteFileWhenParseError && localFile.exists() && !fileName.startsWith("file:///assets")) {
                            localFile.delete();
                        }
                    }
                    return videoItem;
                } catch (Exception e) {
                    StepLog.log(SVGAConfig.TAG, e.toString());
                    return null;
                }
            }
        }

    }

    /**
     * Callback form of parseSync. Low memory is reported as MemNotEnoughException through
     * completion.onError and the method returns normally. A missing file or failed open throws
     * instead, and parse(URL) relies on that throw to fall back to its cache directory and
     * download.
     */
    public void parse(String fileName, boolean isAssets, final ParseCompletion completion) throws Exception {
        if (!checkMemIsEnough()) {
            if (completion != null) {
                completion.onError(new MemNotEnoughException("free memory is not enough,will not play svga"));
            }
            StepLog.log("VSocial-fly", "DYSVGAParser-----parse---free memory is not enough,will not play svg");
        } else {
            InputStream stream = null;
            String cacheKey = "";
            try {
                if (isAssets) {
                    stream = this.context.getAssets().open(fileName);
                    cacheKey = String.format("file:///assets/%s", fileName);
                    StepLog.log("VSocial-fly", "DYSVGAParser-----parse---isAssets=true and cacheKey = " + cacheKey);
                } else {
                    File localFile = new File(fileName);
                    if (localFile.exists()) {
                        StepLog.log("VSocial-fly", "DYSVGAParser-----parse---isAssets=false and localFile.exists");
                        stream = new FileInputStream(localFile);
                        cacheKey = fileName;
                    }
                }
            } catch (Exception e) {
                StepLog.log("VSocial-fly", "DYSVGAParser-----parse---getFile exception" + e.toString());
                e.printStackTrace();
            }
            if (stream == null) {
                StepLog.log("VSocial-fly", "DYSVGAParser-----parse---cann't open the file");
                throw new Exception("cann't open the file:" + fileName);
            } else {
                StepLog.log(SVGAConfig.TAG, "the svga file exist in local,use it: " + fileName);
                // Decoding continues asynchronously; fileName travels along only so a failed
                // decode can delete the source file.
                parse(fileName, stream, ParserUtil.cacheKey(cacheKey), completion);
            }
        }
    }

    /**
     * Resolves a URL through up to three sources in order: the single .svga file named from the
     * URL's cache key, the unzipped cache directory for that key, then a network download. The
     * first is tried through the file overload, and the exception it throws when the file is
     * absent is what moves control to the later steps.
     */
    public void parse(final URL url, final ParseCompletion callback) {
        final String cacheKey = ParserUtil.cacheKey(url);
        try {
            parse(SVGAConfig.SVGACacheDir + cacheKey + ".svga", false, callback);
        } catch (Exception e1) {
            // Checked again here because this branch is reached only when the file overload threw,
            // not when it already reported low memory.
            if (!checkMemIsEnough()) {
                if (callback != null) {
                    callback.onError(new MemNotEnoughException("free memory is not enough,will not play svga"));
                }
            } else {
                File cacheDir = cacheDir(ParserUtil.cacheKey(url));
                if (cacheDir.exists()) {//check cache
                    StepLog.log("VSocial-fly", "DYSVGAParser-----parse---cacheKey(url)).exists");
                    // Reading the unzipped directory touches disk, so it runs on the io scheduler
                    // and delivers on the main thread.
                    Observable.create(new Observable.OnSubscribe<SVGAVideoEntity>() {
                        @Override
                        public void call(Subscriber<? super SVGAVideoEntity> subscriber) {
                            SVGAVideoEntity videoEntity = parseWithCacheKey(ParserUtil.cacheKey(url));
                            if (subscriber != null) {
                                if (videoEntity != null) {
                                    subscriber.onNext(videoEntity);
                                } else {
                                    // parseWithCacheKey returns null after deleting an unreadable
                                    // directory, so this falls through to a fresh download. That
                                    // download reports to the same callback on its own, and this
                                    // subscriber completes without emitting anything.
                                    startDownload(url, callback);
                                }
                                subscriber.onCompleted();
                            }
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ParseCompleteObserver(callback));
                } else {
                    StepLog.log("VSocial-fly", "DYSVGAParser-----parse---startDownload");
                    startDownload(url, callback);
                }
            }
        }
    }

    /**
     * Decodes an already opened stream on the io scheduler and reports to completion on the main
     * thread. The stream is closed on the worker thread after decoding, so the caller must not
     * close or reuse it.
     */
    public void parse(final String fileName, final InputStream inputStream, final String cacheKey, final ParseCompletion completion) {
        if (!checkMemIsEnough()) {
            if (completion != null) {
                completion.onError(new MemNotEnoughException("free memory is not enough,will not play svga"));
            }
            StepLog.log("VSocial-fly", "DYSVGAParser-----parse---free memory is not enough,will not play svga");
        } else {
            StepLog.log("VSocial-fly", "DYSVGAParser-----parse---fileName  = " + fileName + "---cacheKey = " + cacheKey);
            Observable.create(new Observable.OnSubscribe<SVGAVideoEntity>() {
                @Override
                public void call(Subscriber<? super SVGAVideoEntity> subscriber) {
                    // false: bytes from a local source are not written back to the cache.
                    SVGAVideoEntity videoEntity = parse(inputStream, cacheKey, false);
                    StepLog.log("VSocial-fly", "DYSVGAParser-----parse---onCall");
                    try {
                        inputStream.close();
                        if (videoEntity != null) {
                        } else {
                            StepLog.log("VSocial-fly", "DYSVGAParser-----parse---videoEntity ==null 说明解析svga文件流失败----fileName = " + fileName);
                            File localFile = new File(fileName);
                            StepLog.log("VSocial-fly", "DYSVGAParser-----parse---deleteFileWhenParseError：" + deleteFileWhenParseError);
                            // The assets prefix test keeps asset-style names out of file deletion.
                            if (deleteFileWhenParseError && localFile.exists() && !fileName.startsWith("file:///assets")) {
                                StepLog.log("VSocial-fly", "DYSVGAParser-----parse---videoEntity ==null-----file.delete();----fileName = " + fileName);
                                localFile.delete();
                            }
                        }
                    } catch (Exception e) {
                        StepLog.log("VSocial-fly", "DYSVGAParser-----parse---说明解析svga文件 exception :" + e);
                        StepLog.log(SVGAConfig.TAG, e.toString());
                    }
                    // A null entity is emitted as onError with a fixed message rather than passed
                    // on as a value.
                    if (subscriber != null) {
                        if (videoEntity != null) {
                            StepLog.log("VSocial-fly", "DYSVGAParser-----parse---  subscriber.onNext(videoEntity)");
                            subscriber.onNext(videoEntity);
                        } else {
                            StepLog.log("VSocial-fly", "DYSVGAParser-----parse---decode the inputStream error");
                            subscriber.onError(new Exception("decode the inputStream error"));
                        }
                        subscriber.onCompleted();
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ParseCompleteObserver(completion));
        }
    }


    /*是否检查系统可用内存检查*/
    public boolean checkMem = true;

    /**
     * With this off, checkMemIsEnough returns true at once and parsing goes ahead whatever the
     * free memory.
     */
    public void setCheckMem(boolean checkMem) {
        this.checkMem = checkMem;
    }

    /**
     * 检查当前应用可用内存（Runtime）和系统可用内存（ActivityManager）是否足够播放特效。
     */
    private boolean checkMemIsEnough() {
        if (!checkMem) {
            return true;
        }
        Runtime rt = Runtime.getRuntime();
        if (rt != null) {
            // App headroom is maxMemory - totalMemory + freeMemory, which is the heap not yet
            // claimed plus the free space inside the claimed heap. For example, max 512 MB, total
            // 300 MB and free 40 MB give 252 MB.
            long maxMemory = rt.maxMemory();
            long runtT = rt.totalMemory();// 当前占用的
            long runtFree = rt.freeMemory();
            //当前应用最大可用-当前应用已经占用+当前应用中空闲内存= 当前应用可用的
            long maybeForNewLowmem = maxMemory - runtT + runtFree;
            StepLog.log(SVGAConfig.TAG, String.format("内存情况2，max:%d,total:%d,free:%d,available:%d", rt.maxMemory(), rt.totalMemory(), rt.freeMemory(), maybeForNewLowmem));
            // A non-positive headroom is not treated as a shortage. Only a positive value below
            // SVGAConfig.MinMemoryBeforePlayCheck refuses playback, with a toast when
            // SVGAConfig.isDebug is set.
            if (maybeForNewLowmem > 0 && maybeForNewLowmem < SVGAConfig.MinMemoryBeforePlayCheck) {
                if (SVGAConfig.isDebug) {
                    Toast.makeText(context, String.format(Locale.getDefault(), "可用应用内存不足%dM,不播放特效", (SVGAConfig.MinMemoryBeforePlayCheck / 1024 / 1024)), Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(outInfo);
                StepLog.log(SVGAConfig.TAG, "系统可用内存2：" + outInfo.availMem);
                // The same rule is applied to device-wide availMem from ActivityManager, and both
                // checks must pass for the method to return true.
                if (outInfo.availMem > 0L && outInfo.availMem < SVGAConfig.MinMemoryBeforePlayCheck) {
                    if (SVGAConfig.isDebug) {
                        Toast.makeText(context, String.format(Locale.getDefault(), "可用系统内存不足%dM,不播放特效", (SVGAConfig.MinMemoryBeforePlayCheck / 1024 / 1024)), Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Fetches the URL with the DownLoader and decodes the response on the io scheduler, reporting
     * on the main thread. A download failure goes straight to callback.onError, with a fixed
     * message, on whatever thread the downloader calls back on.
     */
    private void startDownload(URL url, final ParseCompletion callback) {
        if (fileDownloader == null) {
            fileDownloader = ParserUtil.getNewDownloader();
        }
        if (fileDownloader == null) {
            // Thrown rather than passed to the callback when neither setFileDownloader nor
            // ParserUtil.getNewDownloader supplied a downloader.
            throw new RuntimeException("if you want to download a svga file from network, you must either assign a value to SVGAConfig.DownLoaderClassName or call the method setFileDownloader(DownLoader fileDownloader) in class DYSVGAParser");
        }
        StepLog.log(SVGAConfig.TAG, "need to download:" + url.toString());
        fileDownloader.doConnect(url, new DownloadCompletion() {

            @Override
            public void onComplete(final InputStream response) {
                Observable.create(new Observable.OnSubscribe<SVGAVideoEntity>() {
                    @Override
                    public void call(Subscriber<? super SVGAVideoEntity> subscriber) {
                        // An empty key means the URL cannot be mapped to a cache location, so
                        // nothing is decoded or saved.
                        String cacheKey = ParserUtil.cacheKey(url);
                        if (TextUtils.isEmpty(cacheKey)) {
                            subscriber.onError(new Exception("error url"));
                        } else {
                            // true marks network bytes, so the private parse saves them under the
                            // key when they are not a zip. Zip data is kept as its unzipped
                            // directory instead.
                            SVGAVideoEntity videoEntity = parse(response, cacheKey, true);
                            if (videoEntity != null) {
                                subscriber.onNext(videoEntity);
                            } else {
                                subscriber.onError(new Exception("cann't decode svga file"));
                            }
                        }
                        // Reached in each branch, so the response is always closed on the worker
                        // thread once decoding has finished.
                        try {
                            response.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ParseCompleteObserver(callback));
            }

            @Override
            public void onError(Exception response) {
                if (callback != null) {
                    callback.onError(new Exception("download svga file error"));
                }
            }
        });
    }

    /**
     * Builds an entity from an unzipped cache directory, preferring movie.binary (decoded with
     * MovieEntity.ADAPTER) and falling back to movie.spec (JSON). If a present file fails to
     * decode, the whole directory is deleted. A directory holding neither file is deleted as well.
     * In both cases the method returns null, which callers turn into a re-download or an error.
     */
    private SVGAVideoEntity parseWithCacheKey(String cacheKey) {
        synchronized (sharedLock) {
            try {
                File cacheDir = cacheDir(cacheKey);
                boolean binaryExists = false;
                File binaryFile = new File(cacheDir, "movie.binary");
                if (binaryFile.exists() && binaryFile.isFile()) {
                    binaryExists = true;
                    FileInputStream fileInputStream = null;
                    try {
                        fileInputStream = new FileInputStream(binaryFile);
                        SVGAVideoEntity videoItem = new SVGAVideoEntity(MovieEntity.ADAPTER.decode(fileInputStream), cacheDir);
                        return videoItem;
                    } catch (Exception e) {
                        StepLog.log(SVGAConfig.TAG, e.toString());
                        deleteFile(cacheDir);
                    } finally {
                        closeStream(fileInputStream);
                    }
                }
                boolean specExists = false;
                File specFile = new File(cacheDir, "movie.spec");
                if (specFile.exists() && specFile.isFile()) {
                    specExists = true;
                    ByteArrayOutputStream baos = null;
                    byte[] buffer = null;
                    FileInputStream fileInputStream = null;
                    try {
                        fileInputStream = new FileInputStream(specFile);
                        baos = new ByteArrayOutputStream();
                        buffer = new byte[2048];
                        int len;
                        // Reads the spec in 2048-byte chunks. A read error ends the loop and the
                        // text read so far is parsed, so a resulting JSONException leads to the
                        // delete branch.
                        while (true) {
                            try {
                                len = fileInputStream.read(buffer, 0, 2048);
                                if (len == -1) {
                                    break;
                                }
                                baos.write(buffer, 0, len);
                            } catch (IOException e) {
                                StepLog.log(SVGAConfig.TAG, e.toString());
                                break;
                            }
                        }
                        // baos.toString() decodes the bytes with the platform default charset.
                        JSONObject json = new JSONObject(baos.toString());
                        SVGAVideoEntity videoItem = new SVGAVideoEntity(json, cacheDir);
                        return videoItem;
                    } catch (Exception e) {
                        StepLog.log(SVGAConfig.TAG, e.toString());
                        deleteFile(cacheDir);
                    } finally {
                        closeStream(fileInputStream);
                        closeStream(baos);
                    }
                }
                // Only the case with neither file is handled here, because decode failures above
                // have already deleted the directory.
                if (!binaryExists && !specExists) {
                    deleteFile(cacheDir);
                    return null;
                }
            } catch (Exception e) {
                StepLog.log(SVGAConfig.TAG, e.toString());
            }
        }
        return null;
    }

    /**
     * Shared stream decoder. Data longer than four bytes that starts with 'P', 'K', 3, 4 (the zip
     * local file header signature) is unzipped into the key's cache directory and read back with
     * parseWithCacheKey. Anything else is treated as zlib-deflated MovieEntity bytes. Decode
     * failures return null instead of throwing.
     */
    private SVGAVideoEntity parse(InputStream inputStream, String cacheKey, boolean isFromNet) {
        byte[] bytes = ParserUtil.readAsBytes(inputStream);
        if (bytes.length > 4 && (((int) bytes[0] & 0xff) == 80) && (((int) bytes[1] & 0xff) == 75)
                && (((int) bytes[2] & 0xff) == 3) && (((int) bytes[3] & 0xff) == 4)
                ) { //the file is zip format
            synchronized (sharedLock) {//lock,prevent the file from being delete before the item created，因为要进行解压操作。所以需要加锁。
                StepLog.log("VSocial-fly", "DYSVGAParser-----parse---SVGAVideoEntity parse  start");
                File cacheDir = cacheDir(cacheKey);
                // An existing directory is reused without unzipping again. A directory left
                // incomplete by an earlier failure stays until parseWithCacheKey fails on it and
                // deletes it.
                if (!cacheDir.exists()) {
                    StepLog.log("VSocial-fly", "DYSVGAParser-----parse---SVGAVideoEntity parse------!cacheDir(cacheKey).exists()");
                    try {
                        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                        unzip(bais, cacheKey);
                    } catch (Exception e) {
                        // An unzip failure is only logged; the read below decides success from
                        // whatever files were written.
                        StepLog.log(SVGAConfig.TAG, e.toString());
                    }
                }
                StepLog.log("VSocial-fly", "DYSVGAParser-----parse---SVGAVideoEntity parse  end");
                return parseWithCacheKey(cacheKey);
            }
        } else {
            // Only network bytes are saved, because local sources already exist on disk.
            if (isFromNet) {
                StepLog.log("VSocial-fly", "DYSVGAParser-----parse---SVGAVideoEntity parse  isFromNet = true");
                ParserUtil.saveFile(cacheKey, bytes);
            }
            try {
                byte[] inflateBytes = inflate(bytes);
                if (inflateBytes != null) {
                    StepLog.log("VSocial-fly", "DYSVGAParser-----parse---SVGAVideoEntity parse  inflate end and return");
                    // Here the entity gets new File(cacheKey), a path built from the key alone
                    // rather than from the cache directory.
                    return new SVGAVideoEntity(MovieEntity.ADAPTER.decode(inflateBytes), new File(cacheKey));
                }
            } catch (Exception e) {
                StepLog.log(SVGAConfig.TAG, e.toString());
            }
        }
        StepLog.log("VSocial-fly", "DYSVGAParser-----parse---parse end and return null");
        return null;
    }

    /**
     * Writes each zip entry without a slash in its name into the key's cache directory, replacing
     * files of the same name. A write failure for one entry is logged and the next entry is tried,
     * while an IOException from getNextEntry ends the loop. The input stream is closed in all
     * cases.
     */
    private void unzip(InputStream inputStream, String cacheKey) {
        File cacheDir = cacheDir(cacheKey);
        cacheDir.mkdirs();
        BufferedInputStream bis = null;
        ZipInputStream zis = null;
        try {
            bis = new BufferedInputStream(inputStream);
            zis = new ZipInputStream(bis);
            ZipEntry entity = null;
            while (true) {
                try {
                    entity = zis.getNextEntry();
                    if (entity == null) {
                        break;
                    }
                    // entries inside sub folders are skipped
                    if (!entity.getName().contains("/")) {
                        FileOutputStream outputStream = null;
                        File file = null;
                        try {
                            file = new File(cacheDir, entity.getName());
                            outputStream = new FileOutputStream(file);
                            int size = 0;
                            byte[] bufferByte = new byte[2048];
                            // Copies until read returns a non-positive count, which is -1 at the
                            // end of the current entry.
                            while ((size = zis.read(bufferByte)) > 0) {
                                outputStream.write(bufferByte, 0, size);
                            }
                            zis.closeEntry();
                        } catch (Exception e) {
                            StepLog.log(SVGAConfig.TAG, e.toString());
                        } finally {
                            closeStream(outputStream);
                        }
                    }
                } catch (IOException e) {
                    StepLog.log(SVGAConfig.TAG, e.toString());
                    break;
                }
            }
        } finally {
            closeStream(inputStream);
            closeStream(zis);
            closeStream(bis);
        }
    }

    /**
     * Decompresses zlib data with a default Inflater in 2048-byte steps, stopping at the first
     * step that yields no output. For example, 5000 output bytes arrive as 2048, 2048, 904 and
     * then 0. Returns null when inflate throws, such as DataFormatException on data that is not
     * zlib.
     */
    private byte[] inflate(byte[] input) {
        try {
            Inflater decompresser = new Inflater();
            decompresser.setInput(input, 0, input.length);
            byte[] buffer = new byte[2048];
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            while (true) {
                int count = decompresser.inflate(buffer, 0, buffer.length);
                if (count <= 0)
                    break;
                outputStream.write(buffer, 0, count);
            }
            // end() releases the Inflater's native resources once the output has been collected.
            decompresser.end();
            return outputStream.toByteArray();
        } catch (Exception e) {
            StepLog.log(SVGAConfig.TAG, e.toString());
            return null;
        }
    }

    /**
     * Deletes a file or a directory tree depth first. Returns true for null or absent files, and
     * stops with false at the first child that cannot be deleted.
     */
    private boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            for (File f : file.listFiles()) {
                boolean result = deleteFile(f);
                if (!result) {
                    return result;
                }
            }
        }
        return file.delete();
    }

    /**
     * Closes quietly and ignores null, so finally blocks can pass streams that may never have been
     * opened.
     */
    private void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A callback that can receive notifications
     * when a SVGAVideoEntity has been loaded
     */
    public interface ParseCompletion {

        /**
         * complete callback will be called when video parse completed;
         *
         * @param videoItem videoItem contains the animation info
         */
        void onComplete(SVGAVideoEntity videoItem);

        /**
         * error callback will be called when some errors occurs
         *
         * @param e error
         */
        void onError(Throwable e);

    }
}
