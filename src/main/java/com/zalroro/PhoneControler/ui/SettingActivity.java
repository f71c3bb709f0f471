/*
 * Settings screen for a connected controller: it shows name, version, model, status, power and
 * address, and its clicks start worker tasks that read, write, reset, load or sync time, each on a
 * new thread. Each device action started from a click first checks initFlag, which transfer tasks
 * raise while busy, and ensureConnected; the connecting dialog is shown before the thread starts.
 * The baud rate spinner is turned into 115200 or 2400 and saved when it differs from the app
 * value. Three dialogs are built on first use and reused; the schedule dialog also starts a
 * one-second clock timer that onDestroy cancels.
 */
package com.zalroro.PhoneControler.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalroro.PhoneControler.R;
import com.zalroro.PhoneControler.app.PhoneControlerApp;
import com.zalroro.PhoneControler.model.SolarData;
import com.zalroro.PhoneControler.model.TimePoint;
import com.zalroro.PhoneControler.parser.LogUtil;
import com.zalroro.PhoneControler.parser.PrefsUtil;
import com.zalroro.PhoneControler.parser.RegisterParser;
import com.zalroro.PhoneControler.parser.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout rootLayout;
	private LinearLayout readLayout;
	private LinearLayout sendLayout;// 发送按钮
	private LinearLayout historyLayout;// 历史纪录
	private LinearLayout timeLayout;// 时钟
	private LinearLayout backLayout;// 返回
	Date date;// 时间
	private TextView versionText;
	private TextView nameText;
	private TextView modelText;
	private TextView statusText;
	private TextView titleText;
	EditText addressInput;// 地址输入框
	private EditText powerInput;// 电池板功率输入框
	private Button connectButton;
	private Button settingsButton;
	private Button scheduleButton;
	private Spinner baudRateSpinner;
	/**
	 * Set only by saveBaudRate, to 115200 or 2400; it is 0 until the first save.
	 */
	private int baudRate = 0;
	private Dialog connectDialog;
	private Dialog confirmDialog;
	Dialog scheduleDialog;
	private TextView cancelText;
	private TextView disconnectText;
	private TextView connectText;
	private TextView confirmText;
	private TextView dismissText;
	private TextView syncSettingText;
	private TextView syncTimeText;
	private TextView closeText;
	TextView timeText;
	TextView dayText;
	InputMethodManager inputMethodManager2;

	DateFormat dateFormat;

	/**
	 * The address is typed into addressInput and its fraction is dropped, so 12.7 is sent as 12.
	 * The mode is parsed from readStr as soon as sendWithRetry returns, and refreshFields
	 * later shows that mode in this same field.
	 */
	protected void applyAddress() {
		final int newAddr = (int) readDoubleFrom(addressInput);
		final byte[] empty = mLandFrameBuilder.encode(newAddr);
		sendWithRetry(empty);
		PhoneControlerApp.paddingMode = mLandRegisterParser.parseDeviceId(readStr);

	}

	/**
	 * saveBaudRate runs before the initFlag check, so the spinner choice is stored even when nothing
	 * is sent. && short-circuits: an invalid input shows its own toast and ensureConnected is
	 * never called.
	 */
	protected void writeDeviceSettings() {
		saveBaudRate();

		if (this.initFlag) {
			showDisconnectedToast();
		} else if (this.validateInputs() && ensureConnected()) {
			showConnectingDialog();
			// The connecting dialog is shown before the thread starts. SettingSendTask runs off
			// the main thread with this activity as its only input.
			SettingSendTask localControlTask = new SettingSendTask(this);
			new Thread(localControlTask).start();
		}
	}

	/**
	 * Refused while initFlag is set, which the transfer tasks raise while they run. The baud rate is
	 * stored before the connection check, so the read uses the chosen rate.
	 */
	protected void readDeviceSettings() {
		if (this.initFlag) {
			showDisconnectedToast();
		} else {
			saveBaudRate();
			if (!ensureConnected()) {
				LogUtil.logError("SettingActivity", "return");
				return;
			}

			showConnectingDialog();
			SettingWriteTask deviceWriteTask = new SettingWriteTask(this);
			new Thread(deviceWriteTask).start();
		}
	}

	/**
	 * 刷新界面显示内容
	 */
	protected void refreshFields() {
		// Power is truncated to int, so 12.9 shows as 12. The address field shows
		// PhoneControlerApp.paddingMode, not a solarControlerData value.
		powerInput.setText((new StringBuilder(String.valueOf((int) solarControlerData
				.getPowerValue()))).toString());
		nameText.setText(solarControlerData.getSolarName());
		versionText.setText(solarControlerData.getVersion());
		statusText.setText(solarControlerData.getStatus());
		addressInput.setText(new StringBuilder(String.valueOf(
				PhoneControlerApp.paddingMode)).toString());

		modelText.setText(solarControlerData.getModel());

	}

	/**
	 * 定时器
	 */
	Timer scheduleTimer;

	/**
	 * Sets up the time schedule dialog.
	 * 
	 * @see #scheduleDialog
	 */
	@SuppressLint("NewApi")
	protected void showScheduleDialog() {
		// Built once per activity. Later calls only show the same dialog, so the clock timer below
		// is scheduled a single time.
		if (this.scheduleDialog == null) {

			View content;

			LayoutInflater inflater = LayoutInflater.from(this);
			content = inflater.inflate(R.layout.control_schedule, null);
			dayText = (TextView) content.findViewById(R.id.text_day);
			timeText = (TextView) content.findViewById(R.id.text_schedule);
			syncTimeText = (TextView) content
					.findViewById(R.id.btn_sync_solar_time);
			syncSettingText = (TextView) content
					.findViewById(R.id.btn_sync_solar_setting);

			closeText = (TextView) content.findViewById(R.id.text_close);
			closeText.setOnClickListener(new SettingCancelClickListener(this));
			scheduleTimer = new Timer();
			// SettingClockTask first runs after 10 ms and then every 1000 ms on the Timer's own
			// thread, not the main thread; onDestroy cancels it.
			scheduleTimer.schedule(new SettingClockTask(this), 10, 1000);
			timeText.setOnClickListener(this);
			syncTimeText.setOnClickListener(this);
			syncSettingText.setOnClickListener(this);
			scheduleDialog = new Dialog(this);
			scheduleDialog.setContentView(content);
			styleDialog(scheduleDialog);

		}
		scheduleDialog.show();

	}

	/**
	 * Sets up confirmation dialog.
	 * 
	 * @see #confirmDialog
	 */
	protected void showConfirmDialog() {
		// connectText is also assigned by showConnectDialog, so the field holds whichever dialog's
		// view was inflated last. Only the connect dialog's copy gets a click listener.
		if (confirmDialog == null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View content = inflater.inflate(R.layout.control_confirm, null);

			confirmText = (TextView) content.findViewById(R.id.text_load);
			dismissText = (TextView) content.findViewById(R.id.text_dismiss);
			connectText = (TextView) content.findViewById(R.id.text_connect);
			confirmText.setOnClickListener(this);
			dismissText.setOnClickListener(this);

			confirmDialog = new Dialog(this);
			confirmDialog.setContentView(content);
			styleDialog(confirmDialog);

		}
		confirmDialog.show();
	}

	/**
	 * Sets up the connection dialog.
	 * 
	 * @see #connectDialog
	 */
	protected void showConnectDialog() {
		// The three views send their clicks to onClick, where text_connect and text_disconnect
		// call connectDevice with true and false.
		if (connectDialog == null) {

			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.control_connect, null);
			cancelText = (TextView) view.findViewById(R.id.text_cancel);
			disconnectText = (TextView) view.findViewById(R.id.text_disconnect);
			connectText = (TextView) view.findViewById(R.id.text_connect);
			disconnectText.setOnClickListener(this);
			connectText.setOnClickListener(this);
			cancelText.setOnClickListener(this);
			connectDialog = new Dialog(this);
			connectDialog.setContentView(view);
			styleDialog(connectDialog);
		}
		connectDialog.show();
	}

	/**
	 * Spinner position 0 means 115200 and any other position means 2400, so position 1 gives 2400.
	 * The preference is written only when the value changes, so repeating the same choice writes
	 * nothing.
	 */
	protected void saveBaudRate() {
		int options = this.baudRateSpinner.getSelectedItemPosition();
		if (options == 0) {
			this.baudRate = 115200;
		} else {
			this.baudRate = 2400;
		}

		if (this.baudRate != PhoneControlerApp.baudRate) {
			PhoneControlerApp.baudRate = this.baudRate;
			PrefsUtil.saveInt(getApplicationContext(), "baudrate",
					PhoneControlerApp.baudRate);
		}
	}

	/**
	 * Sets the dialog width to 90% of the screen width, so a 1080 px display gives 972 px.
	 * ColorDrawable(0) makes the window background fully transparent, leaving only the layout
	 * visible.
	 */
	protected void styleDialog(Dialog dialog) {
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		Display display = getWindowManager().getDefaultDisplay();
		params.width = (int) (display.getWidth() * 0.90D);
		dialog.getWindow().setAttributes(params);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}

	@Override
	public void onBackPressed() {
		// The baud rate choice is stored even when the user leaves without sending anything.
		saveBaudRate();
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {

		// Clicks from the main layout and from all three dialogs arrive here, told apart by view
		// id.
		switch (view.getId()) {
		case R.id.btn_load_schedule:
			showConfirmDialog();
			break;

		case R.id.btn_connect_solar:
			showConnectDialog();
			break;

		case R.id.btn_sync_solar_setting:
			if (this.initFlag) {
				showDisconnectedToast();
			} else {
				syncSettings();
			}
			break;

		case R.id.btn_sync_solar_time:
			if (this.initFlag) {
				showDisconnectedToast();
			} else {
				syncDeviceTime();
			}
			break;

		case R.id.btn_return:
			onBackPressed();
			break;
		case R.id.btn_write_settings:
			writeDeviceSettings();
			break;

		case R.id.btn_read_settings:
			readDeviceSettings();
			break;

		case R.id.btn_schedule:
			showScheduleDialog();
			break;

		// connection dialog
		case R.id.text_disconnect:
			// The connecting dialog is shown before connectDevice, which calls ensureConnected
			// again before starting SettingReadTask.
			if (this.initFlag) {
				showDisconnectedToast();
			} else if (ensureConnected()) {
				showConnectingDialog();
				connectDevice(false);
			}
			break;

		case R.id.text_connect:
			if (this.initFlag) {
				showDisconnectedToast();
			} else if (ensureConnected()) {
				showConnectingDialog();
				connectDevice(true);
			}
			break;

		case R.id.text_cancel:
			this.connectDialog.dismiss();
			break;

		// confirmation dialog
		case R.id.text_load:
			// loadDeviceInfo calls ensureConnected and showConnectingDialog again before starting
			// SettingLoadTask.
			if (this.initFlag) {
				showDisconnectedToast();
			} else if (ensureConnected()) {
				showConnectingDialog();
				loadDeviceInfo();
			}
			break;

		case R.id.text_dismiss:
			this.confirmDialog.dismiss();
			break;
		case R.id.time_point:
			showTimeDialog();
			break;
		case R.id.history_point:
			showHistoryDialog();
			break;
		// Tapping the root area drops focus from the send button. The soft keyboard is hidden only
		// when isActive() reports an active input method.
		case R.id.setting_activity_root:
			sendLayout.setFocusable(false);
			if (inputMethodManager2.isActive()) {

				inputMethodManager2.hideSoftInputFromWindow(
						view.getWindowToken(), 0);
			}
			break;

		}
	}

	@Override
	protected void onDestroy() {
		// The schedule dialog's clock timer runs until the screen goes.
		if (scheduleTimer != null) {
			scheduleTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_load_setting);
		rootLayout = (LinearLayout) findViewById(R.id.setting_activity_root);
		rootLayout.setOnClickListener(this);
		// 获取输入法系统服务
		inputMethodManager2 = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);

		backLayout = (LinearLayout) this.findViewById(R.id.btn_return);
		backLayout.setOnClickListener(this);
		titleText = (TextView) this.findViewById(R.id.title);
		titleText.setText(R.string.setting_title);
		sendLayout = (LinearLayout) this.findViewById(R.id.btn_write_settings);
		sendLayout.setOnClickListener(this);
		readLayout = (LinearLayout) this.findViewById(R.id.btn_read_settings);
		readLayout.setOnClickListener(this);
		historyLayout = (LinearLayout) this.findViewById(R.id.history_point);
		historyLayout.setOnClickListener(this);
		timeLayout = (LinearLayout) this.findViewById(R.id.time_point);
		timeLayout.setOnClickListener(this);
		connectButton = (Button) findViewById(R.id.btn_connect_solar);
		connectButton.setOnClickListener(this);
		addressInput = (EditText) findViewById(R.id.edit_input_address);
		settingsButton = (Button) this.findViewById(R.id.btn_load_schedule);
		settingsButton.setOnClickListener(this);
		scheduleButton = (Button) findViewById(R.id.btn_schedule);
		scheduleButton.setOnClickListener(this);
		powerInput = (EditText) findViewById(R.id.edit_input_power);
		nameText = (TextView) findViewById(R.id.text_solar_name);
		versionText = (TextView) findViewById(R.id.text_solar_version);
		modelText = (TextView) findViewById(R.id.text_solar_model);
		statusText = (TextView) findViewById(R.id.text_solar_status);
		baudRateSpinner = (Spinner) findViewById(R.id.baudrate_spinner);
		baudRateSpinner.setEnabled(true);
		baudRateSpinner
				.setOnItemSelectedListener(new BaudrateSelectListener(this));

		// Position 1 is chosen when the app rate equals defaultBaudRate, position 0 otherwise;
		// saveBaudRate reads position 1 as 2400 and position 0 as 115200.
		if (PhoneControlerApp.baudRate == PhoneControlerApp.defaultBaudRate) {
			baudRateSpinner.setSelection(1);
		} else {
			baudRateSpinner.setSelection(0);
		}
		// timeSettings starts at the current hour and minute, read through Date's local-time-zone
		// accessors.
		date = new Date(System.currentTimeMillis());
		dateFormat = new DateFormat();

		int hour = date.getHours();
		int min = date.getMinutes();
		timeSettings = new TimePoint(hour, min);
		// refreshFields reads solarControlerData, so that field must already be set when onCreate
		// reaches this line.
		refreshFields();

	}

	TimePoint timeSettings;

	/**
	 * Built when the activity object is constructed and bound to the main looper, so messages sent
	 * from worker threads are handled on the UI thread.
	 */
	Handler settingHandler = new SettingHandler(this, Looper
			.getMainLooper());

	/**
	 * Same sequence as readDeviceSettings: check initFlag, save the baud rate, confirm the
	 * connection, show the connecting dialog, but it starts SettingResetTask.
	 */
	private void syncSettings() {

		if (this.initFlag) {
			showDisconnectedToast();
		} else {
			saveBaudRate();
			if (!ensureConnected()) {
				LogUtil.logError("SettingActivity", "return");
				return;
			}

			showConnectingDialog();
			SettingResetTask resetTask = new SettingResetTask(this);
			new Thread(resetTask).start();
		}
	}

	/**
	 * ensureConnected is called before saveBaudRate and again after it. SettingSyncTimeTask starts
	 * only when both calls succeed.
	 */
	private void syncDeviceTime() {

		if (this.initFlag) {
			showDisconnectedToast();
		} else if (ensureConnected()) {

			saveBaudRate();

			if (!ensureConnected()) {
				LogUtil.logError("SettingActivity", "return");
				return;
			}

			showConnectingDialog();
			SettingSyncTimeTask deviceSyncTask = new SettingSyncTimeTask(this);
			new Thread(deviceSyncTask).start();
		}
	}

	/**
	 * Each word from solarControlerData is split by RegisterParser.toWordBytes. Elements 1 and 0 of each
	 * result go into the TimePoint fields in the pairs set below.
	 */
	final void updateTimeSettings() {
		LogUtil.logError("SettingActivity", "tempsolar"
				+ this.pendingControlerData.toString());
		int[] current = RegisterParser.toWordBytes((int) solarControlerData
				.getHourWord());
		// In the pairs below, the hour word fills minute and second, the minute word fills day and
		// hour, and the second word fills year and month.
		this.timeSettings.setMinute(current[1]);
		this.timeSettings.setSecond(current[0]);

		current = RegisterParser.toWordBytes((int) solarControlerData
				.getMinuteWord());
		this.timeSettings.setDay(current[1]);
		this.timeSettings.setHour(current[0]);

		current = RegisterParser.toWordBytes(solarControlerData
				.getSecondWord());
		this.timeSettings.setYear(current[1]);
		this.timeSettings.setMonth(current[0]);

	}

	/**
	 * 验证输入
	 */
	private boolean validateInputs() {

		// Power must lie in 0..999 and the address in 1..247. A power failure skips the address
		// check, so only one toast shows. Power is written to pendingControlerData before the address is
		// checked. The address fraction is dropped, so 247.9 passes as 247.
		boolean isValid = true;
		final double powerVal = readDoubleFrom(powerInput);
		if (powerVal > 999 || powerVal < 0) {
			ToastUtil.showToastRes(getApplicationContext(),
					R.string.err_power_input);
			isValid = false;
		} else {
			pendingControlerData.setPower(powerVal);

			// With the fraction dropped, 0.5 becomes 0 and fails, 248 fails, and 1 and 247 pass.
			final int addr = (int) readDoubleFrom(addressInput);
			if (1 > addr || 247 < addr) {
				ToastUtil.showToastRes(getApplicationContext(),
						R.string.err_address_input);
				isValid = false;
			}
		}

		return isValid;
	}



	/**
	 * 读取设置
	 */
	private void loadDeviceInfo() {
		// Reached only from onClick's text_load branch, which has already shown the connecting
		// dialog, so it is shown a second time here.
		if (ensureConnected()) {
			showConnectingDialog();
			SettingLoadTask deviceReadTask = new SettingLoadTask(this);
			new Thread(deviceReadTask).start();
		}
	}

	/**
	 * 连接或断开设备
	 * 
	 * @param on
	 *            true 连接， false 关闭
	 */
	private void connectDevice(boolean on) {


		// The on flag goes to SettingReadTask unchanged: true from text_connect and false from
		// text_disconnect.
		if (ensureConnected()) {
			SettingReadTask routine = new SettingReadTask(this, on);
			new Thread(routine).start();
		}
	}

	private void showTimeDialog() {
		// The field is prefilled with the current time in locale format. SettingSaveNameListener
		// receives both the EditText and the millisecond value captured here.
		final EditText inputServer = new EditText(this);

		long currentDate = System.currentTimeMillis();
		Date current = new Date(currentDate);
		inputServer.setText(current.toLocaleString());
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(this.getString(R.string.device_time)).setIcon(
				android.R.drawable.ic_dialog_info).setView(inputServer)
				.setPositiveButton(getString(R.string.save),
						new SettingSaveNameListener(this, inputServer,
								currentDate)).setNegativeButton(
						getString(R.string.cancel), null);
		builder.show();
	}

	private void showHistoryDialog() {
		// Records come from the stored list under key "clpdlp". A null or empty list shows the
		// no-record toast.
		List<SolarData> historyData = PrefsUtil.loadList(this
				.getApplicationContext(), "clpdlp");
		if (historyData != null && historyData.size() != 0) {
			int totalSize = historyData.size();
			String[] nameList = new String[totalSize];
			// Reverses the list in place by swapping ends up to the middle. For size 5 it swaps 0
			// with 4 and 1 with 3 and leaves 2, so the last stored entry is listed first.
			for (int i = 0; i < totalSize / 2; i++) {
				SolarData temp = historyData.get(i);
				historyData.set(i, historyData.get(totalSize - 1 - i));
				historyData.set(totalSize - 1 - i, temp);
			}
			for (int i = 0; i < totalSize; i++) {
				SolarData recordData = historyData.get(i);
				nameList[i] = recordData.getName();
				LogUtil.logError("SettingActivity", recordData.toString());
			}
			// selectData starts with the first entry after the reversal, matching preselected
			// index 0. SettingItemSelectListener gets both lists, and the save button's listener
			// gets selectData.
			List<SolarData> selectData = new ArrayList<SolarData>();

			selectData.add(historyData.get(0));
			new AlertDialog.Builder(this).setTitle(
					this.getString(R.string.select_data_to_edit))
					.setSingleChoiceItems(nameList, 0,
							new SettingItemSelectListener(this, selectData,
									historyData)).setNegativeButton(
							getString(R.string.cancel), null).setPositiveButton(
							getString(R.string.save),
							new SettingSelectFirstListener(this, selectData))
					.show();
		} else {
			ToastUtil.showToastRes(this.getApplicationContext(),
					R.string.err_no_record_found);
		}
	}

}
