package com.tencent.belvelio.iotservice.recovery.clear;

import java.io.Serializable;

/**
 * One file found by a storage scan: name, size text (e.g. "2.5M") and path. toString gives
 * "FileInfoModel{name, size, path}", the form StorageInfoManager turns into one line per file.
 */
public class FileInfoModel implements Serializable {

    public static final long serialVersionUID = 1L;

    public String fileName;
    public String fileSize;
    public String filePath;

    public FileInfoModel(String fileName, String fileSize, String filePath) {
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public String toString() {
        return "FileInfoModel{" + fileName + ", " + fileSize + ", " + filePath + "}";
    }
}
