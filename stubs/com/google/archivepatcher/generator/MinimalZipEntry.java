/*
 * Stand-in for com.google.archivepatcher.generator.MinimalZipEntry (Google's archive-patcher),
 * which no registry here serves: an entry of a zip's central directory, here only with what the
 * app's copy of the library reads (the CRC32 of the uncompressed data) and its name.
 */
package com.google.archivepatcher.generator;

public class MinimalZipEntry {
    private final String fileName;
    private final long crc32OfUncompressedData;

    public MinimalZipEntry(String fileName, long crc32OfUncompressedData) {
        this.fileName = fileName;
        this.crc32OfUncompressedData = crc32OfUncompressedData;
    }

    public String getFileName() {
        return fileName;
    }

    public long getCrc32OfUncompressedData() {
        return crc32OfUncompressedData;
    }
}
