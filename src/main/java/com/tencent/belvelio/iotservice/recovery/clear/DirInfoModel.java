/*
 * A serializable tree node for one directory. It holds the directory's name, its child directories
 * as nested DirInfoModel nodes, and its files as FileInfoModel entries, so one root object can
 * carry a whole directory hierarchy.
 */
package com.tencent.belvelio.iotservice.recovery.clear;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DirInfoModel implements Serializable {

    /**
     * This fixed value lets earlier serialized trees still deserialize after compatible class
     * changes. Serializing a tree also needs every FileInfoModel in it to be serializable.
     */
    public static final long serialVersionUID = 6301352603029516770L;

    public String dirName;
    /**
     * Both lists start empty, so a new node has no children rather than null lists. The setters
     * store the given list itself, so later changes made through that list show up here.
     */
    public List<DirInfoModel> dirInfoModelList = new ArrayList<>();
    public List<FileInfoModel> fileInfoModelList = new ArrayList<>();

    public DirInfoModel(String dirName) {
        this.dirName = dirName;
    }

    public List<DirInfoModel> getDirInfoModelList() {
        return dirInfoModelList;
    }

    public String getDirName() {
        return dirName;
    }

    public List<FileInfoModel> getFileInfoModelList() {
        return fileInfoModelList;
    }

    public void setDirInfoModelList(List<DirInfoModel> dirInfoModelList) {
        this.dirInfoModelList = dirInfoModelList;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public void setFileInfoModelList(List<FileInfoModel> fileInfoModelList) {
        this.fileInfoModelList = fileInfoModelList;
    }

    @Override
    public String toString() {
        // Nested nodes print through the lists' own toString, so the output covers the whole
        // subtree.
        return "DirInfoModel{" +
                "dirName='" + dirName + '\'' +
                ", dirInfoModelList=" + dirInfoModelList +
                ", fileInfoModelList=" + fileInfoModelList +
                '}';
    }
}
