package scan.camera;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.backscreen.listener.CodeListener;
import app.camera2.CameraController;
import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.log2.LogFacade;
import app.media.FeatureProvider;
import app.util.GlobalContext;
import camera.model.FrameData;
import iotservice.app.LogAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraCodeScannerTest {

    private CameraCodeScanner scanner;

    @After
    public void tearDown() {
        if (scanner != null) {
            scanner.stop();
            scanner.destroy();
        }
        CameraController.getInstance().release("test");
    }

    @Test
    public void aColourFrameHoldingAQrCodeIsDecodedAndTheCodeGoesToTheListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        BelveLioConfig.getInstance().init(app);
        LogFacade.setLogger(new LogAdapter());
        // As the app's start does; no camera is attached: the frame is handed to the scanner.
        CameraController.getInstance().init(app, new FeatureProvider());
        final List<String> codes = Collections.synchronizedList(new ArrayList<String>());
        scanner = new CameraCodeScanner(new CodeListener() {
            @Override
            public void onCodeReceived(int resultCode, String result, int resultType) {
                codes.add(resultCode + ":" + result + "@" + resultType);
            }
        }, null);
        scanner.init();
        scanner.start();

        // The colour camera's RGB24 frame: a QR code, dark modules on white.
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
        scanner.onFrame(new FrameData(rgb, size, size, 3));
        scanner.decodeFuture.get(20, TimeUnit.SECONDS);

        assertEquals("[0:wxpay://scan/7310@2]", codes.toString());
    }
}
