package com.drarelio.api.iminect;

/**
 * Stand-in for the IMI SDK's driver settings: driver kind, network listen port, record file.
 */
public class ImiDriverInfo {
    private ImiDriverType driverType;
    private int netListenPort;
    private String recordFilePath;

    public ImiDriverInfo(ImiDriverType driverType, int netListenPort, String recordFilePath) {
        this.driverType = driverType;
        this.netListenPort = netListenPort;
        this.recordFilePath = recordFilePath;
    }

    public ImiDriverType getDriverType() {
        return driverType;
    }

    public void setDriverType(ImiDriverType driverType) {
        this.driverType = driverType;
    }

    public int getNetListenPort() {
        return netListenPort;
    }

    public void setNetListenPort(int netListenPort) {
        this.netListenPort = netListenPort;
    }

    public String getRecordFilePath() {
        return recordFilePath;
    }

    public void setRecordFilePath(String recordFilePath) {
        this.recordFilePath = recordFilePath;
    }
}
