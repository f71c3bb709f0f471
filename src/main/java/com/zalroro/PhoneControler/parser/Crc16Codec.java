/*
 * Byte helpers for the serial frames. buildFrameFromBytes and isCrcValidPrefix share the private
 * crc16, so a frame built here passes the check. The copy, padding and swap helpers cut and join
 * reply bytes, and the binary helpers turn register bytes into bit strings and back into signed or
 * unsigned ints.
 */
package com.zalroro.PhoneControler.parser;

/**
 * Byte helpers for the serial frames: the Modbus CRC16, hex text, copies and bit strings.
 */
public class Crc16Codec {

	/**
	 * Modbus CRC16 (polynomial 0xA001, start 0xFFFF) over the first len bytes.
	 */
	private static int crc16(byte[] bytes, int len) {
		int crc = 0xFFFF;
		for (int i = 0; i < len; i++) {
			// Masking with 0xFF stops a negative byte from sign-extending into the upper bits of
			// the CRC.
			crc ^= bytes[i] & 0xFF;
			for (int j = 0; j < 8; j++) {
				if ((crc & 0x0001) != 0) {
					// The bit loop shifts right with the reflected polynomial, so each byte is
					// taken least significant bit first.
					crc = (crc >> 1) ^ 0xA001;
				} else {
					crc = crc >> 1;
				}
			}
		}
		return crc;
	}

	/**
	 * The frame with its CRC appended, low byte first.
	 */
	public static byte[] buildFrameFromBytes(byte[] bytes) {
		int crc = crc16(bytes, bytes.length);
		byte[] frame = new byte[bytes.length + 2];
		System.arraycopy(bytes, 0, frame, 0, bytes.length);
		// The low byte goes first, then the high byte. The test's frame 01 03 00 00 00 0A gets C5
		// CD appended.
		frame[bytes.length] = (byte) (crc & 0xFF);
		frame[bytes.length + 1] = (byte) (crc >> 8 & 0xFF);
		return frame;
	}

	/**
	 * True when the last two of the first len bytes are the CRC of the bytes before them.
	 */
	public static boolean isCrcValidPrefix(byte[] bytes, int len) {
		// Fewer than three bytes can't hold a data byte plus the two CRC bytes, and a len past the
		// array end would index out of range.
		if (bytes == null || len < 3 || len > bytes.length) {
			return false;
		}
		int crc = crc16(bytes, len - 2);
		return (bytes[len - 2] & 0xFF) == (crc & 0xFF)
				&& (bytes[len - 1] & 0xFF) == (crc >> 8 & 0xFF);
	}

	/**
	 * Drops the zero bytes the line may carry before a reply.
	 */
	public static byte[] stripLeadingPadding(byte[] bytes) {
		int start = 0;
		while (start < bytes.length && bytes[start] == 0) {
			start++;
		}
		// An input of only zeros gives an empty array, not null.
		return copyRange(bytes, start, bytes.length - start);
	}

	/**
	 * The first len bytes as upper-case hex pairs separated by spaces, e.g. "01 03 0A".
	 */
	public static String toSpacedHex(byte[] bytes, int len) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len; i++) {
			if (i > 0) {
				sb.append(' ');
			}
			// The mask makes a byte of -1 print as FF rather than as a sign-extended int.
			sb.append(String.format("%02X", bytes[i] & 0xFF));
		}
		return sb.toString();
	}

	public static byte[] copyPrefix(byte[] bytes, int len) {
		return copyRange(bytes, 0, len);
	}

	/**
	 * len bytes from start. A negative len throws NegativeArraySizeException.
	 */
	public static byte[] copyRange(byte[] bytes, int start, int len) {
		byte[] result = new byte[len];
		System.arraycopy(bytes, start, result, 0, len);
		return result;
	}

	/**
	 * first followed by second; a null first gives a copy of second.
	 */
	public static byte[] concatBytes(byte[] first, byte[] second) {
		if (first == null) {
			// A null second throws NullPointerException in either branch.
			return second.clone();
		}
		byte[] result = new byte[first.length + second.length];
		System.arraycopy(first, 0, result, 0, first.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}

	/**
	 * Swaps the bytes of each pair, so the text of 16-bit registers reads in order. An odd last
	 * byte stays where it is.
	 */
	public static byte[] swapBytePairs(byte[] bytes) {
		// The clone already holds an odd trailing byte. The loop reads from bytes and writes to
		// result, so the swap needs no temporary.
		byte[] result = bytes.clone();
		for (int i = 0; i + 1 < result.length; i += 2) {
			result[i] = bytes[i + 1];
			result[i + 1] = bytes[i];
		}
		return result;
	}

	/**
	 * A byte value 0 to 255 as eight binary digits, e.g. 5 gives "00000101".
	 */
	public static String toBinaryByte(Integer value) {
		// Only the low eight bits count, so 0x1FF also gives "11111111". A null value throws on
		// unboxing.
		String bits = Integer.toBinaryString(value & 0xFF);
		while (bits.length() < 8) {
			bits = "0" + bits;
		}
		return bits;
	}

	/**
	 * Parses binary digits; when signed, the first digit is the sign of a two's complement value,
	 * so "1111111111111111" gives -1.
	 */
	public static int parseBinaryString(String bits, boolean signed) {
		// parseInt accepts at most 31 digits that start with 1. Longer strings overflow int and
		// throw NumberFormatException.
		int value = Integer.parseInt(bits, 2);
		if (signed && bits.charAt(0) == '1') {
			// Subtracting 2 to the power of the length turns the unsigned reading into two's
			// complement. "1111111111110110" parses as 65526, and 65526 - 65536 gives -10.
			value -= 1 << bits.length();
		}
		return value;
	}
}
