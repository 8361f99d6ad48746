/*
 * Extracts the entries of a zip archive beneath a target directory, streaming each file entry to
 * disk and skipping entries whose canonical path falls outside that directory.
 */
package app.firmware.verify;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {
    /**
     * Throws IOException if the archive cannot be opened or read. Entries are handled in archive
     * order, and the finally block closes the stream even on failure. The target is made with
     * mkdir, so its parent must already exist.
     */
    public void unzip(String zipFilePath, String unzipFilePath) throws IOException {
        File file = new File(unzipFilePath);

        //如果目录不存在就创建
        if (!file.exists()) {
            file.mkdir();
        }

        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFilePath));
        try {
        ZipEntry zipEntry = inZip.getNextEntry();

        while (zipEntry != null) {
            String szName = zipEntry.getName();
            String temp = unzipFilePath + File.separator + szName;

            // entries whose path leaves the target directory are skipped
            boolean inside = new File(temp).getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator);
            if (!inside) {
                // skipped
            } else if (zipEntry.isDirectory()) {
                new File(temp).mkdirs();
            }else {
                writeEntry(inZip, temp);
            }

            inZip.closeEntry();
            zipEntry = inZip.getNextEntry();
        }
        } finally {
            inZip.close();
        }
    }

    /**
     * Deletes any existing file so the entry starts empty; a createNewFile failure is only
     * printed.
     */
    public final void createEmptyFile(File path) {
        if (path.exists()) {
            path.delete();
        }
        try {
            path.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parent directories are created first because an entry can name a nested path without its
     * directory entry coming earlier. read returns -1 at the end of the current entry, not the
     * archive. A FileNotFoundException on the output is printed and swallowed, so unzip moves on
     * to the next entry.
     */
    public final void writeEntry(ZipInputStream is, String fileName) throws IOException {
        // 先创建出文件
        new File(fileName).getParentFile().mkdirs();
        createEmptyFile(new File(fileName));
        //再写入内容
        BufferedOutputStream fbo = null;
        try {
            fbo = new BufferedOutputStream(new FileOutputStream(fileName));
            byte[] buffer = new byte[4096];
            int byteRead;
            while ((byteRead = is.read(buffer)) != -1) {
                fbo.write(buffer, 0, byteRead);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fbo != null) {
                fbo.flush();
                fbo.close();
            }
        }
    }
}
