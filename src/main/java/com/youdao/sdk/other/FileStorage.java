/*
 * Reads and writes whole text files by name in the app's private files folder, UTF-8 both ways, so
 * text written by write comes back unchanged from read. write replaces any earlier content of the
 * file.
 */
package com.youdao.sdk.other;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Text files in the app's private files folder.
 */
public abstract class FileStorage {
    /**
     * A file that doesn't exist raises an IOException rather than returning "" or null.
     */
    public static String read(Context context, String name) throws IOException {
        try (FileInputStream in = context.openFileInput(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // With a non-empty buffer, read returns -1 at the end of the stream and never 0, so
            // the loop stops only there.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    public static void write(Context context, String name, String text) throws IOException {
        try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
