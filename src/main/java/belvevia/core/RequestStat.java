/*
 * Plain holder for one device's transfer statistics: name, readiness, sent and received byte
 * counts, report records and identity fields (uid, serial, firmware, model). Every field is
 * public, and each accessor only reads or assigns one field, so numbers default to 0 and
 * references to null until set.
 */
package belvevia.core;

import java.util.List;

import d.d.u.a.report.P2pReportData;

public class RequestStat {

    public String deviceName;
    /**
     * Keeps the caller's list reference; setRecords and getRecords neither copy nor wrap it.
     */
    public List<P2pReportData> records;

    public boolean ready;
    /**
     * Byte totals are stored exactly as callers set them; nothing here accumulates them.
     */
    public long sentBytes;
    public long receivedBytes;

    public long uid;
    public String serial;
    public String firmware;
    public String model;

    public RequestStat() {

    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setTag(String tag) {
        // The value is not stored.
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public long getUid() {
        return uid;
    }

    public String getModel() {
        return model;
    }

    public String getSerial() {
        return serial;
    }

    public String getFirmware() {
        return firmware;
    }

    public boolean isReady() {
        return ready;
    }

    public long getReceivedBytes() {
        return receivedBytes;
    }

    public long getSentBytes() {
        return sentBytes;
    }

    public List<P2pReportData> getRecords() {
        return records;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setReceivedBytes(long receivedBytes) {
        this.receivedBytes = receivedBytes;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setSentBytes(long sentBytes) {
        this.sentBytes = sentBytes;
    }

    public void setRecords(List<P2pReportData> records) {
        this.records = records;
    }
}
