/*
 * Closes a stream quietly: a null argument is ignored and an IOException from close is swallowed.
 */
package com.zeus.core.utils;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
