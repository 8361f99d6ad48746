package com.drarelio.api.iminect;

/**
 * Stand-in for the IMI SDK's device-parameter status, filled by the native call; the app reads
 * none of its values.
 */
public class ImiDeviceParamsStatus {
}
