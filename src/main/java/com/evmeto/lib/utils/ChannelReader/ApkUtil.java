/*
 * Finds and parses the APK signing block through FileChannel reads in little-endian order.
 * hasArchiveComment checks that the end record really is the last 22 bytes, which findSigningBlock
 * relies on to read the central directory offset from there. findSigningBlock returns the block's
 * id-value area, and readIdValues splits that area into a map keyed by id. Malformed layouts raise
 * SignatureNotFoundException, and files that end too early raise IOException.
 */
package com.evmeto.lib.utils.ChannelReader;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the APK signing block (v2 scheme): it stands just before the zip central directory and
 * holds id-value pairs. The zip must have no archive comment, so the end-of-central-directory
 * record is the last 22 bytes.
 */
public final class ApkUtil {
    private static final int EOCD_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    private static ByteBuffer read(FileChannel channel, long position, int size) throws IOException {
        // Reads exactly size bytes from position, looping because one read may return fewer; a
        // file that ends early throws. flip leaves the data from index 0 for the absolute gets
        // callers use. The channel's position is moved.
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        channel.position(position);
        while (buffer.hasRemaining()) {
            if (channel.read(buffer) < 0) {
                throw new IOException("unexpected end of file");
            }
        }
        buffer.flip();
        return buffer;
    }

    /**
     * True when the last 22 bytes are not an end-of-central-directory record without comment.
     */
    public static boolean hasArchiveComment(FileChannel channel) throws IOException {
        long size = channel.size();
        if (size < EOCD_SIZE) {
            throw new IOException("not a zip file");
        }
        ByteBuffer eocd = read(channel, size - EOCD_SIZE, EOCD_SIZE);
        // Offset 0 holds the record's signature, and offset 20 the comment length as an unsigned
        // 16-bit value, hence the 0xffff mask.
        return eocd.getInt(0) != EOCD_SIGNATURE || (eocd.getShort(20) & 0xffff) != 0;
    }

    /**
     * The signing block's id-value area and the block's offset in the file.
     */
    public static Pair<ByteBuffer, Long> findSigningBlock(FileChannel channel) throws IOException, SignatureNotFoundException {
        long size = channel.size();
        ByteBuffer eocd = read(channel, size - EOCD_SIZE, EOCD_SIZE);
        // Offset 16 is the central directory's start as unsigned 32 bits; the mask keeps offsets
        // above 2 GB positive.
        long centralDirOffset = eocd.getInt(16) & 0xffffffffL;
        // 32 bytes is the least a block needs before the directory: the 24-byte footer plus the
        // leading 8-byte size.
        if (centralDirOffset < 32) {
            throw new SignatureNotFoundException("no room for a signing block");
        }
        // The footer is the block's trailing size field followed by the 16-byte magic.
        ByteBuffer footer = read(channel, centralDirOffset - 24, 24);
        if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
            throw new SignatureNotFoundException("no signing block before the central directory");
        }
        long blockSize = footer.getLong(0);
        // The size field counts everything after the leading size field, hence the extra 8. For
        // example, a central directory at 10000 with size 1000 puts the block at 8992, read as
        // 1008 bytes.
        long blockOffset = centralDirOffset - blockSize - 8;
        // The upper bound keeps blockSize + 8 within int for the buffer allocation.
        if (blockSize < 24 || blockOffset < 0 || blockSize > Integer.MAX_VALUE - 8) {
            throw new SignatureNotFoundException("bad signing block size " + blockSize);
        }
        ByteBuffer block = read(channel, blockOffset, (int) (blockSize + 8));
        // Both copies of the size must match.
        if (block.getLong(0) != blockSize) {
            throw new SignatureNotFoundException("signing block sizes differ");
        }
        block.position(8);
        // The pairs lie between the leading size and the 24-byte footer; in the example that is
        // bytes 8 to 984, 976 bytes.
        block.limit((int) (blockSize + 8 - 24));
        // slice resets the byte order to big-endian, so little-endian is set again.
        return Pair.create(block.slice().order(ByteOrder.LITTLE_ENDIAN), blockOffset);
    }

    /**
     * Each pair is an 8-byte length, a 4-byte id, then length - 4 bytes of value.
     */
    public static Map<Integer, ByteBuffer> readIdValues(ByteBuffer pairs) throws SignatureNotFoundException {
        Map<Integer, ByteBuffer> values = new LinkedHashMap<>();
        // A duplicate reads without moving the caller's buffer position.
        ByteBuffer buffer = pairs.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        // Fewer than 8 leftover bytes end the loop without an error.
        while (buffer.remaining() >= 8) {
            long length = buffer.getLong();
            // length counts the 4-byte id plus the value and must fit in what remains after its
            // own 8 bytes. For example, a length of 12 is an id and an 8-byte value; anything
            // below 4 throws.
            if (length < 4 || length > buffer.remaining()) {
                throw new SignatureNotFoundException("bad id-value pair length " + length);
            }
            int id = buffer.getInt();
            int valueLength = (int) (length - 4);
            ByteBuffer value = ByteBuffer.allocate(valueLength);
            // The value goes into its own array-backed buffer at position 0. A repeated id
            // replaces the earlier value but keeps the first one's place in the map's order.
            buffer.get(value.array());
            values.put(id, value);
        }
        return values;
    }
}
