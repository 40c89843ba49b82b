/*
 * Plain holder that ZipFileByteAnalyzeUtils fills once for each central-directory entry.
 */
package com.bytedance.remote.zipdiff;

/**
 * Where one entry of a zip file lies and what it holds, as read from the file's central directory
 * and the entry's local header.
 */
public class EntryInfo {
    public String name;
    /** Offset of the entry's local header. */
    public long localHeaderOffset;
    /** Offset of the entry's (compressed) data, right after the local header. */
    public long dataOffset;
    /**
     * Sizes and crc are unsigned 32-bit values, held in longs so they stay non-negative.
     */
    public long compressedSize;
    public long size;
    public long crc;
    /** 0 stored, 8 deflated. */
    public int method;
}
