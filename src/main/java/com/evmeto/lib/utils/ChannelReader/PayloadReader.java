/*
 * Reads id-keyed byte values from a file's signing block. readBufferMap opens the file read-only
 * and rejects data that already has an archive comment. It then asks ApkUtil to locate the block
 * and parse its id/value entries into a map. readPayload looks up one id in that map and copies
 * the matching bytes out through toByteArray. A null result means the file could not be read, no
 * block was found, or the id is absent.
 */
package com.evmeto.lib.utils.ChannelReader;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

public final class PayloadReader {
    public static PatchRedirect patchRedirect;

    public static byte[] readPayload(File argFile, int argId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{argFile, Integer.valueOf(argId)}, null, patchRedirect, true, "522bbe03", new Class[]{File.class, Integer.TYPE}, byte[].class);
        if (proxy.isSupport) {
            return (byte[]) proxy.result;
        }
        // Null here covers both an IOException and a missing signing block, so callers cannot tell
        // the two apart.
        Map<Integer, ByteBuffer> readBufferMap = readBufferMap(argFile);
        if (readBufferMap == null) {
            return null;
        }
        ByteBuffer byteBuffer = readBufferMap.get(Integer.valueOf(argId));
        if (byteBuffer == null) {
            return null;
        }
        return toByteArray(byteBuffer);
    }

    public static byte[] toByteArray(ByteBuffer byteBuffer) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{byteBuffer}, null, patchRedirect, true, "2dc2681d", new Class[]{ByteBuffer.class}, byte[].class);
        if (proxy.isSupport) {
            return (byte[]) proxy.result;
        }
        byte[] array = byteBuffer.array();
        int arrayOffset = byteBuffer.arrayOffset();
        // Copies only the bytes between position and limit, shifted by arrayOffset, and leaves the
        // buffer's position unchanged. Example: with arrayOffset 2, position 1 and limit 5,
        // indices 3 to 6 are copied, giving four bytes. ByteBuffer.array() throws if the buffer
        // has no accessible backing array.
        return Arrays.copyOfRange(array, byteBuffer.position() + arrayOffset, arrayOffset + byteBuffer.limit());
    }

    public static Map<Integer, ByteBuffer> readBufferMap(File argFile) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{argFile}, null, patchRedirect, true, "9d535b69", new Class[]{File.class}, Map.class);
        if (proxy.isSupport) {
            return (Map) proxy.result;
        }
        Map<Integer, ByteBuffer> b = null;
        try {
            RandomAccessFile randomAccessFile = null;
            FileChannel fileChannel2 = null;
            try {
                randomAccessFile = new RandomAccessFile(argFile, "r");
                fileChannel2 = randomAccessFile.getChannel();
                // This IllegalArgumentException is not caught in this method and reaches the
                // caller, though the finally block still closes the channel and the file first.
                if (ApkUtil.hasArchiveComment(fileChannel2)) {
                    throw new IllegalArgumentException("zip data already has an archive comment");
                }
                // Only the first element of the pair from findSigningBlock, the block's buffer, is
                // parsed here; the second element is ignored.
                b = ApkUtil.readIdValues((ByteBuffer) ApkUtil.findSigningBlock(fileChannel2).getFirst());
            } catch (IOException e) {
                // unreadable file: the result stays null
            } finally {
                // Close failures are swallowed so that they cannot replace the map already read or
                // an exception already in flight.
                if (fileChannel2 != null) {
                    try {
                        fileChannel2.close();
                    } catch (IOException e) {
                    }
                }
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close();
                    } catch (IOException e) {
                    }
                }
            }
        } catch (SignatureNotFoundException e) {
            // no signing block: nothing to read
        }
        // Still null when an IOException or SignatureNotFoundException was caught above.
        return b;
    }
}
