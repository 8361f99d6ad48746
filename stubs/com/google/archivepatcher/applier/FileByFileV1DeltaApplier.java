/*
 * Stand-in for com.google.archivepatcher.applier.FileByFileV1DeltaApplier (Google's
 * archive-patcher), which no registry here serves: applies a file-by-file v1 patch
 * ("GFbFv1_0") to an old archive. As the library does, it (1) writes the delta-friendly old blob
 * to a temporary file by inflating the ranges the patch names, (2) applies the bsdiff delta
 * ("ENDSLEY/BSDIFF43") against it, and (3) deflates again, with the level, strategy and wrapping
 * the patch gives, the ranges of the new blob the patch names, writing the new archive.
 */
package com.google.archivepatcher.applier;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class FileByFileV1DeltaApplier {

    private static final String IDENTIFIER = "GFbFv1_0";
    private static final String BSDIFF_SIGNATURE = "ENDSLEY/BSDIFF43";
    private static final int BUFFER_SIZE = 32 * 1024;

    private final File tempDir;

    public FileByFileV1DeltaApplier() {
        this(new File(System.getProperty("java.io.tmpdir")));
    }

    public FileByFileV1DeltaApplier(File tempDir) {
        this.tempDir = tempDir;
    }

    public void applyDelta(File oldBlob, InputStream deltaIn, OutputStream newBlobOut) throws IOException {
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        File deltaFriendlyOldBlob = File.createTempFile("gfbfv1", "old", tempDir);
        try {
            DataInputStream patchIn = new DataInputStream(deltaIn);
            Plan plan = readPlan(patchIn);
            writeDeltaFriendlyOldBlob(plan.oldUncompressRanges, oldBlob, deltaFriendlyOldBlob);
            PartiallyCompressingOutputStream recompressingOut =
                    new PartiallyCompressingOutputStream(plan.newRecompressRanges, newBlobOut);
            try (RandomAccessFile oldData = new RandomAccessFile(deltaFriendlyOldBlob, "r")) {
                applyBsdiff(oldData, recompressingOut, new LimitedInputStream(patchIn, plan.deltaLength));
            }
            recompressingOut.flush();
        } finally {
            deltaFriendlyOldBlob.delete();
        }
    }

    // ---- patch header

    private static final class Range {
        final long offset;
        final long length;
        final int level;
        final int strategy;
        final boolean nowrap;

        Range(long offset, long length, int level, int strategy, boolean nowrap) {
            this.offset = offset;
            this.length = length;
            this.level = level;
            this.strategy = strategy;
            this.nowrap = nowrap;
        }
    }

    private static final class Plan {
        final List<Range> oldUncompressRanges = new ArrayList<>();
        final List<Range> newRecompressRanges = new ArrayList<>();
        long deltaLength;
    }

    private static Plan readPlan(DataInputStream in) throws IOException {
        byte[] identifier = new byte[IDENTIFIER.length()];
        in.readFully(identifier);
        if (!IDENTIFIER.equals(new String(identifier, StandardCharsets.US_ASCII))) {
            throw new IOException("Bad identifier");
        }
        in.readInt(); // flags, reserved in v1
        nonNegative(in.readLong(), "delta-friendly old file size");
        Plan plan = new Plan();
        int oldCount = (int) nonNegative(in.readInt(), "old file uncompression instruction count");
        long lastEnd = 0;
        for (int i = 0; i < oldCount; i++) {
            long offset = nonNegative(in.readLong(), "old file uncompression range offset");
            long length = nonNegative(in.readLong(), "old file uncompression range length");
            if (offset < lastEnd) {
                throw new IOException("old file uncompression ranges out of order or overlapping");
            }
            lastEnd = offset + length;
            plan.oldUncompressRanges.add(new Range(offset, length, 0, 0, true));
        }
        int newCount = (int) nonNegative(in.readInt(), "new file recompression instruction count");
        lastEnd = 0;
        for (int i = 0; i < newCount; i++) {
            long offset = nonNegative(in.readLong(), "new file recompression range offset");
            long length = nonNegative(in.readLong(), "new file recompression range length");
            if (offset < lastEnd) {
                throw new IOException("new file recompression ranges out of order or overlapping");
            }
            lastEnd = offset + length;
            int compatibilityWindow = in.readUnsignedByte();
            if (compatibilityWindow != 0) {
                throw new IOException("Unsupported compatibility window: " + compatibilityWindow);
            }
            int level = in.readUnsignedByte();
            int strategy = in.readUnsignedByte();
            int nowrap = in.readUnsignedByte();
            if (level < 1 || level > 9 || strategy > 2 || nowrap > 1) {
                throw new IOException("Bad deflate parameters: " + level + "/" + strategy + "/" + nowrap);
            }
            plan.newRecompressRanges.add(new Range(offset, length, level, strategy, nowrap == 1));
        }
        int deltaCount = in.readInt();
        if (deltaCount != 1) {
            throw new IOException("Expected exactly one delta, found " + deltaCount);
        }
        int deltaFormat = in.readUnsignedByte();
        if (deltaFormat != 0) {
            throw new IOException("Unsupported delta format: " + deltaFormat);
        }
        in.readLong(); // working range in the delta-friendly old file: offset
        in.readLong(); // and length (v1: the whole file)
        in.readLong(); // working range in the delta-friendly new file: offset
        in.readLong(); // and length (v1: the whole file)
        plan.deltaLength = nonNegative(in.readLong(), "delta length");
        return plan;
    }

    private static long nonNegative(long value, String what) throws IOException {
        if (value < 0) {
            throw new IOException("Bad value for " + what + ": " + value);
        }
        return value;
    }

    // ---- step 1: the delta-friendly old blob

    private static void writeDeltaFriendlyOldBlob(List<Range> ranges, File oldBlob, File target) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        try (RandomAccessFile old = new RandomAccessFile(oldBlob, "r");
             OutputStream out = new BufferedOutputStream(new FileOutputStream(target), BUFFER_SIZE)) {
            long position = 0;
            for (Range range : ranges) {
                copyRange(old, position, range.offset - position, out, buffer);
                InputStream compressed = new RangeInputStream(old, range.offset, range.length);
                Inflater inflater = new Inflater(true);
                try {
                    InflaterInputStream inflating = new InflaterInputStream(compressed, inflater, BUFFER_SIZE);
                    int n;
                    while ((n = inflating.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    inflater.end();
                }
                position = range.offset + range.length;
            }
            copyRange(old, position, old.length() - position, out, buffer);
        }
    }

    private static void copyRange(RandomAccessFile file, long offset, long length, OutputStream out, byte[] buffer) throws IOException {
        if (length <= 0) {
            return;
        }
        file.seek(offset);
        long left = length;
        while (left > 0) {
            int n = file.read(buffer, 0, (int) Math.min(buffer.length, left));
            if (n < 0) {
                throw new EOFException("old file ends before offset " + (offset + length));
            }
            out.write(buffer, 0, n);
            left -= n;
        }
    }

    /** Reads [offset, offset + length) of a file. */
    private static final class RangeInputStream extends InputStream {
        private final RandomAccessFile file;
        private long position;
        private final long end;

        RangeInputStream(RandomAccessFile file, long offset, long length) {
            this.file = file;
            this.position = offset;
            this.end = offset + length;
        }

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            return read(one, 0, 1) == 1 ? one[0] & 0xFF : -1;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            if (position >= end) {
                return -1;
            }
            file.seek(position);
            int n = file.read(b, off, (int) Math.min(len, end - position));
            if (n > 0) {
                position += n;
            }
            return n;
        }
    }

    // ---- step 2: bsdiff

    private static void applyBsdiff(RandomAccessFile oldData, OutputStream newData, InputStream patch) throws IOException {
        InputStream in = new BufferedInputStream(patch, BUFFER_SIZE);
        byte[] signature = new byte[BSDIFF_SIGNATURE.length()];
        readFully(in, signature, 0, signature.length);
        if (!BSDIFF_SIGNATURE.equals(new String(signature, StandardCharsets.US_ASCII))) {
            throw new IOException("bad signature");
        }
        long oldSize = oldData.length();
        long newSize = readBsdiffLong(in);
        if (newSize < 0 || newSize > Integer.MAX_VALUE) {
            throw new IOException("bad newSize");
        }
        byte[] diffBuffer = new byte[BUFFER_SIZE];
        byte[] oldBuffer = new byte[BUFFER_SIZE];
        long oldOffset = 0;
        long written = 0;
        while (written < newSize) {
            long diffLength = readBsdiffLong(in);
            long copyLength = readBsdiffLong(in);
            long offsetAdjustment = readBsdiffLong(in);
            if (diffLength < 0 || diffLength > Integer.MAX_VALUE) {
                throw new IOException("bad diffSegmentLength");
            }
            if (copyLength < 0 || copyLength > Integer.MAX_VALUE) {
                throw new IOException("bad copySegmentLength");
            }
            if (offsetAdjustment < Integer.MIN_VALUE || offsetAdjustment > Integer.MAX_VALUE) {
                throw new IOException("bad offsetAdjustment");
            }
            written += diffLength + copyLength;
            if (written > newSize) {
                throw new IOException("expectedNewSize overflow");
            }
            if (diffLength > 0) {
                if (oldOffset < 0 || oldOffset + diffLength > oldSize) {
                    throw new IOException("diffSegmentLength too long");
                }
                oldData.seek(oldOffset);
                long left = diffLength;
                while (left > 0) {
                    int n = (int) Math.min(left, diffBuffer.length);
                    readFully(in, diffBuffer, 0, n);
                    oldData.readFully(oldBuffer, 0, n);
                    for (int i = 0; i < n; i++) {
                        diffBuffer[i] = (byte) (diffBuffer[i] + oldBuffer[i]);
                    }
                    newData.write(diffBuffer, 0, n);
                    left -= n;
                }
            }
            long left = copyLength;
            while (left > 0) {
                int n = (int) Math.min(left, diffBuffer.length);
                readFully(in, diffBuffer, 0, n);
                newData.write(diffBuffer, 0, n);
                left -= n;
            }
            oldOffset += diffLength + offsetAdjustment;
        }
    }

    /** An 8-byte little-endian sign-magnitude number, as bsdiff writes it. */
    private static long readBsdiffLong(InputStream in) throws IOException {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 8) {
            int b = in.read();
            if (b < 0) {
                throw new EOFException("patch ends inside a number");
            }
            result |= ((long) b) << shift;
        }
        if (result == Long.MIN_VALUE) {
            throw new IOException("read negative zero");
        }
        if ((result & Long.MIN_VALUE) != 0) {
            result = -(result & ~Long.MIN_VALUE);
        }
        return result;
    }

    private static void readFully(InputStream in, byte[] b, int off, int len) throws IOException {
        while (len > 0) {
            int n = in.read(b, off, len);
            if (n < 0) {
                throw new EOFException("patch ends early");
            }
            off += n;
            len -= n;
        }
    }

    /** At most limit bytes of the patch: the delta. */
    private static final class LimitedInputStream extends InputStream {
        private final InputStream in;
        private long left;

        LimitedInputStream(InputStream in, long limit) {
            this.in = in;
            this.left = limit;
        }

        @Override
        public int read() throws IOException {
            if (left <= 0) {
                return -1;
            }
            int b = in.read();
            if (b >= 0) {
                left--;
            }
            return b;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            if (left <= 0) {
                return -1;
            }
            int n = in.read(b, off, (int) Math.min(len, left));
            if (n > 0) {
                left -= n;
            }
            return n;
        }
    }

    // ---- step 3: recompression

    /** Deflates the bytes that fall in the given ranges (by offset in the stream) and passes the rest. */
    private static final class PartiallyCompressingOutputStream extends OutputStream {
        private final List<Range> ranges;
        private final OutputStream out;
        private int next;
        private long position;
        private Deflater deflater;
        private Boolean deflaterNowrap;
        private DeflaterOutputStream deflaterOut;

        PartiallyCompressingOutputStream(List<Range> ranges, OutputStream out) {
            this.ranges = ranges;
            this.out = out;
        }

        @Override
        public void write(int b) throws IOException {
            write(new byte[] {(byte) b}, 0, 1);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            while (len > 0) {
                int n = writeChunk(b, off, len);
                off += n;
                len -= n;
                position += n;
            }
        }

        private int writeChunk(byte[] b, int off, int len) throws IOException {
            Range range = next < ranges.size() ? ranges.get(next) : null;
            if (range != null && deflaterOut == null && position == range.offset) {
                if (deflater == null || deflaterNowrap != range.nowrap) {
                    if (deflater != null) {
                        deflater.end();
                    }
                    deflater = new Deflater(range.level, range.nowrap);
                    deflaterNowrap = range.nowrap;
                }
                deflater.setLevel(range.level);
                deflater.setStrategy(range.strategy);
                deflaterOut = new DeflaterOutputStream(out, deflater, BUFFER_SIZE);
                if (range.length == 0) {
                    endRange();
                    return 0;
                }
            }
            if (deflaterOut != null) {
                int n = (int) Math.min(len, range.offset + range.length - position);
                deflaterOut.write(b, off, n);
                if (position + n == range.offset + range.length) {
                    endRange();
                }
                return n;
            }
            int n = range == null ? len : (int) Math.min(len, range.offset - position);
            out.write(b, off, n);
            return n;
        }

        private void endRange() throws IOException {
            deflaterOut.finish();
            deflaterOut.flush();
            deflaterOut = null;
            deflater.reset();
            next++;
        }

        @Override
        public void flush() throws IOException {
            if (deflaterOut != null) {
                deflaterOut.flush();
            }
            out.flush();
        }
    }
}
