/*
 * Models one controller's state as a sorted table from register address to value, plus separate
 * fields for flags, limits and identity strings, and a named table of editor defaults. The
 * numbered accessors and all the screens' alias names go through reg and setReg, so several names
 * often read or write the same address, and a write through one alias is seen by every other.
 * Unset registers read as 0, so a fresh object shows zeros everywhere. clone gives the copy its
 * own register table, and getParamValues flattens that table in ascending address order.
 */
package com.zalroro.PhoneControler.model;

import java.io.Serializable;
import java.util.TreeMap;

/**
 * The controller's parameters and live data. Each register the frames and parsers name is kept in
 * one table by its address; the screens' names for a register read and write the same entry.
 * Values that no register holds are fields of their own.
 */
public class SolarData implements Serializable, Cloneable {
	/**
	 * Java serialization compares this value when reading an object back, so changing it makes
	 * objects serialized under the old value unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Keyed by register address; the TreeMap keeps keys sorted, which fixes the order
	 * getParamValues returns. Only addresses that were set are present, so after setReg(0x9001,
	 * 100) alone the map holds exactly one entry.
	 */
	private TreeMap<Integer, Double> registers = new TreeMap<Integer, Double>();

	// Values that no register holds.
	private boolean parseOk;
	/**
	 * Read under two names, isExtended and hasExtendedFunction, and written only by setExtended.
	 */
	private boolean extended;
	private boolean advancedReadPending;
	private boolean basicReadPending;
	private boolean paramsRead;
	private boolean writing;
	private boolean pending;
	private boolean modified;
	private boolean restoreDefault;
	private boolean autoEnabled;
	/**
	 * Read back through getAutoFlag and written by setAutoState; it is a plain field, apart from
	 * the boolean autoEnabled and from the enable word at 0x9072.
	 */
	private double autoState;
	/**
	 * These settings live outside the register table, so neither getParamValues nor the numbered
	 * register accessors ever see them.
	 */
	private double cellCountSetting;
	private double batNormalVolt;
	private double dcOverVolt;
	private double batOverVolt;
	private double floatVoltTime;
	private double limitHigh;
	private double limitLow;
	/**
	 * Also written by setVoltageLimit, just as underVoltage is by setCurrentLimit and lowVoltage
	 * by setPowerLimit; each pair of setters shares one field, so whichever runs last wins.
	 */
	private double overVoltage;
	private double underVoltage;
	private double lowVoltage;
	/**
	 * The identity strings start empty, so their getters return "" rather than null until a setter
	 * changes them.
	 */
	private String name = "";
	private long timestamp;
	private String vendorName = "";
	private String productCode = "";
	private String revision = "";
	private String deviceSerial = "";
	private String version = "";
	private String productName = "";
	/** The SPP editor's default parameter set, kept in the app. */
	private final TreeMap<String, Double> defaults = new TreeMap<String, Double>();

	/** The value of a register, 0 until it is read or set. */
	public double reg(int address) {
		// get returns null for an address never set; the ternary turns that into 0, so reg(0x3100)
		// on a fresh object gives 0.0 and unboxing never meets a null.
		Double value = registers.get(address);
		return value == null ? 0 : value;
	}

	public void setReg(int address, double value) {
		// Replaces any earlier value at the same address, since the TreeMap keeps one entry per
		// key; setting 0x9000 to 1 and then to 2 leaves 2.
		registers.put(address, value);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object clone() {
		try {
			// super.clone copies every field by reference, so without the next step both objects
			// would share one register table.
			SolarData copy = (SolarData) super.clone();
			// TreeMap.clone copies the entries but not the values, which is enough because Double
			// is immutable; later setReg calls on either object don't reach the other.
			copy.registers = (TreeMap<Integer, Double>) registers.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			// Object.clone only throws this when the class isn't Cloneable, and this one is, so
			// the error marks a case that cannot occur while keeping the signature free of a
			// checked exception.
			throw new AssertionError(e);
		}
	}

	@Override
	public String toString() {
		// Prints the name, then both tables through their own toString, for example registers as
		// {36864=1.0}; register keys appear in decimal, not hex.
		return "SolarData " + name + " " + registers + " " + defaults;
	}

	/**
	 * Each numbered pair maps one address to reg and setReg, and the suffix is that address in
	 * hex, so getRegister200C reads 0x200C. A new register needs a pair whose two calls use the
	 * same address.
	 */
	public double getRegister200C() { return reg(0x200C); }
	public void setRegister200C(double v) { setReg(0x200C, v); }

	public double getRegister3000() { return reg(0x3000); }
	public void setRegister3000(double v) { setReg(0x3000, v); }

	public double getRegister3001() { return reg(0x3001); }
	public void setRegister3001(double v) { setReg(0x3001, v); }

	public double getRegister3002() { return reg(0x3002); }
	public void setRegister3002(double v) { setReg(0x3002, v); }

	public double getRegister3003() { return reg(0x3003); }
	public void setRegister3003(double v) { setReg(0x3003, v); }

	public double getRegister3004() { return reg(0x3004); }
	public void setRegister3004(double v) { setReg(0x3004, v); }

	public double getRegister3005() { return reg(0x3005); }
	public void setRegister3005(double v) { setReg(0x3005, v); }

	public double getRegister3006() { return reg(0x3006); }
	public void setRegister3006(double v) { setReg(0x3006, v); }

	public double getRegister3007() { return reg(0x3007); }
	public void setRegister3007(double v) { setReg(0x3007, v); }

	public double getRegister300E() { return reg(0x300E); }
	public void setRegister300E(double v) { setReg(0x300E, v); }

	/**
	 * The 0x31xx block holds the readings that the alias getters further down name as array,
	 * battery and load values; a pair such as 0x3102 and 0x3103 is stored as two separate words.
	 */
	public double getRegister3100() { return reg(0x3100); }
	public void setRegister3100(double v) { setReg(0x3100, v); }

	public double getRegister3101() { return reg(0x3101); }
	public void setRegister3101(double v) { setReg(0x3101, v); }

	public double getRegister3102() { return reg(0x3102); }
	public void setRegister3102(double v) { setReg(0x3102, v); }

	public double getRegister3103() { return reg(0x3103); }
	public void setRegister3103(double v) { setReg(0x3103, v); }

	public double getRegister3104() { return reg(0x3104); }
	public void setRegister3104(double v) { setReg(0x3104, v); }

	public double getRegister3105() { return reg(0x3105); }
	public void setRegister3105(double v) { setReg(0x3105, v); }

	public double getRegister3106() { return reg(0x3106); }
	public void setRegister3106(double v) { setReg(0x3106, v); }

	public double getRegister3107() { return reg(0x3107); }
	public void setRegister3107(double v) { setReg(0x3107, v); }

	public double getRegister310C() { return reg(0x310C); }
	public void setRegister310C(double v) { setReg(0x310C, v); }

	public double getRegister310D() { return reg(0x310D); }
	public void setRegister310D(double v) { setReg(0x310D, v); }

	public double getRegister310E() { return reg(0x310E); }
	public void setRegister310E(double v) { setReg(0x310E, v); }

	public double getRegister310F() { return reg(0x310F); }
	public void setRegister310F(double v) { setReg(0x310F, v); }

	public double getRegister3110() { return reg(0x3110); }
	public void setRegister3110(double v) { setReg(0x3110, v); }

	public double getRegister3111() { return reg(0x3111); }
	public void setRegister3111(double v) { setReg(0x3111, v); }

	public double getRegister311A() { return reg(0x311A); }
	public void setRegister311A(double v) { setReg(0x311A, v); }

	public double getRegister311B() { return reg(0x311B); }
	public void setRegister311B(double v) { setReg(0x311B, v); }

	public double getRegister311D() { return reg(0x311D); }
	public void setRegister311D(double v) { setReg(0x311D, v); }

	public double getRegister3200() { return reg(0x3200); }
	public void setRegister3200(double v) { setReg(0x3200, v); }

	public double getRegister3201() { return reg(0x3201); }
	public void setRegister3201(double v) { setReg(0x3201, v); }

	public double getRegister3202() { return reg(0x3202); }
	public void setRegister3202(double v) { setReg(0x3202, v); }

	/**
	 * From 0x3304 on, this block runs in low and high pairs: the cell, energy, charge, discharge
	 * and remaining getters below read the even address as Low and the next odd one as High.
	 */
	public double getRegister3300() { return reg(0x3300); }
	public void setRegister3300(double v) { setReg(0x3300, v); }

	public double getRegister3301() { return reg(0x3301); }
	public void setRegister3301(double v) { setReg(0x3301, v); }

	public double getRegister3302() { return reg(0x3302); }
	public void setRegister3302(double v) { setReg(0x3302, v); }

	public double getRegister3303() { return reg(0x3303); }
	public void setRegister3303(double v) { setReg(0x3303, v); }

	public double getRegister3304() { return reg(0x3304); }
	public void setRegister3304(double v) { setReg(0x3304, v); }

	public double getRegister3305() { return reg(0x3305); }
	public void setRegister3305(double v) { setReg(0x3305, v); }

	public double getRegister3306() { return reg(0x3306); }
	public void setRegister3306(double v) { setReg(0x3306, v); }

	public double getRegister3307() { return reg(0x3307); }
	public void setRegister3307(double v) { setReg(0x3307, v); }

	public double getRegister3308() { return reg(0x3308); }
	public void setRegister3308(double v) { setReg(0x3308, v); }

	public double getRegister3309() { return reg(0x3309); }
	public void setRegister3309(double v) { setReg(0x3309, v); }

	public double getRegister330A() { return reg(0x330A); }
	public void setRegister330A(double v) { setReg(0x330A, v); }

	public double getRegister330B() { return reg(0x330B); }
	public void setRegister330B(double v) { setReg(0x330B, v); }

	public double getRegister330C() { return reg(0x330C); }
	public void setRegister330C(double v) { setReg(0x330C, v); }

	public double getRegister330D() { return reg(0x330D); }
	public void setRegister330D(double v) { setReg(0x330D, v); }

	public double getRegister330E() { return reg(0x330E); }
	public void setRegister330E(double v) { setReg(0x330E, v); }

	public double getRegister330F() { return reg(0x330F); }
	public void setRegister330F(double v) { setReg(0x330F, v); }

	public double getRegister3310() { return reg(0x3310); }
	public void setRegister3310(double v) { setReg(0x3310, v); }

	public double getRegister3311() { return reg(0x3311); }
	public void setRegister3311(double v) { setReg(0x3311, v); }

	public double getRegister3312() { return reg(0x3312); }
	public void setRegister3312(double v) { setReg(0x3312, v); }

	public double getRegister3313() { return reg(0x3313); }
	public void setRegister3313(double v) { setReg(0x3313, v); }

	/**
	 * The 0x90xx block holds the parameters the settings screens edit; most of these addresses
	 * also carry one or more alias names further down.
	 */
	public double getRegister9000() { return reg(0x9000); }
	public void setRegister9000(double v) { setReg(0x9000, v); }

	public double getRegister9001() { return reg(0x9001); }
	public void setRegister9001(double v) { setReg(0x9001, v); }

	public double getRegister9002() { return reg(0x9002); }
	public void setRegister9002(double v) { setReg(0x9002, v); }

	public double getRegister9003() { return reg(0x9003); }
	public void setRegister9003(double v) { setReg(0x9003, v); }

	public double getRegister9004() { return reg(0x9004); }
	public void setRegister9004(double v) { setReg(0x9004, v); }

	public double getRegister9005() { return reg(0x9005); }
	public void setRegister9005(double v) { setReg(0x9005, v); }

	public double getRegister9006() { return reg(0x9006); }
	public void setRegister9006(double v) { setReg(0x9006, v); }

	public double getRegister9007() { return reg(0x9007); }
	public void setRegister9007(double v) { setReg(0x9007, v); }

	public double getRegister9008() { return reg(0x9008); }
	public void setRegister9008(double v) { setReg(0x9008, v); }

	public double getRegister9009() { return reg(0x9009); }
	public void setRegister9009(double v) { setReg(0x9009, v); }

	public double getRegister900A() { return reg(0x900A); }
	public void setRegister900A(double v) { setReg(0x900A, v); }

	public double getRegister900B() { return reg(0x900B); }
	public void setRegister900B(double v) { setReg(0x900B, v); }

	public double getRegister900C() { return reg(0x900C); }
	public void setRegister900C(double v) { setReg(0x900C, v); }

	public double getRegister900D() { return reg(0x900D); }
	public void setRegister900D(double v) { setReg(0x900D, v); }

	public double getRegister900E() { return reg(0x900E); }
	public void setRegister900E(double v) { setReg(0x900E, v); }

	public double getRegister9013() { return reg(0x9013); }
	public void setRegister9013(double v) { setReg(0x9013, v); }

	public double getRegister9014() { return reg(0x9014); }
	public void setRegister9014(double v) { setReg(0x9014, v); }

	public double getRegister9015() { return reg(0x9015); }
	public void setRegister9015(double v) { setReg(0x9015, v); }

	public double getRegister901E() { return reg(0x901E); }
	public void setRegister901E(double v) { setReg(0x901E, v); }

	public double getRegister901F() { return reg(0x901F); }
	public void setRegister901F(double v) { setReg(0x901F, v); }

	public double getRegister9020() { return reg(0x9020); }
	public void setRegister9020(double v) { setReg(0x9020, v); }

	public double getRegister9021() { return reg(0x9021); }
	public void setRegister9021(double v) { setReg(0x9021, v); }

	/**
	 * Read as both getCategory and getLoadMode and written by setLoadMode, so those three names
	 * always agree.
	 */
	public double getRegister903D() { return reg(0x903D); }
	public void setRegister903D(double v) { setReg(0x903D, v); }

	public double getRegister903E() { return reg(0x903E); }
	public void setRegister903E(double v) { setReg(0x903E, v); }

	public double getRegister903F() { return reg(0x903F); }
	public void setRegister903F(double v) { setReg(0x903F, v); }

	public double getRegister9040() { return reg(0x9040); }
	public void setRegister9040(double v) { setReg(0x9040, v); }

	/**
	 * The TimeA to TimeD aliases below use these addresses as minute and hour pairs, with the hour
	 * one address above its minute: A is 0x9043 and 0x9044, D is 0x904C and 0x904D.
	 */
	public double getRegister9042() { return reg(0x9042); }
	public void setRegister9042(double v) { setReg(0x9042, v); }

	public double getRegister9043() { return reg(0x9043); }
	public void setRegister9043(double v) { setReg(0x9043, v); }

	public double getRegister9044() { return reg(0x9044); }
	public void setRegister9044(double v) { setReg(0x9044, v); }

	public double getRegister9045() { return reg(0x9045); }
	public void setRegister9045(double v) { setReg(0x9045, v); }

	public double getRegister9046() { return reg(0x9046); }
	public void setRegister9046(double v) { setReg(0x9046, v); }

	public double getRegister9047() { return reg(0x9047); }
	public void setRegister9047(double v) { setReg(0x9047, v); }

	public double getRegister9048() { return reg(0x9048); }
	public void setRegister9048(double v) { setReg(0x9048, v); }

	public double getRegister9049() { return reg(0x9049); }
	public void setRegister9049(double v) { setReg(0x9049, v); }

	public double getRegister904A() { return reg(0x904A); }
	public void setRegister904A(double v) { setReg(0x904A, v); }

	public double getRegister904B() { return reg(0x904B); }
	public void setRegister904B(double v) { setReg(0x904B, v); }

	public double getRegister904C() { return reg(0x904C); }
	public void setRegister904C(double v) { setReg(0x904C, v); }

	public double getRegister904D() { return reg(0x904D); }
	public void setRegister904D(double v) { setReg(0x904D, v); }

	public double getRegister905A() { return reg(0x905A); }
	public void setRegister905A(double v) { setReg(0x905A, v); }

	public double getRegister905B() { return reg(0x905B); }
	public void setRegister905B(double v) { setReg(0x905B, v); }

	public double getRegister905C() { return reg(0x905C); }
	public void setRegister905C(double v) { setReg(0x905C, v); }

	/**
	 * getLocalDeviceType casts this value to int, so any fraction stored here is dropped on that
	 * read.
	 */
	public double getRegister9065() { return reg(0x9065); }
	public void setRegister9065(double v) { setReg(0x9065, v); }

	public double getRegister9067() { return reg(0x9067); }
	public void setRegister9067(double v) { setReg(0x9067, v); }

	public double getRegister9069() { return reg(0x9069); }
	public void setRegister9069(double v) { setReg(0x9069, v); }

	public double getRegister906A() { return reg(0x906A); }
	public void setRegister906A(double v) { setReg(0x906A, v); }

	public double getRegister906B() { return reg(0x906B); }
	public void setRegister906B(double v) { setReg(0x906B, v); }

	public double getRegister906C() { return reg(0x906C); }
	public void setRegister906C(double v) { setReg(0x906C, v); }

	public double getRegister906D() { return reg(0x906D); }
	public void setRegister906D(double v) { setReg(0x906D, v); }

	public double getRegister906E() { return reg(0x906E); }
	public void setRegister906E(double v) { setReg(0x906E, v); }

	public double getRegister9070() { return reg(0x9070); }
	public void setRegister9070(double v) { setReg(0x9070, v); }

	public double getRegister9072() { return reg(0x9072); }
	public void setRegister9072(double v) { setReg(0x9072, v); }

	public double getRegister9073() { return reg(0x9073); }
	public void setRegister9073(double v) { setReg(0x9073, v); }

	public double getRegister9078() { return reg(0x9078); }
	public void setRegister9078(double v) { setReg(0x9078, v); }

	public double getRegister9079() { return reg(0x9079); }
	public void setRegister9079(double v) { setReg(0x9079, v); }

	public double getRegister907A() { return reg(0x907A); }
	public void setRegister907A(double v) { setReg(0x907A, v); }

	public double getRegister907B() { return reg(0x907B); }
	public void setRegister907B(double v) { setReg(0x907B, v); }

	public double getRegister907C() { return reg(0x907C); }
	public void setRegister907C(double v) { setReg(0x907C, v); }

	public double getRegister907D() { return reg(0x907D); }
	public void setRegister907D(double v) { setReg(0x907D, v); }

	public double getRegister907E() { return reg(0x907E); }
	public void setRegister907E(double v) { setReg(0x907E, v); }

	public double getRegister907F() { return reg(0x907F); }
	public void setRegister907F(double v) { setReg(0x907F, v); }

	public double getRegister9080() { return reg(0x9080); }
	public void setRegister9080(double v) { setReg(0x9080, v); }

	public double getRegister9081() { return reg(0x9081); }
	public void setRegister9081(double v) { setReg(0x9081, v); }

	/**
	 * Read by both getDeviceType and getProductType; only the numbered setter writes it.
	 */
	public double getRegister9200() { return reg(0x9200); }
	public void setRegister9200(double v) { setReg(0x9200, v); }

	// The screens' names for the registers above.
	public double getBatteryType() { return reg(0x9000); }
	/**
	 * Three read names share 0x9000 with setBatteryType, so the battery type, the clock value and
	 * the mode index are one stored number.
	 */
	public double getSystemClockValue() { return reg(0x9000); }
	public double getModeIndex() { return reg(0x9000); }
	public void setBatteryType(double v) { setReg(0x9000, v); }
	public double getBatteryCapacity() { return reg(0x9001); }
	public double getOffset() { return reg(0x9002); }
	/**
	 * getOffset and getChargeControlPercent both read 0x9002, and setOffset writes the same
	 * address.
	 */
	public double getChargeControlPercent() { return reg(0x9002); }
	public void setOffset(double v) { setReg(0x9002, v); }
	/**
	 * Each VoltageN pair shares its address with setVoltageLevel(N minus 2): Voltage3 and
	 * VoltageLevel1 both use 0x9003, and Voltage14 and VoltageLevel12 both use 0x900E.
	 */
	public double getVoltage3() { return reg(0x9003); }
	public void setVoltage3(double v) { setReg(0x9003, v); }
	public void setVoltageLevel1(double v) { setReg(0x9003, v); }
	public double getVoltage4() { return reg(0x9004); }
	public void setVoltage4(double v) { setReg(0x9004, v); }
	public void setVoltageLevel2(double v) { setReg(0x9004, v); }
	public double getVoltage5() { return reg(0x9005); }
	public void setVoltage5(double v) { setReg(0x9005, v); }
	public void setVoltageLevel3(double v) { setReg(0x9005, v); }
	public double getVoltage6() { return reg(0x9006); }
	public void setVoltage6(double v) { setReg(0x9006, v); }
	public void setVoltageLevel4(double v) { setReg(0x9006, v); }
	public double getVoltage7() { return reg(0x9007); }
	public void setVoltage7(double v) { setReg(0x9007, v); }
	public void setVoltageLevel5(double v) { setReg(0x9007, v); }
	public double getVoltage8() { return reg(0x9008); }
	public void setVoltage8(double v) { setReg(0x9008, v); }
	public void setVoltageLevel6(double v) { setReg(0x9008, v); }
	public double getVoltage9() { return reg(0x9009); }
	public void setVoltage9(double v) { setReg(0x9009, v); }
	public void setVoltageLevel7(double v) { setReg(0x9009, v); }
	public double getVoltage10() { return reg(0x900A); }
	public void setVoltage10(double v) { setReg(0x900A, v); }
	public void setVoltageLevel8(double v) { setReg(0x900A, v); }
	public double getVoltage11() { return reg(0x900B); }
	public void setVoltage11(double v) { setReg(0x900B, v); }
	public void setVoltageLevel9(double v) { setReg(0x900B, v); }
	public double getVoltage12() { return reg(0x900C); }
	public void setVoltage12(double v) { setReg(0x900C, v); }
	public void setVoltageLevel10(double v) { setReg(0x900C, v); }
	public double getVoltage13() { return reg(0x900D); }
	public void setVoltage13(double v) { setReg(0x900D, v); }
	public void setVoltageLevel11(double v) { setReg(0x900D, v); }
	public double getVoltage14() { return reg(0x900E); }
	public void setVoltage14(double v) { setReg(0x900E, v); }
	public void setVoltageLevel12(double v) { setReg(0x900E, v); }
	/**
	 * getTimeMinutes reads the same word as getSecondTime at 0x906C, so a setSecondTime call
	 * changes both.
	 */
	public double getFirstTime() { return reg(0x906B); }
	public void setFirstTime(double v) { setReg(0x906B, v); }
	public double getSecondTime() { return reg(0x906C); }
	public double getTimeMinutes() { return reg(0x906C); }
	public void setSecondTime(double v) { setReg(0x906C, v); }
	public double getCategory() { return reg(0x903D); }
	public double getLoadMode() { return reg(0x903D); }
	public void setLoadMode(double v) { setReg(0x903D, v); }
	/**
	 * The int cast truncates toward zero, so a stored 3.9 reads as 3.
	 */
	public int getLocalDeviceType() { return (int) reg(0x9065); }
	public double getSystemTime() { return reg(0x9067); }
	public double getPackageCapacity() { return reg(0x906A); }
	/**
	 * Both names read 0x906A, which has no alias setter; only setRegister906A or setReg writes it.
	 */
	public double getAutoSwitchFlag() { return reg(0x906A); }
	/**
	 * 0x9072 is read as an int by getExtendValue and as a double by getEnableFlag, and setEnabled
	 * writes it too, so after setEnabled(true) getExtendValue returns 65535.
	 */
	public int getExtendValue() { return (int) reg(0x9072); }
	public double getEnableFlag() { return reg(0x9072); }
	public void setEnableFlag(double v) { setReg(0x9072, v); }
	public double getExtendPercent() { return reg(0x9078); }
	public double getDeviceType() { return reg(0x9200); }
	public double getProductType() { return reg(0x9200); }
	/**
	 * Addresses 0x9013 to 0x9015 are each read under three alias names and written by one
	 * setEncoded setter, so every name sees the last value written, whichever screen wrote it.
	 */
	public double getFirstRegisterValue() { return reg(0x9013); }
	public double getHourWord() { return reg(0x9013); }
	public double getTempA() { return reg(0x9013); }
	public void setEncodedMinuteSecond(double v) { setReg(0x9013, v); }
	public double getSecondRegisterValue() { return reg(0x9014); }
	public double getMinuteWord() { return reg(0x9014); }
	public double getTempB() { return reg(0x9014); }
	public void setEncodedHourDay(double v) { setReg(0x9014, v); }
	public double getThirdRegisterValue() { return reg(0x9015); }
	public double getSecondWord() { return reg(0x9015); }
	public double getTempC() { return reg(0x9015); }
	public void setEncodedMonthYear(double v) { setReg(0x9015, v); }
	/**
	 * 0x9063 has no numbered accessor pair: setPower and setParsedValue write it, and
	 * getPowerValue and toFrameData read it.
	 */
	public double getPowerValue() { return reg(0x9063); }
	public void setPower(double v) { setReg(0x9063, v); }
	public void setParsedValue(double v) { setReg(0x9063, v); }
	/**
	 * Hour setters must target the higher address of each pair; swapping hour and minute here
	 * would swap them on every screen that uses these names.
	 */
	public double getTimeAHour() { return reg(0x9044); }
	public void setTimeAHour(double v) { setReg(0x9044, v); }
	public double getTimeAMinute() { return reg(0x9043); }
	public void setTimeAMinute(double v) { setReg(0x9043, v); }
	public double getTimeBHour() { return reg(0x9047); }
	public void setTimeBHour(double v) { setReg(0x9047, v); }
	public double getTimeBMinute() { return reg(0x9046); }
	public void setTimeBMinute(double v) { setReg(0x9046, v); }
	public double getTimeCHour() { return reg(0x904A); }
	public void setTimeCHour(double v) { setReg(0x904A, v); }
	public double getTimeCMinute() { return reg(0x9049); }
	public void setTimeCMinute(double v) { setReg(0x9049, v); }
	public double getTimeDHour() { return reg(0x904D); }
	public void setTimeDHour(double v) { setReg(0x904D, v); }
	public double getTimeDMinute() { return reg(0x904C); }
	public void setTimeDMinute(double v) { setReg(0x904C, v); }
	/**
	 * The Mode 1 times and percents use the consecutive block 0x907A to 0x907F, while Mode 2 is
	 * spread over 0x906D, 0x906E, 0x9070, 0x9079 and 0x905A to 0x905C.
	 */
	public double getMode1TimeE() { return reg(0x907A); }
	public void setMode1TimeE(double v) { setReg(0x907A, v); }
	public double getMode1TimeF() { return reg(0x907B); }
	public void setMode1TimeF(double v) { setReg(0x907B, v); }
	public double getMode1TimeH() { return reg(0x907C); }
	public void setMode1TimeH(double v) { setReg(0x907C, v); }
	public double getMode1PercentA() { return reg(0x907D); }
	public void setMode1PercentA(double v) { setReg(0x907D, v); }
	public double getMode1PercentB() { return reg(0x907E); }
	public void setMode1PercentB(double v) { setReg(0x907E, v); }
	public double getMode1PercentC() { return reg(0x907F); }
	public void setMode1PercentC(double v) { setReg(0x907F, v); }
	public double getMode2TimeE() { return reg(0x906D); }
	public void setMode2TimeE(double v) { setReg(0x906D, v); }
	public double getMode2TimeF() { return reg(0x906E); }
	public void setMode2TimeF(double v) { setReg(0x906E, v); }
	public double getMode2TimeH() { return reg(0x9070); }
	public void setMode2TimeH(double v) { setReg(0x9070, v); }
	public double getMode2TimeG() { return reg(0x9079); }
	public void setMode2TimeG(double v) { setReg(0x9079, v); }
	public double getMode2PercentA() { return reg(0x905A); }
	public void setMode2PercentA(double v) { setReg(0x905A, v); }
	public double getMode2PercentB() { return reg(0x905B); }
	public void setMode2PercentB(double v) { setReg(0x905B, v); }
	public double getMode2PercentC() { return reg(0x905C); }
	public void setMode2PercentC(double v) { setReg(0x905C, v); }
	/**
	 * PercentD and PercentE carry no mode prefix and sit just after the Mode 1 block, at 0x9080
	 * and 0x9081.
	 */
	public double getPercentD() { return reg(0x9080); }
	public void setPercentD(double v) { setReg(0x9080, v); }
	public double getPercentE() { return reg(0x9081); }
	public void setPercentE(double v) { setReg(0x9081, v); }
	/**
	 * Each live reading has two read names on one address, for example getArrayVoltage and
	 * getCellVoltage both read 0x3100. None has an alias setter, so within this class these values
	 * change only through the numbered setters or setReg.
	 */
	public double getArrayVoltage() { return reg(0x3100); }
	public double getCellVoltage() { return reg(0x3100); }
	public double getArrayCurrent() { return reg(0x3101); }
	public double getCellCurrent() { return reg(0x3101); }
	/**
	 * Power is kept as two words, with Low at the lower address; this class never joins them, so
	 * callers combine Low and High themselves.
	 */
	public double getArrayPowerLow() { return reg(0x3102); }
	public double getCellTempLow() { return reg(0x3102); }
	public double getArrayPowerHigh() { return reg(0x3103); }
	public double getCellTempHigh() { return reg(0x3103); }
	public double getBatteryVoltage() { return reg(0x3104); }
	public double getAuxVoltage() { return reg(0x3104); }
	public double getBatteryCurrent() { return reg(0x3105); }
	public double getAuxCurrent() { return reg(0x3105); }
	public double getBatteryPowerLow() { return reg(0x3106); }
	public double getBatteryPowerHigh() { return reg(0x3107); }
	public double getLoadVoltage() { return reg(0x310C); }
	public double getVoltage() { return reg(0x310C); }
	public double getLoadCurrent() { return reg(0x310D); }
	public double getCurrent() { return reg(0x310D); }
	public double getLoadPowerLow() { return reg(0x310E); }
	public double getPowerLow() { return reg(0x310E); }
	public double getLoadPowerHigh() { return reg(0x310F); }
	public double getPowerHigh() { return reg(0x310F); }
	public double getSystemVoltage() { return reg(0x311D); }
	public double getLoadState() { return reg(0x3202); }
	/**
	 * getAuxVoltage2 and getAuxVoltage3 read 0x3302 and 0x3303, apart from getAuxVoltage, which
	 * shares 0x3104 with getBatteryVoltage.
	 */
	public double getAuxVoltage2() { return reg(0x3302); }
	public double getAuxVoltage3() { return reg(0x3303); }
	/**
	 * For each cell the High getter reads the odd address just above its Low, so cell 1 is 0x3304
	 * low and 0x3305 high, and cell 4 is 0x330A and 0x330B.
	 */
	public double getCell1High() { return reg(0x3305); }
	public double getCell1Low() { return reg(0x3304); }
	public double getCell2High() { return reg(0x3307); }
	public double getCell2Low() { return reg(0x3306); }
	public double getCell3High() { return reg(0x3309); }
	public double getCell3Low() { return reg(0x3308); }
	public double getCell4High() { return reg(0x330B); }
	public double getCell4Low() { return reg(0x330A); }
	public double getEnergyHigh() { return reg(0x330D); }
	public double getEnergyLow() { return reg(0x330C); }
	public double getChargeHigh() { return reg(0x330F); }
	public double getChargeLow() { return reg(0x330E); }
	public double getDischargeHigh() { return reg(0x3311); }
	public double getDischargeLow() { return reg(0x3310); }
	public double getRemainingHigh() { return reg(0x3313); }
	public double getRemainingLow() { return reg(0x3312); }

	/** Whether the last parse succeeded; the parsers set it and the screens check it. */
	public boolean isParseOk() { return parseOk; }
	/**
	 * The only writer of parseOk; a fresh object reads false until a parser calls it.
	 */
	public void setSuccess(boolean ok) { parseOk = ok; }
	public boolean isExtended() { return extended; }
	public boolean hasExtendedFunction() { return extended; }
	public void setExtended(boolean value) { extended = value; }
	public void setAdvancedReadPending(boolean value) { advancedReadPending = value; }
	public void setBasicReadPending(boolean value) { basicReadPending = value; }
	public void setParamsRead(boolean value) { paramsRead = value; }
	public void setWriting(boolean value) { writing = value; }
	public void setPending(boolean value) { pending = value; }
	public void setModified(boolean value) { modified = value; }
	/** Asks the settings screens to start from their defaults. */
	public void setRestoreDefault(boolean value) { restoreDefault = value; }
	/**
	 * needsDefaultBatterySetting and isResetRequired both return the one flag that
	 * setRestoreDefault sets.
	 */
	public boolean needsDefaultBatterySetting() { return restoreDefault; }
	public boolean isResetRequired() { return restoreDefault; }
	/**
	 * Any non-zero value at 0x9069 counts as enabled, so 1 and 65535 both give true. This reads a
	 * different address from setEnabled, which writes 0x9072.
	 */
	public boolean isChargeEnabled() { return reg(0x9069) != 0; }
	public boolean isAutoEnabled() { return autoEnabled; }
	public void setAutoEnabled(boolean value) { autoEnabled = value; }
	/**
	 * Returns the autoState field, not a register; the boolean autoEnabled is kept separately, and
	 * nothing in this class keeps the two in step.
	 */
	public double getAutoFlag() { return autoState; }
	public void setAutoState(double value) { autoState = value; }
	/** Enabling the load sets every bit of its enable word. */
	public void setEnabled(boolean value) { setEnableFlag(value ? 65535.0 : 0.0); }
	/**
	 * These accessors touch plain fields, so their values stay out of the register table and out
	 * of getParamValues.
	 */
	public double getCellCountSetting() { return cellCountSetting; }
	public void setCellCountSetting(double value) { cellCountSetting = value; }
	public double getBatNormalVolt() { return batNormalVolt; }
	public void setBatNormalVolt(double value) { batNormalVolt = value; }
	public double getDcOverVolt() { return dcOverVolt; }
	public void setDcOverVolt(double value) { dcOverVolt = value; }
	public double getBatOverVolt() { return batOverVolt; }
	public void setBatOverVolt(double value) { batOverVolt = value; }
	public double getFloatVoltTime() { return floatVoltTime; }
	public void setFloatVoltTime(double value) { floatVoltTime = value; }
	public void setLimitHigh(double value) { limitHigh = value; }
	public void setLimitLow(double value) { limitLow = value; }
	public double getOverVoltage() { return overVoltage; }
	public void setOverVoltage(double value) { overVoltage = value; }
	public void setVoltageLimit(double value) { overVoltage = value; }
	public double getUnderVoltage() { return underVoltage; }
	public void setUnderVoltage(double value) { underVoltage = value; }
	public void setCurrentLimit(double value) { underVoltage = value; }
	public double getLowVoltage() { return lowVoltage; }
	public void setLowVoltage(double value) { lowVoltage = value; }
	/**
	 * Writes lowVoltage, the same field as setLowVoltage, so getLowVoltage returns whichever of
	 * the two was called last.
	 */
	public void setPowerLimit(double value) { lowVoltage = value; }
	/** The power as the word written to its register. */
	public int toFrameData() { return (int) getPowerValue(); }
	/** Every register value, in address order. */
	public double[] getParamValues() {
		// The array is sized to the current entry count, so an object with no registers set
		// returns an empty array rather than null.
		double[] values = new double[registers.size()];
		int i = 0;
		// values() iterates in ascending key order, so setting 0x9001 to 100 and then 0x9000 to 1
		// yields [1.0, 100.0]. The array carries no addresses, so a reader must know which keys
		// were set to match values to registers.
		for (double value : registers.values()) {
			values[i++] = value;
		}
		return values;
	}

	/**
	 * getSolarName, getModel, getStatus and getDeviceId return vendorName, productCode, revision
	 * and deviceSerial, so each of these fields has a getter and a setter with different names.
	 */
	public String getName() { return name; }
	public void setName(String value) { name = value; }
	public void setTimestamp(long value) { timestamp = value; }
	public String getSolarName() { return vendorName; }
	public void setVendorName(String value) { vendorName = value; }
	public String getModel() { return productCode; }
	public void setProductCode(String value) { productCode = value; }
	public String getStatus() { return revision; }
	public void setRevision(String value) { revision = value; }
	public String getDeviceId() { return deviceSerial; }
	public void setDeviceSerial(String value) { deviceSerial = value; }
	/** The name text the controller holds at 0x9202. */
	public String getVersion() { return version; }
	public void setVersion(String value) { version = value; }
	/**
	 * Three getter names and two setter names all use the one productName field.
	 */
	public String getProductName() { return productName; }
	public String getModelName() { return productName; }
	public String getDeviceName() { return productName; }
	public void setProductName(String value) { productName = value; }
	public void setProduct(String value) { productName = value; }

	/**
	 * Each caller below passes a fixed key; a repeated call replaces the earlier value, and the
	 * TreeMap keeps keys in alphabetical order, which toString shows.
	 */
	private void setDefault(String key, double value) { defaults.put(key, value); }
	/**
	 * Each setter stores its value under a key matching its own name, so setDelayA(5) puts
	 * delayA=5.0; these entries stay out of the register table and out of getParamValues.
	 */
	public void setChargeRate(double v) { setDefault("chargeRate", v); }
	public void setStageCount(double v) { setDefault("stageCount", v); }
	public void setTimeLimitA(double v) { setDefault("timeLimitA", v); }
	public void setTimeLimitB(double v) { setDefault("timeLimitB", v); }
	public void setLevelA(double v) { setDefault("levelA", v); }
	public void setSecondsValue(double v) { setDefault("secondsValue", v); }
	public void setDelayA(double v) { setDefault("delayA", v); }
	public void setDelayB(double v) { setDefault("delayB", v); }
	public void setDelayC(double v) { setDefault("delayC", v); }
	public void setDelayD(double v) { setDefault("delayD", v); }
	public void setDelayE(double v) { setDefault("delayE", v); }
	public void setDelayF(double v) { setDefault("delayF", v); }
	public void setDelayG(double v) { setDefault("delayG", v); }
	public void setDelayH(double v) { setDefault("delayH", v); }
	public void setOffsetA(double v) { setDefault("offsetA", v); }
	public void setOffsetB(double v) { setDefault("offsetB", v); }
	public void setOffsetC(double v) { setDefault("offsetC", v); }
	public void setOffsetD(double v) { setDefault("offsetD", v); }
	public void setTimeValueA(double v) { setDefault("timeValueA", v); }
	public void setTimeValueB(double v) { setDefault("timeValueB", v); }
	public void setTimeValueC(double v) { setDefault("timeValueC", v); }
	public void setTimeValueD(double v) { setDefault("timeValueD", v); }
	public void setTimeValueE(double v) { setDefault("timeValueE", v); }
	public void setTimeValueF(double v) { setDefault("timeValueF", v); }
	/**
	 * The ratio keys run from ratioC to ratioO; like the other defaults, they appear in toString
	 * after the register table.
	 */
	public void setRatioC(double v) { setDefault("ratioC", v); }
	public void setRatioD(double v) { setDefault("ratioD", v); }
	public void setRatioE(double v) { setDefault("ratioE", v); }
	public void setRatioF(double v) { setDefault("ratioF", v); }
	public void setRatioG(double v) { setDefault("ratioG", v); }
	public void setRatioH(double v) { setDefault("ratioH", v); }
	public void setRatioI(double v) { setDefault("ratioI", v); }
	public void setRatioJ(double v) { setDefault("ratioJ", v); }
	public void setRatioK(double v) { setDefault("ratioK", v); }
	public void setRatioL(double v) { setDefault("ratioL", v); }
	public void setRatioM(double v) { setDefault("ratioM", v); }
	public void setRatioN(double v) { setDefault("ratioN", v); }
	public void setRatioO(double v) { setDefault("ratioO", v); }
}
