// Stand-in for Google archive-patcher's com.google.archivepatcher.applier.FileByFileV1DeltaApplier
// (not served on Maven Central). It cannot apply file-by-file v1 deltas and says so by throwing.
package com.google.archivepatcher.applier;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileByFileV1DeltaApplier {

    public void applyDelta(File oldBlob, InputStream deltaIn, OutputStream newBlobOut) throws IOException {
        throw new IOException("file-by-file v1 delta is not supported by this build");
    }
}
