/*
 * Plain holder for one firmware package: the device it targets, the version, the file path and its
 * MD5 checksum, with a toString for logs.
 */
package torrovex.model;

public class TorroVexTask {

    public int deviceType;
    public String providerCode;
    public String hardwareModel;

    public String fwVersion;
    public String fwPath;
    public String fileMd5;

    @Override
    public String toString() {
        return "TorroVexTask{" +
                "deviceType=" + deviceType +
                ", providerCode='" + providerCode + '\'' +
                ", hardwareModel='" + hardwareModel + '\'' +
                ", fwVersion='" + fwVersion + '\'' +
                ", fwPath='" + fwPath + '\'' +
                ", fileMd5='" + fileMd5 + '\'' +
                '}';
    }
}
