/*
 * Describes one USB device by vendor id, product id, address, serial number and URI. At
 * construction it derives a display name by finding a base model type inside the serial number and
 * reading the characters after it. isPortraitDevice classifies the device from its vendor and
 * product ids.
 */
package com.drarelio.api.iminect;

public class ImiDeviceAttribute {
    public static final String BLANK = " ";
    public static final String[] DEVICE_BASE_TYPES;
    public static final String DRARELIO = "Drarelio";
    public int deviceAddress;
    public String deviceDescribeName;
    public short productId;
    public String serialNumber;
    public String uri;
    public int vendorId;

    static {
        String[] strArr = new String[2];
        strArr[0] = "A100";
        strArr[1] = "A200";
        DEVICE_BASE_TYPES = strArr;
    }

    /**
     * The display name is computed once, here, from the serial number. Changing the public
     * serialNumber field later does not update deviceDescribeName.
     */
    public ImiDeviceAttribute(int vendorId, short productId, int address, String serialNumber, String uri) {
        this.vendorId = vendorId;
        this.productId = productId;
        this.deviceAddress = address;
        this.serialNumber = serialNumber;
        this.uri = uri;
        this.deviceDescribeName = getNameFromSerialNumber(this.serialNumber);
    }

    /**
     * Returns the first base type that appears anywhere in the serial number, or null when none
     * does. The serial number must be non-null because contains is called on it.
     */
    private String getBaseTypeFromSerialNumber(String serialNumber) {
        int i = 0;
        while (i < DEVICE_BASE_TYPES.length) {
            if (!serialNumber.contains(DEVICE_BASE_TYPES[i])) {
                i++;
            } else if (DEVICE_BASE_TYPES[i] != null) {
                return DEVICE_BASE_TYPES[i];
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Returns null when no base type is found. Otherwise the serial number must have at least
     * three characters after the base type, because positions 0 to 2 of that tail are indexed
     * without a length check.
     */
    private String getNameFromSerialNumber(String serialNumber) {
        String baseType = getBaseTypeFromSerialNumber(serialNumber);
        if (baseType == null) {
            return null;
        }
        String deviceName = DRARELIO + BLANK + baseType;
        // The characters following the base type encode the model variant
        String[] infos = serialNumber.split(baseType);
        // For example, a tail of "SPM" yields "Drarelio A100S Pro Mini", while "XYZ" leaves "Drarelio
        // A100".
        if (infos[1].charAt(0) == 'S' || infos[1].charAt(0) == 'M' || infos[1].charAt(0) == 'C') {
            deviceName = deviceName + infos[1].charAt(0);
        }
        // The three tail positions are checked independently. For example, the tail "MXM" gives
        // "Drarelio A100M Mini", with no "Pro" because position 1 is not 'P'.
        if (infos[1].charAt(1) == 'P') {
            deviceName = deviceName + BLANK + "Pro";
        }
        if (infos[1].charAt(2) == 'M') {
            return deviceName + BLANK + "Mini";
        }
        return deviceName;
    }

    public int getVendorId() {
        return this.vendorId;
    }

    public short getProductId() {
        return this.productId;
    }

    public int getDeviceAddress() {
        return this.deviceAddress;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public String getUri() {
        return this.uri;
    }

    public String getDeviceDescribeName() {
        return this.deviceDescribeName;
    }

    /**
     * Returns true only when vendorId is 11707 and productId is 771, 772, 773, 775, 776 or 777.
     * For example, product 774 returns false.
     */
    public boolean isPortraitDevice() {
        if (this.productId == (short) 771 && this.vendorId == 11707) {
            return true;
        }
        if (this.productId == (short) 772 && this.vendorId == 11707) {
            return true;
        }
        if (this.productId == (short) 773 && this.vendorId == 11707) {
            return true;
        }
        if (this.productId == (short) 775 && this.vendorId == 11707) {
            return true;
        }
        if (this.productId == (short) 776 && this.vendorId == 11707) {
            return true;
        }
        if (this.productId != (short) 777 || this.vendorId != 11707) {
            return false;
        }
        return true;
    }
}
