/*
 * Pairs a path with its OtaInfo; both fields are public and can be replaced after construction.
 */
package app.tts;

import iot.ota.OtaInfo;

public class PathConfigHolder {
    public String path;

    public OtaInfo sceneConfig;

    public PathConfigHolder(String path,OtaInfo info) {
        this.path = path;
        this.sceneConfig = info;
    }

    public String getPath() {
        return path;
    }

    public OtaInfo getSceneConfig() {
        return sceneConfig;
    }
}
