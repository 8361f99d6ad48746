package app.serial.ch9329;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * HID keyboard out over the CH9329: a character becomes one key frame (header, address, command,
 * length, 8-byte report, checksum).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Ch9329FrameUtilsTest {

    @Test
    public void buildKeyFrame_uppercaseUsesLeftShift() {
        byte[] frame = Ch9329FrameUtils.buildKeyFrame('Q');
        assertEquals(14, frame.length);
        byte[] report = new byte[8];
        System.arraycopy(frame, 5, report, 0, 8);
        // left shift, then usage 0x14 ('q')
        assertArrayEquals(new byte[]{0x02, 0, 0x14, 0, 0, 0, 0, 0}, report);
        int sum = 0;
        for (int i = 0; i < 13; i++) {
            sum += frame[i] & 0xFF;
        }
        assertEquals(sum & 0xFF, frame[13] & 0xFF);
    }

    @Test
    public void buildKeyFrame_enterAndUnknownCharacter() {
        byte[] frame = Ch9329FrameUtils.buildKeyFrame('\n');
        assertEquals(0x28, frame[7]);
        // no key for it: nothing is sent
        assertNull(Ch9329FrameUtils.buildKeyFrame('\u00e9'));
    }
}
