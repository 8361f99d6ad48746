/*
 * Stand-in for com.google.archivepatcher.generator.bsdiff.RandomAccessObject (Google's
 * archive-patcher), which no registry here serves: storage that bsdiff's generator reads and
 * writes at any position, backed by a file, a byte array or a memory-mapped temporary file. Only
 * what the app's copy of the library uses (the three kinds and their constructors), with the
 * length, seek and close every kind has.
 */
package com.google.archivepatcher.generator.bsdiff;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public interface RandomAccessObject extends Closeable {

    long length() throws IOException;

    void seek(long pos) throws IOException;

    /** A file, deleted on close when asked. */
    final class RandomAccessFileObject extends RandomAccessFile implements RandomAccessObject {
        private final File file;
        private final boolean deleteFileOnClose;

        public RandomAccessFileObject(File file, String mode, boolean deleteFileOnClose) throws IOException {
            super(file, mode);
            this.file = file;
            this.deleteFileOnClose = deleteFileOnClose;
        }

        @Override
        public void close() throws IOException {
            super.close();
            if (deleteFileOnClose) {
                file.delete();
            }
        }
    }

    /** A byte array of a fixed size. */
    final class RandomAccessByteArrayObject implements RandomAccessObject {
        private final ByteBuffer buffer;

        public RandomAccessByteArrayObject(int size) {
            buffer = ByteBuffer.allocate(size);
        }

        @Override
        public long length() {
            return buffer.capacity();
        }

        @Override
        public void seek(long pos) {
            buffer.position((int) pos);
        }

        @Override
        public void close() {
        }
    }

    /** A temporary file of a fixed size, mapped into memory, deleted on close. */
    final class RandomAccessMmapObject implements RandomAccessObject {
        private final File file;
        private final RandomAccessFile raf;
        private final MappedByteBuffer buffer;

        public RandomAccessMmapObject(String tempFilePrefix, String mode, long size) throws IOException {
            file = File.createTempFile(tempFilePrefix, "temp");
            raf = new RandomAccessFile(file, mode);
            raf.setLength(size);
            buffer = raf.getChannel().map("r".equals(mode) ? FileChannel.MapMode.READ_ONLY : FileChannel.MapMode.READ_WRITE, 0, size);
        }

        @Override
        public long length() {
            return buffer.capacity();
        }

        @Override
        public void seek(long pos) {
            buffer.position((int) pos);
        }

        @Override
        public void close() throws IOException {
            raf.close();
            file.delete();
        }
    }
}
