/*
 * Shows battery readings from the app's shared SolarData on three swipeable pages, kept in step
 * with a three-button radio group through detailType. onCreate reads the starting page from the
 * intent, wires the title bar clicks, then calls initViews to inflate the pages and look up every
 * value view. refreshData is called only after that, since it writes straight into those fields.
 * The refresh area and the title action both lead to startUpdate. The handler is bound to the main
 * looper, so work posted to it from another thread runs on the UI thread.
 */
package com.zalroro.PhoneControler.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.zalroro.PhoneControler.R;
import com.zalroro.PhoneControler.app.PhoneControlerApp;
import com.zalroro.PhoneControler.model.SolarData;

import java.util.ArrayList;
import java.util.List;

public class BatteryAndArrayDetailActivity extends BaseActivity implements
		OnClickListener, OnCheckedChangeListener {

	Handler handler = new UiHandler(this, Looper.getMainLooper());

	/**
	 * Page index 0, 1 or 2, matching status_detail, battery_detail and voltage_detail.
	 */
	private int detailType = 0;
	private ViewPager viewPager;
	List<View> pageViews;
	private LayoutInflater inflater;

	RadioGroup detailTypeGroup;
	private TextView titleView;
	private LinearLayout backButton;
	private LinearLayout refreshLayout;
	private TextView currentView;
	private TextView voltageView;
	private TextView cell1View;
	private TextView cell2View;
	private TextView cell3View;
	private TextView cell4View;
	private TextView capacityView;
	private TextView energyView;
	private TextView chargeView;
	private TextView dischargeView;
	private TextView remainingView;
	private TextView powerView;
	private TextView cellVoltageView;
	private TextView cellCurrentView;
	private TextView cellTempView;
	private TextView cellInfoView;
	private TextView timeTextView;
	private TextView auxCurrentView;
	private TextView auxVoltage2View;
	private TextView auxVoltage3View;
	private TextView stateView;
	private TextView healthView;
	private TextView timeView;
	private TextView auxVoltageView;

	private TextView actionView;

	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		// An unknown id leaves detailType as it was, so the pager just moves to the page already
		// selected.
		switch (id) {
		case R.id.status_detail:
			detailType = 0;
			break;
		case R.id.battery_detail:
			detailType = 1;
			break;
		case R.id.voltage_detail:
			detailType = 2;
			break;
		default:
			break;
		}
		viewPager.setCurrentItem(detailType, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			onBackPressed();
			break;
		// The title action and the refresh area share one path, so both start the same update.
		case R.id.title_action:
		case R.id.refresh_layout:
			startUpdate();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.battery_detail);
		// Read before initViews so the pager opens on the requested page; it is 0 when the extra
		// is absent.
		detailType = getIntent().getIntExtra("detail_type", 0);
		backButton = (LinearLayout) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		refreshLayout = (LinearLayout) findViewById(R.id.refresh_layout);
		refreshLayout.setOnClickListener(this);
	     actionView =  (TextView) findViewById(R.id.title_action);
		actionView .setVisibility(View.VISIBLE);
		actionView.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.battery_detail);
		detailTypeGroup = (RadioGroup) findViewById(R.id.radio_gruop);
		detailTypeGroup.setOnCheckedChangeListener(this);

		initViews();
		refreshData();

		// Checking a button fires onCheckedChanged, which scrolls to the page initViews already
		// chose, so the radio group and pager start in step; a value outside 0 to 2 checks no
		// button.
		if (detailType == 1) {
			((RadioButton) detailTypeGroup.findViewById(R.id.battery_detail))
					.setChecked(true);
		} else if (detailType == 0) {
			((RadioButton) detailTypeGroup.findViewById(R.id.status_detail))
					.setChecked(true);
		} else if (detailType == 2) {
			((RadioButton) detailTypeGroup.findViewById(R.id.voltage_detail))
					.setChecked(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	public void initViews() {
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager
				.setOnPageChangeListener(new BatteryPageChangeListener(this));
		inflater = LayoutInflater.from(this);
		// Each page is inflated without a parent, and its value views are looked up from its own
		// root before the page goes to the pager.
		View mainView = inflater.inflate(R.layout.battery_charge_other, null);
		View deltaView = inflater.inflate(R.layout.battery_charge_delta, null);
		View sensorView = inflater.inflate(R.layout.battery_charge_sensor, null);

		cellCurrentView = (TextView) sensorView
				.findViewById(R.id.cell_current_value);
		cellVoltageView = (TextView) sensorView
				.findViewById(R.id.cell_voltage_value);
		cellTempView = (TextView) sensorView.findViewById(R.id.cell_temp_value);
		cellInfoView = (TextView) sensorView.findViewById(R.id.cell_info_value);

		voltageView = (TextView) mainView.findViewById(R.id.voltage_value);
		currentView = (TextView) mainView.findViewById(R.id.current_value);
		powerView = (TextView) mainView.findViewById(R.id.power_value);
		energyView = (TextView) mainView.findViewById(R.id.energy_value);
		chargeView = (TextView) mainView.findViewById(R.id.charge_value);
		dischargeView = (TextView) mainView.findViewById(R.id.discharge_value);
		remainingView = (TextView) mainView.findViewById(R.id.remaining_value);
		cell1View = (TextView) mainView.findViewById(R.id.cell1_value);
		cell2View = (TextView) mainView.findViewById(R.id.cell2_value);
		cell3View = (TextView) mainView.findViewById(R.id.cell3_value);
		cell4View = (TextView) mainView.findViewById(R.id.cell4_value);
		capacityView = (TextView) mainView.findViewById(R.id.capacity_value);

		auxVoltageView = (TextView) deltaView
				.findViewById(R.id.aux_voltage_value);
		auxVoltage2View = (TextView) deltaView
				.findViewById(R.id.aux_voltage2_value);
		healthView = (TextView) deltaView.findViewById(R.id.health_value);
		stateView = (TextView) deltaView.findViewById(R.id.state_value);
		auxCurrentView = (TextView) deltaView
				.findViewById(R.id.aux_current_value);
		auxVoltage3View = (TextView) deltaView
				.findViewById(R.id.aux_voltage3_value);
		timeView = (TextView) deltaView.findViewById(R.id.time_value);
		timeTextView = (TextView) deltaView.findViewById(R.id.time_text_value);

		// The order main, delta, sensor sets which layout sits at each pager index.
		pageViews = new ArrayList();
		pageViews.add(mainView);
		pageViews.add(deltaView);
		pageViews.add(sensorView);
		BatteryPageAdapter mPagerAdapter = new BatteryPageAdapter(this);
		viewPager.setAdapter(mPagerAdapter);
		viewPager.setCurrentItem(detailType);
	}

	/**
	 * Copies the current config from PhoneControlerApp into the views. Split values are joined
	 * from their high and low parts by BatteryFormatter.formatPower.
	 */
	protected void refreshData() {
		// The app data and its device name must be non-null, since both are used here without
		// checks.
		SolarData controlerConfig = PhoneControlerApp.getSolarControlerData();
		voltageView.setText(controlerConfig.getVoltage() + "V");
		currentView.setText(controlerConfig.getCurrent() + "A");
		powerView.setText(BatteryFormatter.formatPower(controlerConfig.getPowerHigh(),
				controlerConfig.getPowerLow())
				+ "W");
		
		currentView.setText(controlerConfig.getCurrent() + "A");
		
		cell1View.setText(BatteryFormatter.formatPower(
				controlerConfig.getCell1High(),
				controlerConfig.getCell1Low())
				+ getString(R.string.time_unit));
		cell2View.setText(BatteryFormatter.formatPower(
				controlerConfig.getCell2High(),
				controlerConfig.getCell2Low())
				+ getString(R.string.time_unit));
		cell3View.setText(BatteryFormatter.formatPower(
				controlerConfig.getCell3High(),
				controlerConfig.getCell3Low())
				+ getString(R.string.time_unit));
		cell4View.setText(BatteryFormatter.formatPower(
				controlerConfig.getCell4High(),
				controlerConfig.getCell4Low())
				+ getString(R.string.time_unit));
		energyView.setText(BatteryFormatter.formatPower(
				controlerConfig.getEnergyHigh(),
				controlerConfig.getEnergyLow())
				+ getString(R.string.time_unit));
		chargeView.setText(BatteryFormatter.formatPower(
				controlerConfig.getChargeHigh(),
				controlerConfig.getChargeLow())
				+ getString(R.string.time_unit));
		dischargeView.setText(BatteryFormatter.formatPower(
				controlerConfig.getDischargeHigh(),
				controlerConfig.getDischargeLow())
				+ getString(R.string.time_unit));
		remainingView.setText(BatteryFormatter.formatPower(
				controlerConfig.getRemainingHigh(),
				controlerConfig.getRemainingLow())
				+ getString(R.string.time_unit));
		capacityView.setText(BatteryFormatter.formatCapacity(controlerConfig));
		
		
		cellVoltageView.setText(controlerConfig.getCellVoltage() + "V");
		cellCurrentView.setText(controlerConfig.getCellCurrent() + "A");
		cellTempView.setText(BatteryFormatter.formatPower(controlerConfig.getCellTempHigh(),
				controlerConfig.getCellTempLow())
				+ getString(R.string.tempture_unit));
		cellInfoView.setText(BatteryFormatter.formatCellInfo(controlerConfig));
		
		
		auxVoltageView.setText(controlerConfig.getAuxVoltage() + "V");
		auxCurrentView.setText(controlerConfig.getAuxCurrent() + "A");
		auxVoltage3View.setText(controlerConfig.getAuxVoltage3() + "V");

		healthView.setText(BatteryFormatter.formatHealth(controlerConfig));
		stateView.setText(BatteryFormatter.formatState(controlerConfig));
		auxVoltage3View.setText(controlerConfig.getAuxVoltage3() + "V");
		auxVoltage2View.setText(controlerConfig.getAuxVoltage2() + "V");
		auxCurrentView.setText(controlerConfig.getAuxCurrent() + "A");
		// timeView and timeTextView both get the same minutes text.
		String timeText = controlerConfig.getTimeMinutes()
				+ getString(R.string.minutes);
		timeView.setText(timeText);
		timeTextView.setText(timeText);
		String deviceName = controlerConfig.getDeviceName();
		// Hide these values for device names containing both "EPLI" and "LS"
		if (deviceName.indexOf("EPLI") != -1
				&& deviceName.indexOf("LS") != -1) {
			// This block runs after every field has been filled, so the dashes replace values set
			// above: a name like "EPLI-LS100" is masked, while "EPLI-100" keeps its readings.
			currentView.setText("- -");
			powerView.setText("- -");
			energyView.setText("- -");
			chargeView.setText("- -");
			dischargeView.setText("- -");
			remainingView.setText("- -");
		}
	}

	/**
	 * While initFlag is set, only a disconnected toast is shown. Otherwise the refresh runs only if
	 * ensureConnected() succeeds: the connecting dialog is shown and BatteryRefreshTask runs on a
	 * new thread, off the UI thread.
	 */
	protected void startUpdate() {
		if (initFlag) {
			showDisconnectedToast();
		} else {
			if (ensureConnected()) {
				showConnectingDialog();
				BatteryRefreshTask newTask = new BatteryRefreshTask(this);
				// Each call creates and starts its own thread for the task.
				new Thread(newTask).start();
			}
		}
	}

}
