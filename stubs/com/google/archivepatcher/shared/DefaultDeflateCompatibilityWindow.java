// Stand-in for Google archive-patcher's com.google.archivepatcher.shared.DefaultDeflateCompatibilityWindow
// (not served on Maven Central). The library checks that this system's zlib deflate reproduces the
// compressed bytes its patches rely on; the stand-in carries no such corpus and so reports the
// system not compatible, which makes callers fall back to a full download.
package com.google.archivepatcher.shared;

public class DefaultDeflateCompatibilityWindow {

    public boolean isCompatible() {
        return false;
    }
}
