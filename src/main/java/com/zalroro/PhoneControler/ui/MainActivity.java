/*
 * Runs the home screen that links to the controller's other screens and starts connection work.
 * onCreate wires every row and top-bar button to onClick, which routes each tap by view id. Rows
 * that open another screen stop serial work before starting it. Connect and start taps are refused
 * while initFlag is set; otherwise they show the connecting dialog and run a task on a new thread.
 * The overflow menu is a popup that is created once and reused, and a back press closes it before
 * it leaves the screen.
 */
package com.zalroro.PhoneControler.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalroro.PhoneControler.R;
import com.zalroro.PhoneControler.app.PhoneControlerApp;
import com.zalroro.PhoneControler.parser.LogUtil;

public class MainActivity extends BaseActivity implements OnClickListener {
	private static String TAG = "MainActivity";
	
	private LinearLayout backButton;
	private LinearLayout menuAnchor;
	private TextView titleText;

	private LinearLayout realTimeButton;
	private LinearLayout settingButton;
	private LinearLayout batteryButton;
	private LinearLayout loadButton;
	private LinearLayout connectButton;
	private LinearLayout startButton;

	PopupWindow popupWindow;

	private long lastBackPressTime = 0;

	/**
	 * Bound to the main looper, so any message it receives is handled on the UI thread and not on
	 * the task threads started below.
	 */
	Handler handler = new MainHandler(this, Looper.getMainLooper());

	/**
	 * While initFlag is set, this only warns. Otherwise it shows the connecting dialog and runs
	 * SolarDataSyncTask on a new thread, and only if ensureConnected() returns true.
	 */
	private void toggleConnection() {
		if (initFlag) {
			showDisconnectedToast();
		} else if (ensureConnected()) {
			showConnectingDialog();
			SolarDataSyncTask dst = new SolarDataSyncTask(MainActivity.this);
			new Thread(dst).start();
		}
	}

	private void showMenuPopup() {
		// The popup and its button listeners are built only on the first tap and kept in
		// popupWindow, so later taps just show the same window again.
		if (popupWindow == null) {
			View view=getLayoutInflater().inflate(R.layout.menu_list, null);
			Button btAbout = (Button) view.findViewById(R.id.btnAbout);
			Button btnUpdate = (Button) view.findViewById(R.id.btnUpdate);
			btAbout.setOnClickListener(this);
			btnUpdate.setOnClickListener(new UpdateCheckClickListener(this));

			popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// PopupWindow needs a background drawable for setOutsideTouchable to close the popup
			// on taps outside it, so an empty BitmapDrawable is set for that.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
		}
		// Shown under the top-right anchor with no offset; update() then applies the window's
		// current settings to the visible popup.
		popupWindow.showAsDropDown(menuAnchor, 0, 0);
		popupWindow.update();
	}

	@Override
	public void onBackPressed() {
		// When the menu is open, a back press only closes it; a second press goes through the else
		// branch and leaves the screen.
		if (popupWindow != null && popupWindow.isShowing())
		{
			popupWindow.dismiss();
		} else {
			// Before leaving, the app-wide config is set to this screen's solarControlerData and the
			// mode is reset to the default.
			PhoneControlerApp.setCurrentConfig(solarControlerData);
			PhoneControlerApp.currentMode = PhoneControlerApp.defaultMode;
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()) {
		case R.id.llBack:
			onBackPressed();
			break;
		case R.id.llConnect:
			if (initFlag) {
				showDisconnectedToast();
			} else {
				toggleConnection();
			}
			break;
		case R.id.llRealTime:
			// Each tap that opens another screen, this one and the four below, calls stopSerial2
			// before it starts the new activity.
			stopSerial2();
			intent = new Intent(MainActivity.this,RealTimeDataShowActivity.class);
			startActivity(intent);
			break;
		case R.id.llSetting:
			stopSerial2();
			intent = new Intent(MainActivity.this,SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.llBatterySetting:
			stopSerial2();
			intent = new Intent(MainActivity.this,ControlerBatterySettingActivity.class);
			startActivity(intent);
			break;
		case R.id.llLoadSetting:
			stopSerial2();
			intent = new Intent(MainActivity.this,LoadSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.btnAbout:
			// popupWindow is not null here because btnAbout exists only inside the popup view,
			// which showMenuPopup inflates before any tap can reach it.
			popupWindow.dismiss();
			stopSerial2();
			intent = new Intent(MainActivity.this,GuideActivity.class);
			startActivity(intent);
			break;
		case R.id.llTopRight:
			showMenuPopup();
			break;
		case R.id.llStart:
			if (initFlag) {
				showDisconnectedToast();
			} else {
				startConnection();
			}
			break;
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);

		// Listeners are set only on the two top-bar views and the six rows; the popup's two
		// buttons get theirs in showMenuPopup.
		backButton = (LinearLayout)findViewById(R.id.llBack);
		backButton.setOnClickListener(this);

		menuAnchor = (LinearLayout) findViewById(R.id.llTopRight);
		menuAnchor.setOnClickListener(this);

		titleText = (TextView)findViewById(R.id.tvTopTitle);
		titleText.setText(R.string.app_name);

		realTimeButton = (LinearLayout) findViewById(R.id.llRealTime);
		settingButton = (LinearLayout) findViewById(R.id.llSetting);
		batteryButton = (LinearLayout) findViewById(R.id.llBatterySetting);
		loadButton = (LinearLayout) findViewById(R.id.llLoadSetting);
		connectButton = (LinearLayout) findViewById(R.id.llConnect);
		startButton = (LinearLayout) findViewById(R.id.llStart);

		realTimeButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		batteryButton.setOnClickListener(this);
		loadButton.setOnClickListener(this);
		connectButton.setOnClickListener(this);
		startButton.setOnClickListener(this);
	}

	/**
	 * The connecting dialog is shown before MainConnectTask starts on its own thread. When initFlag
	 * is set or the connection check fails, no task starts.
	 */
	protected void startConnection() {
		if(initFlag) {
			showDisconnectedToast();
		} else if (ensureConnected()){
			showConnectingDialog();
			// The connection is checked again after the dialog appears; if that check fails, the
			// error is logged under TAG and no MainConnectTask is created.
			boolean tag=ensureConnected();
			if(!tag) {
				LogUtil.logError(TAG, "return");
				return;
			}
			MainConnectTask connect = new MainConnectTask(this);
			new Thread(connect).start();
		}
	}
}
