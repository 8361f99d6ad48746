/*
 * Pairs a boot path string with a firmware path string. Both are set once in the constructor and
 * read through getters, though the fields are also public.
 */
package com.rk.cameracommon;

public class RKUpgradeRomPath {

    public String bootPath;
    public String frimwarePath;

    public RKUpgradeRomPath(String bootPath, String frimwarePath) {
        this.bootPath = bootPath;
        this.frimwarePath = frimwarePath;
    }

    public String getBootPath() {
        return bootPath;
    }

    public String getFrimwarePath() {
        return frimwarePath;
    }
}
