package com.google.archivepatcher.generator.bsdiff;

import java.io.File;
import java.io.IOException;

/**
 * An interface for creating new {@link RandomAccessObject} instances.
 */
public interface RandomAccessObjectFactory {
  /**
   * Creates a new {@link RandomAccessObject} of size {@code size} and returns it.
   * @param size the size of the desired {@link RandomAccessObject} instance
   * @return a new, empty {@link RandomAccessObject}
   * @throws IOException if anything goes wrong
   */
  RandomAccessObject create(int size) throws IOException;

  /**
   * A {@link RandomAccessObjectFactory} that vends {@link RandomAccessObject.RandomAccessFileObject}
   * instances backed by temporary files.
   */
  final class RandomAccessFileObjectFactory implements RandomAccessObjectFactory {
    /** File name prefix of the temporary files. */
    public static final String FILE_NAME_PREFIX = "wavsprafof";

    /**
     * Passed unchanged to every file object this factory creates.
     */
    public final String mMode;

    public RandomAccessFileObjectFactory(String mode) {
        mMode = mode;
    }

    @Override
    public RandomAccessObject create(int size) throws IOException {
      // The size argument is not used here. Each call creates a new temporary file named with
      // FILE_NAME_PREFIX and the suffix "temp".
      return new RandomAccessObject.RandomAccessFileObject(
          File.createTempFile(FILE_NAME_PREFIX, "temp"), mMode, true);
    }
  }

  /**
   * A {@link RandomAccessObjectFactory} that vends
   * {@link RandomAccessObject.RandomAccessByteArrayObject} instances.
   */
  final class RandomAccessByteArrayObjectFactory implements RandomAccessObjectFactory {

    @Override
    public RandomAccessObject create(int size) {
      return new RandomAccessObject.RandomAccessByteArrayObject(size);
    }
  }

  /**
   * A {@link RandomAccessObjectFactory} that vends {@link RandomAccessObject.RandomAccessMmapObject}
   * instances backed by memory mapped byte buffers.
   */
  final class RandomAccessMmapObjectFactory implements RandomAccessObjectFactory {
    /** File name prefix of the backing files. */
    public static final String FILE_NAME_PREFIX = "wavsprafof";

    /**
     * Read on every call to create, so a new value only affects objects created after the change.
     */
    public String mMode;

    public RandomAccessMmapObjectFactory(String mode) {
      mMode = mode;
    }

    @Override
    public RandomAccessObject create(int size) throws IOException {
      // Unlike the file factory, size is passed on, and only the prefix is given rather than a
      // created file.
      return new RandomAccessObject.RandomAccessMmapObject(FILE_NAME_PREFIX, mMode, size);
    }
  }
}
