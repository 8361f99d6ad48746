package usb.bytes;

import java.util.HashMap;
import java.util.Map;

/**
 * Key names to 8-byte USB HID boot-keyboard reports (modifier, reserved, six key codes), after
 * the HID usage tables. A name is a key ("a", "1", "enter", "space", "minus", ...), optionally
 * preceded by modifiers: "left-shift q". Characters map to key names through getCharKeyMap.
 */
public class KeyMap {

    public static class InstanceHolder {
        public static final KeyMap instance = new KeyMap();
    }

    public static KeyMap getInstance() {
        return InstanceHolder.instance;
    }

    public final Map<Character, String> charKeyMap = new HashMap<>();
    public final Map<String, Integer> keyCodes = new HashMap<>();
    public final Map<String, Integer> modifiers = new HashMap<>();

    public KeyMap() {
        for (char c = 'a'; c <= 'z'; c++) {
            keyCodes.put(String.valueOf(c), 0x04 + (c - 'a'));
        }
        for (char c = '1'; c <= '9'; c++) {
            keyCodes.put(String.valueOf(c), 0x1E + (c - '1'));
        }
        keyCodes.put("0", 0x27);
        keyCodes.put("enter", 0x28);
        keyCodes.put("esc", 0x29);
        keyCodes.put("backspace", 0x2A);
        keyCodes.put("tab", 0x2B);
        keyCodes.put("space", 0x2C);
        keyCodes.put("minus", 0x2D);
        keyCodes.put("equal", 0x2E);
        keyCodes.put("lbracket", 0x2F);
        keyCodes.put("rbracket", 0x30);
        keyCodes.put("backslash", 0x31);
        keyCodes.put("semicolon", 0x33);
        keyCodes.put("quote", 0x34);
        keyCodes.put("tilde", 0x35);
        keyCodes.put("comma", 0x36);
        keyCodes.put("period", 0x37);
        keyCodes.put("slash", 0x38);

        modifiers.put("left-ctrl", 0x01);
        modifiers.put("left-shift", 0x02);
        modifiers.put("left-alt", 0x04);
        modifiers.put("left-meta", 0x08);
        modifiers.put("right-ctrl", 0x10);
        modifiers.put("right-shift", 0x20);
        modifiers.put("right-alt", 0x40);
        modifiers.put("right-meta", 0x80);

        charKeyMap.put('\n', "enter");
        charKeyMap.put('\r', "enter");
        charKeyMap.put('\t', "tab");
        charKeyMap.put(' ', "space");
        charKeyMap.put('-', "minus");
        charKeyMap.put('=', "equal");
        charKeyMap.put('[', "lbracket");
        charKeyMap.put(']', "rbracket");
        charKeyMap.put('\\', "backslash");
        charKeyMap.put(';', "semicolon");
        charKeyMap.put('\'', "quote");
        charKeyMap.put('`', "tilde");
        charKeyMap.put(',', "comma");
        charKeyMap.put('.', "period");
        charKeyMap.put('/', "slash");
        String shifted = "!@#$%^&*()";
        String digits = "1234567890";
        for (int i = 0; i < shifted.length(); i++) {
            charKeyMap.put(shifted.charAt(i), "left-shift " + digits.charAt(i));
        }
        charKeyMap.put('_', "left-shift minus");
        charKeyMap.put('+', "left-shift equal");
        charKeyMap.put('{', "left-shift lbracket");
        charKeyMap.put('}', "left-shift rbracket");
        charKeyMap.put('|', "left-shift backslash");
        charKeyMap.put(':', "left-shift semicolon");
        charKeyMap.put('"', "left-shift quote");
        charKeyMap.put('~', "left-shift tilde");
        charKeyMap.put('<', "left-shift comma");
        charKeyMap.put('>', "left-shift period");
        charKeyMap.put('?', "left-shift slash");
    }

    public Map<Character, String> getCharKeyMap() {
        return charKeyMap;
    }

    public Map<Character, String> getMap() {
        return charKeyMap;
    }

    /**
     * The 8-byte report for a key name, or null when a part of the name is unknown.
     */
    public byte[] getReport(String keyName) {
        if (keyName == null) {
            return null;
        }
        byte[] report = new byte[8];
        int keyIndex = 2;
        for (String part : keyName.trim().split("\\s+")) {
            Integer modifier = modifiers.get(part);
            if (modifier != null) {
                report[0] |= modifier;
                continue;
            }
            Integer code = keyCodes.get(part);
            if (code == null || keyIndex >= report.length) {
                return null;
            }
            report[keyIndex++] = (byte) (int) code;
        }
        return report;
    }

    public byte[] getScancode(String keyName) {
        return getReport(keyName);
    }
}
