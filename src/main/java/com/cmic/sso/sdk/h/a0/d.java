/*
 * Drives a stream codec that works in lines and blocks, with subclasses supplying the block size,
 * the line length and the work done per block. The driver wraps the input in a PushbackInputStream
 * and runs a prefix hook once. For each line it then asks c for a length, splits that length into
 * blocks of at most a() bytes, and runs a line-end hook. Only a thrown c_2 leaves the loop, after
 * which b runs as the closing hook.
 */
package com.cmic.sso.sdk.h.a0;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;

public abstract class d {
    public static PatchRedirect patch$Redirect;

    // Number of bytes handled by one block.
    public abstract int a();

    // Default number of bytes per line.
    public abstract int b();

    // Processes a single block of the given length.
    public abstract void a(PushbackInputStream pushbackInputStream, OutputStream outputStream,
            int length) throws IOException;

    // Reads up to length bytes; returns -1 if nothing could be read.
    public int a(InputStream inputStream, byte[] buffer, int offset, int length) throws IOException {
        // Copies bytes into buffer starting at offset. A short count means the stream ended
        // mid-read, and -1 comes back only when the very first read hits the end.
        for (int index = 0; index < length; index++) {
            int read = inputStream.read();
            if (read == -1) {
                if (index == 0) {
                    return -1;
                }
                return index;
            }
            buffer[index + offset] = (byte) read;
        }
        return length;
    }

    public void d(PushbackInputStream pushbackInputStream, OutputStream outputStream)
            throws IOException {
    }

    public void b(PushbackInputStream pushbackInputStream, OutputStream outputStream)
            throws IOException {
    }

    public void a(PushbackInputStream pushbackInputStream, OutputStream outputStream)
            throws IOException {
    }

    /**
     * The default line length is b(); subclasses can override this to pick a length for each line.
     */
    public int c(PushbackInputStream pushbackInputStream, OutputStream outputStream)
            throws IOException {
        return b();
    }

    public void a(InputStream inputStream, OutputStream outputStream) throws IOException {
        PushbackInputStream pushbackInputStream = new PushbackInputStream(inputStream);
        a(pushbackInputStream, outputStream);
        while (true) {
            try {
                int readBlockSize = c(pushbackInputStream, outputStream);
                int i = 0;
                // Sends full blocks while more than one block's worth remains, then sends the
                // tail. With a()=4 and length 10 it emits 4, 4, then 2; with length 8 it emits 4
                // and 4.
                while (a() + i < readBlockSize) {
                    a(pushbackInputStream, outputStream, a());
                    i += a();
                }
                if (a() + i == readBlockSize) {
                    a(pushbackInputStream, outputStream, a());
                } else {
                    a(pushbackInputStream, outputStream, readBlockSize - i);
                }
                d(pushbackInputStream, outputStream);
            } catch (c_2 unused) {
                b(pushbackInputStream, outputStream);
                return;
            }
        }
    }

    public byte[] a(String str) throws IOException {
        // This deprecated getBytes form keeps only the low eight bits of each char, giving one
        // byte per char.
        byte[] bytes = new byte[str.length()];
        str.getBytes(0, str.length(), bytes, 0);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        a(byteArrayInputStream, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }
}
