/*
 * Holds the scan state as one static int shared by all callers. Reads happen only in state 3, and
 * no method here returns it to 0.
 */
package d.d.v.scanner;

/**
 * 扫码状态：0 初始，1 就绪，2 暂停，3 扫描中
 */
public class ScannerState {

    public static int state;

    public static boolean isIdle() {
        return state == 0;
    }

    public static boolean isScanning() {
        return state == 3;
    }

    public static void setStateReady() {
        state = 1;
    }

    public static void setStateScanning() {
        state = 3;
    }

    public static void setStatePaused() {
        state = 2;
    }
}
