package com.pelralia.watermachines.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams; a null stream or a failing close is ignored. close is the same as closeQuietly.
 */
public class StreamUtil {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }
}
