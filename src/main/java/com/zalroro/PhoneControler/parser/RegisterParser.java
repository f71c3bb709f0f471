/*
 * Decodes device reply frames into a SolarData object and turns some decoded fields into localized
 * status text. The numeric parse methods check a minimum length, convert the frame through
 * toUnsignedIntegers, which also empties the shared registerValues map, then join each byte pair
 * from index 3 as high byte times 256 plus low byte, cache it under its register name and pass it,
 * sometimes divided by 100, to a SolarData setter. Text fields are cut from the frame with
 * Crc16Codec helpers instead. The describe methods read only SolarData getters and Context
 * strings, so they reflect whatever an earlier parse call stored.
 */
package com.zalroro.PhoneControler.parser;

import android.content.Context;
import android.text.TextUtils;

import com.zalroro.PhoneControler.R;
import com.zalroro.PhoneControler.model.SolarData;

import java.util.HashMap;
import java.util.Map;

public class RegisterParser {

	/**
	 * Raw map from a register name such as "9000" to the Double built from its byte pair. Each
	 * numeric parse method clears it through toUnsignedIntegers before filling it, then reads back
	 * the values it just put. Values must stay Double: the setters cast with (Double), so storing
	 * an Integer here would throw ClassCastException.
	 */
	Map registerValues = new HashMap();
	/**
	 * Spaced hex text of the last frame accepted by one of the parseType..Extra methods; empty
	 * until then.
	 */
	String readString = "";
	/**
	 * Tokens of readString split on single spaces, also set only by the parseType..Extra methods;
	 * null until one of them accepts a frame.
	 */
	String[] data = null;
	/**
	 * Needed by the describe methods to look up string resources; the constructor stores it as
	 * given.
	 */
	private Context context;

	public RegisterParser(Context context) {
		this.context = context;
	}

	/**
	 * Truncates toward zero with an int cast before splitting, so 4660.9 gives the same {0x34,
	 * 0x12} as 4660.
	 */
	public static int[] toWordBytes(double value) {
		return toWordBytes((int) value);
	}

	// Splits a 16-bit value into {low byte, high byte}.
	public static int[] toWordBytes(int value) {
		// The masks keep only bits 0 to 15: 0x1234 gives {0x34, 0x12}, while 70000 (0x11170) gives
		// {0x70, 0x11} and bit 16 is lost. Negative input keeps its low 16 bits, so -1 gives
		// {0xff, 0xff}.
		return new int[]{value & 0xff, value >> 8 & 0xff};
	}

	/**
	 * Reads the version text: index 2 holds the byte count and the text starts at index 3. Frames
	 * shorter than 8 bytes, and any exception while copying, set success to false and leave the
	 * version as it was.
	 */
	public SolarData parseVersion(byte[] readBytes, SolarData solarData) {
		// Logs the whole frame as spaced hex before the length check, passing length 0 when the
		// frame is null.
		LogUtil.logError("ResolveReaderData Command length error",
				Crc16Codec.toSpacedHex(readBytes, readBytes == null ? 0 : readBytes.length));
		if (readBytes == null || readBytes.length < 8) {
			LogUtil.logError("ResolveReaderData Command length error",
					"resolve Read deviceInformatin  Register Data error");
			solarData.setSuccess(false);
		} else {
			try {
				// The count at index 2 is a signed byte, used as the number of bytes to take from
				// index 3 on.
				byte[] temp = Crc16Codec.copyRange(readBytes, 3, readBytes[2]);
				temp = Crc16Codec.swapBytePairs(temp);
				// The copied bytes are reordered by swapBytePairs first. new String uses the
				// platform default charset, and trim drops leading and trailing characters at or
				// below space, such as padding spaces or zero bytes.
				solarData.setVersion(new String(temp).trim());
				solarData.setSuccess(true);

			} catch (Exception e) {
				LogUtil.logError("ResolveReaderData Command length error",
						"resolve Read deviceInformatin  Register Data error");
				solarData.setSuccess(false);
			}
		}
		return solarData;

	}

	/**
	 * Reads one register, 9200, from indices 3 and 4 and stores it unscaled. Needs at least 6
	 * bytes; shorter or null input only sets success to false.
	 */
	public SolarData parseDeviceType(byte[] readBytes, SolarData solarData) {
		if (readBytes == null || readBytes.length < 6) {
			solarData.setSuccess(false);
		} else {
			Integer[] register = toUnsignedIntegers(readBytes);
			// For bytes 0x01 and 0x2C at indices 3 and 4 this stores 256 + 44 = 300.0.
			registerValues.put("9200",
					toHighByte(register[3]) + register[4]);
			solarData.setRegister9200((Double) registerValues.get("9200"));

			solarData.setSuccess(true);

		}
		return solarData;

	}

	/**
	 * Decodes no registers: a frame of at least 47 bytes, the same minimum as parseType21, is
	 * turned into spaced hex text in readString and split into data. A shorter or null frame sets
	 * success to false and leaves both fields as they were.
	 */
	public SolarData parseType21Extra(byte[] readBytes, SolarData solarData) {
		if (readBytes == null || readBytes.length < 47) {
			solarData.setSuccess(false);
		} else {
			readString = bytesToString(readBytes, readBytes.length);
			data = readString.split(" ");
		}
		return solarData;
	}

	/**
	 * Same as parseType21Extra with the 49-byte minimum that parseType22 uses.
	 */
	public SolarData parseType22Extra(byte[] readBytes, SolarData solarData) {
		if (readBytes == null || readBytes.length < 49) {
			solarData.setSuccess(false);
		} else {
			readString = bytesToString(readBytes, readBytes.length);
			data = readString.split(" ");
		}
		return solarData;
	}

	/**
	 * Same as parseType21Extra with the 81-byte minimum that parseType38 uses.
	 */
	public SolarData parseType38Extra(byte[] readBytes, SolarData solarData) {
		if (readBytes == null || readBytes.length < 81) {
			solarData.setSuccess(false);
		} else {
			readString = bytesToString(readBytes, readBytes.length);
			data = readString.split(" ");
		}
		return solarData;
	}
	
	
	/**
	 * Same as parseType21Extra with an 81-byte minimum.
	 */
	public SolarData parseType43Extra(byte[] readBytes, SolarData solarData) {
		if (readBytes == null || readBytes.length < 81) {
			solarData.setSuccess(false);
		} else {
			readString = bytesToString(readBytes, readBytes.length);
			data = readString.split(" ");
		}
		return solarData;
	}

	
	/**
	 * Same as parseType21Extra with the 123-byte minimum that parseType59 uses.
	 */
	public SolarData parseType59Extra(byte[] readBytes, SolarData solarData) {
		if (readBytes == null || readBytes.length < 123) {
			solarData.setSuccess(false);
		} else {
			readString = bytesToString(readBytes, readBytes.length);
			data = readString.split(" ");
		}
		return solarData;
	}

	
	 
	/**
	 * Decodes a 21-register frame: 9000 to 900E, then 9067, 906B, 906C, 906D, 906E and 9070, from
	 * indices 3 to 44. The minimum of 47 is 3 leading bytes, 42 data bytes and 2 trailing bytes.
	 * Shorter or null input sets success to false and logs an error without touching any register.
	 */
	public SolarData parseType21(byte[] readBytes, SolarData solarData) {
		if (readBytes != null && readBytes.length >= 47) {
			// Clears registerValues and gives bytes as 0 to 255, so each pair below combines
			// without sign errors.
			Integer[] register = toUnsignedIntegers(readBytes);
			// Each register is the high byte shifted left 8 plus the low byte: bytes 0x04 and 0xD2
			// give 1024 + 210 = 1234.0, which 9002 to 900E later store as 12.34.
			registerValues.put("9000",
					toHighByte(register[3]) + register[4]);
			registerValues.put("9001",
					toHighByte(register[5]) + register[6]);
			registerValues.put("9002",
					toHighByte(register[7]) + register[8]);

			registerValues.put("9003",
					toHighByte(register[9]) + register[10]);
			registerValues.put("9004",
					toHighByte(register[11]) + register[12]);

			registerValues.put("9005",
					toHighByte(register[13]) + register[14]);
			registerValues.put("9006",
					toHighByte(register[15]) + register[16]);
			registerValues.put("9007",
					toHighByte(register[17]) + register[18]);
			registerValues.put("9008",
					toHighByte(register[19]) + register[20]);
			registerValues.put("9009",
					toHighByte(register[21]) + register[22]);
			registerValues.put("900A",
					toHighByte(register[23]) + register[24]);
			registerValues.put("900B",
					toHighByte(register[25]) + register[26]);
			registerValues.put("900C",
					toHighByte(register[27]) + register[28]);
			registerValues.put("900D",
					toHighByte(register[29]) + register[30]);
			registerValues.put("900E",
					toHighByte(register[31]) + register[32]);

			// 9000 and 9001 stay unscaled, and 9002 to 900E are divided by 100.
			// parseTestParams, parseType43 and parseType59 scale them the
			// same way and must be kept in step.
			solarData.setRegister9000((Double) registerValues.get("9000"));
			solarData.setRegister9001((Double) registerValues.get("9001"));
			solarData.setRegister9002((Double) registerValues.get("9002") / 100);
			solarData.setRegister9003((Double) registerValues.get("9003") / 100);
			solarData.setRegister9004((Double) registerValues.get("9004") / 100);
			solarData.setRegister9005((Double) registerValues.get("9005") / 100);
			solarData.setRegister9006((Double) registerValues.get("9006") / 100);
			solarData.setRegister9007((Double) registerValues.get("9007") / 100);
			solarData.setRegister9008((Double) registerValues.get("9008") / 100);
			solarData.setRegister9009((Double) registerValues.get("9009") / 100);
			solarData.setRegister900A((Double) registerValues.get("900A") / 100);
			solarData.setRegister900B((Double) registerValues.get("900B") / 100);
			solarData.setRegister900C((Double) registerValues.get("900C") / 100);
			solarData.setRegister900D((Double) registerValues.get("900D") / 100);
			solarData.setRegister900E((Double) registerValues.get("900E") / 100);
			// 9067 follows 900E directly at indices 33 and 34; the registers from here on are
			// stored unscaled.
			registerValues.put("9067",
					toHighByte(register[33]) + register[34]);
			solarData.setRegister9067((Double) registerValues.get("9067"));
			LogUtil.logError("9067    === ", "dev  验证取值是否正确" + solarData.getRegister904D());
			// 906B to 906E and then 9070 continue at indices 35 to 44, each one pair after the
			// last.
			registerValues.put("906B",
					toHighByte(register[35]) + register[36]);
			registerValues.put("906C",
					toHighByte(register[37]) + register[38]);
			solarData.setRegister906B((Double) registerValues.get("906B"));
			solarData.setRegister906C((Double) registerValues.get("906C"));
			registerValues.put("906D",
					toHighByte(register[39]) + register[40]);
			registerValues.put("906E",
					toHighByte(register[41]) + register[42]);

			solarData.setRegister906D((Double) registerValues.get("906D"));

			solarData.setRegister906E((Double) registerValues.get("906E"));
			registerValues.put("9070",
					toHighByte(register[43]) + register[44]);
			solarData.setRegister9070((Double) registerValues.get("9070"));

			solarData.setSuccess(true);
		} else {
			solarData.setSuccess(false);

			LogUtil.logError("ResolveReaderData Command length error",
					"resolve_Spp_21_parameter_value error");
		}
		return solarData;

	}

	 
	/**
	 * Decodes 22 registers from indices 3 to 46: 901E to 9021, 903D to 903F, 9042 to 904D, then
	 * 9065, 9069 and 906A. 3 + 44 + 2 gives the 49-byte minimum.
	 */
	public SolarData parseType22(byte[] readBytes, SolarData solarData) {
		if (readBytes == null || readBytes.length < 49) {
			solarData.setSuccess(false);

			LogUtil.logError("ResolveReaderData Command length error",
					"resolve_Spp_22_parameter_value error");
		} else {
			Integer[] register = toUnsignedIntegers(readBytes);
			registerValues.put("901E",
					toHighByte(register[3]) + register[4]);

			registerValues.put("901F",
					toHighByte(register[5]) + register[6]);

			registerValues.put("9020",
					toHighByte(register[7]) + register[8]);

			registerValues.put("9021",
					toHighByte(register[9]) + register[10]);


			// 901E and 9020 are divided by 100, while 901F and 9021 stay raw. This matches
			// parseSystemParams.
			solarData.setRegister901E((Double) registerValues.get("901E") / 100);

			solarData.setRegister901F((Double) registerValues.get("901F"));

			solarData.setRegister9020((Double) registerValues.get("9020") / 100);
 
			solarData.setRegister9021((Double) registerValues.get("9021"));
			// 903D follows 9021 directly in the frame. Unlike parseType38, this block
			// has no 9040, so every later index here is two lower than there.
			registerValues.put("903D",
					toHighByte(register[11]) + register[12]);
			registerValues.put("903E",
					toHighByte(register[13]) + register[14]);
			registerValues.put("903F",
					toHighByte(register[15]) + register[16]);

			solarData.setRegister903D((Double) registerValues.get("903D"));

			solarData.setRegister903E((Double) registerValues.get("903E"));

			solarData.setRegister903F((Double) registerValues.get("903F"));

			// 9042 to 904D are twelve consecutive registers at indices 17 to 40, all stored
			// unscaled, in the same order as parseRegisters9042.
			registerValues.put("9042",
					toHighByte(register[17]) + register[18]);
			registerValues.put("9043",
					toHighByte(register[19]) + register[20]);
			registerValues.put("9044",
					toHighByte(register[21]) + register[22]);
			registerValues.put("9045",
					toHighByte(register[23]) + register[24]);
			registerValues.put("9046",
					toHighByte(register[25]) + register[26]);
			registerValues.put("9047",
					toHighByte(register[27]) + register[28]);
			registerValues.put("9048",
					toHighByte(register[29]) + register[30]);
			registerValues.put("9049",
					toHighByte(register[31]) + register[32]);
			registerValues.put("904A",
					toHighByte(register[33]) + register[34]);
			registerValues.put("904B",
					toHighByte(register[35]) + register[36]);
			registerValues.put("904C",
					toHighByte(register[37]) + register[38]);
			registerValues.put("904D",
					toHighByte(register[39]) + register[40]);

			solarData.setRegister9042((Double) registerValues.get("9042"));

			solarData.setRegister9043((Double) registerValues.get("9043"));

			solarData.setRegister9044((Double) registerValues.get("9044"));

			solarData.setRegister9045((Double) registerValues.get("9045"));

			solarData.setRegister9046((Double) registerValues.get("9046"));

			solarData.setRegister9047((Double) registerValues.get("9047"));

			solarData.setRegister9048((Double) registerValues.get("9048"));

			solarData.setRegister9049((Double) registerValues.get("9049"));

			solarData.setRegister904A((Double) registerValues.get("904A"));

			solarData.setRegister904B((Double) registerValues.get("904B"));

			solarData.setRegister904C((Double) registerValues.get("904C"));

			solarData.setRegister904D((Double) registerValues.get("904D"));

			// 9065 sits at indices 41 and 42. The log labels the high byte as hour and the low
			// byte as minute, while the stored value is the combined word, so 0x08 and 0x1E are
			// logged as 8 and 30 but stored as 2078.0.
			registerValues.put("9065",
					toHighByte(register[41]) + register[42]);
			LogUtil.logError(
					"ResolveReaderData Command length error",
					"resolve_Read_9065_Register_Data hour = " + register[41]
							+ "  minute = " + register[42]);
			solarData.setRegister9065((Double) registerValues.get("9065"));
			registerValues.put("9069",
					toHighByte(register[43]) + register[44]);
			solarData.setRegister9069((Double) registerValues.get("9069"));
			registerValues.put("906A",
					toHighByte(register[45]) + register[46]);
			solarData.setRegister906A((Double) registerValues.get("906A"));

			solarData.setSuccess(true);

		}
		return solarData;

	}

	 
	/**
	 * Decodes 38 registers from indices 3 to 78: the parseType22 layout with 9040 added, then 905A
	 * to 905C, 9065, 9069, 906A, 9072, 9073 and 9078 to 9081. 3 + 76 + 2 gives the 81-byte
	 * minimum.
	 */
	public SolarData parseType38(byte[] readBytes, SolarData solarData) {
		if (readBytes == null || readBytes.length < 81) {
			solarData.setSuccess(false);

			LogUtil.logError("ResolveReaderData Command length error",
					"resolve_Spp_38_parameter_value error");
		} else {

			Integer[] register = toUnsignedIntegers(readBytes);
			registerValues.put("901E",
					toHighByte(register[3]) + register[4]);

			registerValues.put("901F",
					toHighByte(register[5]) + register[6]);

			registerValues.put("9020",
					toHighByte(register[7]) + register[8]);

			registerValues.put("9021",
					toHighByte(register[9]) + register[10]);

			solarData.setRegister901E((Double) registerValues.get("901E") / 100);

			solarData.setRegister901F((Double) registerValues.get("901F"));

			solarData.setRegister9020((Double) registerValues.get("9020") / 100);
 
			solarData.setRegister9021((Double) registerValues.get("9021"));
			registerValues.put("903D",
					toHighByte(register[11]) + register[12]);
			registerValues.put("903E",
					toHighByte(register[13]) + register[14]);
			registerValues.put("903F",
					toHighByte(register[15]) + register[16]);

			// 9040 sits between 903F and 9042 in this frame. This shifts every later pair two
			// bytes beyond its position in parseType22.
			registerValues.put("9040",
					toHighByte(register[17]) + register[18]);

			solarData.setRegister903D((Double) registerValues.get("903D"));

			solarData.setRegister903E((Double) registerValues.get("903E"));

			solarData.setRegister903F((Double) registerValues.get("903F"));

			solarData.setRegister9040((Double) registerValues.get("9040"));

			registerValues.put("9042",
					toHighByte(register[19]) + register[20]);
			registerValues.put("9043",
					toHighByte(register[21]) + register[22]);
			registerValues.put("9044",
					toHighByte(register[23]) + register[24]);
			registerValues.put("9045",
					toHighByte(register[25]) + register[26]);
			registerValues.put("9046",
					toHighByte(register[27]) + register[28]);
			registerValues.put("9047",
					toHighByte(register[29]) + register[30]);
			registerValues.put("9048",
					toHighByte(register[31]) + register[32]);
			registerValues.put("9049",
					toHighByte(register[33]) + register[34]);
			registerValues.put("904A",
					toHighByte(register[35]) + register[36]);
			registerValues.put("904B",
					toHighByte(register[37]) + register[38]);
			registerValues.put("904C",
					toHighByte(register[39]) + register[40]);
			registerValues.put("904D",
					toHighByte(register[41]) + register[42]);

			solarData.setRegister9042((Double) registerValues.get("9042"));

			solarData.setRegister9043((Double) registerValues.get("9043"));

			solarData.setRegister9044((Double) registerValues.get("9044"));

			solarData.setRegister9045((Double) registerValues.get("9045"));

			solarData.setRegister9046((Double) registerValues.get("9046"));

			solarData.setRegister9047((Double) registerValues.get("9047"));

			solarData.setRegister9048((Double) registerValues.get("9048"));

			solarData.setRegister9049((Double) registerValues.get("9049"));

			solarData.setRegister904A((Double) registerValues.get("904A"));

			solarData.setRegister904B((Double) registerValues.get("904B"));

			solarData.setRegister904C((Double) registerValues.get("904C"));

			solarData.setRegister904D((Double) registerValues.get("904D"));

			// 905A to 905C are divided by 100, as in parseAlarmMode.
			registerValues.put("905A",
					toHighByte(register[43]) + register[44]);
			registerValues.put("905B",
					toHighByte(register[45]) + register[46]);
			registerValues.put("905C",
					toHighByte(register[47]) + register[48]);

			solarData.setRegister905A((Double) registerValues.get("905A") / 100);

			solarData.setRegister905B((Double) registerValues.get("905B") / 100);

			solarData.setRegister905C((Double) registerValues.get("905C") / 100);

			// 9065 lands at indices 49 and 50 here because 9040 and 905A to 905C take eight more
			// bytes than in parseType22.
			registerValues.put("9065",
					toHighByte(register[49]) + register[50]);
			LogUtil.logError(
					"ResolveReaderData Command length error",
					"resolve_Read_9065_Register_Data hour = " + register[49]
							+ "  minute = " + register[50]);
			solarData.setRegister9065((Double) registerValues.get("9065"));
			registerValues.put("9069",
					toHighByte(register[51]) + register[52]);
			solarData.setRegister9069((Double) registerValues.get("9069"));
			registerValues.put("906A",
					toHighByte(register[53]) + register[54]);
			solarData.setRegister906A((Double) registerValues.get("906A"));

			// 9072 stays raw, and 9073 is divided by 100, as in parseExtendedArrangement.
			registerValues.put("9072",
					toHighByte(register[55]) + register[56]);
			registerValues.put("9073",
					toHighByte(register[57]) + register[58]);
			solarData.setRegister9072((Double) registerValues.get("9072"));
			solarData.setRegister9073((Double) registerValues.get("9073") / 100);




			// In this range only 9078, 907D to 907F, 9080 and 9081 are scaled. 9079 and 907A to
			// 907C stay raw, matching parseExtendedRuntime.
			registerValues.put("9078",
					toHighByte(register[59]) + register[60]);
			solarData.setRegister9078((Double) registerValues.get("9078") / 100);

			registerValues.put("9079",
					toHighByte(register[61]) + register[62]);
			solarData.setRegister9079((Double) registerValues.get("9079"));




			registerValues.put("907A",
					toHighByte(register[63]) + register[64]);

			registerValues.put("907B",
					toHighByte(register[65]) + register[66]);

			registerValues.put("907C",
					toHighByte(register[67]) + register[68]);



			solarData.setRegister907A((Double) registerValues.get("907A"));
			solarData.setRegister907B((Double) registerValues.get("907B"));
			solarData.setRegister907C((Double) registerValues.get("907C"));





			registerValues.put("907D",
					toHighByte(register[69]) + register[70]);
			registerValues.put("907E",
					toHighByte(register[71]) + register[72]);
			registerValues.put("907F",
					toHighByte(register[73]) + register[74]);

			solarData.setRegister907D((Double) registerValues.get("907D") / 100);
			solarData.setRegister907E((Double) registerValues.get("907E") / 100);
			solarData.setRegister907F((Double) registerValues.get("907F") / 100);



			registerValues.put("9080",
					toHighByte(register[75]) + register[76]);

			registerValues.put("9081",
					toHighByte(register[77]) + register[78]);

			solarData.setRegister9080((Double) registerValues.get("9080") / 100);
			// The (double) cast unboxes the stored Double just as the (Double) casts elsewhere do,
			// so the result is the same raw value divided by 100.
			solarData.setRegister9081(((double) registerValues.get("9081")) / 100);


			solarData.setSuccess(true);

		}
		return solarData;

	}



	 
	/**
	 * Decodes 43 registers from indices 3 to 88: 9000 to 900E, 901E to 9021, 903D to 903F, 9042 to
	 * 904D, then 9065, 9067, 9069, 906A, 906B to 906E and 9070. It has no 9040 and no 905A to
	 * 905C. 3 + 86 + 2 gives the 91-byte minimum.
	 */
	public SolarData parseType43(byte[] readBytes, SolarData solarData) {
		if (readBytes == null || readBytes.length < 91) {
			solarData.setSuccess(false);

			LogUtil.logError("ResolveReaderData Command length error",
					"resolve_Spp_43_parameter_value error");
		} else {

			Integer[] register = toUnsignedIntegers(readBytes);
			registerValues.put("9000",
					toHighByte(register[3]) + register[4]);

			registerValues.put("9001",
					toHighByte(register[5]) + register[6]);
			registerValues.put("9002",
					toHighByte(register[7]) + register[8]);

			registerValues.put("9003",
					toHighByte(register[9]) + register[10]);
			registerValues.put("9004",
					toHighByte(register[11]) + register[12]);

			registerValues.put("9005",
					toHighByte(register[13]) + register[14]);
			registerValues.put("9006",
					toHighByte(register[15]) + register[16]);
			registerValues.put("9007",
					toHighByte(register[17]) + register[18]);
			registerValues.put("9008",
					toHighByte(register[19]) + register[20]);
			registerValues.put("9009",
					toHighByte(register[21]) + register[22]);
			registerValues.put("900A",
					toHighByte(register[23]) + register[24]);
			registerValues.put("900B",
					toHighByte(register[25]) + register[26]);
			registerValues.put("900C",
					toHighByte(register[27]) + register[28]);
			registerValues.put("900D",
					toHighByte(register[29]) + register[30]);
			registerValues.put("900E",
					toHighByte(register[31]) + register[32]);

			// 901E follows 900E directly at indices 33 and 34, as in parseType59.
			registerValues.put("901E",
					toHighByte(register[33]) + register[34]);

			registerValues.put("901F",
					toHighByte(register[35]) + register[36]);

			registerValues.put("9020",
					toHighByte(register[37]) + register[38]);

			registerValues.put("9021",
					toHighByte(register[39]) + register[40]);

			registerValues.put("903D",
					toHighByte(register[41]) + register[42]);
			registerValues.put("903E",
					toHighByte(register[43]) + register[44]);
			registerValues.put("903F",
					toHighByte(register[45]) + register[46]);

			registerValues.put("9042",
					toHighByte(register[47]) + register[48]);
			registerValues.put("9043",
					toHighByte(register[49]) + register[50]);
			registerValues.put("9044",
					toHighByte(register[51]) + register[52]);
			registerValues.put("9045",
					toHighByte(register[53]) + register[54]);
			registerValues.put("9046",
					toHighByte(register[55]) + register[56]);
			registerValues.put("9047",
					toHighByte(register[57]) + register[58]);
			registerValues.put("9048",
					toHighByte(register[59]) + register[60]);
			registerValues.put("9049",
					toHighByte(register[61]) + register[62]);
			registerValues.put("904A",
					toHighByte(register[63]) + register[64]);
			registerValues.put("904B",
					toHighByte(register[65]) + register[66]);
			registerValues.put("904C",
					toHighByte(register[67]) + register[68]);
			registerValues.put("904D",
					toHighByte(register[69]) + register[70]);

			// 9065 to 9070 are nine registers at indices 71 to 88; 9067 falls between 9065 and
			// 9069 here, unlike parseType22 where those two are adjacent.
			registerValues.put("9065",
					toHighByte(register[71]) + register[72]);

			registerValues.put("9067",
					toHighByte(register[73]) + register[74]);
			registerValues.put("9069",
					toHighByte(register[75]) + register[76]);
			registerValues.put("906A",
					toHighByte(register[77]) + register[78]);

			registerValues.put("906B",
					toHighByte(register[79]) + register[80]);

			registerValues.put("906C",
					toHighByte(register[81]) + register[82]);

			registerValues.put("906D",
					toHighByte(register[83]) + register[84]);

			registerValues.put("906E",
					toHighByte(register[85]) + register[86]);

			// Every put runs before the first setter, so the setters can read the map in any
			// order; the scaling of each register matches parseType21 and parseSystemParams.
			solarData.setRegister906D((Double) registerValues.get("906D"));

			solarData.setRegister906E((Double) registerValues.get("906E"));
			registerValues.put("9070",
					toHighByte(register[87]) + register[88]);
			solarData.setRegister9070((Double) registerValues.get("9070"));

			solarData.setRegister906A((Double) registerValues.get("906A"));

			// Logs the high and low byte of 9065 as hour and minute, reading the same indices 71
			// and 72 used for its put.
			LogUtil.logError(
					"ResolveReaderData Command length error",
					"resolve_Read_9065_Register_Data hour = " + register[71]
							+ "  minute = " + register[72]);
			solarData.setRegister9069((Double) registerValues.get("9069"));
	 
			solarData.setRegister9065((Double) registerValues.get("9065"));

			solarData.setRegister9042((Double) registerValues.get("9042"));

			solarData.setRegister9043((Double) registerValues.get("9043"));

			solarData.setRegister9044((Double) registerValues.get("9044"));

			solarData.setRegister9045((Double) registerValues.get("9045"));

			solarData.setRegister9046((Double) registerValues.get("9046"));

			solarData.setRegister9047((Double) registerValues.get("9047"));

			solarData.setRegister9048((Double) registerValues.get("9048"));

			solarData.setRegister9049((Double) registerValues.get("9049"));

			solarData.setRegister904A((Double) registerValues.get("904A"));

			solarData.setRegister904B((Double) registerValues.get("904B"));

			solarData.setRegister904C((Double) registerValues.get("904C"));

			solarData.setRegister904D((Double) registerValues.get("904D"));

			solarData.setRegister9000((Double) registerValues.get("9000"));
			solarData.setRegister9001((Double) registerValues.get("9001"));
			solarData.setRegister9002((Double) registerValues.get("9002") / 100);
			solarData.setRegister9003((Double) registerValues.get("9003") / 100);
			solarData.setRegister9004((Double) registerValues.get("9004") / 100);
			solarData.setRegister9005((Double) registerValues.get("9005") / 100);
			solarData.setRegister9006((Double) registerValues.get("9006") / 100);
			solarData.setRegister9007((Double) registerValues.get("9007") / 100);
			solarData.setRegister9008((Double) registerValues.get("9008") / 100);
			solarData.setRegister9009((Double) registerValues.get("9009") / 100);
			solarData.setRegister900A((Double) registerValues.get("900A") / 100);
			solarData.setRegister900B((Double) registerValues.get("900B") / 100);
			solarData.setRegister900C((Double) registerValues.get("900C") / 100);
			solarData.setRegister900D((Double) registerValues.get("900D") / 100);
			solarData.setRegister900E((Double) registerValues.get("900E") / 100);

			solarData.setRegister903D((Double) registerValues.get("903D"));

			solarData.setRegister903E((Double) registerValues.get("903E"));

			solarData.setRegister903F((Double) registerValues.get("903F"));

			solarData.setRegister901F((Double) registerValues.get("901F"));

			solarData.setRegister901E((Double) registerValues.get("901E") / 100);

			solarData.setRegister9020((Double) registerValues.get("9020") / 100);

			solarData.setRegister9021((Double) registerValues.get("9021"));

			solarData.setRegister906B((Double) registerValues.get("906B"));

			solarData.setRegister906C((Double) registerValues.get("906C"));

			solarData.setRegister9067((Double) registerValues.get("9067"));

			solarData.setSuccess(true);

		}
		return solarData;

	}
 

	/**
	 * Fifty-nine registers occupy indices 3 to 120. 3 + 118 + 2 = 123. The order matches
	 * parseType38 with 9000 to 900E in front, plus 9067, 906B to 906E and 9070 inserted
	 * after 906A.
	 */
	public SolarData parseType59(byte[] readBytes, SolarData solarData) {
		if (readBytes == null || readBytes.length < 123) {
			solarData.setSuccess(false);

			LogUtil.logError("ResolveReaderData Command length error",
					"resolve_Spp_59_parameter_value error");
		} else {
			// All fifty-nine pairs are read from this unsigned copy; the two bytes after index 120
			// are not decoded.
			Integer[] register = toUnsignedIntegers(readBytes);
			registerValues.put("9000",
					toHighByte(register[3]) + register[4]);

			registerValues.put("9001",
					toHighByte(register[5]) + register[6]);
			registerValues.put("9002",
					toHighByte(register[7]) + register[8]);

			registerValues.put("9003",
					toHighByte(register[9]) + register[10]);
			registerValues.put("9004",
					toHighByte(register[11]) + register[12]);

			registerValues.put("9005",
					toHighByte(register[13]) + register[14]);
			registerValues.put("9006",
					toHighByte(register[15]) + register[16]);
			registerValues.put("9007",
					toHighByte(register[17]) + register[18]);
			registerValues.put("9008",
					toHighByte(register[19]) + register[20]);
			registerValues.put("9009",
					toHighByte(register[21]) + register[22]);
			registerValues.put("900A",
					toHighByte(register[23]) + register[24]);
			registerValues.put("900B",
					toHighByte(register[25]) + register[26]);
			registerValues.put("900C",
					toHighByte(register[27]) + register[28]);
			registerValues.put("900D",
					toHighByte(register[29]) + register[30]);
			registerValues.put("900E",
					toHighByte(register[31]) + register[32]);

			solarData.setRegister9000((Double) registerValues.get("9000"));
			solarData.setRegister9001((Double) registerValues.get("9001"));
			solarData.setRegister9002((Double) registerValues.get("9002") / 100);
			solarData.setRegister9003((Double) registerValues.get("9003") / 100);
			solarData.setRegister9004((Double) registerValues.get("9004") / 100);
			solarData.setRegister9005((Double) registerValues.get("9005") / 100);
			solarData.setRegister9006((Double) registerValues.get("9006") / 100);
			solarData.setRegister9007((Double) registerValues.get("9007") / 100);
			solarData.setRegister9008((Double) registerValues.get("9008") / 100);
			solarData.setRegister9009((Double) registerValues.get("9009") / 100);
			solarData.setRegister900A((Double) registerValues.get("900A") / 100);
			solarData.setRegister900B((Double) registerValues.get("900B") / 100);
			solarData.setRegister900C((Double) registerValues.get("900C") / 100);
			solarData.setRegister900D((Double) registerValues.get("900D") / 100);
			solarData.setRegister900E((Double) registerValues.get("900E") / 100);
			registerValues.put("901E",
					toHighByte(register[33]) + register[34]);

			registerValues.put("901F",
					toHighByte(register[35]) + register[36]);

			registerValues.put("9020",
					toHighByte(register[37]) + register[38]);

			registerValues.put("9021",
					toHighByte(register[39]) + register[40]);

			solarData.setRegister901E((Double) registerValues.get("901E") / 100);

			solarData.setRegister901F((Double) registerValues.get("901F"));

			solarData.setRegister9020((Double) registerValues.get("9020") / 100);

			solarData.setRegister9021((Double) registerValues.get("9021"));
			registerValues.put("903D",
					toHighByte(register[41]) + register[42]);
			registerValues.put("903E",
					toHighByte(register[43]) + register[44]);
			registerValues.put("903F",
					toHighByte(register[45]) + register[46]);
			registerValues.put("9040",
					toHighByte(register[47]) + register[48]);

			solarData.setRegister903D((Double) registerValues.get("903D"));

			solarData.setRegister903E((Double) registerValues.get("903E"));

			solarData.setRegister903F((Double) registerValues.get("903F"));

			solarData.setRegister9040((Double) registerValues.get("9040"));

			registerValues.put("9042",
					toHighByte(register[49]) + register[50]);
			registerValues.put("9043",
					toHighByte(register[51]) + register[52]);
			registerValues.put("9044",
					toHighByte(register[53]) + register[54]);
			registerValues.put("9045",
					toHighByte(register[55]) + register[56]);
			registerValues.put("9046",
					toHighByte(register[57]) + register[58]);
			registerValues.put("9047",
					toHighByte(register[59]) + register[60]);
			registerValues.put("9048",
					toHighByte(register[61]) + register[62]);
			registerValues.put("9049",
					toHighByte(register[63]) + register[64]);
			registerValues.put("904A",
					toHighByte(register[65]) + register[66]);
			registerValues.put("904B",
					toHighByte(register[67]) + register[68]);
			registerValues.put("904C",
					toHighByte(register[69]) + register[70]);
			registerValues.put("904D",
					toHighByte(register[71]) + register[72]);

			solarData.setRegister9042((Double) registerValues.get("9042"));

			solarData.setRegister9043((Double) registerValues.get("9043"));

			solarData.setRegister9044((Double) registerValues.get("9044"));

			solarData.setRegister9045((Double) registerValues.get("9045"));

			solarData.setRegister9046((Double) registerValues.get("9046"));

			solarData.setRegister9047((Double) registerValues.get("9047"));

			solarData.setRegister9048((Double) registerValues.get("9048"));

			solarData.setRegister9049((Double) registerValues.get("9049"));

			solarData.setRegister904A((Double) registerValues.get("904A"));

			solarData.setRegister904B((Double) registerValues.get("904B"));

			solarData.setRegister904C((Double) registerValues.get("904C"));

			solarData.setRegister904D((Double) registerValues.get("904D"));

			// 905A to 905C at indices 73 to 78 are divided by 100, so raw 350 is stored as 3.5.
			registerValues.put("905A",
					toHighByte(register[73]) + register[74]);
			registerValues.put("905B",
					toHighByte(register[75]) + register[76]);
			registerValues.put("905C",
					toHighByte(register[77]) + register[78]);

			solarData.setRegister905A((Double) registerValues.get("905A") / 100);

			solarData.setRegister905B((Double) registerValues.get("905B") / 100);

			solarData.setRegister905C((Double) registerValues.get("905C") / 100);

			// 9065 lands 30 bytes later than in parseType38, the size of the leading block 9000 to
			// 900E.
			registerValues.put("9065",
					toHighByte(register[79]) + register[80]);

			LogUtil.logError(
					"ResolveReaderData Command length error",
					"resolve_Read_9065_Register_Data hour = " + register[79]
							+ "  minute = " + register[80]);
			solarData.setRegister9065((Double) registerValues.get("9065"));

			registerValues.put("9067",
					toHighByte(register[81]) + register[82]);
			solarData.setRegister9067((Double) registerValues.get("9067"));

			registerValues.put("9069",
					toHighByte(register[83]) + register[84]);
			solarData.setRegister9069((Double) registerValues.get("9069"));

			registerValues.put("906A",
					toHighByte(register[85]) + register[86]);
			solarData.setRegister906A((Double) registerValues.get("906A"));

			// 906B to 906E and 9070 follow 906A here, as in parseType43, and are stored unscaled.
			registerValues.put("906B",
					toHighByte(register[87]) + register[88]);
			registerValues.put("906C",
					toHighByte(register[89]) + register[90]);
			solarData.setRegister906B((Double) registerValues.get("906B"));
			solarData.setRegister906C((Double) registerValues.get("906C"));

			registerValues.put("906D",
					toHighByte(register[91]) + register[92]);
			registerValues.put("906E",
					toHighByte(register[93]) + register[94]);

			solarData.setRegister906D((Double) registerValues.get("906D"));

			solarData.setRegister906E((Double) registerValues.get("906E"));
			registerValues.put("9070",
					toHighByte(register[95]) + register[96]);
			solarData.setRegister9070((Double) registerValues.get("9070"));

			// 9072 onward continue the layout of parseType38 from its 9072 entry.
			registerValues.put("9072",
					toHighByte(register[97]) + register[98]);
			registerValues.put("9073",
					toHighByte(register[99]) + register[100]);
			solarData.setRegister9072((Double) registerValues.get("9072"));
			solarData.setRegister9073((Double) registerValues.get("9073") / 100);
			registerValues.put("9078",
					toHighByte(register[101]) + register[102]);
			solarData.setRegister9078((Double) registerValues.get("9078") / 100);

			registerValues.put("9079",
					toHighByte(register[103]) + register[104]);
			solarData.setRegister9079((Double) registerValues.get("9079"));
			registerValues.put("907A",
					toHighByte(register[105]) + register[106]);

			registerValues.put("907B",
					toHighByte(register[107]) + register[108]);

			registerValues.put("907C",
					toHighByte(register[109]) + register[110]);



			solarData.setRegister907A((Double) registerValues.get("907A"));
			solarData.setRegister907B((Double) registerValues.get("907B"));
			solarData.setRegister907C((Double) registerValues.get("907C"));

			registerValues.put("907D",
					toHighByte(register[111]) + register[112]);

			registerValues.put("907E",
					toHighByte(register[113]) + register[114]);

			registerValues.put("907F",
					toHighByte(register[115]) + register[116]);

			solarData.setRegister907D((Double) registerValues.get("907D") / 100);

			solarData.setRegister907E((Double) registerValues.get("907E") / 100);

			solarData.setRegister907F((Double) registerValues.get("907F") / 100);

			registerValues.put("9080",
					toHighByte(register[117]) + register[118]);

			registerValues.put("9081",
					toHighByte(register[119]) + register[120]);

			solarData.setRegister9080((Double) registerValues.get("9080") / 100);
			solarData.setRegister9081(((double) registerValues.get("9081")) / 100);

			solarData.setSuccess(true);

		}
		return solarData;

	}

 


	/**
	 * Joins two 16-bit words into one value as high times 65536 plus low; no range check is made
	 * on either input.
	 */
	public double combineWords(double low, double high) {

		// For high 1 and low 34464 (0x86A0) this gives 65536 + 34464 = 100000.
		double value = (high * byteMark + low);
		return value;

	}

	/**
	 * Returns the byte shifted into the upper half of a 16-bit word, as a double, so adding the
	 * low byte yields a double that boxes to Double in registerValues.
	 */
	public double toHighByte(int value) {
		// The shift is done on int before widening: 0x12 gives 4608.0, and 0xFF gives 65280.0.
		double highByte = value << 8;

		return highByte;
	}

	/**
	 * Decodes one register from indices 3 and 4 and returns it unscaled, also flagging success on
	 * solarData. offset appears only in the log message; the read position is fixed.
	 */
	public double readRegisterValue(byte[] data, int offset,
			SolarData solarData) {
		// Stays 0 when the frame is null or shorter than 5 bytes, so callers must check the
		// success flag to tell a failure from a real zero.
		double value = 0;
		if (data == null || data.length < 5) {
			LogUtil.logError("ResolveReaderData Command length error", "resolve Read " + offset + " Register Data error");
			solarData.setSuccess(false);
		} else {
			Integer[] register = toUnsignedIntegers(data);
			value = (toHighByte(register[3]) + register[4]);

			solarData.setSuccess(true);
		}

		return value;
	}

	/**
	 * Weight of the high word in combineWords, 2 to the power 16. Declared after the methods, but
	 * as an instance field it is set during construction, before any method runs.
	 */
	private final double byteMark = 65536.0;

	// Clears the cached register values and returns the bytes as unsigned values.
	protected Integer[] toUnsignedIntegers(byte[] data) {
		// Clearing here drops the entries of any earlier frame, so a parse method that calls this
		// first reads back only its own values.
		registerValues.clear();
		Integer[] result = new Integer[data.length];
		for (int i = 0; i < data.length; i++) {

			// Masking turns the signed byte into 0 to 255: (byte) 0xFA is -6 in Java but becomes
			// 250 here.
			result[i] = data[i] & 0xff;

		}


		return result;
	}

	/**
	 * b2 is the high byte. (0x34, 0x12) gives 0x1234, which undoes toWordBytes.
	 */
	public int encodeTimeValue(int b1, int b2) {

		// No masking is applied, so inputs above 255 carry into the result: (300, 0) gives 300 and
		// (0, 1) gives 256.
		return (b2 * 256 + b1);
	}

	
	/**
	 * Returns the unsigned byte at index 2 as the id. Needs at least 3 bytes; otherwise it logs
	 * and returns 1.
	 */
	public int parseDeviceId(byte[] data) {
		int deviceId = 1;
		if (data == null || data.length < 3) {
			LogUtil.logError("ResolveReaderData Command length error",
					"readOrSetDeviceIdData  read id false   ");
		} else {

			// Called for the unsigned conversion, so it also clears registerValues as a side
			// effect.
			Integer[] register = toUnsignedIntegers(data);
			deviceId = register[2];

		}
		return deviceId;
	}

	
	/**
	 * Stores only the byte at index 3, the high byte of the first register, unscaled as an int.
	 * Needs at least 5 bytes.
	 */
	public SolarData parseRegister200C(byte[] readBytes, SolarData solarData) {
		if (readBytes == null || readBytes.length < 5) {
			LogUtil.logError("ResolveReaderData Command length error",
					"resolve_Read_200C_Register_Data error");
			solarData.setSuccess(false);
		} else {
			Integer[] register = toUnsignedIntegers(readBytes);
			solarData.setRegister200C(register[3]);
			solarData.setSuccess(true);
		}

		return solarData;

	}

	/**
	 * Chooses one of three strings in priority order: the online string when 311A passes
	 * isMarkerValue, else the offline string when 3100 is below 10, else the normal string.
	 */
	public String describeStatus(SolarData solarData) {
		String status = "";
		if (isMarkerValue(solarData.getRegister311A())) {
			status = context.getString(R.string.phone_status_online);
		} else if (solarData.getRegister3100() < 10) {
			status = context.getString(R.string.phone_status_offline);
		} else {
			status = context.getString(R.string.status_be_nomal);
		}

		return status;
	}

	
	/**
	 * Delegates to Crc16Codec.toSpacedHex for the first len bytes; the parseType..Extra methods
	 * pass the whole frame length.
	 */
	protected String bytesToString(byte[] bytes, int len) {

		return Crc16Codec.toSpacedHex(bytes, len);

	}

	/**
	 * For a value within 16 bits, true exactly when bits 15 and 14 are 1 and 0.
	 */
	public boolean isMarkerValue(double value) {
		boolean hasFlag = false;
		// 0x8000 (32768) shifts to 2 and returns true; 0xC000 shifts to 3 and 0x4000 to 1, both
		// false. The byte cast keeps bits 14 to 21, so a value with bit 16 set, such as 0x18000,
		// shifts to 6 and is false.
		byte mark = (byte) ((int) value >> 14);
		if (mark == 0x02) {
			hasFlag = true;
		} else {
			hasFlag = false;
		}
		return hasFlag;
	}

	 
	/**
	 * Checks a reply to a write command: both arrays need 8 bytes or more, the reply's function
	 * code must not be the command's code plus 0x80, and the first five bytes of both must match.
	 * Any failure returns false; only a full match returns true.
	 */
	public boolean checkWriteReply(byte[] writeCommand, byte[] readBytes) {
		if (readBytes == null || readBytes.length < 8 || writeCommand == null
				|| writeCommand.length < 8) {
			LogUtil.logError("ResolveReaderData Command length error", "readBytes == null = "
					+ (readBytes == null));
			LogUtil.logError("ResolveReaderData Command length error", "writeCommand == null = "
					+ (writeCommand == null));
			LogUtil.logError("ResolveReaderData Command length error", "resolve_set_One_Register_Data error");
			return false;

		} else {
			// For a command code 0x06 the exception code is 0x86 (134); the reply byte is masked
			// to 0 to 255, so a reply of 0x86 compares equal and is rejected.
			int errorFunctionCode = writeCommand[1] + 0x80;
			int functionCode = readBytes[1] & 0xff;

			LogUtil.logError("ResolveReaderData Command length error", "errorFunctionCode = "
					+ errorFunctionCode + "  functionCode = " + functionCode);
			if (errorFunctionCode == functionCode) {
				return false;
			} else {
				// Compares bytes 0 to 4 as raw signed bytes on both sides, so no masking is needed
				// for an exact match.
				for (int i = 0; i < 5; i++) {
					if (readBytes[i] != writeCommand[i]) {
						return false;
					}

				}
				return true;
			}

		}

	}

	
	/**
	 * Decodes 300E from indices 3 and 4 and stores it divided by 100, so raw 1234 becomes 12.34.
	 * Needs at least 5 bytes.
	 */
	public SolarData parseRealtimeCharge(byte[] readBytes, SolarData solarData) {
		if (readBytes == null || readBytes.length < 5) {
			LogUtil.logError("ResolveReaderData Command length error",
					"resolve_Read_300E_Register_Data error");
			solarData.setSuccess(false);
		} else {
			Integer[] register = toUnsignedIntegers(readBytes);
			registerValues.put("300E",
					toHighByte(register[3]) + register[4]);
			solarData.setRegister300E((Double) registerValues.get("300E") / 100);

			solarData.setSuccess(true);
		}

		return solarData;

	}

	/**
	 * Maps bit fields of 3111 to a string: the low three bits are tested first, then bit 7, then
	 * the upper nibble; the normal string is the fallback.
	 */
	public String describeSwitch(SolarData solarData) {
		String description = context.getString(R.string.status_be_nomal);
		// register3111 holds the raw value divided by 100, so it is multiplied back to get the
		// raw bits. 2.5 gives 250.
		int state = (int) Math.round(solarData.getRegister3111() * 100);

		// The byte cast keeps bits 0 to 7 of the raw value, and mark1 takes bits 0 to 2. For 250
		// (0xFA) mark1 is 2, so the fault string is chosen and the upper bits are never looked at.
		int mark1 = ((byte) state) & 0x07;
		// The cast byte is sign-extended, but masking with 0xf0 keeps only bits 4 to 7, giving
		// 0x00 to 0xF0.
		int mark2 = ((byte) state) & 0xf0;
		if (mark1 == 0) {
			description = context.getString(R.string.status_be_nomal);
		} else if (mark1 == 1) {
			description = context.getString(R.string.phone_status_online);
		} else if (mark1 == 2) {
			description = context.getString(R.string.phone_status_fault);
		} else if (mark1 == 3) {
			description = context.getString(R.string.phone_status_error);
		} else if (((byte) state & 0x80) == 0x80) {
			description = context.getString(R.string.warning_check_cable);
		} else if (mark2 == 0x10) {
			description = context.getString(R.string.warning_charger_light);
		} else if (mark2 == 0x20) {
			description = context.getString(R.string.warning_loading_light);
		} else {
			// Reached for mark1 of 4 to 7 with bit 7 clear and an upper nibble other than 0x10 or
			// 0x20, such as 0x34.
			description = context.getString(R.string.status_be_nomal);
		}

		return description;
	}
	

	
	/**
	 * Decodes eight registers, 3100 to 3107, from indices 3 to 18, each divided by 100. 3 + 16
	 * gives the 19-byte minimum.
	 */
	public SolarData parseSolarPanel(byte[] readBytes, SolarData solarData) {
		if (readBytes == null || readBytes.length < 19) {
			LogUtil.logError("ResolveReaderData Command length error",
					"resolve_Read_3100_To_3107_Register_Data error");
			solarData.setSuccess(false);
		} else {
			Integer[] register = toUnsignedIntegers(readBytes);
			registerValues.put("3100",
					toHighByte(register[3]) + register[4]);
			registerValues.put("3101",
					toHighByte(register[5]) + register[6]);
			registerValues.put("3102",
					toHighByte(register[7]) + register[8]);

			registerValues.put("3103",
					toHighByte(register[9]) + register[10]);
			registerValues.put("3104",
					toHighByte(register[11]) + register[12]);
			registerValues.put("3105",
					toHighByte(register[13]) + register[14]);
			registerValues.put("3106",
					toHighByte(register[15]) + register[16]);
			registerValues.put("3107",
					toHighByte(register[17]) + register[18]);

			solarData.setRegister3100((Double) registerValues.get("3100") / 100);
			solarData.setRegister3101((Double) registerValues.get("3101") / 100);
			solarData.setRegister3102((Double) registerValues.get("3102") / 100);

			solarData.setRegister3103((Double) registerValues.get("3103") / 100);

			solarData.setRegister3104((Double) registerValues.get("3104") / 100);

			solarData.setRegister3105((Double) registerValues.get("3105") / 100);

			solarData.setRegister3106((Double) registerValues.get("3106") / 100);

			solarData.setRegister3107((Double) registerValues.get("3107") / 100);

			solarData.setSuccess(true);
		}

		return solarData;

	}

	/**
	 * Chooses a fault string in priority order: no battery when 310D is zero, normal when bits 0
	 * and 1 of 3202 are clear, then overload on bit 5 and over-discharge on bit 4; other cases
	 * keep the normal string set at the top.
	 */
	public String describeFault(SolarData solarData) {
		String description = context.getString(R.string.status_be_nomal);
		// 3202 is stored unscaled, so the int cast keeps its raw bits.
		int state = (int) solarData.getRegister3202();

		if (solarData.getRegister310D() == 0) {
			description = context.getString(R.string.warning_noBattery);
		} else if ((state & 0x03) == 0) {
			description = context.getString(R.string.status_be_nomal);
		} else if ((state & 0x20) == 0x20) {
			description = context.getString(R.string.warning_overLoading);
		} else if ((state & 0x10) == 0x10) {
			description = context.getString(R.string.warning_overDischarge);
		}

		return description;
	}
	


	/**
	 * Decodes six registers, 310C to 3111, from indices 3 to 14; 3 + 12 gives the 15-byte minimum.
	 * Each one except 3110 is divided by 100, and 3110 is set from a separate binary-string decode
	 * of the same two bytes.
	 */
	public SolarData parsePower(byte[] readBytes, SolarData solarData) {
		if (readBytes == null || readBytes.length < 15) {
			LogUtil.logError("ResolveReaderData Command length error",
					"resolve_Read_310C_to_3111_Register_Data error");
			solarData.setSuccess(false);
		} else {
			Integer[] register = toUnsignedIntegers(readBytes);
			registerValues.put("310C",
					toHighByte(register[3]) + register[4]);
			registerValues.put("310D",
					toHighByte(register[5]) + register[6]);
			registerValues.put("310E",
					toHighByte(register[7]) + register[8]);
			registerValues.put("310F",
					toHighByte(register[9]) + register[10]);
			registerValues.put("3110",
					toHighByte(register[11]) + register[12]);
			registerValues.put("3111",
					toHighByte(register[13]) + register[14]);
			// Builds binary text for the high then the low byte of 3110 at indices 11 and 12,
			// which parseBinaryString then reads with its flag set to true; the result is divided
			// by 100.0.
			String highString = Crc16Codec
					.toBinaryByte(register[11]);
			String lowString = Crc16Codec
					.toBinaryByte(register[12]);
			double soc = 0;
			// soc stays 0 if either binary string comes back empty.
			if (!TextUtils.isEmpty(lowString) && !TextUtils.isEmpty(highString)) {
				soc = Crc16Codec.parseBinaryString(highString
						+ lowString, true) / 100.0;
			}

			solarData.setRegister310C((Double) registerValues.get("310C") / 100);

			solarData.setRegister310D((Double) registerValues.get("310D") / 100);
 
			solarData.setRegister310E((Double) registerValues.get("310E") / 100);

			solarData.setRegister310F((Double) registerValues.get("310F") / 100);

			solarData.setRegister3110(soc);

			solarData.setRegister3111((Double) registerValues.get("3111") / 100);

			solarData.setSuccess(true);
		}

		return solarData;

	}

	/**
	 * Reads bits 2 and 3 of 311A and maps 0, 1, 2 and 3 to the strings battery_normal,
	 * battery_overLife, battery_dead and battery_out.
	 */
	public String describeLevel(SolarData solarData) {
		String description = context.getString(R.string.status_be_nomal);
		int state = (int) solarData.getRegister311A();

		// 311A is stored unscaled; 0x0C gives (0x0C >> 2) & 3 = 3, and 0x04 gives 1.
		byte status = (byte) (state >> 2 & 3);
		if (status == 0x00) {
			description = context.getString(R.string.battery_normal);
		} else if (status == 0x01) {
			description = context.getString(R.string.battery_overLife);
		} else if (status == 0x02) {
			description = context.getString(R.string.battery_dead);
		} else if (status == 0x03) {
			description = context.getString(R.string.battery_out);
		} else {
			description = context.getString(R.string.battery_normal);
		}

		return description;
	}
	

	/**
	 * Decodes 311A unscaled and 311B divided by 100 from indices 3 to 6. Keeping 311A raw matters
	 * because describeStatus and describeLevel test its bits.
	 */
	public SolarData parseBatteryRecovery(byte[] readBytes, SolarData solarData) {
		if (readBytes == null || readBytes.length < 7) {
			LogUtil.logError("ResolveReaderData Command length error",
					"resolve_Read_311A_to_311B_Register_Data error");
			solarData.setSuccess(false);
		} else {
			Integer[] register = toUnsignedIntegers(readBytes);
			registerValues.put("311A",
					toHighByte(register[3]) + register[4]);
			registerValues.put("311B",
					toHighByte(register[5]) + register[6]);

			solarData.setRegister311A((Double) registerValues.get("311A"));

			solarData.setRegister311B((Double) registerValues.get("311B") / 100);

			solarData.setSuccess(true);
		}

		return solarData;

	}

	 

	/**
	 * Decodes 311D from indices 3 and 4, divided by 100. Needs at least 5 bytes.
	 */
	public SolarData parseRegister311D(byte[] readBytes, SolarData solarData) {
		if (readBytes == null || readBytes.length < 5) {
			LogUtil.logError("ResolveReaderData Command length error",
					"resolve_Read_311D_Register_Data error");
			solarData.setSuccess(false);
		} else {
			Integer[] register = toUnsignedIntegers(readBytes);
			registerValues.put("311D",
					toHighByte(register[3]) + register[4]);
			solarData.setRegister311D((Double) registerValues.get("311D") / 100);
			solarData.setSuccess(true);
		}

		return solarData;

	}
	
	 
	/**
	 * Decodes 3200, 3201 and 3202 from indices 3 to 8, all unscaled, so describeFault can test the
	 * raw bits of 3202. 3 + 6 gives the 9-byte minimum.
	 */
	public SolarData parseRegisters3200(byte[] readBytes, SolarData solarData) {
		if (readBytes == null || readBytes.length < 9) {
			LogUtil.logError("ResolveReaderData Command length error",
					"resolve_Read_3200_To_3201_Register_Data error");
			solarData.setSuccess(false);
		} else {
			Integer[] register = toUnsignedIntegers(readBytes);
			registerValues.put("3200",
					toHighByte(register[3]) + register[4]);
			registerValues.put("3201",
					toHighByte(register[5]) + register[6]);
			registerValues.put("3202",
					toHighByte(register[7]) + register[8]);

			solarData.setRegister3200((Double) registerValues.get("3200"));

			solarData.setRegister3201((Double) registerValues.get("3201"));

			solarData.setRegister3202((Double) registerValues.get("3202"));

			solarData.setSuccess(true);
		}

		return solarData;

	}

	
	/**
	 * Decodes twelve registers, 3300 to 330B, from indices 3 to 26, each divided by 100. 3 + 24
	 * gives the 27-byte minimum.
	 */
	public SolarData parseLampVoltage(byte[] readBytes, SolarData solarData) {
		if (readBytes == null || readBytes.length < 27) {
			LogUtil.logError("ResolveReaderData Command length error",
					"resolve_Read_3300_To_3303_Register_Data error");
			solarData.setSuccess(false);
		} else {
			Integer[] register = toUnsignedIntegers(readBytes);
			registerValues.put("3300",
					toHighByte(register[3]) + register[4]);
			registerValues.put("3301",
					toHighByte(register[5]) + register[6]);
			registerValues.put("3302",
					toHighByte(register[7]) + register[8]);

			registerValues.put("3303",
					toHighByte(register[9]) + register[10]);
			registerValues.put("3304",
					toHighByte(register[11]) + register[12]);
			registerValues.put("3305",
					toHighByte(register[13]) + register[14]);
			registerValues.put("3306",
					toHighByte(register[15]) + register[16]);
			registerValues.put("3307",
					toHighByte(register[17]) + register[18]);

			registerValues.put("3308",
					toHighByte(register[19]) + register[20]);
			registerValues.put("3309",
					toHighByte(register[21]) + register[22]);

			registerValues.put("330A",
					toHighByte(register[23]) + register[24]);
			registerValues.put("330B",
					toHighByte(register[25]) + register[26]);

			solarData.setRegister3300((Double) registerValues.get("3300") / 100);

			solarData.setRegister3301((Double) registerValues.get("3301") / 100);

			solarData.setRegister3302((Double) registerValues.get("3302") / 100);
 
			solarData.setRegister3303((Double) registerValues.get("3303") / 100);
  
			solarData.setRegister3304((Double) registerValues.get("3304") / 100);
  
			solarData.setRegister3305((Double) registerValues.get("3305") / 100);

			solarData.setRegister3306((Double) registerValues.get("3306") / 100);
 
			solarData.setRegister3307((Double) registerValues.get("3307") / 100);

			solarData.setRegister3308((Double) registerValues.get("3308") / 100);

			solarData.setRegister3309((Double) registerValues.get("3309") / 100);

			solarData.setRegister330A((Double) registerValues.get("330A") / 100);

			solarData.setRegister330B((Double) registerValues.get("330B") / 100);

			solarData.setSuccess(true);
		}

		return solarData;

	}

	
	/**
	 * Decodes eight registers, 330C to 3313, from indices 3 to 18, each divided by 100; 3 + 16
	 * gives the 19-byte minimum.
	 */
	public SolarData parseLampPower(byte[] readBytes, SolarData solarData) {
		if (readBytes == null || readBytes.length < 19) {
			LogUtil.logError("ResolveReaderData Command length error",
					"resolve_Read_330C_To_3313_Register_Data error");
			solarData.setSuccess(false);
		} else {
			Integer[] register = toUnsignedIntegers(readBytes);
			registerValues.put("330C",
					toHighByte(register[3]) + register[4]);
			registerValues.put("330D",
					toHighByte(register[5]) + register[6]);
			registerValues.put("330E",
					toHighByte(register[7]) + register[8]);

			registerValues.put("330F",
					toHighByte(register[9]) + register[10]);
			registerValues.put("3310",
					toHighByte(register[11]) + register[12]);
			registerValues.put("3311",
					toHighByte(register[13]) + register[14]);
			registerValues.put("3312",
					toHighByte(register[15]) + register[16]);
			registerValues.put("3313",
					toHighByte(register[17]) + register[18]);

			solarData.setRegister330C((Double) registerValues.get("330C") / 100);
 
			solarData.setRegister330D((Double) registerValues.get("330D") / 100);

			solarData.setRegister330E((Double) registerValues.get("330E") / 100);
 
			solarData.setRegister330F((Double) registerValues.get("330F") / 100);
 
			solarData.setRegister3310((Double) registerValues.get("3310") / 100);

			solarData.setRegister3311((Double) registerValues.get("3311") / 100);
 
			solarData.setRegister3312((Double) registerValues.get("3312") / 100);
 
			solarData.setRegister3313((Double) registerValues.get("3313") / 100);
 
			solarData.setSuccess(true);
		}

		return solarData;

	}

	
	/**
	 * Decodes 3000 to 3007 from indices 3 to 18, each divided by 100, with the same 19-byte
	 * minimum as parseSolarPanel.
	 */
	public SolarData parseExtraParams(byte[] readBytes, SolarData solarData) {
		if (readBytes == null || readBytes.length < 19) {
			LogUtil.logError("ResolveReaderData Command length error",
					"resolve_Read_3000_To_3007_Register_Data error");
			solarData.setSuccess(false);
		} else {
			Integer[] register = toUnsignedIntegers(readBytes);
			registerValues.put("3000",
					toHighByte(register[3]) + register[4]);
			registerValues.put("3001",
					toHighByte(register[5]) + register[6]);
			registerValues.put("3002",
					toHighByte(register[7]) + register[8]);

			registerValues.put("3003",
					toHighByte(register[9]) + register[10]);
			registerValues.put("3004",
					toHighByte(register[11]) + register[12]);
			registerValues.put("3005",
					toHighByte(register[13]) + register[14]);
			registerValues.put("3006",
					toHighByte(register[15]) + register[16]);
			registerValues.put("3007",
					toHighByte(register[17]) + register[18]);

			solarData.setRegister3000((Double) registerValues.get("3000") / 100);

			solarData.setRegister3001((Double) registerValues.get("3001") / 100);

			solarData.setRegister3002((Double) registerValues.get("3002") / 100);
			
			solarData.setRegister3003((Double) registerValues.get("3003") / 100);

			solarData.setRegister3004((Double) registerValues.get("3004") / 100);

			solarData.setRegister3005((Double) registerValues.get("3005") / 100);

			solarData.setRegister3006((Double) registerValues.get("3006") / 100);

			solarData.setRegister3007((Double) registerValues.get("3007") / 100);
 
			solarData.setSuccess(true);
		}

		return solarData;

	}

	
	/**
	 * Decodes fifteen registers, 9000 to 900E, from indices 3 to 32; 3 + 30 gives the 33-byte
	 * minimum. The same block opens the parseType21, parseType43 and parseType59 frames.
	 */
	public SolarData parseTestParams(byte[] readBytes, SolarData solarData) {
		if (readBytes == null || readBytes.length < 33) {
			LogUtil.logError("ResolveReaderData Command length error",
					"resolve_Read_9000_To_900E_Register_Data error");
			solarData.setSuccess(false);
		} else {
			Integer[] register = toUnsignedIntegers(readBytes);
			registerValues.put("9000",
					toHighByte(register[3]) + register[4]);
			registerValues.put("9001",
					toHighByte(register[5]) + register[6]);
			registerValues.put("9002",
					toHighByte(register[7]) + register[8]);

			registerValues.put("9003",
					toHighByte(register[9]) + register[10]);
			registerValues.put("9004",
					toHighByte(register[11]) + register[12]);
			registerValues.put("9005",
					toHighByte(register[13]) + register[14]);
			registerValues.put("9006",
					toHighByte(register[15]) + register[16]);
			registerValues.put("9007",
					toHighByte(register[17]) + register[18]);

			registerValues.put("9008",
					toHighByte(register[19]) + register[20]);
			registerValues.put("9009",
					toHighByte(register[21]) + register[22]);
			registerValues.put("900A",
					toHighByte(register[23]) + register[24]);
			registerValues.put("900B",
					toHighByte(register[25]) + register[26]);
			registerValues.put("900C",
					toHighByte(register[27]) + register[28]);
			registerValues.put("900D",
					toHighByte(register[29]) + register[30]);
			registerValues.put("900E",
					toHighByte(register[31]) + register[32]);

			solarData.setRegister9000((Double) registerValues.get("9000"));
			solarData.setRegister9001((Double) registerValues.get("9001"));
			solarData.setRegister9002((Double) registerValues.get("9002") / 100);
			solarData.setRegister9003((Double) registerValues.get("9003") / 100);
			solarData.setRegister9004((Double) registerValues.get("9004") / 100);
			solarData.setRegister9005((Double) registerValues.get("9005") / 100);
			solarData.setRegister9006((Double) registerValues.get("9006") / 100);
			solarData.setRegister9007((Double) registerValues.get("9007") / 100);
			solarData.setRegister9008((Double) registerValues.get("9008") / 100);
			solarData.setRegister9009((Double) registerValues.get("9009") / 100);
			solarData.setRegister900A((Double) registerValues.get("900A") / 100);
			solarData.setRegister900B((Double) registerValues.get("900B") / 100);
			solarData.setRegister900C((Double) registerValues.get("900C") / 100);
			solarData.setRegister900D((Double) registerValues.get("900D") / 100);
			solarData.setRegister900E((Double) registerValues.get("900E") / 100);

			solarData.setSuccess(true);
		}

		return solarData;

	}

	
	/**
	 * Decodes 9013, 9014 and 9015 from indices 3 to 8, all unscaled, so each keeps both bytes
	 * recoverable with toWordBytes: 0x0A and 0x1E give 2590.
	 */
	public SolarData parseControllerTime(byte[] readBytes, SolarData solarData) {
		if (readBytes == null || readBytes.length < 9) {
			LogUtil.logError("ResolveReaderData Command length error",
					"resolve_Read_9013_To_9015_Register_Data error");
			solarData.setSuccess(false);
		} else {
			Integer[] register = toUnsignedIntegers(readBytes);
			registerValues.put("9013",
					toHighByte(register[3]) + register[4]);
			registerValues.put("9014",
					toHighByte(register[5]) + register[6]);
			registerValues.put("9015",
					toHighByte(register[7]) + register[8]);

			solarData.setRegister9013((Double) registerValues.get("9013"));

			solarData.setRegister9014((Double) registerValues.get("9014"));

			solarData.setRegister9015((Double) registerValues.get("9015"));

			solarData.setSuccess(true);
		}

		return solarData;

	}

	 
	/**
	 * Decodes 901E to 9021 from indices 3 to 10; 3 + 8 gives the 11-byte minimum.
	 */
	public SolarData parseSystemParams(byte[] readBytes, SolarData solarData) {
		if (readBytes == null || readBytes.length < 11) {
			LogUtil.logError("ResolveReaderData Command length error",
					"resolve_Read_901E_To_9021_Register_Data error");
			solarData.setSuccess(false);
		} else {
			Integer[] register = toUnsignedIntegers(readBytes);
			registerValues.put("901E",
					toHighByte(register[3]) + register[4]);
			registerValues.put("901F",
					toHighByte(register[5]) + register[6]);
			registerValues.put("9020",
					toHighByte(register[7]) + register[8]);
			registerValues.put("9021",
					toHighByte(register[9]) + register[10]);

			solarData.setRegister901E((Double) registerValues.get("901E") / 100);

			solarData.setRegister901F((Double) registerValues.get("901F"));

			solarData.setRegister9020((Double) registerValues.get("9020") / 100);

			solarData.setRegister9021((Double) registerValues.get("9021"));

			solarData.setSuccess(true);
		}

		return solarData;

	}

	 
	/**
	 * Decodes 903D, 903E and 903F from indices 3 to 8, unscaled. Requires 11 bytes, the same
	 * minimum as parseArrangement.
	 */
	public SolarData parseProtocolVersion(byte[] readBytes, SolarData solarData) {
		if (readBytes == null || readBytes.length < 11) {
			LogUtil.logError("ResolveReaderData Command length error",
					"resolve_Read_903D_TO_903F_Register_Data error");
			solarData.setSuccess(false);
		} else {
			Integer[] register = toUnsignedIntegers(readBytes);
			registerValues.put("903D",
					toHighByte(register[3]) + register[4]);
			registerValues.put("903E",
					toHighByte(register[5]) + register[6]);

			registerValues.put("903F",
					toHighByte(register[7]) + register[8]);

			solarData.setRegister903D((Double) registerValues.get("903D"));

			solarData.setRegister903E((Double) registerValues.get("903E"));

			solarData.setRegister903F((Double) registerValues.get("903F"));

			solarData.setSuccess(true);
		}

		return solarData;

	}

	
	/**
	 * Like parseProtocolVersion but also reads 9040 from indices 9 and 10.
	 */
	public SolarData parseArrangement(byte[] readBytes, SolarData solarData) {
		// Four registers at indices 3 to 10 fill exactly the 11-byte minimum.
		if (readBytes == null || readBytes.length < 11) {
			LogUtil.logError("ResolveReaderData Command length error",
					"resolve_Read_903D_TO_9040_Register_Data error");
			solarData.setSuccess(false);
		} else {
			Integer[] register = toUnsignedIntegers(readBytes);
			registerValues.put("903D",
					toHighByte(register[3]) + register[4]);
			registerValues.put("903E",
					toHighByte(register[5]) + register[6]);

			registerValues.put("903F",
					toHighByte(register[7]) + register[8]);

			registerValues.put("9040", toHighByte(register[9]) + register[10]);

			solarData.setRegister903D((Double) registerValues.get("903D"));

			solarData.setRegister903E((Double) registerValues.get("903E"));

			solarData.setRegister903F((Double) registerValues.get("903F"));

			solarData.setRegister9040((Double) registerValues.get("9040"));

			solarData.setSuccess(true);
		}

		return solarData;

	}

	
	/**
	 * Decodes twelve consecutive registers, 9042 to 904D, from indices 3 to 26, unscaled; 3 + 24
	 * gives the 27-byte minimum.
	 */
	public SolarData parseRegisters9042(byte[] readBytes, SolarData solarData) {
		if (readBytes == null || readBytes.length < 27) {
			LogUtil.logError("ResolveReaderData Command length error",
					"resolve_Read_9042_To_904D_Register_Data error");
			solarData.setSuccess(false);
		} else {
			Integer[] register = toUnsignedIntegers(readBytes);
			registerValues.put("9042",
					toHighByte(register[3]) + register[4]);
			registerValues.put("9043",
					toHighByte(register[5]) + register[6]);
			registerValues.put("9044",
					toHighByte(register[7]) + register[8]);

			registerValues.put("9045",
					toHighByte(register[9]) + register[10]);
			registerValues.put("9046",
					toHighByte(register[11]) + register[12]);
			registerValues.put("9047",
					toHighByte(register[13]) + register[14]);
			registerValues.put("9048",
					toHighByte(register[15]) + register[16]);
			registerValues.put("9049",
					toHighByte(register[17]) + register[18]);

			registerValues.put("904A",
					toHighByte(register[19]) + register[20]);
			registerValues.put("904B",
					toHighByte(register[21]) + register[22]);
			registerValues.put("904C",
					toHighByte(register[23]) + register[24]);
			registerValues.put("904D",
					toHighByte(register[25]) + register[26]);

			solarData.setRegister9042((Double) registerValues.get("9042"));

			solarData.setRegister9043((Double) registerValues.get("9043"));

			solarData.setRegister9044((Double) registerValues.get("9044"));

			solarData.setRegister9045((Double) registerValues.get("9045"));

			solarData.setRegister9046((Double) registerValues.get("9046"));

			solarData.setRegister9047((Double) registerValues.get("9047"));

			solarData.setRegister9048((Double) registerValues.get("9048"));

			solarData.setRegister9049((Double) registerValues.get("9049"));

			solarData.setRegister904A((Double) registerValues.get("904A"));

			solarData.setRegister904B((Double) registerValues.get("904B"));

			solarData.setRegister904C((Double) registerValues.get("904C"));

			solarData.setRegister904D((Double) registerValues.get("904D"));

			solarData.setSuccess(true);
		}

		return solarData;

	}

	 
	/**
	 * Decodes 905A, 905B and 905C from indices 3 to 8, each divided by 100.
	 */
	public SolarData parseAlarmMode(byte[] readBytes, SolarData solarData) {
		if (readBytes == null || readBytes.length < 9) {
			LogUtil.logError("ResolveReaderData Command length error",
					"resolve_Read_905A_TO_905C_Register_Data error");
			solarData.setSuccess(false);
		} else {
			Integer[] register = toUnsignedIntegers(readBytes);
			registerValues.put("905A",
					toHighByte(register[3]) + register[4]);
			registerValues.put("905B",
					toHighByte(register[5]) + register[6]);
			registerValues.put("905C",
					toHighByte(register[7]) + register[8]);

			solarData.setRegister905A((Double) registerValues.get("905A") / 100);

			solarData.setRegister905B((Double) registerValues.get("905B") / 100);

			solarData.setRegister905C((Double) registerValues.get("905C") / 100);

			solarData.setSuccess(true);
		}

		return solarData;

	}

	
	/**
	 * Decodes 9065 from indices 3 and 4, unscaled, and logs the two bytes separately as hour and
	 * minute.
	 */
	public SolarData parseDeviceState(byte[] readBytes, SolarData solarData) {
		if (readBytes == null || readBytes.length < 5) {
			LogUtil.logError("ResolveReaderData Command length error",
					"resolve_Read_9065_Register_Data error");
			solarData.setSuccess(false);
		} else {
			Integer[] register = toUnsignedIntegers(readBytes);
			registerValues.put("9065",
					toHighByte(register[3]) + register[4]);
			LogUtil.logError(
					"ResolveReaderData Command length error",
					"resolve_Read_9065_Register_Data hour = " + register[3]
							+ "  minute = " + register[4]);
			solarData.setRegister9065((Double) registerValues.get("9065"));
			solarData.setSuccess(true);
		}

		return solarData;
	}

	
	/**
	 * Decodes 9067 from indices 3 and 4, unscaled; needs 5 bytes.
	 */
	public SolarData parseExtendedState(byte[] readBytes, SolarData solarData) {
		if (readBytes == null || readBytes.length < 5) {
			LogUtil.logError("ResolveReaderData Command length error",
					"resolve_Read_9067_Register_Data error");
			solarData.setSuccess(false);
		} else {
			Integer[] register = toUnsignedIntegers(readBytes);
			registerValues.put("9067",
					toHighByte(register[3]) + register[4]);
			solarData.setRegister9067((Double) registerValues.get("9067"));
			solarData.setSuccess(true);
		}
		return solarData;
	}

	
	/**
	 * Decodes 9069 the same way parseExtendedState handles 9067.
	 */
	public SolarData parseExtendedCharge(byte[] readBytes, SolarData solarData) {
		if (readBytes == null || readBytes.length < 5) {
			LogUtil.logError("ResolveReaderData Command length error",
					"resolve_Read_9069_Register_Data error");
			solarData.setSuccess(false);
		} else {
			Integer[] register = toUnsignedIntegers(readBytes);
			registerValues.put("9069",
					toHighByte(register[3]) + register[4]);
			solarData.setRegister9069((Double) registerValues.get("9069"));
			solarData.setSuccess(true);
		}
		return solarData;
	}

	
	/**
	 * Decodes 906A from indices 3 and 4, unscaled.
	 */
	public SolarData parseRegister906A(byte[] readBytes, SolarData solarData) {
		if (readBytes == null || readBytes.length < 5) {
			LogUtil.logError("ResolveReaderData Command length error",
					"resolve_Read_906A_Register_Data error");
			solarData.setSuccess(false);
		} else {
			Integer[] register = toUnsignedIntegers(readBytes);
			registerValues.put("906A",
					toHighByte(register[3]) + register[4]);
			solarData.setRegister906A((Double) registerValues.get("906A"));
			solarData.setSuccess(true);
		}
		return solarData;
	}

	
	/**
	 * Decodes 906B and 906C from indices 3 to 6, unscaled; 3 + 4 gives the 7-byte minimum.
	 */
	public SolarData parseSystemInfo(byte[] readBytes, SolarData solarData) {
		if (readBytes == null || readBytes.length < 7) {
			LogUtil.logError("ResolveReaderData Command length error",
					"resolve_Read_906B_TO_906C_Register_Data error");
			solarData.setSuccess(false);
		} else {
			Integer[] register = toUnsignedIntegers(readBytes);
			registerValues.put("906B",
					toHighByte(register[3]) + register[4]);
			registerValues.put("906C",
					toHighByte(register[5]) + register[6]);

			solarData.setRegister906B((Double) registerValues.get("906B"));

			solarData.setRegister906C((Double) registerValues.get("906C"));
			solarData.setSuccess(true);
		}
		return solarData;

	}

	 
	/**
	 * Decodes 9072 unscaled and 9073 divided by 100 from indices 3 to 6.
	 */
	public SolarData parseExtendedArrangement(byte[] readBytes, SolarData solarData) {
		if (readBytes == null || readBytes.length < 7) {
			LogUtil.logError("ResolveReaderData Command length error",
					"resolve_Read_9072_TO_9073_Register_Data error");
			solarData.setSuccess(false);
		} else {
			Integer[] register = toUnsignedIntegers(readBytes);
			registerValues.put("9072",
					toHighByte(register[3]) + register[4]);
			registerValues.put("9073",
					toHighByte(register[5]) + register[6]);
			solarData.setRegister9072((Double) registerValues.get("9072"));
			solarData.setRegister9073((Double) registerValues.get("9073") / 100);
			solarData.setSuccess(true);
		}
		return solarData;

	}

	
	/**
	 * Decodes ten registers, 9078 to 9081, from indices 3 to 22; 3 + 20 gives the 23-byte minimum.
	 */
	public SolarData parseExtendedRuntime(byte[] readBytes, SolarData solarData) {
		if (readBytes == null || readBytes.length < 23) {
			LogUtil.logError("ResolveReaderData Command length error",
					"resolve_Read_9078_9081_Register_Data error");
			solarData.setSuccess(false);
		} else {
			Integer[] register = toUnsignedIntegers(readBytes);
			registerValues.put("9078",
					toHighByte(register[3]) + register[4]);
			registerValues.put("9079",
					toHighByte(register[5]) + register[6]);
			registerValues.put("907A",
					toHighByte(register[7]) + register[8]);
			registerValues.put("907B",
					toHighByte(register[9]) + register[10]);
			registerValues.put("907C",
					toHighByte(register[11]) + register[12]);
			registerValues.put("907D",
					toHighByte(register[13]) + register[14]);
			registerValues.put("907E",
					toHighByte(register[15]) + register[16]);
			registerValues.put("907F",
					toHighByte(register[17]) + register[18]);
			registerValues.put("9080",
					toHighByte(register[19]) + register[20]);
			registerValues.put("9081",
					toHighByte(register[21]) + register[22]);

			solarData.setRegister9078((Double) registerValues.get("9078") / 100); 
			solarData.setRegister9079((Double) registerValues.get("9079"));
			solarData.setRegister907A((Double) registerValues.get("907A"));
			solarData.setRegister907B((Double) registerValues.get("907B"));
			solarData.setRegister907C((Double) registerValues.get("907C"));
			solarData.setRegister907D((Double) registerValues.get("907D") / 100);
			solarData.setRegister907E((Double) registerValues.get("907E") / 100);
			solarData.setRegister907F((Double) registerValues.get("907F") / 100);
			solarData.setRegister9080((Double) registerValues.get("9080") / 100);
			solarData.setRegister9081(((double) registerValues.get("9081")) / 100);

			solarData.setSuccess(true);
		}
		return solarData;

	}

	
	// Objects are stored as [id][length][bytes...] starting at offset 8.
	public SolarData parseStatus(byte[] readBytes, SolarData solarData) {
		// Logs the full frame as hex before any check, with length 0 when it is null.
		LogUtil.logError("ResolveReaderData Command length error",
				Crc16Codec.toSpacedHex(readBytes, readBytes == null ? 0 : readBytes.length));
		if (readBytes == null || readBytes.length < 8) {
			LogUtil.logError("ResolveReaderData Command length error",
					"resolve Read deviceInformatin  Register Data error");
			solarData.setSuccess(false);
		} else {
			try {
				byte[] temp = null;
				// Object 0 is expected at index 8, with its length at 9 and its text from 10 on.
				int postion = 8;
				// The vendor name is read only when the id byte is 0x00; otherwise the vendor
				// field is left as it was.
				if (readBytes[postion] == 0x00) {

					temp = Crc16Codec.copyRange(readBytes, postion + 2,
							readBytes[postion + 1]);
					solarData.setVendorName(new String(temp));

				}
				// Skips object 0 using its length byte at index 9, whether or not its id matched,
				// and lands on the length byte of object 1. With a 4-byte vendor name, object 1's
				// id is at 14 and its length at 15, so postion becomes 8 + 4 + 3 = 15.
				postion = postion + readBytes[9] + 3;
				// The id sits one byte before postion; the product code text starts right after
				// the length byte.
				if (readBytes[postion - 1] == 0x01) {
					temp = Crc16Codec.copyRange(readBytes, postion + 1,
							readBytes[postion]);
					solarData.setProductCode(new String(temp));
				}
				// Moves past object 1's data and the next id to the next length byte: with length
				// 3 at index 15, the data is 16 to 18, object 2's id is 19, and postion becomes 15
				// + 3 + 2 = 20.
				postion = postion + readBytes[postion] + 1 + 1;
				if (readBytes[postion - 1] == 0x02) {
					temp = Crc16Codec.copyRange(readBytes, postion + 1,
							readBytes[postion]);
					solarData.setRevision(new String(temp));
				}
				// Success is true even when none of the ids matched; only a short frame or an
				// exception, such as an index past the end, gives false.
				solarData.setSuccess(true);

			} catch (Exception e) {
				LogUtil.logError("ResolveReaderData Command length error",
						"resolve Read deviceInformatin  Register Data error");
				solarData.setSuccess(false);
			}

		}
		return solarData;

	}

	
	/**
	 * Reads the device serial as object 3 at index 8, laid out like the objects in parseStatus: id
	 * at 8, length at 9, text from 10.
	 */
	public SolarData parseModel(byte[] readBytes, SolarData solarData) {
		LogUtil.logError("ResolveReaderData Command length error",
				Crc16Codec.toSpacedHex(readBytes, readBytes == null ? 0 : readBytes.length));
		if (readBytes == null || readBytes.length < 8) {
			LogUtil.logError("ResolveReaderData Command length error",
					"resolve Read deviceSerial  Register Data error");
			solarData.setSuccess(false);
		} else {
			try {
				byte[] temp = null;
				int postion = 8;
				// Unlike parseStatus, a different id here sets success to false, so success means
				// the serial was actually read.
				if (readBytes[postion] == 0x03) {
					temp = Crc16Codec.copyRange(readBytes, postion + 2,
							readBytes[postion + 1]);
					solarData.setDeviceSerial(new String(temp));
					solarData.setSuccess(true);
				} else {
					solarData.setSuccess(false);
				}
			} catch (Exception e) {
				LogUtil.logError("ResolveReaderData Command length error",
						"resolve Read deviceSerial ");
				solarData.setSuccess(false);
			}

		}
		return solarData;

	}

}
