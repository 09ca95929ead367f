/*
 * Saves images and videos from files, streams or bitmaps into the shared DCIM or Pictures
 * collection through MediaStore, and turns uris back into file paths. Every public save call goes
 * to one of two private writers. Each writer first calls insertImage to create a MediaStore row,
 * then opens that row's output stream, writes the bytes, and calls updateMediaStore to finish the
 * item. On Android 10 and above the row is placed by relative path and marked pending until
 * updateMediaStore clears the flag. Below that, insertImage picks a free absolute path and passes
 * the chosen file back through an OutputFileTaker so its size can be recorded later.
 */
@file:JvmName("DYAblumUtils")
@file:Suppress("DEPRECATION", "MemberVisibilityCanBePrivate")

package com.evmeto.lib.utils.album

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.io.OutputStream

const val LOG_TAG = "ImageExt"


/**
 * The receiver stream is closed by saveStreamToDirectory only when an output stream for the new
 * row can be opened.
 */
fun InputStream.saveStreamToDcim(
    context: Context,
    outputFileName: String,
    subDirectory: String?
): Uri? {
    return saveStreamToDirectory(this, context, outputFileName, subDirectory, Environment.DIRECTORY_DCIM)

}

fun File.copyToDcim(context: Context, outputFileName: String, subDirectory: String?): Uri? {
    return copyFileToDirectory(this, context, outputFileName, subDirectory, Environment.DIRECTORY_DCIM)
}

/**
 * Same as copyToDcim, except the target collection is Pictures instead of DCIM.
 */
fun File.copyToAlbum(context: Context, outputFileName: String, subDirectory: String?): Uri? {
    return copyFileToDirectory(this, context, outputFileName, subDirectory, Environment.DIRECTORY_PICTURES)
}

/**
 * The quality value matters for JPEG and WEBP; Bitmap.compress ignores it for PNG, which is
 * lossless.
 */
fun Bitmap.saveBitmapToDcim(
    context: Context,
    outputFileName: String,
    subDirectory: String? = null,
    quality: Int = 75
): Uri? {
    return saveBitmapToDirectory(
        this, context, outputFileName,
        subDirectory, quality,
        Environment.DIRECTORY_DCIM
    )
}

fun Bitmap.saveBitmapToAlbum(
    context: Context,
    outputFileName: String,
    subDirectory: String? = null,
    quality: Int = 75
): Uri? {
    return saveBitmapToDirectory(
        this, context, outputFileName,
        subDirectory, quality,
        Environment.DIRECTORY_PICTURES
    )
}

fun InputStream.saveStreamToAlbum(
    context: Context,
    outputFileName: String,
    subDirectory: String?
): Uri? {
    return saveStreamToDirectory(this, context, outputFileName, subDirectory, Environment.DIRECTORY_PICTURES)
}

private fun copyFileToDirectory(
    file: File,
    context: Context,
    outputFileName: String,
    subDirectory: String?,
    directory: String
): Uri? {
    if (file.canRead() && file.exists()) {
        // use closes the FileInputStream after the nested save returns or throws.
        FileInputStream(file).use { stream ->
            return saveStreamToDirectory(stream, context, outputFileName, subDirectory, directory)
        }
    } else {
        Log.w(LOG_TAG, "check: read file error: $file")
        return null
    }
}

private fun saveStreamToDirectory(
    stream: InputStream,
    context: Context,
    outputFileName: String,
    subDirectory: String?,
    directory: String
): Uri? {
    val resolver: ContentResolver = context.contentResolver
    // Only insertImage's pre-Android-10 branch fills fileTaker, so its outputFile stays null on
    // newer versions.
    val fileTaker = OutputFileTaker()
    val imageUrl = insertImage(
        resolver, outputFileName,
        subDirectory, fileTaker, directory
    )
    if (imageUrl == null) {
        Log.w(LOG_TAG, "insert: error: uri == null")
        return null
    }

    val outputStream = openOutputStream(imageUrl, resolver)
    // The nested use blocks close both streams. updateMediaStore runs only after copyTo finishes,
    // so on Android 10+ an item whose copy throws stays pending.
    outputStream?.use { stream1 ->
        stream.use { stream2 ->
            stream2.copyTo(stream1)
            updateMediaStore(imageUrl, context, resolver, fileTaker.outputFile)
            return imageUrl
        }
    } ?: return null
}

private fun saveBitmapToDirectory(
    image: Bitmap,
    context: Context,
    outputFileName: String,
    subDirectory: String? = null,
    quality: Int = 75,
    directory: String
): Uri? {
    val resolver: ContentResolver = context.contentResolver
    val fileTaker = OutputFileTaker()
    val imageUrl = insertImage(
        resolver, outputFileName,
        subDirectory, fileTaker, directory
    )
    if (imageUrl == null) {
        Log.w(LOG_TAG, "insert: error: uri == null")
        return null
    }
    val outputStream = openOutputStream(imageUrl, resolver)
    outputStream?.use {
        // The format comes from the file name: "a.jpeg" gives JPEG, while "a.gif" matches no
        // branch and falls back to PNG.
        image.compress(getCompressFormat(outputFileName, outputFileName), quality, it)
        updateMediaStore(imageUrl, context, resolver, fileTaker.outputFile)
        return imageUrl
    } ?: return null

}

private fun getCompressFormat(
    outputFileName: String,
    path: String,
): Bitmap.CompressFormat {
    // endsWith is case-sensitive, so "photo.JPG" matches no branch and is encoded as PNG.
    val format = when {
        path.endsWith(".png") -> Bitmap.CompressFormat.PNG
        path.endsWith(".jpg") || path.endsWith(".jpeg") -> Bitmap.CompressFormat.JPEG
        path.endsWith(".webp") -> Bitmap.CompressFormat.WEBP
        else -> Bitmap.CompressFormat.PNG
    }
    return format
}

private fun updateMediaStore(
        uri: Uri,
        context: Context,
        resolver: ContentResolver,
        outputFile: File?
) {
    val updataValues = ContentValues()
    // Below Android 10 the written file's size is stored and a media scan is requested for the
    // uri. On newer versions, setting IS_PENDING to 0 makes the item visible to other apps.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        outputFile?.let { updataValues.put(MediaStore.Images.Media.SIZE, it.length()) }
        resolver.update(uri, updataValues, null, null)
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
    } else {
        updataValues.put(MediaStore.Images.Media.IS_PENDING, 0)
        resolver.update(uri, updataValues, null, null)
    }
}

private fun openOutputStream(imageUrl: Uri, resolver: ContentResolver): OutputStream? {
    var outputStream: OutputStream? = null
    try {
        // Only FileNotFoundException is caught and turned into a null result; other exceptions
        // from the resolver propagate to the caller.
        outputStream = resolver.openOutputStream(imageUrl)
    } catch (error: FileNotFoundException) {
        Log.e(LOG_TAG, "save: open stream error: $error")
    }
    return outputStream
}

private fun insertImage(
    resolver: ContentResolver,
    imageFileName: String,
    subDirectory: String?,
    outputFileTaker: OutputFileTaker? = null,
    directory: String
): Uri? {


    val imageParams = ContentValues()
    // When the extension is not recognized, no MIME type is put and MediaStore is left to work it
    // out.
    val mimeType = getMimeType(imageFileName, imageFileName)
    mimeType?.let {
        imageParams.put(MediaStore.Images.ImageColumns.MIME_TYPE, it)
    }
    // MediaStore date columns hold seconds, so the milliseconds are divided by 1000.
    val now = System.currentTimeMillis() / 1000
    imageParams.put(MediaStore.Images.ImageColumns.DATE_ADDED, now)
    imageParams.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, now)
    // Names ending in ".mp4" go into the Video collection; every other name goes into Images.
    val uri = when {
        imageFileName.endsWith(".mp4") -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        else -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // For example, directory "DCIM" with subDirectory "MyApp" gives the relative path
        // "DCIM/MyApp".
        val pictures = when (subDirectory != null) {
            true -> "$directory/$subDirectory"
            false -> directory
        }
        imageParams.put(MediaStore.MediaColumns.DISPLAY_NAME, imageFileName)
        imageParams.put(MediaStore.MediaColumns.RELATIVE_PATH, pictures)
        imageParams.put(MediaStore.Images.Media.IS_PENDING, 1)
    } else {
        val sandbox =
            Environment.getExternalStoragePublicDirectory(directory)
        val picturesDirectory =
            if (subDirectory != null) File(sandbox, subDirectory) else sandbox
        // mkdirs is attempted only when the folder is missing; failing to create it aborts the
        // insert with null.
        if (!picturesDirectory.exists() && !picturesDirectory.mkdirs()) {
            Log.e(LOG_TAG, "save: error: can't create Pictures directory")
            return null
        }

        var targetFile = File(picturesDirectory, imageFileName)
        val fileName = targetFile.nameWithoutExtension
        val extension = targetFile.extension
        // check query
        var path = targetFile.absolutePath
        var query = queryImageUri(resolver, path, uri)
        var suffix = 1
        // Suffixes are tried until no file or row claims the path. If "cat.png" is taken,
        // "cat(1).png" is tried next, then "cat(2).png", and so on.
        while (query != null) {
            targetFile = File(picturesDirectory, "$fileName($suffix).$extension")
            path = targetFile.absolutePath
            query = queryImageUri(resolver, path, uri)
            suffix++
        }
        imageParams.put(MediaStore.MediaColumns.DISPLAY_NAME, targetFile.name)
        path = targetFile.absolutePath
        Log.v(LOG_TAG, "save file: $path")
        // Below Android 10, the DATA column holds the absolute path where the item will be
        // written.
        imageParams.put(MediaStore.MediaColumns.DATA, path)
        outputFileTaker?.outputFile = targetFile
    }
    // insert can return null, and both writers log that case and give up.
    return resolver.insert(uri, imageParams)
}

private fun queryImageUri(resolver: ContentResolver, path: String, uri: Uri): Uri? {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // No duplicate lookup on Android 10 and above
        return null
    }
    val queryFile = File(path)
    // A readable file already on disk counts as taken even if MediaStore has no row for it. Its
    // file uri serves only as a non-null marker.
    if (queryFile.canRead() && queryFile.exists()) {
        Log.v(LOG_TAG, "query: path: $path exists")
        return Uri.fromFile(queryFile)
    }

    // Otherwise the MediaStore rows are searched by DATA. The first match yields a content uri
    // built from the row's _ID.
    val query = resolver.query(
        uri,
        arrayOf(MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA),
        MediaStore.Images.ImageColumns.DATA + " == ?",
        arrayOf(path),
        null
    )
    query?.use {
        if (!it.moveToNext()) return null
        val queryUri = ContentUris.withAppendedId(
            uri, it.getLong(
                it
                    .getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID)
            )
        )
        Log.v(LOG_TAG, "query: path: $path exists uri: $queryUri")
        return queryUri
    } ?: return null
}

/**
 * Returns null whenever getFilePathFromUri cannot find a path.
 */
fun Uri.getFileFromUri(context: Context): File? {
    val filePath = getFilePathFromUri(context)
    if (filePath != null) {
        return File(filePath)
    }
    return null
}

private fun getMimeType(outputFileName: String, path: String): String? {
    val type: String? = when {
        path.endsWith(".png") -> "image/png"
        path.endsWith(".jpg") || path.endsWith(".jpeg") -> "image/jpeg"
        path.endsWith(".webp") -> "image/webp"
        path.endsWith(".gif") -> "image/gif"
        path.endsWith(".mp4") -> "video/mp4"
        else -> null
    }
    return type

}

fun Uri.getFilePathFromUri(context: Context): String? {
    // "file" uris return their path directly. "content" uris read the DATA column of the first
    // row, and any other scheme gives null.
    if (scheme == "file") {
        return path
    } else if (scheme == "content") {
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        // A null cursor or an empty result falls through to the final null return.
        context.contentResolver.query(this, projection, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                return cursor.getString(columnIndex)
            }
        }

    }
    return null
}

/**
 * The file path behind a content or file uri, or null.
 */
fun getPathFromUri(uri: Uri?, context: Context): String? = com.orhanobut.logger.FileUtil.getPathFromUri(context, uri)
