package app.firmware.verify;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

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
public class FirmwareZipCheckerTest {

    private static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static File zip(Context context, String name, String md5Json, byte[] fw) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry("fw.bin"));
            out.write(fw);
            out.closeEntry();
            out.putNextEntry(new ZipEntry("wx_fw_md5.txt"));
            out.write(md5Json.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        return file;
    }

    @Test
    public void firmwareZipPassesOnlyWhenEveryListedFileMatchesItsMd5() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] fw = "firmware image 1.2.3".getBytes(StandardCharsets.UTF_8);
        String[] files = {"fw.bin", "wx_fw_md5.txt"};

        File good = zip(context, "good.zip", "{\"fw.bin\":\"" + md5(fw) + "\"}", fw);
        assertTrue(new FirmwareZipChecker(good.getAbsolutePath()).verifyFiles(context, files));

        File bad = zip(context, "bad.zip", "{\"fw.bin\":\"" + md5("other".getBytes()) + "\"}", fw);
        assertFalse(new FirmwareZipChecker(bad.getAbsolutePath()).verifyFiles(context, files));

        // A file the caller needs that the zip lacks fails before any md5 is read.
        assertFalse(new FirmwareZipChecker(good.getAbsolutePath())
                .verifyFiles(context, new String[]{"fw.bin", "se_fw_meta.txt"}));
    }

    /** A file in a folder that has no entry of its own in the zip is extracted and checked too. */
    @Test
    public void fileInAFolderWithoutItsOwnEntryIsExtracted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] fw = "firmware image 1.2.3".getBytes(StandardCharsets.UTF_8);
        File file = new File(context.getCacheDir(), "nested.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry("fw/fw.bin"));
            out.write(fw);
            out.putNextEntry(new ZipEntry("wx_fw_md5.txt"));
            out.write(("{\"fw/fw.bin\":\"" + md5(fw) + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(new FirmwareZipChecker(file.getAbsolutePath()).verifyFiles(context, new String[]{"fw", "wx_fw_md5.txt"}));
    }
}
