/*
 * Stand-in for uCrop (com.yalantis.ucrop), which no registry serves: the helper the app uses.
 */
package com.yalantis.ucrop.util;

import java.io.Closeable;
import java.io.IOException;

public class BitmapLoadUtils {

    /** Closes c, ignoring null and a failing close. */
    public static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }
}
