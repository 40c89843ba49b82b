/*
 * Finds the end-of-central-directory record by scanning backwards from the end of the file, then
 * walks the central headers it points to. For each entry it also reads the local header, to work
 * out where the entry's data starts. All fields are little-endian at fixed offsets. A bad
 * signature or an IOException stops the walk and returns null, with the reason added to
 * errorDetail.
 */
package com.bytedance.remote.zipdiff;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** Reads the entries of a zip file byte by byte from its central directory. */
public class ZipFileByteAnalyzeUtils {
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int CENTRAL_SIGNATURE = 0x02014b50;
    private static final int LOCAL_SIGNATURE = 0x04034b50;
    /** End-of-central-directory record without comment, plus the longest comment. */
    private static final int EOCD_MAX_SEARCH = 22 + 0xFFFF;

    /**
     * Returns the entries by name in central-directory order, or null when the file is no readable
     * zip, with the reason appended to errorDetail.
     */
    public static Map<String, EntryInfo> getEntryInfos(File file, StringBuilder errorDetail) {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long eocd = findEndOfCentralDirectory(raf);
            if (eocd < 0) {
                LogUtils.appendErrorDetail(errorDetail, "end of central directory not found in " + file);
                return null;
            }
            // Offset 10 holds the total entry count, as 16 bits; offset 16 holds where the central
            // directory starts.
            int count = readShort(raf, eocd + 10);
            long offset = readInt(raf, eocd + 16);
            Map<String, EntryInfo> entries = new LinkedHashMap<>();
            for (int i = 0; i < count; i++) {
                if (readInt(raf, offset) != CENTRAL_SIGNATURE) {
                    LogUtils.appendErrorDetail(errorDetail, "bad central directory header at " + offset);
                    return null;
                }
                EntryInfo info = new EntryInfo();
                info.method = readShort(raf, offset + 10);
                info.crc = readInt(raf, offset + 16);
                info.compressedSize = readInt(raf, offset + 20);
                info.size = readInt(raf, offset + 24);
                int nameLength = readShort(raf, offset + 28);
                int extraLength = readShort(raf, offset + 30);
                int commentLength = readShort(raf, offset + 32);
                info.localHeaderOffset = readInt(raf, offset + 42);
                byte[] name = new byte[nameLength];
                raf.seek(offset + 46);
                raf.readFully(name);
                info.name = new String(name, StandardCharsets.UTF_8);
                // Every entry's local header is checked before the next entry is read, so one bad
                // entry fails the whole file.
                if (readInt(raf, info.localHeaderOffset) != LOCAL_SIGNATURE) {
                    LogUtils.appendErrorDetail(errorDetail, "bad local header of " + info.name);
                    return null;
                }
                // The local header is 30 bytes plus its own name and extra lengths, which can
                // differ from the central ones. For example, a header at 100 with name 8 and extra
                // 4 gives a data offset of 142.
                info.dataOffset = info.localHeaderOffset + 30
                        + readShort(raf, info.localHeaderOffset + 26) + readShort(raf, info.localHeaderOffset + 28);
                entries.put(info.name, info);
                // Each central header is 46 bytes plus its three variable fields; name 8, extra 0
                // and comment 0 move 54 bytes on.
                offset += 46 + nameLength + extraLength + commentLength;
            }
            LogUtils.log("read " + entries.size() + " entries of " + file.getName(), true, null);
            return entries;
        } catch (IOException e) {
            LogUtils.appendErrorDetail(errorDetail, e.toString());
            return null;
        }
    }

    private static long findEndOfCentralDirectory(RandomAccessFile raf) throws IOException {
        long length = raf.length();
        // The first position tried is the last one where a 22-byte record fits. For a file shorter
        // than 22 bytes the loop never runs, and the result is -1.
        for (long pos = length - 22; pos >= Math.max(0, length - EOCD_MAX_SEARCH); pos--) {
            if (readInt(raf, pos) == EOCD_SIGNATURE) {
                return pos;
            }
        }
        return -1;
    }

    private static int readShort(RandomAccessFile raf, long pos) throws IOException {
        raf.seek(pos);
        // Low byte first: the bytes 0x34 and 0x12 give 0x1234.
        return raf.read() | raf.read() << 8;
    }

    private static long readInt(RandomAccessFile raf, long pos) throws IOException {
        raf.seek(pos);
        byte[] b = new byte[4];
        raf.readFully(b);
        // Masking with 0xFFL stops sign bits from spreading, so the bytes FF FF FF FF give
        // 4294967295, not -1.
        return (b[0] & 0xFFL) | (b[1] & 0xFFL) << 8 | (b[2] & 0xFFL) << 16 | (b[3] & 0xFFL) << 24;
    }
}
