/*
 * Turns a byte order name into the matching java.nio.ByteOrder constant and rejects any other
 * text.
 */
package com.velvoro.life.selfielife.vender.ApacheFileUtils;

import java.nio.ByteOrder;

/**
 * A simple utility class to parse byte order.
 *
 */
public final class ByteOrderParser {

    private ByteOrderParser() {
        //not instantiable
    }
    /**
     * Matching is exact and case-sensitive against ByteOrder.toString(), so only "BIG_ENDIAN" or
     * "LITTLE_ENDIAN" succeed; "big_endian" or null falls through to the exception.
     */
    public static ByteOrder parseByteOrder(final String byteOrderStr) {
        if (ByteOrder.BIG_ENDIAN.toString().equals(byteOrderStr)) {
            return ByteOrder.BIG_ENDIAN;
        } else if (ByteOrder.LITTLE_ENDIAN.toString().equals(byteOrderStr)) {
            return ByteOrder.LITTLE_ENDIAN;
        } else {
            throw new IllegalArgumentException("Unsupported byte order setting: " + byteOrderStr
                    + ", expeced one of " + ByteOrder.LITTLE_ENDIAN + ", " + ByteOrder.BIG_ENDIAN);
        }
    }
}
