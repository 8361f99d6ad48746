/*
 * Unpacks a zip archive into a directory, streaming entries through ZipInputStream. extract walks
 * the entries, creates folder entries itself and hands file entries to writeEntry, which calls
 * createFile before copying the bytes. An entry whose path resolves outside the target stops
 * extraction with an IOException.
 */
package app.fw.upgrade.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {

    public void extract(String zipPath, String extractTo) throws IOException {
        //如果目标目录不存在,建一个
        File file = new File(extractTo);
        if (!file.exists()) {
            // mkdir creates only the last level; missing parents of files are created later by
            // writeEntry.
            file.mkdir();
        }
        // 目标目录的规范路径，用于防止条目名中的 ../ 跳出目标目录
        String targetDir = file.getCanonicalPath() + File.separator;

        ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipPath));
        try {
        ZipEntry zipEntry = zipInputStream.getNextEntry();

        //迭代器 迭代zip包里的文件对象，拿出来处理
        //文件对象分两种 文件和文件夹
        while (zipEntry != null) {
            String outputPath = extractTo + File.separator + zipEntry.getName();
            // targetDir ends with a separator, so a sibling such as /data/out2 cannot pass the
            // prefix test for /data/out.
            if (!new File(outputPath).getCanonicalPath().startsWith(targetDir)) {
                zipInputStream.close();
                // Entries written before the rejected one stay on disk.
                throw new IOException("zip entry outside target dir: " + zipEntry.getName());
            }
            if (!zipEntry.isDirectory()) {  //如果文件不是文件夹 需要创建文件
                writeEntry(zipInputStream, outputPath);
            } else {                        //如果是文件夹则创建
                new File(outputPath).mkdirs();
            }

            zipInputStream.closeEntry();
            zipEntry = zipInputStream.getNextEntry();
        }
        } finally {
            zipInputStream.close();
        }
    }


    /**
     * 创建文件
     *
     * @param file 要创建的文件，已存在时先删除
     */
    public final void createFile(File file) {
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 保存文件
     *
     * @param zipInputStream 当前条目所在的输入流
     * @param path           输出路径
     */
    public final void writeEntry(ZipInputStream zipInputStream, String path) throws IOException {
        File f = new File(path);
        File parent = f.getParentFile();
        // Parents are created here because an archive may list a file without an earlier entry for
        // its folder.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        createFile(f);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(path));
            byte[] buffer = new byte[4096];
            int readLength;
            // read returns -1 at the end of the current entry, not the whole archive, so this
            // copies exactly one entry in 4096-byte chunks.
            while ((readLength = zipInputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, readLength);
            }
        } catch (FileNotFoundException e) {
            // A FileNotFoundException is only printed, so that entry is skipped silently, while
            // other IO errors propagate to extract.
            e.printStackTrace();
        } finally {
            if (bos != null) {
                bos.flush();
                bos.close();
            }
        }

    }

}
