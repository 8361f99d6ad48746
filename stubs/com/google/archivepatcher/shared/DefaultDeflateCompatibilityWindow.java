/*
 * Stand-in for com.google.archivepatcher.shared.DefaultDeflateCompatibilityWindow (Google's
 * archive-patcher), which no registry here serves. A patch can only rebuild an archive bit for bit
 * when this device's deflate gives the same bytes as the zlib the patch was made with. As the
 * library does, isCompatible() deflates a fixed corpus with every level (1-9), strategy (0-2) and
 * wrapping and compares the result with a baseline recorded from standard zlib; here the baseline
 * is one SHA-256 over all the outputs.
 */
package com.google.archivepatcher.shared;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.Deflater;

public class DefaultDeflateCompatibilityWindow {

    private static final String BASELINE_SHA256 = "75c5172880554622543c2a29ebab6e9e35958cb68074ef0d64e1cf3e1e0455f9";

    public boolean isCompatible() {
        return BASELINE_SHA256.equals(digestOfDeflatedCorpus());
    }

    static String digestOfDeflatedCorpus() {
        byte[] corpus = corpus();
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        byte[] buffer = new byte[32 * 1024];
        for (int nowrap = 0; nowrap <= 1; nowrap++) {
            for (int strategy = 0; strategy <= 2; strategy++) {
                for (int level = 1; level <= 9; level++) {
                    Deflater deflater = new Deflater(level, nowrap == 1);
                    try {
                        deflater.setStrategy(strategy);
                        deflater.setInput(corpus);
                        deflater.finish();
                        while (!deflater.finished()) {
                            int n = deflater.deflate(buffer);
                            digest.update(buffer, 0, n);
                        }
                    } finally {
                        deflater.end();
                    }
                }
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }

    /** Text-like data with repeats near and far, so that every level and strategy matters. */
    private static byte[] corpus() {
        String[] words = ("the quick brown fox jumps over lazy dog archive patch deflate zlib "
                + "level strategy window match length distance literal huffman block stored").split(" ");
        StringBuilder sb = new StringBuilder(96 * 1024);
        long seed = 0x5DEECE66DL;
        while (sb.length() < 96 * 1024) {
            seed = (seed * 0x5DEECE66DL + 0xBL) & ((1L << 48) - 1);
            int r = (int) (seed >>> 17);
            sb.append(words[r % words.length]);
            sb.append((r & 0x70) == 0 ? '\n' : ' ');
            if ((r & 0x3FF) == 7) {
                sb.append(Integer.toHexString(r));
            }
        }
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
