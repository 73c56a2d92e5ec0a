/*
 * Reads and writes one UTF-8 text file per remote name under the ContentCommon.Remotename folder,
 * with ".txt" added to the name.
 */
package com.example.smartlife.util;

import com.common.content.ContentCommon;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The learned IR code libraries: one file ContentCommon.Remotename/&lt;name&gt;.txt per remote.
 */
public class Fileservice {

    /**
     * Content of the library file of this remote, or null when there is none.
     */
    public static String getInputstream(String name) {
        File file = new File(ContentCommon.Remotename, name + ".txt");
        if (!file.isFile()) {
            return null;
        }
        // The array is sized from the file length; the loop fills it across short reads and stops
        // early if the file ends sooner, keeping only the bytes read.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(data, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Read errors are logged and reported as null, the same as a missing file.
            e.printStackTrace();
            return null;
        }
    }

    public static void saveContentTosdCard(String name, String content) throws IOException {
        File dir = new File(ContentCommon.Remotename);
        // Creates missing parent folders, and throws if the folder still cannot be made.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // Overwrites any existing file; null content writes an empty one.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".txt"))) {
            out.write((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
        }
    }
}
