/*
 * Holds a bit mask of scan input devices and turns it into per-device options: bit 1 enables HID,
 * bit 2 the camera, bit 4 serial. getIntervalForType separately gives the minimum gap between
 * accepted results by data source, which onCodeReceived uses for throttling. The builder ORs bits
 * together, e.g. withScanFlagA().withScanFlagB() gives 5, enabling HID and serial with the camera
 * off.
 */
package app.codescan;

public class ScannerConfig
{
    public int detectorDevice = 0;

    /**
     * Source 1 gives 250 ms, sources 2 and 5 give 2000 ms, and any other value, negative ones
     * included, gives 3000 ms.
     */
    public static final int getIntervalForType(int dataSource)
    {
        switch (dataSource) {
        case 1:
            return 250;
        case 2:
        case 5:
            return 2000;
        default:
            return 3000;
        }
    }

    public ScannerConfig(int ch) {
        detectorDevice = ch;
    }

    public ScanOptions getSerialConfig()
    {
        ScanOptions options = new ScanOptions();
        // Serial uses bit 4 and a 250 ms timeout; HID and camera below use 2000 ms.
        ScanOptions.setEnabled(options, (detectorDevice & 4) != 0);
        ScanOptions.setTimeoutMs(options, 250);
        return options;
    }

    public ScanOptions getHidConfig()
    {
        ScanOptions options = new ScanOptions();
        ScanOptions.setEnabled(options, (detectorDevice & 1) != 0);
        ScanOptions.setTimeoutMs(options, 2000);
        return options;
    }

    public ScanOptions getCameraConfig()
    {
        ScanOptions options = new ScanOptions();
        ScanOptions.setEnabled(options, (detectorDevice & 2) != 0);
        ScanOptions.setTimeoutMs(options, 2000);
        return options;
    }

    @Override
    public String toString()
    {
        return "ScannerConfig{" +
                "mDetectorDevice=" + detectorDevice +
                '}';
    }

    public static class ScanConfigBuilder
    {
        public int optionFlags;

        public ScanConfigBuilder()
        {
            optionFlags = 0;
        }

        public ScanConfigBuilder withScanFlagA()
        {
            optionFlags |= 1;
            return this;

        }

        public ScanConfigBuilder withScanFlagB()
        {
            optionFlags |= 4;
            return this;
        }

        public ScanConfigBuilder withScanFlagC()
        {
            optionFlags |= 2;
            return this;
        }

        public ScannerConfig build()
        {
            return new ScannerConfig(optionFlags);
        }
    }

    public static class ScanOptions
    {
        public boolean enabled = false;
        /**
         * Default 3000 ms, kept only if setTimeoutMs is never called; every ScannerConfig getter
         * overrides it.
         */
        public int timeoutMs = 3 * 1000;

        public ScanOptions()
        {

        }

        /**
         * Static setters write into the given options and return the value stored.
         */
        public static boolean setEnabled(ScanOptions scanOptions, boolean ret)
        {
            scanOptions.enabled = ret;
            return ret;
        }

        public boolean isEnabled()
        {
            return enabled;
        }

        public static int setTimeoutMs(ScanOptions scanOptions, int timeoutMs)
        {
            scanOptions.timeoutMs = timeoutMs;
            return scanOptions.timeoutMs;
        }

        public int getTimeoutMs()
        {
            return timeoutMs;
        }
    }
}
