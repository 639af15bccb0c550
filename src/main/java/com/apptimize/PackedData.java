/*
 * Turns a Base64 string into the raw bytes that were GZIP-compressed inside it.
 */
package com.apptimize;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Unpacks data stored as Base64 of GZIP-compressed bytes.
 */
class PackedData {
    static byte[] decode(String packed) throws IOException {
        // A malformed Base64 string fails in Base64.decode; bad GZIP data throws IOException from
        // the stream or its reads.
        InputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(packed, Base64.DEFAULT)));
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns up to 8192 bytes a pass and -1 at the end of the data.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Runs even when a read throws.
            in.close();
        }
    }
}
