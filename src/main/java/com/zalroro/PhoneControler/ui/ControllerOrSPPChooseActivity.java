/*
 * Start screen where the user picks between controller mode and SPP mode. Each choice first calls
 * stopSerial2, then sets the app-wide solar data object, then launches MainActivity or
 * SPPEditorActivity. The title shows the app name with the package version appended, and a popup
 * under the more button offers settings and the guide. Back must be pressed twice within two
 * seconds to leave.
 */
package com.zalroro.PhoneControler.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalroro.PhoneControler.R;
import com.zalroro.PhoneControler.app.PhoneControlerApp;
import com.zalroro.PhoneControler.model.SolarData;
import com.zalroro.PhoneControler.parser.PrefsUtil;
import com.zalroro.PhoneControler.parser.ToastUtil;
import com.umeng.update.UmengUpdateAgent;

// 工作模式界面
public class ControllerOrSPPChooseActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout mainModeLayout;
	private LinearLayout sppModeLayout;
	private TextView versionText;

	private LinearLayout hiddenBackLayout;
	private LinearLayout moreLayout;

	private long lastBackTime = 0L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_controller_or_spp_chooseactivity);

		mainModeLayout = (LinearLayout) findViewById(R.id.root_mainmode);
		mainModeLayout.setOnClickListener(this);
		sppModeLayout = (LinearLayout) findViewById(R.id.root_sppmode);
		sppModeLayout.setOnClickListener(this);

		PackageManager manager = getPackageManager();

		String backupVersionName;

		// If the package lookup fails, the title falls back to the bare app name.
		try {
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			backupVersionName = new StringBuilder(String.valueOf(getResources()
					.getString(R.string.app_name))).append(
					info.versionName).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			backupVersionName = getResources().getString(
					R.string.app_name);
		}

		
		versionText = (TextView) findViewById(R.id.classify_title);
		versionText.setText(backupVersionName);
		
		hiddenBackLayout = (LinearLayout) findViewById(R.id.back);
		hiddenBackLayout.setVisibility(View.GONE);

		moreLayout = (LinearLayout) findViewById(R.id.more);
		moreLayout.setOnClickListener(this);
		View moreRedDot = findViewById(R.id.more_red_dot);
		moreRedDot.setVisibility(View.VISIBLE);

		// Starts the update agent's check each time this screen is created.
		UmengUpdateAgent.update(this);

	}

	private void showMenu() {
		Button helpButton;
		// The popup is built on the first tap and reused after that; the background drawable
		// together with setOutsideTouchable lets a touch outside close it.
		if (menuPopup == null) {
			View contentView = getLayoutInflater().inflate(R.layout.menu_popup, null);
			Button settingsButton = (Button) contentView.findViewById(R.id.system_setting);
			helpButton = (Button) contentView.findViewById(R.id.help);

			// Help goes to this activity's onClick, which dismisses menuPopup, so that case can
			// only come from a popup that already exists.
			helpButton.setOnClickListener(this);
			settingsButton.setOnClickListener(new PopupItemClickListener(this));

			menuPopup = new PopupWindow(contentView,
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

			menuPopup.setBackgroundDrawable(new BitmapDrawable());
			menuPopup.setOutsideTouchable(true);
		}

		menuPopup.showAsDropDown(moreLayout, 0, 0);
		menuPopup.update();

	}

	PopupWindow menuPopup;

	@Override
	public void onBackPressed() {

		// A second press within 2000 ms exits, and resetting lastBackTime to 0 makes the next
		// press start over. Presses at 1000 and 2500 ms exit; at 1000 and 3500 ms the toast shows
		// again.
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastBackTime < 2000) {
			lastBackTime = 0;
			super.onBackPressed();
		} else {
			lastBackTime = currentTime;
			ToastUtil.showToast(
					getApplicationContext(),
					getString(R.string.press_again_to_exit) + " "
							+ getString(R.string.app_name));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.root_mainmode:
			stopSerial2();
			// Controller mode copies currentBaudRate into baudRate and stores it under "baudrate"
			// before it launches.
			PhoneControlerApp.baudRate = PhoneControlerApp.currentBaudRate;
			PrefsUtil.saveInt(getApplicationContext(), "baudrate",
					PhoneControlerApp.baudRate);

			Intent mainModeIntent = new Intent(this, MainActivity.class);
			// The shared data object is set before startActivity, so the new screen starts with
			// the controller's data; the SPP branch gives it a fresh SolarData instead.
			PhoneControlerApp.setSolarControlerData(PhoneControlerApp.getControlerData());
			startActivity(mainModeIntent);
			break;
		case R.id.root_sppmode:
			stopSerial2();
			Intent sppModeIntent = new Intent(this, SPPEditorActivity.class);
			PhoneControlerApp.setSolarControlerData(new SolarData());
			startActivity(sppModeIntent);
			break;
		case R.id.more:
			showMenu();
			break;
		case R.id.back:
			onBackPressed();
			break;
		case R.id.help:
			menuPopup.dismiss();
			stopSerial2();
			Intent startIntent = new Intent(this, GuideActivity.class);
			startActivity(startIntent);
			break;
		default:
			break;
		}

	}

}
