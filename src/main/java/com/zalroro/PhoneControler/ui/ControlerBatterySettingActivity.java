/*
 * Charge-settings screen for the solar controller, built as a two-page ViewPager that a radio
 * group switches between. The first page holds the battery-type and cell-count spinners; the
 * second holds the offset, two time fields and twelve voltage fields. loadSettings fills every
 * control from the data object PhoneControlerApp holds, and applyDefaults refills the fields from
 * three built-in voltage curves scaled by the cell count. Both also set minVolt and maxVolt, the
 * window checkVoltageRange enforces. checkEditText validates the fields and copies them into
 * pendingControlerData before startCharge runs a StartChargeTask on a new thread; startTest runs a
 * StartTestTask without validating.
 */
package com.zalroro.PhoneControler.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalroro.PhoneControler.R;
import com.zalroro.PhoneControler.app.PhoneControlerApp;
import com.zalroro.PhoneControler.parser.LogUtil;
import com.zalroro.PhoneControler.parser.ToastUtil;

import java.util.ArrayList;
import java.util.List;

// 充电设置
public class ControlerBatterySettingActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private LinearLayout backLayout;
	private TextView titleText;
	private TextView rightButton;
	
	protected Button startButton;
	protected Button testButton;
	protected Spinner batteryTypeSpinner;
	protected Spinner cellCountSpinner;

	RadioGroup modeGroup;
	List pageViews;
	private LayoutInflater inflater;
	private ViewPager pager;
	
	/**
	 * Decides which radio button setupPages checks and which pager page it opens first;
	 * onCheckedChanged keeps it in step with the radio group afterwards.
	 */
	private int modeIndex = 0;// selected page: 0 common, 1 advanced
	
	/**
	 * Voltages for a cell count of one, indexed like the voltageNEdit fields (3 to 14); entries 0
	 * to 2 are zero and no field reads them. applyDefaults uses this curve for battery type 2.
	 */
	private static final double[] lowCurve = { 0.0, 0.0, 0.0, 16.0, 15.0, 15.0,
			14.2, 14.2, 13.8, 13.2, 12.6, 12.2, 12.0, 11.1, 10.6 };

	/**
	 * Used by applyDefaults for battery types 0 and 1; it differs from the low and high curves
	 * only at indices 6 and 7.
	 */
	private static final double[] mediumCurve = { 0.0, 0.0, 0.0, 16.0, 15.0,
			15.0, 14.6, 14.4, 13.8, 13.2, 12.6, 12.2, 12.0, 11.1, 10.6 };

	/**
	 * Used by applyDefaults for battery type 3, with the largest values at indices 6 and 7.
	 */
	private static final double[] highCurve = { 0.0, 0.0, 0.0, 16.0, 15.0,
		15.0, 14.8, 14.6, 13.8, 13.2, 12.6, 12.2, 12.0, 11.1, 10.6 };

	/**
	 * Filled by scaleThresholds, each slot being the chosen curve value times the cell count; all
	 * zero until applyDefaults first runs.
	 */
	private double[] voltageThresholds = new double[15];
	/**
	 * Inclusive bounds for checkVoltageRange. The start values match one cell (9 V and 17 V per
	 * cell); loadSettings and applyDefaults overwrite them with cellCount * 9 and cellCount * 17.
	 */
	private double minVolt = 9.0D;
	private double maxVolt = 17.0D;

	/**
	 * Both are set true by loadSettings just before it moves the matching spinner to the stored
	 * selection.
	 */
	boolean cellCountSetting;
	boolean batteryTypeSetting;

	private EditText firstTimeEdit;
	private EditText secondTimeEdit;
	private EditText offsetEdit;
	/**
	 * Each voltageNEdit takes its default from voltageThresholds[N] in applyDefaults and loads
	 * getVoltageN in loadSettings, so the number ties a field to one curve index and one stored
	 * voltage.
	 */
	private EditText voltage3Edit;
	private EditText voltage5Edit;
	private EditText voltage6Edit;
	private EditText voltage7Edit;
	private EditText voltage8Edit;
	private EditText voltage9Edit;
	private EditText voltage4Edit;
	private EditText voltage14Edit;
	private EditText voltage13Edit;
	private EditText voltage10Edit;
	private EditText voltage12Edit;
	private EditText voltage11Edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fields wired below and those set up in setupPages() must exist before loadSettings()
		// runs, since it fills the spinners and edits. It also assigns solarControlerData, which the
		// check after it reads.
		setContentView(R.layout.common_mode_setting_activity);

		backLayout = (LinearLayout) findViewById(R.id.back);
		backLayout.setOnClickListener(this);
		
		titleText = (TextView) findViewById(R.id.classify_title);
		titleText.setText(R.string.common_charge_setting);
		
		rightButton = (TextView) findViewById(R.id.right_button);
		rightButton.setBackgroundResource(R.drawable.common_help);
		rightButton.setOnClickListener(this);
		
		// The listener is attached before setupPages runs, so the setChecked call there already
		// reaches onCheckedChanged.
		modeGroup = (RadioGroup) findViewById(R.id.mode_tab);
		modeGroup.setOnCheckedChangeListener(this);

		startButton = (Button) findViewById(R.id.start_charge);
		testButton = (Button) findViewById(R.id.test_charge);
		startButton.setOnClickListener(this);
		testButton.setOnClickListener(this);

		setupPages();

		loadSettings();
		// reset cell count to auto and battery type to the second entry
		if (solarControlerData.needsDefaultBatterySetting()) {
			cellCountSpinner.setSelection(0, true);
			batteryTypeSpinner.setSelection(1, true);
		}

	}

	/**
	 * The start_charge button runs startTest and the test_charge button runs startCharge; the back
	 * area and the help-styled right button both just go back.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_charge:
			// While initFlag is set the action is refused with the disconnected toast; startTest
			// repeats the same check itself.
			if (initFlag) {
				showDisconnectedToast();
				return;
			}
			startTest();
			return;
		case R.id.test_charge:
			startCharge();
			return;
		case R.id.back:
			onBackPressed();
			return;
		case R.id.right_button:
			onBackPressed();
			return;
		default:
			return;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void setupPages() {
		pager = (ViewPager) findViewById(R.id.viewPager);
		// The page-change listener and the adapter both receive this activity; the pages are the
		// two views inflated below.
		pager.setOnPageChangeListener(new SettingsPageChangeListener(this));
		inflater = LayoutInflater.from(this);

		// Inflated with no parent, so their child views are looked up on each page view rather
		// than through the activity's findViewById, which would not find them yet.
		View common = inflater.inflate(R.layout.common_charge_setting_layout,
				null);
		View advanced = inflater.inflate(
				R.layout.advanced_charge_setting_layout, null);

		batteryTypeSpinner = (Spinner) common
				.findViewById(R.id.controller_battery_type);
		batteryTypeSpinner
				.setOnItemSelectedListener(new ControlerItemSelectListener(
						this));
		cellCountSpinner = (Spinner) common
				.findViewById(R.id.controller_cell_count);
		cellCountSpinner.setOnItemSelectedListener(new CellCountSelectedListener(
						this));

		offsetEdit = (EditText) advanced
				.findViewById(R.id.controller_offset_value);
		firstTimeEdit = (EditText) advanced
				.findViewById(R.id.controller_first_time_value);
		secondTimeEdit = (EditText) advanced
				.findViewById(R.id.controller_second_time_value);
		voltage3Edit = (EditText) advanced
				.findViewById(R.id.controller_float_voltage_value);
		voltage5Edit = (EditText) advanced
				.findViewById(R.id.controller_absorption_voltage_value);
		voltage6Edit = (EditText) advanced
				.findViewById(R.id.controller_over_discharge_voltage_value);
		voltage7Edit = (EditText) advanced
				.findViewById(R.id.controller_under_voltage_alarm_voltage_value);
		voltage8Edit = (EditText) advanced
				.findViewById(R.id.controller_under_voltage_alarm_recovery_voltage_value);
		voltage9Edit = (EditText) advanced
				.findViewById(R.id.controller_recovery_voltage_value);
		voltage4Edit = (EditText) advanced
				.findViewById(R.id.controller_equalizing_voltage_value);
		voltage14Edit = (EditText) advanced
				.findViewById(R.id.controller_over_discharging_recovery_voltage_11v_high_value);
		voltage13Edit = (EditText) advanced
				.findViewById(R.id.controller_over_discharging_alarm_voltage_11v_high_value);
		voltage10Edit = (EditText) advanced
				.findViewById(R.id.controller_under_charge_recovery_voltage_value);
		voltage12Edit = (EditText) advanced
				.findViewById(R.id.controller_over_discharging_recovery_voltage_11v_low_value);
		voltage11Edit = (EditText) advanced
				.findViewById(R.id.controller_over_discharging_alarm_voltage_11v_low_value);

		// Checking a button fires onCheckedChanged, whose setCurrentItem has no effect yet because
		// the pager gets its adapter only further down; the final setCurrentItem is what selects
		// the page.
		if (modeIndex == 0) {
			RadioButton modeButton = (RadioButton) modeGroup
					.findViewById(R.id.rad_btn_low);
			modeButton.setChecked(true);
		} else if (modeIndex == 1) {
			RadioButton modeButton = (RadioButton) modeGroup
					.findViewById(R.id.rad_btn_high);
			modeButton.setChecked(true);
		}

		// The order here sets the page indices: 0 is common and 1 is advanced, which is what
		// modeIndex and onCheckedChanged use.
		pageViews = new ArrayList();
		pageViews.add(common);
		pageViews.add(advanced);
		pager.setAdapter(new SettingsPagerAdapter(this));
		pager.setCurrentItem(modeIndex == 0 ? 0 : 1);
	}

	// load all settings
	protected void loadSettings() {

		// Re-read on every load, so the later reads of needsDefaultBatterySetting and of the
		// battery voltage in applyDefaults use the app-wide object.
		solarControlerData = PhoneControlerApp.getSolarControlerData();

		// A stored type outside 0 to 3 falls back to 0, which also makes the advanced fields
		// editable below; a stored 5.0 shows spinner entry 0.
		int type = (int) solarControlerData.getBatteryType();
		if (type < 0 || type > 3) {
			type = 0;
		}
		batteryTypeSetting = true;
		batteryTypeSpinner.setSelection(type);

		// editable only when type is 0
		if (type == 0) {
			setInputsEnabled(true);
		} else {
			setInputsEnabled(false);
		}

		// Position 0 means automatic; stored values above 5 or below 0 are treated as automatic
		// too.
		int cellCount = (int) solarControlerData.getCellCountSetting();
		if (cellCount > 5 || cellCount < 0) {
			cellCount = 0;
		}
		cellCountSetting = true;
		cellCountSpinner.setSelection(cellCount);

		// In automatic mode the count is estimated from the measured battery voltage in whole 12 V
		// steps, truncated: 25.2 V gives 2, so the range becomes 18 to 34 V. A zero reading counts
		// as one cell, while a reading between 0 and 12 V gives 0 and makes both bounds 0.
		if (cellCount == 0) {
			double voltage = solarControlerData.getBatteryVoltage();
			if (voltage == 0.0) {
				cellCount = 1;
			} else {
				cellCount = (int) (voltage / 12.0D);
			}
		}
		minVolt = cellCount * 9;
		maxVolt = cellCount * 17;

		// Times and offset are shown as truncated integers; the voltages below use Java's default
		// double text (14.4 shows as "14.4"), unlike the two-decimal text applyDefaults writes.
		firstTimeEdit.setText(new StringBuilder(String.valueOf((int) solarControlerData
				.getFirstTime())).toString());// first_time
		secondTimeEdit.setText(new StringBuilder(String.valueOf((int) solarControlerData
				.getSecondTime())).toString());// second_time
		// Shown with a "- " prefix. checkEditText() strips the first character before parsing.
		offsetEdit.setText("- " + (int) solarControlerData.getOffset());// offset

		voltage3Edit.setText(""
				+ solarControlerData.getVoltage3());
		voltage5Edit.setText(""
				+ solarControlerData.getVoltage5());
		voltage6Edit.setText(""
				+ solarControlerData.getVoltage6());
		voltage7Edit.setText(""
				+ solarControlerData.getVoltage7());
		voltage8Edit.setText(""
				+ solarControlerData.getVoltage8());
		voltage9Edit.setText(""
				+ solarControlerData.getVoltage9());
		voltage4Edit.setText(""
				+ solarControlerData.getVoltage4());
		voltage14Edit.setText(""
				+ solarControlerData.getVoltage14());
		voltage13Edit.setText(""
				+ solarControlerData.getVoltage13());
		voltage10Edit.setText(""
				+ solarControlerData.getVoltage10());
		voltage12Edit.setText(""
				+ solarControlerData.getVoltage12());
		voltage11Edit.setText(""
				+ solarControlerData.getVoltage11());
		
		// Type 2 has no second time, so the field shows "--" and checkEditText does not parse it
		// for that type.
		if (type == 2) {
			secondTimeEdit.setText("--");
		}
	}

	// start test
	protected void startTest() {
		if (initFlag) {
			showDisconnectedToast();
			return;
		}

		if (!ensureConnected()) {
			return;
		}
		// The task runs on a plain new thread, not the UI thread, and no field is validated first,
		// unlike startCharge.
		showConnectingDialog();
		Runnable task = new StartTestTask(this);
		new Thread(task).start();
	}

	// start charge after some check
	protected void startCharge() {
		if (initFlag) {
			showDisconnectedToast();
			return;
		}

		// Validation comes before the connection check, so bad input only shows a toast and never
		// opens the connecting dialog.
		if (!checkEditText()) {
			return;
		}

		if (!ensureConnected()) {
			return;
		}

		showConnectingDialog();
		Runnable task = new StartChargeTask(this);
		new Thread(task).start();
	}

	// init text value;
	final void applyDefaults() {

		// Reads the spinners, not the stored data, so the defaults follow the current on-screen
		// selection; position 0 uses the same 12 V estimate as loadSettings.
		int cellCount = cellCountSpinner.getSelectedItemPosition();

		if (cellCount == 0) {
			double batteryVoltage = solarControlerData.getBatteryVoltage();
			if (batteryVoltage != 0.0) {
				cellCount = (int) (batteryVoltage / 12.0);
			} else {
				cellCount = 1;
			}
		}
		minVolt = cellCount * 9;
		maxVolt = cellCount * 17;

		int type = batteryTypeSpinner.getSelectedItemPosition();
		// Type 2 takes lowCurve, 3 highCurve, and 0 and 1 mediumCurve; any other position leaves
		// voltageThresholds as it was. Example: the medium curve with two cells puts 32.00 into
		// voltage3Edit (16.0 * 2).
		switch (type) {
		case 2:
			scaleThresholds(lowCurve, cellCount);
			break;
		case 3:
			scaleThresholds(highCurve, cellCount);
			break;
		case 0:
			scaleThresholds(mediumCurve, cellCount);
			break;
		case 1:
			scaleThresholds(mediumCurve, cellCount);
			break;
		}

		// The offset text "-3" passes checkEditText, which drops the first character and parses 3.
		firstTimeEdit.setText("120");// first_time
		secondTimeEdit.setText("120");// second_time
		offsetEdit.setText("-3");// offset

		voltage3Edit.setText(String.format("%.2f",
				new Object[] { Double.valueOf(voltageThresholds[3]) }));
		voltage5Edit.setText(String.format("%.2f",
				new Object[] { Double.valueOf(voltageThresholds[5]) }));
		voltage6Edit.setText(String.format("%.2f",
				new Object[] { Double.valueOf(voltageThresholds[6]) }));
		voltage7Edit.setText(String.format("%.2f",
				new Object[] { Double.valueOf(voltageThresholds[7]) }));
		voltage8Edit.setText(String.format("%.2f",
				new Object[] { Double.valueOf(voltageThresholds[8]) }));
		voltage9Edit.setText(String.format("%.2f",
				new Object[] { Double.valueOf(voltageThresholds[9]) }));
		voltage4Edit.setText(String.format("%.2f",
				new Object[] { Double.valueOf(voltageThresholds[4]) }));
		voltage14Edit.setText(String.format("%.2f",
				new Object[] { Double.valueOf(voltageThresholds[14]) }));
		voltage13Edit.setText(String.format("%.2f",
				new Object[] { Double.valueOf(voltageThresholds[13]) }));
		voltage10Edit.setText(String.format("%.2f",
				new Object[] { Double.valueOf(voltageThresholds[10]) }));
		voltage12Edit.setText(String.format("%.2f",
				new Object[] { Double.valueOf(voltageThresholds[12]) }));
		voltage11Edit.setText(String.format("%.2f",
				new Object[] { Double.valueOf(voltageThresholds[11]) }));

		if (type == 2) {
			secondTimeEdit.setText("--");
		}
	}

	/**
	 * baseVoltages needs at least 15 entries; each of the three curves has exactly 15.
	 */
	private void scaleThresholds(double[] baseVoltages, int cellCount) {
		for (int i = 0; i < 15; i++) {
			voltageThresholds[i] = (baseVoltages[i] * cellCount);
		}
	}

	/**
	 * Checks offset, times and, for type 0 only, the twelve voltages. It writes them into pendingControlerData
	 * and returns false after showing a toast on the first failure.
	 */
	protected boolean checkEditText() {
		// The offset is shown behind a leading sign, so the first character is dropped before
		// parsing: "- 3" becomes " 3", which parseDouble accepts as 3. Text of one character or
		// less is read as 3. -10000.0 marks a failed parse here and in the readDoubleFrom results
		// below.
		String tempOffset = offsetEdit.getText().toString().trim();
		double offset = -10000.0;
		try {
			offset = Double.parseDouble(tempOffset.length() > 1 ? tempOffset
					.substring(1) : "3");
		} catch (NumberFormatException e) {
			ToastUtil.showToastRes(getApplicationContext(), R.string.param_illegal);
		}
		if (offset == -10000.0) {
			return false;
		}
		if ((offset < 0.0) || (offset > 9.0)) {
			ToastUtil.showToast(
					getApplicationContext(),
					getString(R.string.toast_check_error_offset)
							+ getString(R.string.israngein) + " 0 "
							+ getString(R.string.torange) + " 9 ");
			return false;
		}

		// For type 2 second_time stays 0.0, and that 0 is what gets saved.
		double first_time = 0.0;
		double second_time = 0.0;

		if (batteryTypeSpinner.getSelectedItemPosition() != 2) {
			second_time = readDoubleFrom(secondTimeEdit);
			if (second_time == -10000.0) {
				return false;
			}

			if ((second_time > 180.0) || (second_time < 0.0)) {
				ToastUtil.showToast(getApplicationContext(),
						getString(R.string.toast_second_toastcontent)
								+ getString(R.string.israngein) + " 0 "
								+ getString(R.string.torange) + " 180 ");
				return false;
			}
		}

		first_time = readDoubleFrom(firstTimeEdit);
		if (first_time == -10000.0) {
			return false;
		}

		// The first time must be at least 10, while the second time may be 0.
		if ((first_time > 180.0) || (first_time < 10.0)) {
			ToastUtil.showToast(
					getApplicationContext(),
					getString(R.string.toast_first_toastcontent)
							+ getString(R.string.israngein) + " 10 "
							+ getString(R.string.torange) + " 180 ");
			return false;
		}

		// These are written before the voltage checks run, so a later voltage failure still leaves
		// them updated in pendingControlerData.
		pendingControlerData.setBatteryType(batteryTypeSpinner
				.getSelectedItemPosition());
		pendingControlerData.setCellCountSetting(cellCountSpinner
						.getSelectedItemPosition());
		pendingControlerData.setOffset(offset);
		pendingControlerData.setSecondTime(second_time);
		pendingControlerData.setFirstTime(first_time);

		// Only type 0 (the editable type) reads, checks and saves the voltages. The other types
		// keep whatever voltages pendingControlerData already holds.
		if (pendingControlerData.getBatteryType() == 0.0) {
			// Each field is range-checked right after it is read, in the order 3, 4, 5 up to 14,
			// so only the first field outside minVolt to maxVolt gets a toast.
			double temp3 = readDoubleFrom(voltage3Edit);
			double temp5;
			double temp6;
			double temp7;
			double temp8;
			double temp9;
			double temp4;
			double temp14;
			double temp13;
			double temp12;
			double temp11;
			double temp10;
			if (!checkVoltageRange(temp3, 3, R.string.iron_over_float_value)) {
				return false;
			}

			temp4 = readDoubleFrom(voltage4Edit);
			if (!checkVoltageRange(temp4, 4,
					R.string.iron_over_equalization_value)) {
				return false;
			}

			temp5 = readDoubleFrom(voltage5Edit);
			if (!checkVoltageRange(temp5, 5,
					R.string.iron_over_absorption_value)) {
				return false;
			}

			temp6 = readDoubleFrom(voltage6Edit);
			if (!checkVoltageRange(temp6, 6,
					R.string.iron_over_discharge_value)) {
				return false;
			}

			temp7 = readDoubleFrom(voltage7Edit);
			if (!checkVoltageRange(temp7, 7,
					R.string.iron_over_under_voltage_alarm_value)) {
				return false;
			}

			temp8 = readDoubleFrom(voltage8Edit);
			if (!checkVoltageRange(temp8, 8,
					R.string.iron_over_under_voltage_alarm_recovery_value)) {
				return false;
			}

			temp9 = readDoubleFrom(voltage9Edit);
			if (!checkVoltageRange(temp9, 9,
					R.string.iron_over_float_recovery_value)) {
				return false;
			}

			temp10 = readDoubleFrom(voltage10Edit);
			if (!checkVoltageRange(temp10, 10,
					R.string.iron_over_charge_recovery_value)) {
				return false;
			}

			temp11 = readDoubleFrom(voltage11Edit);
			if (!checkVoltageRange(temp11, 11,
					R.string.iron_over_over_dis_alarm_low_value)) {
				return false;
			}

			temp12 = readDoubleFrom(voltage12Edit);
			if (!checkVoltageRange(temp12, 12,
					R.string.iron_over_over_dis_recov_low_value)) {
				return false;
			}

			temp13 = readDoubleFrom(voltage13Edit);
			if (!checkVoltageRange(temp13, 13,
					R.string.iron_under_over_alarm_voltage_high_value)) {
				return false;
			}

			temp14 = readDoubleFrom(voltage14Edit);
			if (!checkVoltageRange(temp14, 14,
					R.string.iron_under_over_recov_voltage_high_value)) {
				return false;
			}

			// The ordering checks run only once every value is in range. A true last argument
			// needs a strictly greater left value; false allows equality. Together they enforce 3
			// > 5, 4 ≥ 6 ≥ 7 ≥ 8 > 9 > 10 > 13 ≥ 14 and 11 > 12 ≥ 14. One-cell medium defaults
			// pass, e.g. 16.0 > 15.0 for 3 over 5 and 11.1 ≥ 10.6 for 13 over 14.
			if (!checkVoltageOrder(temp3, temp5, R.string.label_voltage3,
					R.string.label_voltage5, true)) {
				return false;
			}

			if (!checkVoltageOrder(temp4, temp6,
					R.string.label_voltage4,
					R.string.label_voltage6, false)) {
				return false;
			}

			if (!checkVoltageOrder(temp6, temp7,
					R.string.label_voltage6,
					R.string.label_voltage7, false)) {
				return false;
			}

			if (!checkVoltageOrder(temp7, temp8,
					R.string.label_voltage7,
					R.string.label_voltage8, false)) {
				return false;
			}

			if (!checkVoltageOrder(temp8, temp9,
					R.string.label_voltage8,
					R.string.label_voltage9, true)) {
				return false;
			}

			if (!checkVoltageOrder(temp10, temp13,
					R.string.label_voltage10,
					R.string.label_voltage13, true)) {
				return false;
			}

			if (!checkVoltageOrder(temp13, temp14,
					R.string.label_voltage13,
					R.string.label_voltage14, false)) {
				return false;
			}

			if (!checkVoltageOrder(temp11, temp12,
					R.string.label_voltage11,
					R.string.label_voltage12, true)) {
				return false;
			}

			if (!checkVoltageOrder(temp12, temp14,
					R.string.label_voltage12,
					R.string.label_voltage14, false)) {
				return false;
			}

			if (!checkVoltageOrder(temp9, temp10,
					R.string.label_voltage9,
					R.string.label_voltage10, true)) {
				return false;
			}

			// The voltages are written only after every check passes, so a failure leaves the
			// voltages already in pendingControlerData unchanged.
			pendingControlerData.setVoltage3(temp3);
			pendingControlerData.setVoltage4(temp4);
			pendingControlerData.setVoltage5(temp5);
			pendingControlerData.setVoltage6(temp6);
			pendingControlerData.setVoltage7(temp7);
			pendingControlerData.setVoltage8(temp8);
			pendingControlerData.setVoltage9(temp9);
			pendingControlerData.setVoltage10(temp10);
			pendingControlerData.setVoltage11(temp11);
			pendingControlerData.setVoltage12(temp12);
			pendingControlerData.setVoltage13(temp13);
			pendingControlerData.setVoltage14(temp14);
		}

		return true;
	}

	/**
	 * Returns false with no toast for the -10000.0 failure value; otherwise the window is
	 * inclusive, e.g. 9.0 to 17.0 for one cell, so 17.0 passes while 17.01 fails with a toast and
	 * an error log of both bounds.
	 */
	private boolean checkVoltageRange(double voltage, int desc, int toastIndex) {
		boolean result = false;
		if (voltage == -10000.0D) {
			result = false;
			return result;
		}
		if ((this.minVolt > voltage) || (this.maxVolt < voltage)) {
			ToastUtil.showToast(
					getApplicationContext(),
					getString(toastIndex) + getString(R.string.israngein) + " "
							+ this.minVolt + " " + getString(R.string.torange)
							+ " " + this.maxVolt + " ");
			LogUtil.logError(
					"ControlerBatterySettingActivity",
					new StringBuilder("currentMinVolt = ").append(this.minVolt)
							.append(", currentMaxVolt = ")
							.append(this.maxVolt).toString());
			return result;
		}
		result = true;
		return result;
	}

	/**
	 * With leftSideEqual true, leftValue must exceed rightValue and the toast shows a fullwidth
	 * greater-than sign; with false, leftValue >= rightValue passes and the toast shows ≥.
	 * Example: 13.8 against 13.8 passes with false but fails with true.
	 */
	private boolean checkVoltageOrder(double leftValue, double rightValue,
			int leftDesc, int rightDesc, boolean leftSideEqual) {
		if (leftSideEqual) {
			if (leftValue > rightValue) {
				return true;
			}
			ToastUtil.showToast(
					getApplicationContext(),
					getString(leftDesc) + "\uff1e" + getString(rightDesc));
			return false;
		}

		if (leftValue >= rightValue) {
			return true;
		}

		ToastUtil.showToast(
				getApplicationContext(),
				getString(leftDesc) + "\u2265" + getString(rightDesc));
		return false;
	}

	/**
	 * Covers all fifteen advanced fields; loadSettings enables them only for battery type 0, the
	 * same type for which checkEditText reads the voltages.
	 */
	final void setInputsEnabled(boolean Enabled) {
		offsetEdit.setEnabled(Enabled);
		firstTimeEdit.setEnabled(Enabled);
		secondTimeEdit.setEnabled(Enabled);
		voltage3Edit.setEnabled(Enabled);
		voltage5Edit.setEnabled(Enabled);
		voltage6Edit.setEnabled(Enabled);
		voltage7Edit.setEnabled(Enabled);
		voltage8Edit.setEnabled(Enabled);
		voltage9Edit.setEnabled(Enabled);
		voltage4Edit.setEnabled(Enabled);
		voltage14Edit.setEnabled(Enabled);
		voltage13Edit.setEnabled(Enabled);
		voltage10Edit.setEnabled(Enabled);
		voltage12Edit.setEnabled(Enabled);
		voltage11Edit.setEnabled(Enabled);
	}

	/**
	 * Built by a field initialiser before onCreate; because it is bound to the main looper, its
	 * messages are handled on the UI thread whichever thread sends them.
	 */
	Handler uiHandler2 = new ControlerBatteryHandler(this,
			Looper.getMainLooper());

	/**
	 * Any other id keeps the previous modeIndex, but the pager is still moved to that page.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rad_btn_low:
			modeIndex = 0;
			break;
		case R.id.rad_btn_high:
			modeIndex = 1;
			break;
		}

		pager.setCurrentItem(modeIndex, true);
	}

}
