package scan.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.backscreen.listener.CodeListener;
import app.camera2.CameraController;
import app.util.DeviceHost;
import camera.model.FrameData;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CameraCodeScannerTest {

    private CameraCodeScanner scanner;

    @After
    public void tearDown() {
        if (scanner != null) {
            scanner.stop();
            scanner.destroy();
        }
        DeviceHost.giveBackInstrumentation();
    }

    /** The colour camera's RGB24 frame: a QR code, dark modules on white. */
    private static FrameData qrFrame(long frameId) throws Exception {
        int size = 240;
        BitMatrix qr = new QRCodeWriter().encode("wxpay://scan/7310", BarcodeFormat.QR_CODE, size, size);
        byte[] rgb = new byte[size * size * 3];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                byte v = qr.get(x, y) ? (byte) 0x20 : (byte) 0xf0;
                int i = (y * size + x) * 3;
                rgb[i] = v;
                rgb[i + 1] = v;
                rgb[i + 2] = v;
            }
        }
        FrameData frame = new FrameData(rgb, size, size, 3);
        frame.frameId = frameId;
        return frame;
    }

    /**
     * A colour frame the camera controller gets (no camera attached: the test hands it to the
     * controller's frame dispatcher, as the driver does) reaches a started scanner, which decodes
     * its code for the listener; once stopped, the scanner gets no frame.
     */
    @Test
    public void aQrFrameThroughTheCameraControllerIsDecodedWhileStartedAndNotSeenWhenStopped() throws Exception {
        DeviceHost.startApp();
        final List<String> codes = Collections.synchronizedList(new ArrayList<String>());
        scanner = new CameraCodeScanner(new CodeListener() {
            @Override
            public void onCodeReceived(int resultCode, String result, int resultType) {
                codes.add(resultCode + ":" + result + "@" + resultType);
            }
        }, null);
        scanner.init();
        scanner.start();

        CameraController.getInstance().dataDispatcher.onAdd(qrFrame(1));
        assertNotNull("the started scanner got the controller's frame", scanner.decodeFuture);
        scanner.decodeFuture.get(20, TimeUnit.SECONDS);
        assertEquals("[0:wxpay://scan/7310@2]", codes.toString());

        scanner.stop();
        long seen = scanner.lapseFrameCount;
        CameraController.getInstance().dataDispatcher.onAdd(qrFrame(2));
        assertEquals(seen, scanner.lapseFrameCount);
    }
}
