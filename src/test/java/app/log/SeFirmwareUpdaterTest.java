package app.log;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.tencent.belvelio.se.impl.SENativeApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SeFirmwareUpdaterTest {

    private static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static String pkg(Context context, String name, byte[] kernel, String meta) throws Exception {
        File file = new File(context.getCacheDir(), name);
        byte[] metaBytes = meta.getBytes(StandardCharsets.UTF_8);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry("CUni360S_SE_Kernel.bin"));
            out.write(kernel);
            out.closeEntry();
            out.putNextEntry(new ZipEntry("wx_se_metainfo.txt"));
            out.write(metaBytes);
            out.closeEntry();
            out.putNextEntry(new ZipEntry("wx_fw_md5.txt"));
            out.write(("{\"CUni360S_SE_Kernel.bin\":\"" + md5(kernel) + "\",\"wx_se_metainfo.txt\":\""
                    + md5(metaBytes) + "\"}").getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        return file.getAbsolutePath();
    }

    @Test
    public void seFirmwarePackageIsRefusedBeforeAnyChipCallWhenItsFilesOrMetaInfoAreWrong() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SeFirmwareUpdater updater = new SeFirmwareUpdater();
        byte[] kernel = "se kernel image".getBytes(StandardCharsets.UTF_8);

        // No package at all: verification fails.
        assertEquals(271355433, updater.upgradeFirmware(context, new File(context.getCacheDir(), "none.zip").getAbsolutePath()));
        // A kernel larger than the chip takes (240 KiB).
        assertEquals(271355434, updater.upgradeFirmware(context,
                pkg(context, "big.zip", new byte[240 * 1024 + 1], "{\"version\":\"2.0.0\"}")));
        // Meta info without the kernel's hash and signature.
        assertEquals(271355437, updater.upgradeFirmware(context,
                pkg(context, "meta.zip", kernel, "{\"version\":\"2.0.0\"}")));
    }

    @Test
    public void seFirmwarePackageWhoseSignatureIsNotBase64FailsTheUpdate() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SeFirmwareUpdater updater = new SeFirmwareUpdater();
        byte[] kernel = "se kernel image".getBytes(StandardCharsets.UTF_8);
        String meta = "{\"version\":\"2.0.0\",\"se_fw_sm3_hash\":\"AAAA\",\"se_fw_sm2_sign\":\"not base64=\"}";
        // A working secure element (its version not known): the package passes the version check.
        SENativeApi.getInstance().mState = 0;

        // The signature does not decode: both updates fail, neither may read as done (0).
        assertEquals(271355440, updater.upgradeFirmware(context, pkg(context, "sign.zip", kernel, meta)));
        assertEquals(271355440, updater.upgradeBoot(context, pkg(context, "sign.zip", kernel, meta)));
    }
}
