package app.youtu.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.zip.InflaterInputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageEncoderTest {

    private static void assertJpeg(byte[] bytes) {
        assertNotNull(bytes);
        assertEquals(0xff, bytes[0] & 0xff);
        assertEquals(0xd8, bytes[1] & 0xff);
    }

    @Test
    public void framesAreEncodedAsTheFaceLogSendsThem() throws Exception {
        // Colour: 2 x 2 RGB888.
        assertJpeg(ImageEncoder.encodeRgbJpeg(new byte[]{(byte) 255, 0, 0, 0, (byte) 255, 0, 0, 0, (byte) 255, 1, 2, 3}, 2, 2));
        // IR: 2 x 1, 16-bit little-endian.
        assertJpeg(ImageEncoder.encodeIr8BitJpeg(new byte[]{0x10, 0x00, 0x00, 0x02}, 2, 1));

        // Depth: 3 x 1, 16-bit little-endian, kept sample for sample in a 16-bit grey PNG.
        byte[] png = ImageEncoder.encode16BitDepthPng(new byte[]{(byte) 0xe8, 0x03, 0x00, 0x00, (byte) 0xff, (byte) 0xff}, 3, 1);
        assertNotNull(png);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(png));
        assertEquals(0x89504e47, in.readInt());
        in.readInt();
        assertEquals(13, in.readInt());
        assertEquals(0x49484452, in.readInt()); // IHDR
        assertEquals(3, in.readInt());
        assertEquals(1, in.readInt());
        assertEquals(16, in.readByte());
        assertEquals(0, in.readByte()); // greyscale
        in.skipBytes(3 + 4);
        int idatLength = in.readInt();
        assertEquals(0x49444154, in.readInt()); // IDAT
        byte[] idat = new byte[idatLength];
        in.readFully(idat);
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        InflaterInputStream inflater = new InflaterInputStream(new ByteArrayInputStream(idat));
        for (int b; (b = inflater.read()) != -1; ) {
            rows.write(b);
        }
        byte[] expected = {0, 0x03, (byte) 0xe8, 0x00, 0x00, (byte) 0xff, (byte) 0xff};
        org.junit.Assert.assertArrayEquals(expected, rows.toByteArray());

        // A buffer shorter than its size gives nothing.
        assertNull(ImageEncoder.encodeRgbJpeg(new byte[5], 2, 2));
    }
}
