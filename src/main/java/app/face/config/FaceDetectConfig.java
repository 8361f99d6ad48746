/*
 * Holds the parsed face-enter settings: two integer switches and an icon path, each exposed both
 * as a public field and through a getter and setter. toString labels the switches faceEnterDialog
 * and faceAlertTextShown.
 */
package app.face.config;

public class FaceDetectConfig {

    /**
     * The manager treats only the value 2 as enabled for either switch.
     */
    public int alertTextShown;
    public int enterDialog;
    public String faceIconPath;

    public int getAlertTextShown() {
        return alertTextShown;
    }

    public int getEnterDialog() {
        return enterDialog;
    }

    public String getFaceIconPath() {
        return faceIconPath;
    }

    @Override
    public String toString() {
        return "FaceDetectConfig{" +
                "faceEnterDialog=" + enterDialog +
                ", faceAlertTextShown=" + alertTextShown +
                ", faceIconPath='" + faceIconPath + '\'' +
                '}';
    }

    public void setAlertTextShown(int alertTextShown) {
        this.alertTextShown = alertTextShown;
    }

    public void setEnterDialog(int enterDialog) {
        this.enterDialog = enterDialog;
    }

    public void setFaceIconPath(String faceIconPath) {
        this.faceIconPath = faceIconPath;
    }
}
