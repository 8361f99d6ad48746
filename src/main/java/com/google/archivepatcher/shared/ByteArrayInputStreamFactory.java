/*
 * Creates any number of independent input streams over one shared byte array.
 */
package com.google.archivepatcher.shared;

import java.io.ByteArrayInputStream;

/**
 * A {@link MultiViewInputStreamFactory} backed by a {@code byte[]}.
 */
public class ByteArrayInputStreamFactory implements MultiViewInputStreamFactory {
  public final byte[] bytes;

  public ByteArrayInputStreamFactory(byte[] bytes) {
    this.bytes = bytes;
  }

  /**
   * Each call returns a new stream positioned at the start of the same array. All streams share
   * that array, so changes to it are seen by every stream.
   */
  @Override
  public ByteArrayInputStream newStream() {
    return new ByteArrayInputStream(bytes);
  }
}
