/*
 * Closes I/O resources quietly: each close overload ignores a null argument and swallows any
 * exception thrown by close. The Reader, Writer, InputStream and OutputStream versions forward to
 * the Closeable version, while the Socket, Selector and ServerSocket versions call close directly.
 * Each method first returns early when PatchProxy.proxy reports isSupport.
 */
package com.evmeto.sdk.rn.utils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.channels.Selector;

public class IOUtils {

    public static PatchRedirect patchRedirect;

    public static void close(Reader reader) {
        if (PatchProxy.proxy(new Object[]{reader}, null, patchRedirect, true, "ee58751c", new Class[]{Reader.class}, Void.TYPE).isSupport) {
            return;
        }
        // The cast selects the Closeable overload; without it the call would resolve to
        // close(Reader) again and recurse until the stack overflows.
        close((Closeable) reader);
    }

    public static void close(Writer writer) {
        if (PatchProxy.proxy(new Object[]{writer}, null, patchRedirect, true, "b8666764", new Class[]{Writer.class}, Void.TYPE).isSupport) {
            return;
        }
        // Cast to Closeable so overload resolution does not pick this Writer method again.
        close((Closeable) writer);
    }

    public static void close(InputStream inputStream) {
        if (PatchProxy.proxy(new Object[]{inputStream}, null, patchRedirect, true, "ecd5cd10", new Class[]{InputStream.class}, Void.TYPE).isSupport) {
            return;
        }
        close((Closeable) inputStream);
    }

    public static void close(OutputStream outputStream) {
        if (PatchProxy.proxy(new Object[]{outputStream}, null, patchRedirect, true, "85638643", new Class[]{OutputStream.class}, Void.TYPE).isSupport) {
            return;
        }
        close((Closeable) outputStream);
    }

    public static void close(Closeable closeable) {
        if (PatchProxy.proxy(new Object[]{closeable}, null, patchRedirect, true, "ad054eef", new Class[]{Closeable.class}, Void.TYPE).isSupport) {
            return;
        }
        // Null is skipped, and any Exception from close, checked or runtime, is caught and
        // dropped, so a caller cannot tell whether the close succeeded.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Closes each argument in order through close(Closeable); a null array does nothing, null
     * elements are skipped, and one failing close does not stop the rest. Example: closeAll(in,
     * null, out) closes in and then out.
     */
    public static void closeAll(Closeable... closeables) {
        if (PatchProxy.proxy(new Object[]{closeables}, null, patchRedirect, true, "e6e2ce53", new Class[]{Closeable[].class}, Void.TYPE).isSupport) {
            return;
        }
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            close(closeable);
        }
    }

    public static void close(Socket socket) {
        if (PatchProxy.proxy(new Object[]{socket}, null, patchRedirect, true, "efd1394c", new Class[]{Socket.class}, Void.TYPE).isSupport) {
            return;
        }
        // As with close(Closeable), a null socket is ignored and a failure on close is dropped.
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static void close(Selector selector) {
        if (PatchProxy.proxy(new Object[]{selector}, null, patchRedirect, true, "a0e0602f", new Class[]{Selector.class}, Void.TYPE).isSupport) {
            return;
        }
        if (selector != null) {
            try {
                selector.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static void close(ServerSocket serverSocket) {
        if (PatchProxy.proxy(new Object[]{serverSocket}, null, patchRedirect, true, "ea9a6062", new Class[]{ServerSocket.class}, Void.TYPE).isSupport) {
            return;
        }
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (Exception ignored) {
            }
        }
    }
}
