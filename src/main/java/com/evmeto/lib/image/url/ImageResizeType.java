/*
 * Picks the query key, "w" or "h", and the screen side that bounds it.
 */
package com.evmeto.lib.image.url;

/**
 * Which side of the view a network image is sized to when its URL is resized.
 */
public enum ImageResizeType {
    WIDTH,
    HEIGHT
}
