/*
 * Converts bytes to uppercase hexadecimal text, two characters per byte, with each public method
 * funnelling into encodeHex.
 */
package app.firmware.verify;

public class HexUtils {

	public static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	public static String toHexString(byte[] datas){
		return bytesToHex(datas);
	}
	public static char[] toHexChars(byte[] datas) {
		return encodeHex(datas, 0, datas.length);
	}

	public static String bytesToHex(byte[] datas){
		return new String(toHexChars(datas));
	}

	public static char[] encodeHex(byte[] data, int start, int len) {
		char[] out = new char[len << 1];

		for (int i = 0, j = 0; i < len; ++i) {
			// Masking with 0xF0 before >>> 4 drops the sign extension of negative bytes: 0xAB
			// (-85) gives indexes 10 and 11, which produce "AB".
			out[j++] = HEX_DIGITS[(0xF0 & data[i + start]) >>> 4];
			out[j++] = HEX_DIGITS[0x0F & data[i + start]];
		}
		return out;
	}
}
