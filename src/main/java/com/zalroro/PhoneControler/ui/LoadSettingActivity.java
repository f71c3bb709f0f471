/*
 * Runs a settings screen for a controller's load output. Values from solarControlerData are shown
 * in edit fields, time labels, percentage views and mode tiles, and the user's edits are copied
 * into pendingControlerData before a worker thread starts. workMode and modeIndex are shared by
 * the click handlers, refresh methods and save methods. Together they decide which layout is
 * visible and which group of E, F and H times and A to C percentages is loaded and saved. The
 * start button validates the inputs and writes them; the stop button reads.
 */
package com.zalroro.PhoneControler.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalroro.PhoneControler.R;
import com.zalroro.PhoneControler.model.TimePoint;
import com.zalroro.PhoneControler.parser.LogUtil;
import com.zalroro.PhoneControler.parser.RegisterParser;
import com.zalroro.PhoneControler.widget.ChoosePercentView;
import com.zalroro.PhoneControler.widget.wheel.ArrayWheelAdapter;
import com.zalroro.PhoneControler.widget.wheel.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * Load settings screen. Values are shown from solarControlerData, collected into pendingControlerData on start,
 * and LoadSettingWriteTask or LoadSettingReadTask then runs on a worker thread. The time fields are
 * TimePoint copies that the pickers edit in place.
 */
@SuppressLint("NewApi")
public class LoadSettingActivity extends BaseActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {


    /**
     * validateAndSaveInputs turns the checked state into the enable flag, 65535.0 when ticked and
     * 0.0 otherwise, but only when needExtend is set.
     */
    protected CheckBox enableCheckBox;
    private TextView timeETitle;
    private TextView timeFTitle;
    private TextView timeHTitle;


    /**
     * Percent views A to C show and collect the percentages of whichever work-mode group workMode
     * selects. refreshTimeViews fills them, and saveMode1Settings or saveMode2Settings reads them
     * back.
     */
    private ChoosePercentView percentViewA;
    private ChoosePercentView percentViewB;
    private ChoosePercentView percentViewC;

    /**
     * refreshSettingsDisplay makes this view clickable or not according to the auto flag.
     */
    ChoosePercentView percentViewE;

    /**
     * These are found again in a freshly inflated layout each time buildTimePickerDialog runs, so
     * they always refer to the most recent picker dialog.
     */
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    WheelView hourWheel;
    WheelView minuteWheel;
    WheelView secondWheel;

    private TextView titleView;
    private LinearLayout backButton;

    private LinearLayout stopButton;

    private LinearLayout startButton;

    /**
     * selectMode shows layoutA for tile A and layoutB for tile C.
     */
    private LinearLayout layoutA;
    private LinearLayout layoutB;

    private LinearLayout layoutMode1;

    private LinearLayout layoutMode2;

    private LinearLayout layoutNone;
    /**
     * Fields A to D hold bat over volt, bat normal volt, DC over volt and float volt time.
     * showEditTextValues fills them and validateAndSaveInputs reads them back with the same
     * pairing.
     */
    private EditText editTextA;
    private EditText editTextB;
    private EditText editTextC;
    private EditText editTextD;
    private LinearLayout modeLayoutA;
    private LinearLayout modeLayoutB;
    private LinearLayout modeLayoutC;
    private LinearLayout modeLayoutD;
    private RadioGroup modeRadioGroup;
    private TextView timeAText;
    private TextView timeBText;
    /**
     * Times A to D are stored as separate hour and minute values in the data objects. E, F, G and
     * H are each packed into one word by encodeTimeValue.
     */
    protected TimePoint timeA;
    protected TimePoint timeB;
    protected TimePoint timeC;
    protected TimePoint timeD;
    protected TimePoint timeE;
    protected TimePoint timeF;
    protected TimePoint timeG;
    TextView timeCText;
    TextView timeDText;
    private LinearLayout autoRow;
    private ChoosePercentView percentViewD;
    private LinearLayout timeSectionLayout;
    private LinearLayout enableRow;
    private EditText offsetEditText;
    private LinearLayout enableClickRow;
    private CheckBox autoCheckBox;
    LinearLayout layoutH;
    private LinearLayout layoutE;
    private CheckBox lockCheckBox;

    /**
     * Either 1 or 2. Value 1 pairs with the work_mode_2 radio button and modeIndex 4; value 2
     * pairs with work_mode_1 and modeIndex 2. Only the E/F/H group for this mode is saved.
     */
    protected int workMode = 1;
    /**
     * Becomes the load mode passed to setLoadMode: 0 for tile A, 1 for B, 2 or 4 for C depending
     * on workMode, and 3 for D.
     */
    protected int modeIndex = 0;

    /**
     * It is created on the main looper, so messages sent to it are handled on the UI thread even
     * when a worker thread sends them.
     */
    Handler handler = new LoadSettingHandler(this, Looper.getMainLooper());

    /**
     * First entry of the year wheel; with 50 entries the list runs 2013 to 2062.
     */
    private int startYear = 2013;

    private LinearLayout percentRow;

    private RelativeLayout relativeRow;

    /**
     * Copies the work-mode-2 times and percentages from the views into pendingControlerData. TimeG written
     * here is replaced later, because validateAndSaveInputs writes Mode2TimeG again after this
     * returns.
     */
    private void saveMode2Settings() {
        // encodeTimeValue takes the minute first and the hour second, the same order it is called
        // with throughout this class.
        int intTime = mLandRegisterParser.encodeTimeValue(timeE.getMinute(),
                timeE.getHour());
        pendingControlerData.setMode2TimeE(intTime);

        int intTime2 = mLandRegisterParser.encodeTimeValue(timeF.getMinute(),
                timeF.getHour());
        pendingControlerData.setMode2TimeF(intTime2);

        int intTime3 = mLandRegisterParser.encodeTimeValue(timeH.getMinute(),
                timeH.getHour());
        pendingControlerData.setMode2TimeH(intTime3);

        // The arguments mean minute 0 and hour 10, so Mode2TimeG is first set to the packed value
        // of 10:00.
        int percentForTime = mLandRegisterParser.encodeTimeValue(0, 10);
        pendingControlerData.setMode2TimeG(percentForTime);

        int intPercentForTime = percentViewA.getCurrentValue();

        pendingControlerData.setMode2PercentA(intPercentForTime);

        int intPercentForTime2 = percentViewB.getCurrentValue();
        pendingControlerData.setMode2PercentB(intPercentForTime2);

        int intPercentForTime3 = percentViewC.getCurrentValue();
        pendingControlerData.setMode2PercentC(intPercentForTime3);


        // Writes E, F and H again from the same TimePoint copies, then packs timeG, which only
        // refreshTimeViews in work mode 2 fills from stored data.
        pendingControlerData.setMode2TimeE(mLandRegisterParser.encodeTimeValue(timeE.getMinute(),
                timeE.getHour()));
        pendingControlerData.setMode2TimeF(mLandRegisterParser.encodeTimeValue(timeF.getMinute(),
                timeF.getHour()));
        pendingControlerData.setMode2TimeH(mLandRegisterParser.encodeTimeValue(timeH.getMinute(), timeH.getHour()));
        pendingControlerData.setMode2TimeG(
                mLandRegisterParser.encodeTimeValue(timeG.getMinute(), timeG.getHour()));
    }

    /**
     * Times A and B are always copied. C and D are copied only when auto is on or a reset is
     * pending; otherwise pendingControlerData keeps whatever C and D it already held.
     */
    private void saveTimeSettings() {
        pendingControlerData.setTimeAHour(timeA.getHour());
        pendingControlerData.setTimeAMinute(timeA.getMinute());

        pendingControlerData.setTimeBMinute(timeB.getMinute());
        pendingControlerData.setTimeBHour(timeB.getHour());
        // The 1.0 or 0.0 state is derived from the auto-enabled flag, which refreshSettingsDisplay
        // sets in both data objects.
        if (pendingControlerData.isAutoEnabled()) {
            pendingControlerData.setAutoState(1.0);
        } else {
            pendingControlerData.setAutoState(0.0);
        }
        if (pendingControlerData.isAutoEnabled()
                || solarControlerData.isResetRequired()) {
            pendingControlerData.setTimeCHour(timeC.getHour());
            pendingControlerData.setTimeCMinute(timeC.getMinute());

            pendingControlerData.setTimeDMinute(timeD.getMinute());
            pendingControlerData.setTimeDHour(timeD.getHour());

        }
    }

    /**
     * Mode-1 counterpart of saveMode2Settings: it packs times E, F and H into the Mode1 fields and
     * copies percentages A to C. It also sets Mode2TimeG to the packed 10:00 and never reads the
     * timeG copy.
     */
    private void saveMode1Settings() {

        int intTime = mLandRegisterParser.encodeTimeValue(timeE.getMinute(),
                timeE.getHour());
        pendingControlerData.setMode1TimeE(intTime);

        int intTime2 = mLandRegisterParser.encodeTimeValue(timeF.getMinute(),
                timeF.getHour());
        pendingControlerData.setMode1TimeF(intTime2);

        int intTime3 = mLandRegisterParser.encodeTimeValue(timeH.getMinute(),
                timeH.getHour());
        pendingControlerData.setMode1TimeH(intTime3);

        int intPercentForTime = percentViewA.getCurrentValue();
        pendingControlerData.setMode1PercentA(intPercentForTime);

        int intPercentForTime2 = percentViewB.getCurrentValue();
        pendingControlerData.setMode1PercentB(intPercentForTime2);

        int intPercentForTime3 = percentViewC.getCurrentValue();
        pendingControlerData.setMode1PercentC(intPercentForTime3);

        int percentForTime = mLandRegisterParser.encodeTimeValue(0, 10);
        pendingControlerData.setMode2TimeG(percentForTime);
    }

    /**
     * Despite the name, this only reloads the screen from solarControlerData: the lock box, the four
     * voltage fields, times A to D, and the E/F/H times with their percentages.
     */
    private void saveAllSettings() {
        // Runs in this order: lock box, edit fields, times A to D together with the auto flag, and
        // finally E/F/H for the current workMode.
        syncAutoCheckBox();
        showEditTextValues();
        refreshSettingsDisplay();
        refreshTimeViews();
    }

    /**
     * The date and second wheels are filled and positioned at the device's current date and time.
     * The hour and minute wheels are then set again from the TimePoint being edited. The clicked
     * view goes to ChoiceConfirmListener, and the dialog is shown before this returns.
     */
    private void buildTimePickerDialog(final View view,
                                       AlertDialog.Builder dialog, TimePoint time) {
        // Must run first, because the static label arrays stay null until buildWheelLists fills
        // them.
        buildWheelLists();
        View wheelView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.wheel_date_picker, null);
        Calendar calendar = Calendar.getInstance();
        int currYear = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so one is added here and subtracted again for the wheel
        // index: March gives 2, then 3, then item 2.
        int currMonth = calendar.get(Calendar.MONTH) + 1;
        int currDay = calendar.get(Calendar.DAY_OF_MONTH);
        int currHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currMin = calendar.get(Calendar.MINUTE);
        int curSec = calendar.get(Calendar.SECOND);
        yearWheel = (WheelView) wheelView.findViewById(R.id.year);
        monthWheel = (WheelView) wheelView.findViewById(R.id.month);
        dayWheel = (WheelView) wheelView.findViewById(R.id.day);
        hourWheel = (WheelView) wheelView.findViewById(R.id.hour);
        minuteWheel = (WheelView) wheelView.findViewById(R.id.mins);
        secondWheel = (WheelView) wheelView.findViewById(R.id.mins2);
        dialog.setView(wheelView);
        yearWheel.setAdapter(new ArrayWheelAdapter(years));
        // The wheel index is the year minus 2013, the first entry of the years list. In 2024 the
        // wheel starts at item 11.
        yearWheel.setCurrentItem(currYear - 2013);
        yearWheel.setCyclic(true);
        yearWheel.setInterpolator(new AnticipateOvershootInterpolator());
        monthWheel.setAdapter(new ArrayWheelAdapter(months));
        monthWheel.setCurrentItem(currMonth - 1);
        monthWheel.setCyclic(true);
        monthWheel.setInterpolator(new AnticipateOvershootInterpolator());
        dayWheel.setAdapter(new ArrayWheelAdapter(days));
        dayWheel.setCurrentItem(currDay - 1);
        dayWheel.setCyclic(true);
        dayWheel.setInterpolator(new AnticipateOvershootInterpolator());
        hourWheel.setAdapter(new ArrayWheelAdapter(hours));
        hourWheel.setCurrentItem(currHour);
        hourWheel.setCyclic(true);
        hourWheel.setInterpolator(new AnticipateOvershootInterpolator());
        minuteWheel.setAdapter(new ArrayWheelAdapter(minutes));
        minuteWheel.setCurrentItem(currMin);
        minuteWheel.setCyclic(true);
        minuteWheel.setInterpolator(new AnticipateOvershootInterpolator());
        secondWheel.setAdapter(new ArrayWheelAdapter(seconds));
        secondWheel.setCurrentItem(curSec);
        secondWheel.setCyclic(true);
        secondWheel.setInterpolator(new AnticipateOvershootInterpolator());

        // the hour and minute wheels start at the time being edited
        hourWheel.setAdapter(new ArrayWheelAdapter(hours));
        hourWheel.setCurrentItem(time.getHour());
        hourWheel.setCyclic(true);
        hourWheel.setInterpolator(new AnticipateOvershootInterpolator());
        minuteWheel.setAdapter(new ArrayWheelAdapter(minutes));
        minuteWheel.setCurrentItem(time.getMinute());
        minuteWheel.setCyclic(true);
        minuteWheel.setInterpolator(new AnticipateOvershootInterpolator());

        dialog.setPositiveButton(getString(R.string.str_ensure),
                new ChoiceConfirmListener(this, view));
        dialog.setNegativeButton(getString(R.string.str_cancel),
                new CancelDialogListener(this));
        dialog.show();
    }

    protected void initEditTexts() {
        // layoutE is found here rather than with the other content layouts. selectMode hides and
        // shows it, so this has to run before any selectMode call.
        layoutE = (LinearLayout) findViewById(R.id.time_editText_manudian_D);
        editTextB = (EditText) findViewById(R.id.time_editText_manudian_B);
        editTextC = (EditText) findViewById(R.id.time_editText_manudian_C);
        editTextA = (EditText) findViewById(R.id.time_editText_manudian_A);
        editTextD = (EditText) findViewById(2131361972);
        showEditTextValues();
    }

    /**
     * DC over volt and float time are truncated to whole numbers before display; the two battery
     * volts keep their decimals. For example, 12.7 shows as "12" in field C, 13.5 as "13.5" in
     * field A, and 5.0 as "5.0" in field B.
     */
    protected void showEditTextValues() {

        double batNormalVolt = solarControlerData.getBatNormalVolt();

        int dcOverVolt = (int) solarControlerData.getDcOverVolt();

        double batOverVolt = solarControlerData.getBatOverVolt();

        int floatVoltTime = (int) solarControlerData.getFloatVoltTime();

        editTextB.setText(new StringBuilder(String.valueOf(batNormalVolt)).toString());
        editTextC.setText(new StringBuilder(String.valueOf(dcOverVolt)).toString());
        editTextA.setText(new StringBuilder(String.valueOf(batOverVolt)).toString());
        editTextD.setText(new StringBuilder(
                String.valueOf(floatVoltTime)).toString());
    }

    /**
     * Finds layoutB and the three work-mode layouts and wires the E, F and H labels to onClick so
     * they open pickers, then loads their times. refreshTimeViews needs timeE to timeH to exist,
     * and initTimeViews creates them earlier.
     */
    protected void initPercentViews() {
        layoutB = (LinearLayout) findViewById(R.id.layout_b);
        layoutMode1 = (LinearLayout) findViewById(R.id.layout_mode1);
        layoutMode2 = (LinearLayout) findViewById(R.id.layout_mode2);
        layoutNone = (LinearLayout) findViewById(R.id.layout_none);

        timeETitle = (TextView) findViewById(R.id.textView_e);
        timeFTitle = (TextView) findViewById(R.id.textView_f);
        timeHTitle = (TextView) findViewById(R.id.textView_h);
        timeETitle.setOnClickListener(this);
        timeFTitle.setOnClickListener(this);
        timeHTitle.setOnClickListener(this);

        relativeRow = (RelativeLayout) findViewById(R.id.row_1_2);
        percentRow = (LinearLayout) findViewById(R.id.row_2);

        percentViewA = (ChoosePercentView) findViewById(R.id.choose_view_a);
        percentViewB = (ChoosePercentView) findViewById(R.id.choose_view_b);
        percentViewC = (ChoosePercentView) findViewById(R.id.choose_view_c);


        refreshTimeViews();
    }

    /**
     * The group follows workMode. Value 2 reads the Mode2 E, F, H and G times and percentages; any
     * other value reads the Mode1 group, which has no G. Only the E, F and H labels are updated
     * here.
     */
    protected void refreshTimeViews() {
        // each stored time packs hour and minute into one word
        if (workMode == 2) {
            // toWordBytes returns the high byte first and the low byte second. The low byte is
            // passed as setTime's first argument, the position where refreshSettingsDisplay passes
            // the hour.
            int[] arrayE = RegisterParser
                    .toWordBytes((int) solarControlerData.getMode2TimeE());
            int high = arrayE[0];
            int low = arrayE[1];
            timeE.setTime(
                    low, high);
            arrayE = RegisterParser.toWordBytes((int) solarControlerData.getMode2TimeF());
            high = arrayE[0];
            low = arrayE[1];
            timeF.setTime(
                    low, high);
            arrayE = RegisterParser.toWordBytes((int) solarControlerData.getMode2TimeH());
            high = arrayE[0];
            low = arrayE[1];
            timeH.setTime(
                    low, high);
            arrayE = RegisterParser.toWordBytes((int) solarControlerData.getMode2TimeG());
            high = arrayE[0];
            low = arrayE[1];
            timeG.setTime(
                    low, high);
            percentViewA.setCurrentPosition((int) solarControlerData.getMode2PercentA());
            percentViewB.setCurrentPosition((int) solarControlerData.getMode2PercentB());
            percentViewC.setCurrentPosition((int) solarControlerData.getMode2PercentC());
        } else {

            pendingControlerData.setTimeBHour(timeB.getHour());

            int[] arrayE = RegisterParser
                    .toWordBytes((int) solarControlerData.getMode1TimeE());
            int high = arrayE[0];
            int low = arrayE[1];
            timeE.setTime(low, high);
            arrayE = RegisterParser.toWordBytes((int) solarControlerData.getMode1TimeF());
            high = arrayE[0];
            low = arrayE[1];
            timeF.setTime(low, high);
            arrayE = RegisterParser.toWordBytes((int) solarControlerData.getMode1TimeH());
            high = arrayE[0];
            low = arrayE[1];
            timeH.setTime(low, high);
            percentViewA.setCurrentPosition((int) solarControlerData.getMode1PercentA());
            percentViewB.setCurrentPosition((int) solarControlerData.getMode1PercentB());
            percentViewC.setCurrentPosition((int) solarControlerData.getMode1PercentC());
        }
        timeETitle.setText(timeE.toString());
        timeFTitle.setText(timeF.toString());
        timeHTitle.setText(timeH.toString());

    }

    /**
     * Rebuilds the mode selection and the extended rows from solarControlerData, then reloads all
     * fields. An index outside 0 to 4 selects no layout and leaves workMode as it was.
     */
    protected void restoreModeState() {
        // The stored load mode is a double and is truncated to an int index here.
        modeIndex = (int) solarControlerData.getLoadMode();

        if (modeIndex == 0) {
            selectMode(modeLayoutA);
        } else if (modeIndex == 1) {
            selectMode(modeLayoutB);
        } else if (modeIndex == 2) {
            selectMode(modeLayoutC);
            // Index 2 means tile C with workMode 2 and radio work_mode_1; index 4 means tile C
            // with workMode 1 and radio work_mode_2. If checking the radio changes the group's
            // selection, onCheckedChanged also runs: it sets the same workMode and modeIndex and
            // reloads the E, F and H times.
            workMode = 2;
            ((RadioButton) modeRadioGroup
                    .findViewById(R.id.work_mode_1))
                    .setChecked(true);
        } else if (modeIndex == 3) {
            selectMode(modeLayoutD);
        } else if (modeIndex == 4) {
            selectMode(modeLayoutC);
            workMode = 1;
            ((RadioButton) modeRadioGroup
                    .findViewById(R.id.work_mode_2))
                    .setChecked(true);
        }

        // The extended-function flag decides whether the enable row, work-mode radios, offset,
        // percentage rows and auto row are shown at all.
        needExtend = solarControlerData.hasExtendedFunction();

        if (needExtend) {
            enableRow.setVisibility(View.VISIBLE);
            modeRadioGroup.setVisibility(View.VISIBLE);
            offsetEditText.setText(new StringBuilder(
                    String.valueOf(solarControlerData.getOffset())).toString());
            enableCheckBox.setChecked(solarControlerData.getEnableFlag() != 0.0);
            relativeRow.setVisibility(View.VISIBLE);
            percentRow.setVisibility(View.VISIBLE);
            autoRow.setVisibility(View.VISIBLE);
            autoCheckBox.setChecked(solarControlerData.isAutoEnabled());


            // With the extension, workMode 2 shows layoutNone and workMode 1 shows layoutMode2.
            // layoutMode1 appears only when the extension is absent.
            if (workMode == 2) {
                layoutNone.setVisibility(View.VISIBLE);
                layoutMode2.setVisibility(View.GONE);
                layoutMode1.setVisibility(View.GONE);
            } else {
                layoutMode2.setVisibility(View.VISIBLE);
                layoutNone.setVisibility(View.GONE);
                layoutMode1.setVisibility(View.GONE);
            }
        } else {
            // Without the extension, workMode is forced to 2 whatever index was read above, so a
            // later save writes the Mode2 group.
            workMode = 2;
            layoutMode1.setVisibility(View.VISIBLE);
            layoutMode2.setVisibility(View.GONE);
            layoutNone.setVisibility(View.GONE);
            enableRow.setVisibility(View.GONE);
            modeRadioGroup.setVisibility(View.GONE);
            relativeRow.setVisibility(View.GONE);
            percentRow.setVisibility(View.GONE);
            autoRow.setVisibility(View.GONE);
        }

        // The hint follows the lock box's current state, which initAutoSwitch set earlier from
        // solarControlerData.
        if (lockCheckBox.isChecked()) {
            hintTextView.setText(R.string.btn_auto_sale_hint_on);
        } else {
            hintTextView.setText(R.string.btn_auto_sale_hint_off);
        }
        // Runs last so every field reflects the workMode decided above.
        saveAllSettings();
    }

    /**
     * Starts LoadSettingReadTask on a new thread, but only when not initialising and a connection is
     * available. If the second connection check fails after the dialog opens, nothing is started.
     */
    protected void startActionOne() {
        if (initFlag) {
            showDisconnectedToast();
        } else {
            if (ensureConnected()) {
                showConnectingDialog();
                boolean connected = ensureConnected();
                if (!connected) {
                    LogUtil.log("LoadSettingActivity",
                            "return");
                    return;
                }
                LoadSettingReadTask task = new LoadSettingReadTask(this);
                new Thread(task).start();
            }
        }
    }

    /**
     * Starts LoadSettingWriteTask on a new thread, but only when every field parses. Connection is
     * checked the same way as in startActionOne.
     */
    protected void startActionTwo() {
        if (validateAndSaveInputs()) {
            // Logs the whole pending object after validation passes and before the connection
            // checks.
            LogUtil.log("LoadSettingActivity", "tempSolarData ======================" + pendingControlerData.toString());
            if (initFlag) {
                showDisconnectedToast();
            } else {
                if (ensureConnected()) {
                    showConnectingDialog();
                    boolean connected = ensureConnected();
                    if (!connected) {
                        LogUtil.log("LoadSettingActivity",
                                "return");
                        return;
                    }
                    LoadSettingWriteTask task = new LoadSettingWriteTask(this);
                    new Thread(task).start();
                }
            }
        }
    }

    /**
     * Copies every input into pendingControlerData and returns false as soon as any number cannot be read.
     * Fields written before that point stay in pendingControlerData.
     */
    protected boolean validateAndSaveInputs() {
        // Set first, so the load mode reaches pendingControlerData even when a later check returns false.
        pendingControlerData.setLoadMode(modeIndex);
        // -10000.0 marks an input that could not be read
        double normalVolt = readDoubleFrom(editTextB);
        double dcOverVolt = readDoubleFrom(editTextC);
        double batOverVolt = readDoubleFrom(editTextA);
        double batFloatVolt = readDoubleFrom(editTextD);
        // Any single unreadable field aborts here, before the voltages are stored but after the
        // load mode was already set.
        if (normalVolt == -10000.0
                || dcOverVolt == -10000.0
                || batOverVolt == -10000.0
                || batFloatVolt == -10000.0) {
            return false;
        }

        pendingControlerData.setBatNormalVolt(normalVolt);
        pendingControlerData.setDcOverVolt(dcOverVolt);
        pendingControlerData.setBatOverVolt(batOverVolt);
        pendingControlerData.setFloatVoltTime(batFloatVolt);

        saveTimeSettings();
        // Only the group for the current work mode is written. The other group keeps its previous
        // values in pendingControlerData.
        if (workMode == 1) {
            saveMode1Settings();
        } else {
            saveMode2Settings();
        }


        // The enable flag, offset and percentages D and E are written only with the extension;
        // otherwise pendingControlerData keeps whatever it held.
        if (needExtend) {
            if (enableCheckBox.isChecked()) {
                pendingControlerData.setEnableFlag(65535.0);
            } else {
                pendingControlerData.setEnableFlag(0.0);
            }
            // The offset is read last, so an unreadable offset returns false after the times, the
            // mode group and the enable flag have already been written.
            double energyFunction = readDoubleFrom(offsetEditText);
            if (energyFunction == -10000.0) {
                return false;
            }


            pendingControlerData.setOffset(energyFunction);

            int percentD = percentViewD.getCurrentValue();
            pendingControlerData.setPercentD(percentD);

            int percentE = percentViewE.getCurrentValue();
            pendingControlerData.setPercentE(percentE);
        }


        // The limits are fixed at 100 and 50 whatever the inputs. Mode2TimeG is set to 10:00
        // (minute 0, hour 10) on every successful save, in either work mode.
        double timeParam1 = 100.0;
        pendingControlerData.setLimitHigh(timeParam1);
        double timeParam2 = 50.0;
        pendingControlerData.setLimitLow(timeParam2);
        int intTime4 = mLandRegisterParser.encodeTimeValue(0, 10);
        pendingControlerData.setMode2TimeG(intTime4);

        return true;
    }

    /**
     * Fills the static label arrays used by the picker wheels. Single-digit values are
     * zero-padded: month index 0 becomes "01" and minute 5 becomes "05". Years are not padded, and
     * the day list always has 31 entries whatever the month. The arrays are static, so all
     * instances share them, and they are rebuilt each time a picker opens.
     */
    public void buildWheelLists() {
        years = new String[50];
        for (int i = 0; i < 50; i++) {
            years[i] = String.valueOf(startYear + i);
        }
        months = new String[12];
        for (int i = 0; i < 12; i++) {
            months[i] = String.valueOf(i + 1);
            if (months[i].length() < 2) {
                months[i] = "0" + months[i];
            }
        }
        days = new String[31];
        for (int i = 0; i < 31; i++) {
            days[i] = String.valueOf(i + 1);
            if (days[i].length() < 2) {
                days[i] = "0" + days[i];
            }
        }
        hours = new String[24];
        for (int i = 0; i < 24; i++) {
            hours[i] = String.valueOf(i);
            if (hours[i].length() < 2) {
                hours[i] = "0" + hours[i];
            }
        }
        minutes = new String[60];
        for (int i = 0; i < 60; i++) {
            minutes[i] = String.valueOf(i);
            if (minutes[i].length() < 2) {
                minutes[i] = "0" + minutes[i];
            }
        }
        seconds = new String[60];
        for (int i = 0; i < 60; i++) {
            seconds[i] = String.valueOf(i);
            if (seconds[i].length() < 2) {
                seconds[i] = "0" + seconds[i];
            }
        }
    }

    /**
     * Puts default values into the views and into both data objects. workMode follows the
     * extension flag the same way restoreModeState does: 1 with the extension, 2 without. Tile A
     * is selected with index 0.
     */
    protected void resetDefaults() {
        modeIndex = 0;
        if (!solarControlerData.hasExtendedFunction()) {
            workMode = 2;
        } else {
            workMode = 1;
        }
        selectMode(
                 modeLayoutA);
        // AutoSwitchListener fires only if the box was checked before this call.
        lockCheckBox.setChecked(false);

        editTextB.setText("5");
        editTextC.setText("10");
        editTextA.setText("6");
        editTextD.setText("10");


        // These replace the TimePoint objects rather than editing them, so later refreshes and
        // saves work on the new objects.
        timeA = new TimePoint(10, 0);
        timeB = new TimePoint(19, 0);
        timeC = new TimePoint(8, 0);
        timeD = new TimePoint(18, 0);

        timeAText.setText(timeA.toString());
        timeBText.setText(timeB.toString());
        timeCText.setText(timeC.toString());
        timeDText.setText(timeD.toString());
        percentViewD.setCurrentPosition(100.0);
        percentViewE.setCurrentPosition(100.0);

        // TimePoint takes the hour first, as in initTimeViews, so E, F and H all become 2:00.
        TimePoint time = new TimePoint(2, 0);
        timeETitle.setText(time.toString());
        timeFTitle.setText(time.toString());
        timeHTitle.setText(time.toString());
        timeE.setTime(time.getHour(),
                time.getMinute());
        timeF.setTime(time.getHour(),
                time.getMinute());
        timeH.setTime(time.getHour(),
                time.getMinute());

        percentViewA.setCurrentPosition(100.0);
        percentViewB.setCurrentPosition(100.0);
        percentViewC.setCurrentPosition(100.0);

        enableCheckBox.setChecked(false);
        offsetEditText.setText("0.35");


        TimePoint time2 = new TimePoint(2, 0);
        // Packs minute 0 and hour 2; the same word is stored for E, F and H in both work-mode
        // groups.
        int intTime = mLandRegisterParser.encodeTimeValue(time2.getMinute(),
                time.getHour());
        // Defaults are written to solarControlerData and pendingControlerData alike, so a later refreshTimeViews
        // shows them and a save sends them.
        solarControlerData.setMode2TimeE(intTime);
        solarControlerData.setMode2TimeF(intTime);
        solarControlerData.setMode2TimeH(intTime);
        solarControlerData.setMode2PercentA(100.0);
        solarControlerData.setMode2PercentB(100.0);
        solarControlerData.setMode2PercentC(100.0);
        solarControlerData.setMode1TimeE(intTime);
        solarControlerData.setMode1TimeF(intTime);
        solarControlerData.setMode1TimeH(intTime);
        solarControlerData.setMode1PercentA(100.0);
        solarControlerData.setMode1PercentB(100.0);
        solarControlerData.setMode1PercentC(100.0);

        pendingControlerData.setMode2TimeE(intTime);
        pendingControlerData.setMode2TimeF(intTime);
        pendingControlerData.setMode2TimeH(intTime);
        pendingControlerData.setMode2PercentA(100.0);
        pendingControlerData.setMode2PercentB(100.0);
        pendingControlerData.setMode2PercentC(100.0);
        pendingControlerData.setMode1TimeE(intTime);
        pendingControlerData.setMode1TimeF(intTime);
        pendingControlerData.setMode1TimeH(intTime);
        pendingControlerData.setMode1PercentA(100.0);
        pendingControlerData.setMode1PercentB(100.0);
        pendingControlerData.setMode1PercentC(100.0);
    }

    /**
     * Resets all four tiles to the unselected drawable and hides the four content areas, then
     * highlights the given tile and shows only its area: A shows layoutA, B layoutE, C layoutB and
     * D timeSectionLayout. The argument must be a LinearLayout. An unknown id leaves it
     * highlighted with no area shown. modeIndex is not changed here; callers set it.
     */
    protected void selectMode(View select) {
        modeLayoutA.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.button_mode_select));
        modeLayoutB.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.button_mode_select));
        modeLayoutC.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.button_mode_select));
        modeLayoutD.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.button_mode_select));


        layoutA.setVisibility(View.GONE);
        timeSectionLayout.setVisibility(View.GONE);
        layoutE.setVisibility(View.GONE);
        layoutB.setVisibility(View.GONE);

        ((LinearLayout) select).setBackgroundDrawable(getResources()
                .getDrawable(R.drawable.add_share_selected_bg));


        switch (select.getId()) {
            case R.id.layout_a_mode:
                layoutA.setVisibility(View.VISIBLE);
                break;
            case R.id.layout_b_mode:
                layoutE.setVisibility(View.VISIBLE);
                break;
            case R.id.layout_c_mode:
                layoutB.setVisibility(View.VISIBLE);
                break;
            case R.id.layout_d_mode:
                timeSectionLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    /**
     * Builds a titled dialog and hands it to buildTimePickerDialog, which also shows it.
     */
    public void showTimePicker(View view, String title, TimePoint time) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(title);
        buildTimePickerDialog(view, dialog, time);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // work_mode_1 selects workMode 2 with index 2, and work_mode_2 selects workMode 1 with
        // index 4. Only layoutNone and layoutMode2 swap; the tile selection stays as it was.
        switch (checkedId) {
            case R.id.work_mode_1:
                workMode = 2;
                modeIndex = 2;
                layoutNone.setVisibility(View.VISIBLE);
                layoutMode2.setVisibility(View.GONE);
                break;
            case R.id.work_mode_2:
                workMode = 1;
                modeIndex = 4;
                layoutMode2.setVisibility(View.VISIBLE);
                layoutNone.setVisibility(View.GONE);
                break;
            default:
                break;
        }


        // Reloads E, F and H for the new mode from solarControlerData, so picker edits not yet
        // saved for the previous mode are replaced.
        refreshTimeViews();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.layout_a_mode:
                selectMode(
                        view);
                modeIndex = 0;
                break;
            case R.id.layout_b_mode:
                selectMode(
                        view);
                modeIndex = 1;

                break;
            case R.id.layout_c_mode:
                selectMode(
                        view);
                // Tile C keeps work mode 1 (index 4) only when the extension is present and mode 1
                // is already chosen; every other case falls back to mode 2 and index 2. For
                // example, without the extension and with workMode 1, tapping C gives index 2 and
                // workMode 2.
                if (needExtend && workMode == 1) {
                    modeIndex = 4;
                    workMode = 1;
                } else {
                    modeIndex = 2;
                    workMode = 2;
                }


                break;
            case R.id.layout_d_mode:
                selectMode(
                        view);
                modeIndex = 3;


                break;

            // startActionTwo and startActionOne check initFlag again, so the checks here only show
            // the toast earlier.
            case R.id.button_start:
                if (initFlag) {
                    showDisconnectedToast();
                } else {
                    startActionTwo();
                }

                break;
            case R.id.button_stop:
                if (initFlag) {
                    showDisconnectedToast();
                } else {
                    startActionOne();
                }

                break;
            // Tapping the row flips the checkbox, and the change then reaches EnableCheckListener.
            case R.id.layout_enable_click:
                boolean isChecked = enableCheckBox.isChecked();
                enableCheckBox.setChecked(!isChecked);
                break;


            // Each time label opens a picker titled with its own string and bound to its own
            // TimePoint. The label view is passed on to ChoiceConfirmListener.
            case R.id.timeA:
                showTimePicker((TextView) view, getString(R.string.choose_time)
                        + getString(R.string.start_time), timeA);
                break;
            case R.id.timeB:
                showTimePicker((TextView) view, getString(R.string.choose_time)
                        + getString(R.string.end_time), timeB);
                break;
            case R.id.timeC:
                showTimePicker((TextView) view, getString(R.string.choose_time)
                        + getString(R.string.start_time_2), timeC);
                break;
            case R.id.timeD:
                showTimePicker((TextView) view, getString(R.string.choose_time)
                        + getString(R.string.end_time_2), timeD);
                break;
        case R.id.textView_e:
            showTimePicker((TextView) view, getString(R.string.choose_time)
                    + getString(R.string.start_time_e), timeE);
            break;
        case R.id.textView_f:
            showTimePicker((TextView) view, getString(R.string.choose_time)
                    + getString(R.string.start_time_f), timeF);
            break;
        case R.id.textView_h:
            showTimePicker((TextView) view, getString(R.string.choose_time)
                    + getString(R.string.start_time_h), timeH);
            break;

        default:
            break;
        }
    }

    /**
     * Order matters. Views are found and filled by initMainViews before restoreModeState reads
     * solarControlerData into them, and resetDefaults runs last so that its defaults replace the
     * restored values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_managemodule);
        // Every lookup below depends on setContentView having run just above.
        backButton = (LinearLayout) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.bar_top_title);
        titleView.setText(R.string.battery_settings);

        startButton = (LinearLayout) findViewById(R.id.button_start);
        stopButton = (LinearLayout) findViewById(R.id.button_stop);

        startButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);

        modeLayoutA = (LinearLayout) findViewById(R.id.layout_a_mode);
        modeLayoutB = (LinearLayout) findViewById(R.id.layout_b_mode);
        modeLayoutC = (LinearLayout) findViewById(R.id.layout_c_mode);
        modeLayoutD = (LinearLayout) findViewById(R.id.layout_d_mode);

        modeLayoutA.setOnClickListener(this);
        modeLayoutB.setOnClickListener(this);
        modeLayoutC.setOnClickListener(this);
        modeLayoutD.setOnClickListener(this);

        enableClickRow = (LinearLayout) findViewById(R.id.layout_enable_click);
        enableRow = (LinearLayout) findViewById(R.id.row_enable);
        enableCheckBox = (CheckBox) findViewById(R.id.enable_checkbox);
        enableCheckBox.setOnCheckedChangeListener(new EnableCheckListener(this));


        offsetEditText = (EditText) findViewById(R.id.editText_offset);
        enableClickRow.setOnClickListener(this);
        // selectMode needs layoutA, layoutB, layoutE and timeSectionLayout, which initMainViews
        // finds, so the call order here cannot be swapped.
        initMainViews();
        selectMode( modeLayoutA);
        modeIndex = (int) solarControlerData
                .getLoadMode();
        restoreModeState();
        if (solarControlerData.isResetRequired()) {
            resetDefaults();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * initTimeViews creates the TimePoints and percent views D and E that refreshSettingsDisplay
     * uses. initPercentViews runs after it because refreshTimeViews reads timeE to timeH. The
     * radio listener is attached before a button is checked, so checking it can fire
     * onCheckedChanged.
     */
    protected void initMainViews() {
        initTimeViews();
        initAutoSwitch();
        initEditTexts();
        initPercentViews();
        modeRadioGroup = (RadioGroup) findViewById(R.id.work_mode);
        modeRadioGroup.setOnCheckedChangeListener(this);
        // workMode starts at 1, so the screen first shows work_mode_2 checked, index 4 and
        // layoutMode2 visible until restoreModeState replaces them.
        if (workMode == 1) {
            ((RadioButton) modeRadioGroup
                    .findViewById(R.id.work_mode_2))
                    .setChecked(true);
            modeIndex = 4;
            layoutMode2.setVisibility(View.VISIBLE);
            layoutNone.setVisibility(View.GONE);
        } else if (workMode == 2) {
            ((RadioButton) modeRadioGroup
                    .findViewById(R.id.work_mode_1))
                    .setChecked(true);
            modeIndex = 2;
            layoutNone.setVisibility(View.VISIBLE);
            layoutMode2.setVisibility(View.GONE);
        }
    }

    protected void initTimeViews() {
        timeSectionLayout = (LinearLayout) findViewById(R.id.layout_time);
        timeAText = (TextView) findViewById(R.id.timeA);
        timeBText = (TextView) findViewById(R.id.timeB);
        layoutH = (LinearLayout) findViewById(R.id.layout_h);
        timeCText = (TextView) findViewById(R.id.timeC);
        timeDText = (TextView) findViewById(R.id.timeD);
        timeAText.setOnClickListener(this);
        timeBText.setOnClickListener(this);
        timeCText.setOnClickListener(this);
        timeDText.setOnClickListener(this);
        autoCheckBox = (CheckBox) findViewById(R.id.auto_checkbox);
        autoCheckBox.setOnCheckedChangeListener(new AutoCheckListener(this));

        autoRow = (LinearLayout) findViewById(R.id.row_6);
        percentViewD = (ChoosePercentView) findViewById(R.id.choose_view_d);
        percentViewE = (ChoosePercentView) findViewById(R.id.choose_view_e);
        // Both start clickable; refreshSettingsDisplay, called at the end of this method, turns E
        // off when auto is disabled.
        percentViewD.setViewClickbale(true);
        percentViewE.setViewClickbale(true);

        // Every TimePoint starts at the current time so none is null when the refresh methods
        // overwrite them from solarControlerData.
        Date calendar = new Date(System.currentTimeMillis());
        int currHour = calendar.getHours();
        int currMin = calendar.getMinutes();

        timeA = new TimePoint(currHour, currMin);
        timeB = new TimePoint(currHour, currMin);
        timeC = new TimePoint(currHour, currMin);
        timeD = new TimePoint(currHour, currMin);

        timeE = new TimePoint(currHour, currMin);
        timeF = new TimePoint(currHour, currMin);
        timeG = new TimePoint(currHour, currMin);
        timeH = new TimePoint(currHour, currMin);
        refreshSettingsDisplay();
    }

    /**
     * Loads times A to D from solarControlerData, where hour and minute are stored separately. It
     * also copies the auto flag into both stores: any value above zero turns auto on.
     */
    protected void refreshSettingsDisplay() {
        // Hour and minute are stored as separate doubles and truncated to ints here, for example
        // 7.0 becomes 7.
        int shortA = (int) solarControlerData
                .getTimeAMinute();
        int shortB = (int) solarControlerData
                .getTimeAHour();

        timeA.setTime(shortB, shortA);

        int shortC = (int) solarControlerData
                .getTimeBMinute();
        int shortD = (int) solarControlerData
                .getTimeBHour();
        timeB.setTime(shortD, shortC);

        int shortE = (int) solarControlerData
                .getTimeCMinute();
        int shortF = (int) solarControlerData
                .getTimeCHour();
        timeC.setTime(shortF, shortE);
        int shortG = (int) solarControlerData
                .getTimeDMinute();
        int shortH = (int) solarControlerData
                .getTimeDHour();
        timeD.setTime(shortH, shortG);

        if (solarControlerData.getAutoFlag() > 0.0) {
            pendingControlerData.setAutoEnabled(true);
            solarControlerData.setAutoEnabled(true);
        } else {

            pendingControlerData.setAutoEnabled(false);
            solarControlerData.setAutoEnabled(false);
        }
        timeAText.setText(timeA.toString());
        timeBText.setText(timeB.toString());
        timeCText.setText(timeC.toString());
        timeDText.setText(timeD.toString());

        percentViewD
                .setCurrentPosition((int) solarControlerData.getPercentD());
        percentViewE
                .setCurrentPosition((int) solarControlerData.getPercentE());
        // When auto is on, the C and D labels and percent view E become editable and get the open
        // drawables. Otherwise they are locked and get the closed drawable.
        if (pendingControlerData.isAutoEnabled()) {
            autoCheckBox.setChecked(pendingControlerData.isAutoEnabled());
            percentViewE.setViewClickbale(true);
            timeCText.setClickable(true);
            timeDText.setClickable(true);

            layoutH.setBackgroundDrawable(getResources().getDrawable(R.drawable.time_sale_open));
            percentViewE.setBackgroundDrawable(getResources().getDrawable(R.drawable.dummy_sale));

        } else {
            autoCheckBox.setChecked(pendingControlerData.isAutoEnabled());
            timeCText.setClickable(false);
            timeDText.setClickable(false);
            percentViewE.setViewClickbale(false);

            layoutH.setBackgroundDrawable(getResources().getDrawable(R.drawable.time_sale_close));
            percentViewE.setBackgroundDrawable(getResources().getDrawable(R.drawable.time_sale_close));
        }
    }

    /**
     * Set by restoreModeState to one of two hint strings according to the lock box.
     */
    TextView hintTextView;



    protected void initAutoSwitch() {
        layoutA = (LinearLayout) findViewById(R.id.layout_a);
        hintTextView = (TextView) findViewById(R.id.auto_sale_hint);
        lockCheckBox = (CheckBox) findViewById(R.id.auto_switch_checkbox);
        // Attached before syncAutoCheckBox, so the first sync can already fire the listener if it
        // checks the box.
        lockCheckBox.setOnCheckedChangeListener(new AutoSwitchListener(this));
        syncAutoCheckBox();
    }

    /**
     * Only exactly 1.0 checks the box; 0.0, 2.0 or any other stored value leaves it unchecked.
     */
    protected void syncAutoCheckBox() {
        double int2byte = solarControlerData
                .getAutoSwitchFlag();
        if (int2byte == 1.0) {
            lockCheckBox.setChecked(true);
        } else {
            lockCheckBox.setChecked(false);
        }
    }

    /**
     * Created in initTimeViews together with the other TimePoints and packed into the E/F/H groups
     * as the H time.
     */
    protected TimePoint timeH;

    /**
     * Null until buildWheelLists fills them; the picker adapters are built from these shared
     * arrays.
     */
    public static String[] years = null;
    public static String[] months = null;
    public static String[] days = null;
    public static String[] hours = null;
    public static String[] minutes = null;
    public static String[] seconds = null;

}
