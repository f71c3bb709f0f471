/*
 * Shows the controller's live readings and opens detail screens for the load, battery and array.
 * updateDisplay formats solarControlerData into the text views and runs on every onResume. It only
 * reads data already held and never requests new data. A refresh starts either from a tap
 * (top-right or retry text) or from pulling the RefreshableView. Both go to refreshData, which
 * starts RealTimeDataTask on a new thread when a connection is available. When no task starts
 * after a pull, refreshData instead posts message 5 to the handler after 200 ms. needExtend
 * chooses whether the single or the dual array row is shown.
 */
package com.zalroro.PhoneControler.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalroro.PhoneControler.R;
import com.zalroro.PhoneControler.app.PhoneControlerApp;
import com.zalroro.PhoneControler.model.SolarData;
import com.zalroro.PhoneControler.parser.LogUtil;
import com.zalroro.PhoneControler.widget.RefreshListener;
import com.zalroro.PhoneControler.widget.RefreshableView;

import java.util.Date;

/**
* Real-time System Information
*/
public class RealTimeDataShowActivity extends BaseActivity implements OnClickListener, RefreshListener {

	private LinearLayout backButton;
	private LinearLayout refreshButton;
	private TextView titleText;
	private TextView retryText;

	// status
	private RelativeLayout statusRow;
	private TextView statusText;
	private TextView statusIcon;

	// device id, version
	private TextView nameText;
	private TextView versionText;

	// load
	private RelativeLayout loadRow;
	private TextView loadCurrentText;
	private TextView loadStatusText;

	// battery info
	private RelativeLayout batteryRow;
	private TextView batteryInfoText;
	private TextView batteryStatusText;

	// array info
	private RelativeLayout singleModeRow;
	private RelativeLayout dualModeRow;
	private TextView arrayInfoText;
	private TextView arrayTempText;
	private TextView dualInfoText;
	private TextView dualTempText;

	// separators 
	private String listSeparator = " , ";
	private String keyValueSeparator = " : ";

	/**
	 * Runs on the main looper; refreshData posts its delayed message 5 here.
	 */
	Handler handler = new RealTimeHandler(this, Looper.getMainLooper());
	RefreshableView refreshView;
	// set when the refresh was started by pulling the view
	boolean refreshPending;
	
	/**
	 * Only the pull-to-refresh view is found here, and its listener is registered before onCreate
	 * looks up the other views.
	 */
	private void setupViews() {
		findRefreshView();
	}

	private void findRefreshView() {
		refreshView = (RefreshableView) findViewById(R.id.refreshView);
		bindRefreshListener();
	}

	private void bindRefreshListener() {
		refreshView.setRefreshListener(this);
	}
		
	/**
	 * Builds every text from the current solarControlerData; nothing is fetched, so the screen
	 * shows whatever the last task stored.
	 */
	final void updateDisplay() {
		SolarData controlerConfig = solarControlerData;
		String statusString = BatteryFormatter.getWorkStatus(controlerConfig);

		String statusValue = getString(R.string.status_value_placeholder, statusString);
		statusText.setText(statusValue);
		// The second tag background is used only when the formatted status contains the float
		// work-status text; every other status gets the first.
		if(statusString.contains(getString(R.string.work_status_float))) {
			statusIcon.setBackgroundResource(R.drawable.bg_top_left_tag2);
		} else {
			statusIcon.setBackgroundResource(R.drawable.bg_top_left_tag1);
		}

		String nameStr = controlerConfig.getDeviceId();
		nameText.setText(getString(R.string.device_id) + keyValueSeparator + nameStr);

		// The system voltage is cast to int, which truncates it, so 12.8 is shown as 12 followed
		// by the volt unit.
		versionText.setText(getString(R.string.firmware_version) + keyValueSeparator + PhoneControlerApp.firmwareVersion + listSeparator  + (int) controlerConfig.getSystemVoltage() + getString(R.string.show_unit_v));

		// For a model name containing both "EPLI" and "LS", the load line shows only the voltage;
		// every other model also shows current and power.
		if(controlerConfig.getModelName().indexOf("EPLI") != -1 && controlerConfig.getModelName().indexOf("LS") != -1) {
			String str = controlerConfig.getLoadVoltage() + getString(R.string.show_unit_v);
			loadCurrentText.setText(str);
		} else {
			String str = controlerConfig.getLoadVoltage() + getString(R.string.show_unit_v) + listSeparator +
					controlerConfig.getLoadCurrent() + getString(R.string.show_unit_a) + listSeparator +
					BatteryFormatter.formatPower(controlerConfig.getLoadPowerHigh(), controlerConfig.getLoadPowerLow()) + getString(R.string.str_unit_w);
			loadCurrentText.setText(str);
		}

		// Power comes from its high and low parts through BatteryFormatter.formatPower, and the
		// same is done for load and battery power.
		String arrayString = controlerConfig.getArrayVoltage() + getString(R.string.show_unit_v) + listSeparator +
				controlerConfig.getArrayCurrent() + getString(R.string.show_unit_a) + listSeparator +
				BatteryFormatter.formatPower(controlerConfig.getArrayPowerHigh(), controlerConfig.getArrayPowerLow()) + getString(R.string.str_unit_w);
		arrayInfoText.setText(arrayString);

		String batteryString = controlerConfig.getBatteryVoltage() + getString(R.string.show_unit_v) + listSeparator  +
				controlerConfig.getBatteryCurrent() + getString(R.string.show_unit_a) + listSeparator +
				BatteryFormatter.formatPower(controlerConfig.getBatteryPowerHigh(), controlerConfig.getBatteryPowerLow()) + getString(R.string.str_unit_w) + listSeparator +
				controlerConfig.getBatteryCapacity() + getString(R.string.str_unit_ah);
		arrayInfoText.setText(arrayString);

		String arrayTemperatureString = getString(R.string.status_value_placeholder, BatteryFormatter.getArrayTemperature(controlerConfig));
		arrayTempText.setText(arrayTemperatureString);
		// In dual mode the second array row repeats the first row's text and temperature.
		if(needExtend) {
			dualInfoText.setText(arrayString);
			dualTempText.setText(arrayTemperatureString);
		}

		batteryStatusText.setText(getString(R.string.status_value_placeholder, BatteryFormatter.getBatteryStatus(controlerConfig)));
		String loadString;
		// Only load state 1 shows the open text; 0 and any other value show the close text.
		if(controlerConfig.getLoadState() == 1) {
			loadString = getResources().getString(R.string.work_status_open);
			loadString = getString(R.string.status_value_placeholder, loadString);
		} else {
			loadString = getResources().getString(R.string.work_status_close);
			loadString = getString(R.string.status_value_placeholder, loadString);
		}
		loadStatusText.setText(loadString);
		batteryInfoText.setText(batteryString);
	}
	
	@Override
	public void onRefresh(RefreshableView view) {
		// Marks the refresh as started by a pull, so refreshData knows to post message 5 when it
		// gives up.
		refreshPending = true;
		refreshData();
	}	
	
	public void onClick(View v) {
		Intent intent;
		int type = 0;
		switch(v.getId()) {
		case R.id.llBack:
			onBackPressed();
			break;
        // These taps call refreshData without setting refreshPending.
        case R.id.llTopRight:
        case R.id.tvRefresh:
        	refreshData();
            break;
		case R.id.rlLoadDetail:
			stopSerial2();
			intent = new Intent(RealTimeDataShowActivity.this, BatteryAndArrayDetailActivity.class);
			// detail_type selects the detail screen's content: 0 for the load row, 1 for the
			// battery row and 2 for the array rows.
			type = 0;
			intent.putExtra("detail_type", type);
			startActivity(intent);
			break;
		case R.id.rlBatteryDetail:
			stopSerial2();
			intent = new Intent(RealTimeDataShowActivity.this, BatteryAndArrayDetailActivity.class);
			type = 1;
			intent.putExtra("detail_type", type);
			startActivity(intent);
			break;
		case R.id.rlSingleModel:
			stopSerial2();
			intent = new Intent(RealTimeDataShowActivity.this, BatteryAndArrayDetailActivity.class);
			type = 2;
			intent.putExtra("detail_type", type);
			startActivity(intent);
			break;
		case R.id.rlDualModel:
			stopSerial2();
			intent = new Intent(RealTimeDataShowActivity.this, BatteryAndArrayDetailActivity.class);
			// The dual array row sends the same type 2 as the single row.
			type = 2;
			intent.putExtra("detail_type", type);
			startActivity(intent);
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_time_activity);
		mContext = this;

		// The refresh view is bound before the other lookups, so setupViews only needs the layout
		// set above.
		setupViews();

		backButton = (LinearLayout)findViewById(R.id.llBack);
		backButton.setOnClickListener(this);

		refreshButton = (LinearLayout)findViewById(R.id.llTopRight);
		refreshButton.setOnClickListener(this);

		titleText = (TextView)findViewById(R.id.tvTopTitle);
		titleText.setText(R.string.str_system_info);

		retryText = (TextView)findViewById(R.id.tvRefresh);
		// The retry text is made visible and works like the top-right button.
		retryText.setVisibility(View.VISIBLE);
		retryText.setOnClickListener(this);

		statusText = (TextView) findViewById(R.id.tvStatus);
		statusIcon = (TextView) findViewById(R.id.tvStatusIcon);
		nameText = (TextView) findViewById(R.id.tvName);
		versionText = (TextView) findViewById(R.id.tvVersion);
		statusRow = (RelativeLayout) findViewById(R.id.rlControllerStatus);
		loadCurrentText = (TextView) findViewById(R.id.tvLoad);
		loadStatusText = (TextView) findViewById(R.id.tvLoadStatus);
		loadRow = (RelativeLayout) findViewById(R.id.rlLoadDetail);
		batteryRow = (RelativeLayout) findViewById(R.id.rlBatteryDetail);
		batteryInfoText = (TextView) findViewById(R.id.tvBatteryDetail);
		batteryStatusText = (TextView) findViewById(R.id.tvBatteryStatus);
		singleModeRow = (RelativeLayout)findViewById(R.id.rlSingleModel);
		dualModeRow = (RelativeLayout)findViewById(R.id.rlDualModel);
		arrayInfoText = (TextView)findViewById(R.id.tvSolarPanel);
		arrayTempText = (TextView) findViewById(R.id.tvSolarPanelTemp);
		dualInfoText = (TextView)findViewById(R.id.tvSolarPanelDual);
		dualTempText = (TextView) findViewById(R.id.tvSolarPanelTempDual);

		// Exactly one of the single and dual array rows is visible, chosen by needExtend.
		if(needExtend) {
			dualModeRow.setVisibility(View.VISIBLE);
			singleModeRow.setVisibility(View.GONE);
		} else {
			singleModeRow.setVisibility(View.VISIBLE);
			dualModeRow.setVisibility(View.GONE);
		}

		statusRow.setOnClickListener(this);
		loadRow.setOnClickListener(this);
		singleModeRow.setOnClickListener(this);
		batteryRow.setOnClickListener(this);
		dualModeRow.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws from the stored data each time the screen comes back, for example on return from
		// a detail screen.
		updateDisplay();
	}	

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Logs the time of destruction in the locale's date format.
		LogUtil.logError("RealTimeDataShowActivity", "RealTime onDestroy = " + new Date(System.currentTimeMillis()).toLocaleString());

	}
	

	
	/**
	 * Stops early when initFlag is set or there is no connection; in both cases message 5 is
	 * posted only for a pull-started refresh.
	 */
	protected void refreshData() {
		if(initFlag) {
			showDisconnectedToast();
			if (refreshPending) {
				handler.sendEmptyMessageDelayed(5, 200L);
			}
			return;
		}
		if (!ensureConnected()){
			if (refreshPending) {
				// not connected: finish the pull-to-refresh after 0.2s
				handler.sendEmptyMessageDelayed(5, 200L);
			}
			return;
		} else {
			// The dialog is shown before the second connection check, so it is already up when
			// that check logs and returns.
			showConnectingDialog();
		}
		boolean tag=ensureConnected();
		if(!tag) {
			LogUtil.logError("RealTimeDataShowActivity", "return");
			if (refreshPending) {
				handler.sendEmptyMessageDelayed(5, 200L);	
			}
			return;
		}
		// The task runs on its own thread and does not block the UI thread.
		RealTimeDataTask tt = new RealTimeDataTask(this);
		new Thread(tt).start();
	}
}
