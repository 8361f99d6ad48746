package com.tencent.belvelio.performance.base.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * Writes each existing file as one entry named by the file name. False when nothing was
     * written.
     */
    public static boolean zipFiles(List<File> files, File zipFile) throws IOException {
        if (files == null || files.isEmpty() || zipFile == null) {
            return false;
        }
        File parent = zipFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        int count = 0;
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            byte[] buffer = new byte[IOUtils.BUF_SIZE_8KB];
            for (File file : files) {
                if (file == null || !file.isFile()) {
                    continue;
                }
                zos.putNextEntry(new ZipEntry(file.getName()));
                InputStream is = new FileInputStream(file);
                try {
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        zos.write(buffer, 0, len);
                    }
                } finally {
                    IOUtils.closeQuietly(is);
                }
                zos.closeEntry();
                count++;
            }
        } finally {
            IOUtils.closeQuietly(zos);
        }
        return count > 0 && zipFile.exists();
    }

    public static boolean zipFile(File file, File zipFile) throws IOException {
        return zipFiles(Collections.singletonList(file), zipFile);
    }
}
