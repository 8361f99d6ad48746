/*
 * Pairs raw bytes with text and writes them to a serial device, one command at a time or as a
 * list. sendCommands sends a list with no pause, while sendCommandsWithDelay pauses after each
 * command for at most 30 ms.
 */
package d.d.v.serialscanner.command;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.wxpay.serialport.base.ISerialDevice;

import java.io.IOException;
import java.util.ArrayList;

public class SerialCommand {
    public byte[] data;
    public String text;

    public SerialCommand(byte[] data, String desc) {
        this.data = data;
        this.text = desc;
    }

    /**
     * Does nothing when device is null. Non-empty raw bytes are written before non-empty text,
     * which is encoded with the platform default charset. A failed write is only printed, so the
     * text is still sent after a byte write fails.
     */
    public static void sendCommand(ISerialDevice device, SerialCommand command) {
        if (device != null) {
            try {
                if (command.data != null && command.data.length > 0) {
                    device.sendBytes(command.data);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(command.text)) {
                try {
                    device.sendBytes(command.text.getBytes());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void sendCommands(ISerialDevice device, ArrayList<SerialCommand> commands) {
        sendCommandsWithDelay(device, commands, 0);
    }

    public static void sendCommandsWithDelay(ISerialDevice device, ArrayList<SerialCommand> commands, long delay) {
        // A null or empty list sends nothing.
        if (commands == null || commands.size() == 0) {
            return;
        }
        for (SerialCommand command : commands) {
            sendCommand(device, command);
            if (delay > 0) {
                // Delays above 30 ms are cut to 30 ms, and zero or negative delays skip the sleep.
                // The pause also follows the last command.
                if (delay > 30) {
                    delay = 30;
                }
                SystemClock.sleep(delay);
            }
        }
    }
}
