/*
 * Appends a size parameter to http and https image URLs and returns every other URL unchanged.
 */
package com.evmeto.lib.image.url;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Asks the image server for a copy sized to the view: the view's size (at most the screen's) goes
 * into the URL's query as "w" or "h".
 */
public class NetworkImageUrl {

    public static String getResizedUrl(String url, ImageResizeType resizeType, int size) {
        // An empty URL, a size of zero or less, or a non-web URL such as a file path comes back as
        // given.
        if (TextUtils.isEmpty(url) || size <= 0 || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        int bound = resizeType == ImageResizeType.HEIGHT ? NetworkImageUrlConfig.screenHeight : NetworkImageUrlConfig.screenWidth;
        // The bound stays 0 until NetworkImageUrlConfig.initialize runs, and until then size is
        // not clamped. For example, 2000 on a 1080-wide screen gives w=1080.
        if (bound > 0) {
            size = Math.min(size, bound);
        }
        return Uri.parse(url).buildUpon().appendQueryParameter(resizeType == ImageResizeType.HEIGHT ? "h" : "w", String.valueOf(size)).build().toString();
    }
}
