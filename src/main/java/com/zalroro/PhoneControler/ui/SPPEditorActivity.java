/*
 * Runs the controller editor screen, where the user picks a product, reads, writes and saves
 * parameter sets over the serial link, and opens the battery and load setting screens. onCreate
 * finds the views, binds this class as the click listener for all of them, then sets up a time
 * value, selects a spinner entry and fills solarControlerData with defaults. Each device operation
 * first checks initFlag and ensureConnected, then shows the connecting dialog and runs a task
 * object on a new thread. The info dialog is built once and refreshed every second by a Timer that
 * onDestroy cancels.
 */
package com.zalroro.PhoneControler.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalroro.PhoneControler.R;
import com.zalroro.PhoneControler.app.PhoneControlerApp;
import com.zalroro.PhoneControler.model.SolarData;
import com.zalroro.PhoneControler.model.TimeData;
import com.zalroro.PhoneControler.parser.LogUtil;
import com.zalroro.PhoneControler.parser.PrefsUtil;
import com.zalroro.PhoneControler.parser.RegisterParser;
import com.zalroro.PhoneControler.parser.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

public class SPPEditorActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Compared after trim(), so the entry with a leading space still matches its bare name.
	 */
	private static final String[] PRODUCT_NAMES = { "LS-BPL", "LS-EPLI", "Tracer-EPL",
			"Tracer-EPLI", " DCCP-DPR" };

	Spinner productSpinner;
	LinearLayout batteryLayout;
	LinearLayout loadLayout;
	LinearLayout solarLayout;
	LinearLayout timeLayout;
	LinearLayout saveLayout;
	LinearLayout restoreLayout;
	CheckBox batteryCheck;
	CheckBox loadCheck;
	TextView productView;
	Button startButton;
	Button infoButton;

	TextView tempView;
	TextView dialogView;
	private TextView dialogButtonA;
	private TextView dialogButtonB;
	private TextView dialogClose;

	TimeData timeData;
	Timer refreshTimer;
	Date currentDate;
	DateFormat dateFormat;
	Dialog infoDialog;

	/**
	 * Read code chosen from the two check boxes in onClick; zero means nothing was selected. It
	 * uses the same codes that refreshSelection switches on.
	 */
	int pendingMode = 0;

	/**
	 * Bound to the main looper, so messages posted from the worker threads are handled on the UI
	 * thread.
	 */
	Handler uiHandler3 = new EditorHandler(this, Looper.getMainLooper());
	private TextView titleView;
	private LinearLayout headerLayout;

	/**
	 * Must run after findViews, because it uses productSpinner. Here the connection is checked
	 * before the baud rate is forced, and the check's result is ignored. The spinner stays enabled
	 * but has alpha 0, so it is invisible and productView shows the product name instead.
	 * Selecting position 3 with animation installs ProductSelectListener first so that it sees the
	 * change, and applyDefaults then fills solarControlerData.
	 */
	@SuppressLint("NewApi")
	private void initState() {
		currentDate = new Date(System.currentTimeMillis());
		dateFormat = new DateFormat();
		int hour = currentDate.getHours();
		int minute = currentDate.getMinutes();
		ensureConnected();
		syncBaudrate();
		timeData = new TimeData(hour, minute);
		productSpinner.setEnabled(true);
		productSpinner.setAlpha(0);
		productSpinner.setOnItemSelectedListener(new ProductSelectListener(this));
		productSpinner.setSelection(3, true);
		applyDefaults();
	}

	private void findViews() {
		headerLayout = (LinearLayout) findViewById(R.id.ownner);
		titleView = (TextView) findViewById(R.id.title_name);
		titleView.setText(R.string.title_activity_editor);
		startButton = (Button) findViewById(R.id.sendstart);
		infoButton = (Button) findViewById(R.id.infobtn);
		productSpinner = (Spinner) findViewById(R.id.spinner1);
		batteryLayout = (LinearLayout) findViewById(R.id.btnsetting);
		loadLayout = (LinearLayout) findViewById(R.id.btnload);
		solarLayout = (LinearLayout) findViewById(R.id.btnsend);
		timeLayout = (LinearLayout) findViewById(R.id.btnread);
		saveLayout = (LinearLayout) findViewById(R.id.btnsave);
		restoreLayout = (LinearLayout) findViewById(R.id.btnupdate);
		batteryCheck = (CheckBox) findViewById(R.id.powerbtnsetting);
		loadCheck = (CheckBox) findViewById(R.id.powerbtnload);
		productView = (TextView) findViewById(R.id.text_solatname);
	}

	private void bindListeners() {
		startButton.setOnClickListener(this);
		infoButton.setOnClickListener(this);
		headerLayout.setOnClickListener(this);
		startButton.setOnClickListener(this);
		batteryLayout.setOnClickListener(this);
		loadLayout.setOnClickListener(this);
		solarLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		saveLayout.setOnClickListener(this);
		restoreLayout.setOnClickListener(this);
	}

	/**
	 * When initFlag is set, no connection work starts. The baud rate is forced before the connection
	 * check, and the task runs on its own thread after the dialog is shown.
	 */
	private void runSendTask() {
		if (initFlag) {
			showDisconnectedToast();
		} else {
			syncBaudrate();
			if (!ensureConnected()) {
				LogUtil.logError("SPPEditorActivity", "return");
				return;
			}
			showConnectingDialog();
			SppSyncTimeTask task = new SppSyncTimeTask(this);
			new Thread(task).start();
		}
	}

	private void runStartTask() {
		if (initFlag) {
			showDisconnectedToast();
		} else {
			if (!ensureConnected()) {
				return;
			} else {
				syncBaudrate();
				if (!ensureConnected()) {
					LogUtil.logError("SPPEditorActivity", "return");
					return;
				}
				showConnectingDialog();
				SyncSettingTask task = new SyncSettingTask(this);
				new Thread(task).start();
			}
		}
	}

	/**
	 * Splits three values from solarControlerData into two parts each with toWordBytes and stores
	 * them in timeData: index 0 goes to the high setter and index 1 to the low setter. The first
	 * two values are cast to int before the split, so any fractional part is dropped.
	 */
	final void syncSolarParams() {
		LogUtil.logError("SPPEditorActivity", "tempsolar" + pendingControlerData.toString());
		int wordH[] = RegisterParser.toWordBytes((int) solarControlerData.getTempA());
		timeData.setHourLow(wordH[1]);
		timeData.setHourHigh(wordH[0]);
		int wordH2[] = RegisterParser.toWordBytes((int) solarControlerData.getTempB());
		timeData.setMinuteLow(wordH2[1]);
		timeData.setMinuteHigh(wordH2[0]);
		int wordH3[] = RegisterParser.toWordBytes(solarControlerData.getTempC());
		timeData.setSecondLow(wordH3[1]);
		timeData.setSecondHigh(wordH3[0]);
	}

	/**
	 * The suggested name is the current time as a locale string. The same millisecond time is
	 * passed to SppSaveNameListener, so the saved entry's time matches the text shown when the
	 * dialog opened.
	 */
	private void showTimeDialog() {
		final EditText editText = new EditText(SPPEditorActivity.this);
		long time = System.currentTimeMillis();
		Date date = new Date(time);
		String s = date.toLocaleString();
		editText.setText(s);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				SPPEditorActivity.this)
				.setTitle(getString(R.string.str_editor_setdatatext))
				.setIcon(android.R.drawable.ic_dialog_info).setView(editText)
				.setPositiveButton(getString(R.string.str_btn_ok), new SppSaveNameListener(this, editText, time))
				.setNegativeButton(getString(R.string.str_btn_cancel), null);
		builder.show();
	}

	/**
	 * Reads the stored list under the key "clpdlp". A null or empty list only shows a toast.
	 */
	private void showSavedPicker() {
		List<SolarData> list = PrefsUtil.loadList(getApplicationContext(),
				"clpdlp");
		if (null == list || list.size() == 0) {
			ToastUtil.showToastRes(getApplicationContext(),
					R.string.str_toast_empty);
			return;
		}
		int len = list.size();
		String[] arrayFruit = new String[len];

		// reverse the list order
		for (int i = 0; i < len / 2; i++) {
			SolarData tempa = list.get(i);
			list.set(i, list.get(len - 1 - i));
			list.set(len - 1 - i, tempa);
		}

		for (int i = 0; i < len; i++) {
			SolarData idata = list.get(i);
			arrayFruit[i] = idata.getName();
			LogUtil.logError("SPPEditorActivity", idata.toString());
		}

		// Starts with the first entry because the dialog opens with item 0 checked, so pressing OK
		// without tapping still has an entry to apply.
		final List<SolarData> listSelect = new ArrayList<SolarData>();
		SolarData je = list.get(0);
		listSelect.add(je);
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.str_editor_pichdatatext))
				.setSingleChoiceItems(arrayFruit, 0, new SppItemSelectListener(this, listSelect, list))
				.setNegativeButton(getString(R.string.str_btn_cancel), null)
				.setPositiveButton(getString(R.string.str_btn_ok), new SppSelectFirstListener(this, listSelect));
		builder.show();
	}

	/**
	 * Default parameter set, written into solarControlerData. Time values A to F all come from 2:00, and
	 * the seconds value from 0:10, via mLandRegisterParser. tempSum is reused for both.
	 */
	private void applyDefaults() {
		// Called from initState, so every new editor screen starts from these values and not from
		// earlier app state.
		int tempSum = 0;
		TimeData time = new TimeData(2, 0);
		solarControlerData.setProductName("LS-EPLI");
		solarControlerData.setChargeRate(1.0);
		solarControlerData.setOffset(0);
		solarControlerData.setStageCount(3);
		solarControlerData.setTimeLimitA(120);
		solarControlerData.setTimeLimitB(120);
		solarControlerData.setVoltageLevel1(16);
		solarControlerData.setVoltageLevel2(15);
		solarControlerData.setVoltageLevel3(15);
		solarControlerData.setVoltageLevel4(14.6);
		solarControlerData.setVoltageLevel5(14.4);
		solarControlerData.setVoltageLevel6(13.8);
		solarControlerData.setVoltageLevel7(13.2);
		solarControlerData.setVoltageLevel8(12.6);
		solarControlerData.setVoltageLevel9(12.2);
		solarControlerData.setVoltageLevel10(12);
		solarControlerData.setVoltageLevel11(11.1);
		solarControlerData.setVoltageLevel12(10.6);
		solarControlerData.setVoltageLimit(200);
		solarControlerData.setCurrentLimit(100);
		solarControlerData.setPowerLimit(30);
		solarControlerData.setLevelA(0);
		solarControlerData.setDelayA(5);
		solarControlerData.setDelayB(10);
		solarControlerData.setDelayC(6);
		solarControlerData.setDelayD(10);
		solarControlerData.setDelayE(10);
		solarControlerData.setDelayF(0);
		solarControlerData.setDelayG(0);
		solarControlerData.setDelayH(19);
		solarControlerData.setOffsetA(8);
		solarControlerData.setOffsetB(0);
		solarControlerData.setOffsetC(0);
		solarControlerData.setOffsetD(18);
		tempSum = mLandRegisterParser.encodeTimeValue(time.getHour(),
				time.getMinute());
		solarControlerData.setTimeValueA(tempSum);
		solarControlerData.setTimeValueB(tempSum);
		solarControlerData.setTimeValueC(tempSum);
		solarControlerData.setTimeValueD(tempSum);
		solarControlerData.setTimeValueE(tempSum);
		solarControlerData.setTimeValueF(tempSum);
		solarControlerData.setRatioC(100);
		solarControlerData.setRatioD(100);
		solarControlerData.setRatioE(100);
		solarControlerData.setRatioF(100);
		solarControlerData.setRatioG(100);
		solarControlerData.setRatioH(100);
		tempSum = mLandRegisterParser.encodeTimeValue(0, 10);
		solarControlerData.setSecondsValue(tempSum);
		solarControlerData.setRatioI(0);
		solarControlerData.setRatioJ(0.35);
		solarControlerData.setRatioK(100);
		solarControlerData.setRatioL(100);
		solarControlerData.setRatioM(100);
		solarControlerData.setRatioN(50);
		solarControlerData.setRatioO(1);
	}

	/**
	 * Returns true at the first table entry that equals s after trimming. s itself is not trimmed,
	 * and a null s throws NullPointerException.
	 */
	static boolean isSupportedProduct(String s) {
		boolean ret = false;
		for (int i = 0; i < PRODUCT_NAMES.length; i++) {
			if (s.equals(PRODUCT_NAMES[i].trim())) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * Sets the dialog to 90% of the display width, for example 972 pixels on a 1080-pixel display.
	 * The transparent ColorDrawable lets the inflated layout's own background show.
	 */
	protected void sizeDialog(Dialog dialog) {
		WindowManager.LayoutParams m = dialog.getWindow().getAttributes();
		m.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.9);
		dialog.getWindow().setAttributes(m);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}

	@Override
	public void onClick(View v) {
		// One handler covers the screen's views and the info dialog's views, and each case is
		// chosen by view id.
		switch (v.getId()) {
		case R.id.sendstart:
			if (initFlag) {
				showDisconnectedToast();
				break;
			}
			if (!ensureConnected() ) {
				break;
			} else {
				checkWriteResult();
			}
			break;
		case R.id.ownner:
			onBackPressed();
			break;
		case R.id.btnsetting:
			// The serial work is stopped before the child screen opens.
			stopSerial2();
			startActivity(new Intent(SPPEditorActivity.this, SPPControlerBatterySettingActivity.class));
			break;
		case R.id.btnload:
			stopSerial2();
			startActivity(new Intent(SPPEditorActivity.this, SPPLoadSettingActivity.class));
			break;
		case R.id.btnsend:
			runWriteSettings();
			break;
		case R.id.btnread:
			ensureConnected();
			pendingMode = 0;

			// Maps the check boxes to a code, for example battery plus load on an extended
			// controller gives 59 and load alone on a non-extended one gives 22. Neither box
			// checked leaves 0 and only shows a tip.
			if (batteryCheck.isChecked()) {
				if (loadCheck.isChecked()) {
					if (solarControlerData.isExtended()) {
						pendingMode = 59;
					} else {
						pendingMode = 43;
					}
				} else {
					pendingMode = 21;
				}
			} else if (loadCheck.isChecked()) {
				if (solarControlerData.isExtended()) {
					pendingMode = 38;
				} else {
					pendingMode = 22;
				}
			}
			if (pendingMode > 0) {
				runReadSettings();
			} else {
				ToastUtil.showToastRes(getApplicationContext(),
						R.string.str_main_nan_tip);
			}
			break;
		case R.id.btnsave:
			showTimeDialog();
			break;
		case R.id.btnupdate:
			showSavedPicker();
			break;
		case R.id.infobtn:
			showInfoDialog();
			break;
		case R.id.infosend:
			// The info dialog buttons check initFlag here and again inside runSendTask and
			// runStartTask.
			if (initFlag) {
				showDisconnectedToast();
				break;
			}
			runSendTask();
			break;
		case R.id.sendstop:
			if (initFlag) {
				showDisconnectedToast();
				break;
			}
			runStartTask();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: the views must be found before bindListeners and initState use them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editor);
		findViews();
		bindListeners();
		initState();
	}

	@Override
	protected void onDestroy() {
		// The info dialog's clock timer runs until the screen goes.
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Built only on the first call and reused after that, so only one Timer is ever created. The
	 * clock task first runs after 10 ms and then every 1000 ms until onDestroy cancels it.
	 */
	@SuppressLint("NewApi")
	protected void showInfoDialog() {
		if (infoDialog == null) {
			View copyView = LayoutInflater.from(SPPEditorActivity.this).inflate(R.layout.sppeditorinfo, null);
			tempView = (TextView) copyView.findViewById(R.id.infotext_temp);
			dialogView = (TextView) copyView.findViewById(R.id.infotext);
			dialogButtonB = (TextView) copyView.findViewById(R.id.sendstop);
			dialogButtonA = (TextView) copyView.findViewById(R.id.infosend);
			dialogClose = (TextView) copyView.findViewById(R.id.menu_close);
			dialogClose.setOnClickListener(new SppCancelClickListener(this));
			refreshTimer = new Timer();
			refreshTimer.schedule(new SppClockTask(this), 10, 1000);
			dialogView.setOnClickListener(this);
			dialogButtonB.setOnClickListener(this);
			dialogButtonA.setOnClickListener(this);
			infoDialog = new Dialog(SPPEditorActivity.this);
			infoDialog.setContentView(copyView);
			sizeDialog(infoDialog);
		}
		infoDialog.show();
	}

	/**
	 * The connecting dialog is shown before the baud rate is forced, and ApplySettingTask then
	 * runs off the UI thread.
	 */
	protected void runWriteSettings() {
		if (initFlag) {
			showDisconnectedToast();
			return;
		}
		if (ensureConnected()) {
			showConnectingDialog();
			syncBaudrate();
			ApplySettingTask task = new ApplySettingTask(this);
			new Thread(task).start();
		}
	}

	/**
	 * Unlike the write path, this one does not call syncBaudrate.
	 */
	protected void runReadSettings() {
		if (initFlag) {
			showDisconnectedToast();
			return;
		}
		if (ensureConnected()) {
			showConnectingDialog();
			SaveSettingTask task = new SaveSettingTask(this);
			new Thread(task).start();
		}
	}

	/**
	 * The name and spinner use solarControlerData before line 445 replaces it. Only the first 11 spinner
	 * items are searched, stopping at the first match.
	 */
	protected void refreshSelection() {
		// The product type read after the app data is fetched decides the check boxes and the
		// extended flag. Types other than 43, 59, 21, 22 and 38 leave both unchanged.
		productView.setText(solarControlerData.getProductName());
		for (int i = 0; i < 11; i++) {
			String str = (String) productSpinner.getItemAtPosition(i);

			if (str.equals(solarControlerData.getProductName())) {
				productSpinner.setSelection(i, true);
				break;
			}
		}
		LogUtil.logError("产品类型============", solarControlerData.getProductName());
		solarControlerData = PhoneControlerApp.getSolarControlerData();
		switch ((int) solarControlerData.getProductType()) {
		case 43:
			batteryCheck.setChecked(true);
			loadCheck.setChecked(true);
			solarControlerData.setExtended(false);
			break;
		case 59:
			batteryCheck.setChecked(true);
			loadCheck.setChecked(true);
			solarControlerData.setExtended(true);
			break;
		case 21:
			batteryCheck.setChecked(true);
			loadCheck.setChecked(false);
			solarControlerData.setExtended(true);
			break;
		case 22:
			batteryCheck.setChecked(false);
			loadCheck.setChecked(true);
			solarControlerData.setExtended(false);
			break;
		case 38:
			batteryCheck.setChecked(false);
			loadCheck.setChecked(true);
			solarControlerData.setExtended(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Writes the preference only when the value changes, so repeated calls at 115200 do not touch
	 * storage.
	 */
	protected void syncBaudrate() {
		if (115200 != PhoneControlerApp.baudRate) {
			PhoneControlerApp.baudRate = 115200;
			PrefsUtil.saveInt(getApplicationContext(), "baudrate",
					PhoneControlerApp.baudRate);
		}
	}
}
