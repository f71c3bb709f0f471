/*
 * Stand-in for the USB serial driver and, behind it, the solar charge controller on the cable.
 * The real driver and device can't be had here. The port opens only while UsbManager lists a
 * device; the controller answers Modbus frames from a plain bank of 16-bit registers that starts
 * at zero and holds only what the app or a run's own call on this class wrote.
 */
package com.serialport.usb.driver;

import android.hardware.usb.UsbManager;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class SerialDriver {
	private static final Map<Integer, Integer> registers = new HashMap<Integer, Integer>();
	private static final Map<Integer, String> objects = new HashMap<Integer, String>();
	private static int address = 1;

	private final UsbManager manager;
	private final LinkedBlockingQueue<byte[]> replies = new LinkedBlockingQueue<byte[]>();
	private boolean open;

	public SerialDriver(UsbManager manager) {
		this.manager = manager;
	}

	/** A 16-bit register of the controller. */
	public static synchronized int getRegister(int reg) {
		Integer value = registers.get(reg);
		return value == null ? 0 : value;
	}

	public static synchronized void setRegister(int reg, int value) {
		registers.put(reg, value & 0xffff);
	}

	/** An identification object (0x2B/0x0E), such as 0 vendor, 1 product code, 2 revision. */
	public static synchronized void setObject(int id, String text) {
		objects.put(id, text);
	}

	/** Forgets every register and object and takes address 1 again. */
	public static synchronized void reset() {
		registers.clear();
		objects.clear();
		address = 1;
	}

	public boolean open(int port) {
		open = manager != null && !manager.getDeviceList().isEmpty();
		return open;
	}

	public void setConfig(int port, int baudRate, int dataBits, int stopBits, int parity,
			int flowControl, boolean dtr) {
	}

	public void close() {
		open = false;
		replies.clear();
	}

	public int write(byte[] frame, int port) {
		if (!open) {
			return -1;
		}
		byte[] reply = answer(frame);
		if (reply != null) {
			replies.add(reply);
		}
		return frame.length;
	}

	/** Copies the next reply into buf, waiting up to 10 ms for one; 0 when there is none. */
	public int read(byte[] buf, int port) {
		try {
			byte[] reply = open ? replies.poll(10, TimeUnit.MILLISECONDS) : null;
			if (reply == null) {
				return 0;
			}
			System.arraycopy(reply, 0, buf, 0, reply.length);
			return reply.length;
		} catch (InterruptedException e) {
			return 0;
		}
	}

	static int crc(byte[] data, int len) {
		int crc = 0xffff;
		for (int i = 0; i < len; i++) {
			crc ^= data[i] & 0xff;
			for (int bit = 0; bit < 8; bit++) {
				crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xa001 : crc >>> 1;
			}
		}
		return crc;
	}

	private static int word(byte[] f, int i) {
		return (f[i] & 0xff) << 8 | (f[i + 1] & 0xff);
	}

	private static synchronized byte[] answer(byte[] f) {
		int n = f.length - 2;
		if (n < 2 || crc(f, n) != ((f[n] & 0xff) | (f[n + 1] & 0xff) << 8)) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int func = f[1] & 0xff;
		if ((f[0] & 0xff) == 0xf8 && func == 0x45) {
			// Id frame: a last byte of 0xF8 asks for the address, any other value is the new one.
			if ((f[5] & 0xff) != 0xf8) {
				address = f[5] & 0xff;
			}
			out.write(0xf8);
			out.write(0x45);
			out.write(address);
			return withCrc(out);
		}
		if ((f[0] & 0xff) != address) {
			return null;
		}
		out.write(address);
		int start = n >= 4 ? word(f, 2) : 0;
		int count = n >= 6 ? word(f, 4) : 0;
		switch (func) {
		case 0x03:
		case 0x04:
			out.write(func);
			out.write(count * 2);
			for (int i = 0; i < count; i++) {
				int value = getRegister(start + i);
				out.write(value >> 8);
				out.write(value);
			}
			break;
		case 0x02:
			out.write(func);
			out.write((count + 7) / 8);
			for (int i = 0; i < count; i += 8) {
				int bits = 0;
				for (int b = 0; b < 8 && i + b < count; b++) {
					bits |= getRegister(start + i + b) != 0 ? 1 << b : 0;
				}
				out.write(bits);
			}
			break;
		case 0x05:
			// Any value other than 0xFF00 is stored as 0 and echoed here, whereas a Modbus device
			// answers a write-single-coil value other than 0xFF00 or 0x0000 with exception code 3
			// and leaves the coil as it was.
			setRegister(start, count == 0xff00 ? 1 : 0);
			out.write(f, 1, 5);
			break;
		case 0x06:
			setRegister(start, count);
			out.write(f, 1, 5);
			break;
		case 0x0f:
			for (int i = 0; i < count; i++) {
				setRegister(start + i, (f[7 + i / 8] >> (i % 8)) & 1);
			}
			out.write(f, 1, 5);
			break;
		case 0x10:
			for (int i = 0; i < count && 8 + 2 * i < n; i++) {
				setRegister(start + i, word(f, 7 + 2 * i));
			}
			out.write(f, 1, 5);
			break;
		case 0x2b:
			// Identification: code 1 lists objects 0 to 2, code 2 objects 3 to 6. The conformity
			// byte is left 0.
			int first = f[3] == 1 ? 0 : 3;
			int last = f[3] == 1 ? 2 : 6;
			out.write(f, 1, 3);
			out.write(new byte[] { 0, 0, 0 }, 0, 3);
			ByteArrayOutputStream list = new ByteArrayOutputStream();
			int listed = 0;
			for (int id = first; id <= last; id++) {
				byte[] text = (objects.containsKey(id) ? objects.get(id) : "").getBytes();
				list.write(id);
				list.write(text.length);
				list.write(text, 0, text.length);
				listed++;
			}
			out.write(listed);
			byte[] body = list.toByteArray();
			out.write(body, 0, body.length);
			break;
		default:
			out.write(func | 0x80);
			out.write(1);
		}
		return withCrc(out);
	}

	private static byte[] withCrc(ByteArrayOutputStream out) {
		byte[] body = out.toByteArray();
		int crc = crc(body, body.length);
		out.write(crc);
		out.write(crc >> 8);
		return out.toByteArray();
	}
}
