package com.apptimize;

import java.util.zip.CRC32;

class Hashes {
    /**
     * @return the CRC32 of the bytes, in hex.
     */
    static String hash(byte[] bytes) {
        CRC32 crc = new CRC32();
        crc.update(bytes);
        // Hex has no leading zeros, so 0x0000abcd gives "abcd", not "0000abcd".
        return Long.toHexString(crc.getValue());
    }
}
