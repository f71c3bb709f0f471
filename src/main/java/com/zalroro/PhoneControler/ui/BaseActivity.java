/*
 * Runs request and reply exchanges with a solar controller over a USB serial port and keeps the
 * results in shared SolarData objects. onCreate builds the driver, the frame builder, the register
 * parser and a USB broadcast receiver. onResume opens the port and starts a background read
 * thread, and onBackPressed and onDestroy close it. Every write to the port goes through
 * sendWithRetry: it sends a CRC-framed command, then polls rawReadStr, which the read thread
 * fills, until a CRC-valid reply is copied into readStr or the time runs out. The read and write
 * sequences call it in a fixed order and fold each step's result into writeOk through
 * updateSuccess, so one failed step marks the whole cycle failed. solarControlerData holds what
 * was read back and pendingControlerData holds the values to be written.
 */
package com.zalroro.PhoneControler.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalroro.PhoneControler.R;
import com.zalroro.PhoneControler.app.PhoneControlerApp;
import com.zalroro.PhoneControler.model.SolarData;
import com.zalroro.PhoneControler.parser.Crc16Codec;
import com.zalroro.PhoneControler.parser.FrameBuilder;
import com.zalroro.PhoneControler.parser.LogUtil;
import com.zalroro.PhoneControler.parser.RegisterParser;
import com.zalroro.PhoneControler.parser.ToastUtil;
import com.serialport.usb.driver.SerialDriver;

import java.util.Date;

/**
 * Fields are protected so subclasses share one serial link, one builder and parser pair and the
 * data objects. sendWithRetry blocks the calling thread with sleeps and polling, so the caller
 * decides which thread carries an exchange; results meant for the UI are posted through mHandler.
 */
@SuppressLint("InlinedApi")
public class BaseActivity extends Activity {
	/**
	 * Created over the system UsbManager in onCreate, opened on port index 0 by autoConnect and
	 * closed by stopSerial2.
	 */
	protected SerialDriver mSerial; // 串口
	protected Context mContext; // 应用程序上下文
	protected FrameBuilder mLandFrameBuilder; // 发送通信数据命令处理类（用与将常用的单个数据值转换为16进制数据，以便于程序进行处理）
	protected RegisterParser mLandRegisterParser;// 解析通信命令的 结果帧 的解析类
	/**
	 * Set by parseAndApply from a single-register reply.
	 */
	protected double readValue;// 控制器单个参数的参数值
	/**
	 * parity, stopBits, serialsel, databits, flowCntrl and dtrsel are passed unchanged to
	 * setConfig in autoConnect; serialsel is also the port index given to every write.
	 */
	protected int parity = 0; // 校验位
	protected int stopBits = 1; // 停止位
	protected int serialsel = 0;
	protected int databits = 8; // 数据位
	protected int flowCntrl = 3; // 流控方式
	protected boolean dtrsel = false;// Whether open serial Dtr.
	/**
	 * Time in milliseconds that each sendWithRetry attempt polls for a reply after its post-write
	 * sleep, so one command can take up to about retryCount times (sleep plus 1000 ms).
	 */
	public static int READ_TIME_OUT = 1000; // 设置读取串口的超时时间 1S

	/**
	 * Last command as framed with its CRC; its second byte gives the function code used to spot an
	 * exception reply.
	 */
	byte[] sendCommand;
	/**
	 * Set only when a CRC-valid, non-exception reply arrives; it is null after an exchange that
	 * got no usable reply, which is why callers test it before reading its bytes.
	 */
	protected byte[] readStr;// 从串口读到的数据的数据
	/**
	 * Shared with the read thread. It is cleared before each attempt and read under
	 * synchronized(this) in sendWithRetry.
	 */
	volatile byte[] rawReadStr;// 从串口接收到的byte数组
	protected final int MAX_ERROR = 20;

	StringBuffer sb = new StringBuffer();
	protected final int RECV_BUFFER_SIZE = 1024 * 4;
	protected int initTime = 1000;// 连接和写读初始时间
	/**
	 * Set true once the port opens and false in stopSerial2; sendWithRetry only keeps waiting for
	 * a reply while it is true, so closing the port cuts a wait short.
	 */
	protected volatile boolean readFlag = false;// 读取串口数据标志 true 则表示正在读串口数据
	/**
	 * True only while a command is being written and during the sleep that follows the write.
	 */
	protected volatile boolean written_ext = false; // 用于设置是否写入
	/**
	 * autoConnect tries to open the port only while this is false, so repeated onResume calls do
	 * not reopen an open port.
	 */
	protected boolean connectFlag = false;// 串口打开标志 true 则表示 串口成功被开启
	/**
	 * Set by readAllParams and readBasicParams at the start of their read sequences.
	 */
	protected boolean initFlag = false; // 首次读参数
	protected Dialog progressDialog;
	/**
	 * Taken from PhoneControlerApp in onCreate and again on every onResume; several read methods
	 * replace it with what the parser returns.
	 */
	protected SolarData solarControlerData; // 正在调试的控制器参数
	/**
	 * Rebuilt as a clone of solarControlerData on every onResume, so values set on it before a
	 * pause are replaced when the activity comes back.
	 */
	protected SolarData pendingControlerData;// 即将写入的太阳能控制器参数 对象
	/**
	 * Registered in onCreate for USB attach, detach and the app's permission action, and
	 * unregistered in onDestroy.
	 */
	BroadcastReceiver mUsbReceiver = new UsbDetachReceiver(this);
	/**
	 * Running AND of every step's result; once false it stays false until readId sets it back to
	 * true at the start of a cycle.
	 */
	protected boolean writeOk = true; // 用于标识参数写入操作是否成功
	/**
	 * Copied from solarControlerData.isExtended() in onCreate and refreshed at the start of
	 * several send and read methods; when true, extra extended-register frames are sent.
	 */
	protected boolean needExtend = true; // 是否需要读取附加区
	/**
	 * Bound to the main looper, so messages posted from a worker thread are handled on the UI
	 * thread; this class posts what 0, 1 and 111.
	 */
	Handler mHandler = new BaseActivityHandler(this, Looper.getMainLooper());
	InputMethodManager my;

	/**
	 * Replaced on each startReadThread call.
	 */
	Thread readThread;

	/**
	 * Closes the serial link before the default back handling finishes the activity, so the port
	 * is not left open.
	 */
	@Override
	public void onBackPressed() {

		LogUtil.logError("BaseActivity", "onBackPressed()");
		stopSerial2();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getApplicationContext();// 获得可穿Service的ApplicationContext
		// The driver only wraps the UsbManager here; the port is opened later, in onResume through
		// autoConnect.
		mSerial = new SerialDriver((UsbManager) getSystemService(Context.USB_SERVICE));
		solarControlerData = PhoneControlerApp.getSolarControlerData();
		pendingControlerData = new SolarData();
		// Pending data starts out equal to the data read from the controller.
		pendingControlerData = (SolarData) solarControlerData.clone();
		mLandFrameBuilder = new FrameBuilder();
		mLandRegisterParser = new RegisterParser(mContext);

		// The receiver gets three actions: device attached, device detached and the app's own USB
		// permission action string.
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		mFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		mFilter.addAction("com.zalroro.PhoneControler.USB_PERMISSION");

		// 注册收到触发的消息
		registerReceiver(mUsbReceiver, mFilter);

		// 隐藏键盘
		my = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// 强制不显示键盘
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// Must run after solarControlerData is loaded above, since it reads the extended flag from
		// that object.
		needExtend = solarControlerData.isExtended();
	}

	@Override
	protected void onDestroy() {
		// The port is closed before the receiver goes, so no close runs after the activity is
		// unregistered from USB events.
		stopSerial2();
		unregisterReceiver(mUsbReceiver);
		super.onDestroy();
		LogUtil.logError("BaseActivity", "Thread onDestroy time = "
				+ new Date(System.currentTimeMillis()).toLocaleString());
		LogUtil.logError("BaseActivity", "onDestroymSerial = " + mSerial + "mUsbReceiver = " + mUsbReceiver);
	}

	@Override
	protected void onResume() {
		// The port is opened before the data objects are reloaded; on a reconnect this also starts
		// a new read thread.
		autoConnect();
		solarControlerData = PhoneControlerApp.getSolarControlerData();
		// Any unsaved edits in pendingControlerData are dropped here and replaced by a clone of
		// the current app-wide data.
		pendingControlerData = (SolarData) solarControlerData.clone();
		super.onResume();
	}

	/**
	 * 获取一个等待进度条
	 */
	public static Dialog createProgressDialog(Context context, String msg) {
		// Static so any context can build the dialog; the layout's msgTextView shows the given
		// text.
		View view = LayoutInflater.from(context).inflate(
				R.layout.progress_center, null);
		LinearLayout m_pNoNetWorknLinearLayout = (LinearLayout) view
				.findViewById(R.id.fullProgressLayout);
		TextView m_pTextMsg = (TextView) view.findViewById(R.id.msgTextView);
		m_pTextMsg.setText(msg);
		Dialog customProgressDialog = new Dialog(context,
				R.style.CustomProgressDialog);
		// The dialog cannot be closed by touching outside it, but the back key can still cancel
		// it.
		customProgressDialog.setCanceledOnTouchOutside(false);
		customProgressDialog.setCancelable(true);
		customProgressDialog.setContentView(m_pNoNetWorknLinearLayout,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));

		return customProgressDialog;
	}

	/**
	 * 读取EditText中的Double 值 值
	 */
	protected double readDoubleFrom(EditText et) {
		String strStr = et.getText().toString().trim();
		// -10000.0 is the result for empty or unparsable text, after a toast, so callers must
		// check for that value; for example "12.5" gives 12.5, "" gives -10000.0 with the
		// param_must_fill toast, and "abc" gives -10000.0 with the param_illegal toast.
		double result = -10000.0;
		if (strStr.equals("")) {
			ToastUtil.showToastRes(getApplicationContext(),
					R.string.param_must_fill);
		} else {
			try {
				result = Double.parseDouble(strStr);
			} catch (Exception e) {
				ToastUtil.showToastRes(getApplicationContext(),
						R.string.param_illegal);
			}
		}
		return result;
	}

	/**
	 * 将百分数转化为 整数
	 */
	public int toPercent(double x) {
		// Rounds to the nearest whole number: 0.5 gives 50, and 0.29 gives 29, though 100 * 0.29
		// is 28.999999999999996 in double arithmetic.
		return (int) Math.round(100 * x);
	}

	/**
	 * 连接串口
	 */
	void autoConnect() {
		// The port is opened on index 0 only when it is not already marked open, and the result of
		// open becomes the connection flag.
		if (!connectFlag) {
			connectFlag = mSerial.open(0);
			LogUtil.logError("BaseActivity", "autoConnect mSerial begin my isConnected = " + connectFlag);
			if (connectFlag) {
				LogUtil.logError("BaseActivity", "baudrate = " + PhoneControlerApp.baudRate + "   flowControl = " + flowCntrl);
				// Configuration is applied only after a successful open, using the app-wide baud
				// rate and this class's fixed framing fields.
				mSerial.setConfig(serialsel, PhoneControlerApp.baudRate, databits, stopBits,
						parity, flowCntrl, dtrsel);
				// readFlag is set before the read thread starts; sendWithRetry waits for replies
				// only while it is true.
				readFlag = true;
				startReadThread();
			}
		}
	}

	/**
	 * 开启一个线程来读取串口的数据
	 */
	public void startReadThread() {
		// Each call creates and starts a new thread and overwrites the previous reference.
		readThread = new Thread(new SerialReadTask(this));
		readThread.start();
	}

	/**
	 * 显示串口连接的弹出框
	 */
	public synchronized void showProgress(int msg) {
		// An earlier dialog is dismissed first, so every call builds a new dialog and none is left
		// on screen out of dismissDialog's reach.
		dismissDialog();
		if (progressDialog == null) {
			progressDialog = createProgressDialog(this, getString(msg));
		}
		progressDialog.show();
	}

	/**
	 * 发送控制命令，并将返回帧与发送的命令逐字节比较
	 */
	protected void sendRequest(int type, int param) {
		// The control command is built and sent; sendWithRetry may overwrite array[0] with the
		// padding mode, and the same array is then used for the comparison.
		byte[] array = mLandFrameBuilder.buildControlCommand(type, param);
		sendWithRetry(array);
		// The reply must be longer than the command and match it byte for byte from the start;
		// each byte is folded into writeOk, so one mismatch fails the cycle. For example, a 6-byte
		// command needs a reply of at least 7 bytes whose first 6 bytes equal it.
		if (readStr != null && readStr.length > array.length) {
			for (int a = 0; a < array.length; a++) {
				updateSuccess(array[a] == readStr[a]);
			}
		} else {
			updateSuccess(false);
		}
	}

	/**
	 * 更新写参数状态标志
	 */
	protected void updateSuccess(boolean f) {
		// For example, results true, true, false, true leave writeOk false, and it stays false
		// until readId sets it back to true.
		writeOk = writeOk && f;
	}

	/**
	 * 像串口发送指令 并接受相应数据
	 */
	protected void sendWithRetry(byte[] array) {
		// A first byte of 0xf8 marks the read-id command, which keeps its own first byte; every
		// other command gets PhoneControlerApp.paddingMode, which readId sets from the id reply,
		// so readId must run before the other commands.
		boolean isReadId = array[0] == (byte) 0xf8;
		if (!isReadId) {
			array[0] = (byte) PhoneControlerApp.paddingMode;
		} else {
			LogUtil.logError("BaseActivity", " &&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&  isReadId= " + isReadId);
		}
		// The command is CRC-framed once and the same frame is sent on every attempt.
		sendCommand = Crc16Codec.buildFrameFromBytes(array);
		String sendCommandstr = Crc16Codec.toSpacedHex(sendCommand, sendCommand.length);
		// Up to retryCount attempts are made; the method returns on the first accepted reply, and
		// if none is accepted readStr stays null.
		for (int j = 0; j < PhoneControlerApp.retryCount; j++) {
			synchronized (this) {
				// The shared buffer is cleared before writing so bytes left from an earlier reply
				// cannot be taken as this command's reply.
				rawReadStr = null;
			}
			// Cleared on each attempt, so a failed attempt never leaves a stale reply behind.
			readStr = null;
			long beginTime = System.currentTimeMillis();
			long endTime = beginTime;
			try {
				written_ext = true;
				LogUtil.logError("BaseActivity", " begin excute mSerial.write_ext(sendCommandBytes, serialportsel)");
				mSerial.write(sendCommand, serialsel);
				// Pause after the write before polling: 200 ms at 2400 baud and 150 ms at other
				// rates.
				if (PhoneControlerApp.baudRate == 2400) {
					Thread.sleep(200L);
				} else {
					Thread.sleep(150L);
				}
				written_ext = false;
				LogUtil.logError("BaseActivity  write", "%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%   try " + j
						+ " time");
				LogUtil.logError("BaseActivity  write", "sendCommand = " + sendCommandstr);
				boolean isRightReturn = false;
				// 超时或 readFlag 为 false 时结束本次读取
				while (readFlag && endTime - beginTime < READ_TIME_OUT) {
					// Each loop pass works on a copy taken under the lock, so later appends by the
					// read thread do not change the bytes being checked.
					byte[] readStrTemp = null;
					int len = 0;
					// The read thread appends to rawReadStr under the same lock, so no byte is lost
					// between the strip and the store.
					synchronized (this) {
						if (rawReadStr != null) {
							// 去掉开头的填充数据后取一份副本
							rawReadStr = Crc16Codec.stripLeadingPadding(rawReadStr);
							readStrTemp = rawReadStr.clone();
						}
					}
					if (readStrTemp != null) {
						len = readStrTemp.length;
					}
					// A buffer of three bytes or fewer is treated as incomplete; only endTime is
					// advanced and polling goes on until the timeout.
					if (len <= 3) {
						endTime = System.currentTimeMillis();
						continue;
					}
					// The exception reply carries the sent function code plus 0x80; for example, a
					// command with function code 0x03 makes 0x83 (131) the value to match against
					// reply byte 1, masked to 0..255.
					int Functionnum = 0x80 + sendCommand[1];// 异常应答的功能码
					String jin = Crc16Codec.toSpacedHex(readStrTemp, len);
					if (readStrTemp[0] == (byte) 0xf8) {
					}
					int t_Json = readStrTemp[1] & 0xff;
					// The CRC is checked over all bytes received so far.
					isRightReturn = Crc16Codec.isCrcValidPrefix(readStrTemp,
							len);
					// A normal reply with a valid CRC becomes readStr and ends the method; with a
					// bad CRC, polling goes on in case more bytes are still arriving.
					if (Functionnum != t_Json) {
						if (isRightReturn) {
							readStr = readStrTemp;
							LogUtil.logError("BaseActivity   write",
									"read true readRawStr = "
											+ jin);
							LogUtil.logError("BaseActivity   write",
									"****************************************** isRightReturn = " + isRightReturn);
							return;
						}
						endTime = System.currentTimeMillis();
						continue;
					}
					// 收到异常应答，结束本次读取并重试
					LogUtil.logError("BaseActivity", "sendCommand:" + sendCommandstr + "\n readStr = " + jin
							+ "\nreadFlag = " + readFlag + " isRightReturn = " + isRightReturn + "\nlen = " + len + "\n");
					// An exception reply ends this attempt's polling; the outer loop then clears
					// the buffer and sends the command again.
					break;
				}
				if (readStr != null) {
					LogUtil.logError("BaseActivity   write", "read false readRawStr = "
							+ Crc16Codec.toSpacedHex(readStr, readStr.length));
				}
				LogUtil.logError("BaseActivity   write", "****************************************** isRightReturn = " + isRightReturn);
			} catch (NullPointerException e) {
				LogUtil.logError("BaseActivity   write", "NullPointerException");
				return;
			} catch (Exception e) {
				// 本次发送失败，进行下一次重试
			} finally {
				LogUtil.logError("BaseActivity  write", "beginTime = " + beginTime + "\uff0c  endTime " + endTime + ",  endTime - beginTime = " + (endTime - beginTime) + "\n");
			}
		}
	}

	/**
	 * 解析单个寄存器的值，并更新写参数状态标志
	 */
	protected void parseAndApply(byte[] readStr, int length) {
		// The parsed value goes into readValue, and the parser's ok flag is folded into writeOk.
		readValue = mLandRegisterParser.readRegisterValue(readStr, length, solarControlerData);
		updateSuccess(solarControlerData.isParseOk());
	}

	/*
	 * 按类别发送本地参数到控制器
	 */
	protected void sendCategory(int type) {
		// The category number is written to register 0x903d first; the check result bN is passed
		// to the category methods, while writeOk here takes the parser's ok flag.
		byte[] send3 = mLandFrameBuilder.buildWriteCommand(0x903d, type);

		sendWithRetry(send3);
		boolean bN = mLandRegisterParser.checkWriteReply(send3, readStr);
		updateSuccess(solarControlerData.isParseOk());
		// 0 writes the capacity value, 1 the status frame, 2 status then system params, 3 the
		// power params, and 4 status then the solar config; any other type only sends the 0x903d
		// write and the extended registers.
		switch (type) {
		case 0:
			sendSolarValue();
			break;
		case 1:
			sendStatusCommand(bN);
			break;
		case 2:
			sendStatusCommand(bN);
			sendSystemParams(bN);
			break;
		case 3:
			sendPowerParams();
			break;
		case 4:
			sendStatusCommand(bN);
			sendSolarConfig(bN);
			break;
		default:
			break;
		}
		// With extension on, 0x9072 gets the extend value and 0x9078 the extend percent as a whole
		// number, for example 0.35 sent as 35.
		if (needExtend) {

			byte[] extendValueFrame = mLandFrameBuilder.buildWriteCommand(0x9072, pendingControlerData.getExtendValue());
			sendWithRetry(extendValueFrame);
			updateSuccess(mLandRegisterParser.checkWriteReply(extendValueFrame, readStr));

			byte[] extendPercentFrame = mLandFrameBuilder.buildWriteCommand(0x9078,
					toPercent(pendingControlerData.getExtendPercent()));
			sendWithRetry(extendPercentFrame);
			updateSuccess(mLandRegisterParser.checkWriteReply(extendPercentFrame, readStr));
		}
		// 更新实时数据，需要发送请求
		if (type == 0) {
			double packageCapacity = pendingControlerData.getPackageCapacity();
			try {
				// Short pause between the last write and the control request that follows.
				Thread.sleep(500L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// A capacity of zero sends control value 0x00 with type 0x02, and any other capacity
			// sends 0xff00.
			if (packageCapacity == 0) {
				sendRequest(0x02, 0x00);
			} else {
				sendRequest(0x02, 0xff00);
			}
		}
	}

	/*
	 * 本地太阳能发电参数设置
	 */
	protected void sendSolarConfig(boolean bN) {
		// The extended flag is read again from the current data instead of relying on the value
		// from onCreate.
		needExtend = solarControlerData.isExtended();
		byte[] frame = mLandFrameBuilder.buildSolarConfigCommand(pendingControlerData);
		sendWithRetry(frame);
		updateSuccess(mLandRegisterParser.checkWriteReply(frame, readStr));

		if (needExtend) {

			// The extended solar frame, built for address 0x907d, is sent only for controllers
			// reporting the extended area.
			frame = mLandFrameBuilder.buildSolarExtendCommand(0x907d, pendingControlerData);
			sendWithRetry(frame);
			updateSuccess(mLandRegisterParser.checkWriteReply(frame, readStr));
		}

	}

	/**
	 * 检测串口是否处于连接状态 若未连接则连接服务
	 */
	protected boolean ensureConnected() {
		// Opens the port if needed; when that fails, message 0 is posted to mHandler, and the
		// caller gets the connection state back.
		autoConnect();
		if (!connectFlag)
			mHandler.sendEmptyMessage(0);
		return connectFlag;
	}

	/**
	 * Writes the device type first, then, for parameter sets 21, 22, 38, 43 and 59, a four-step
	 * chain of type, count, addresses and values. Each step runs only if the previous reply was
	 * longer than 7 bytes, and the first short reply folds false into writeOk and stops the chain.
	 * Any other value only does the device-type write.
	 */
	protected void sendParam2(int f6_03_temp) {
		sendDeviceType();
		// The frames here are built from the app-wide SolarData, not from pendingControlerData.
		SolarData tempData = PhoneControlerApp.getSolarControlerData();// 获取到控制器参数对象
		LogUtil.logError("写入数据+++",
				"PhoneControlerApp.getSPPtempSolarData()"
						+ tempData.toString());
		LogUtil.logError("BaseActivity", "21写入数据类别：参数数量"
				+ f6_03_temp);
		if (f6_03_temp == 21) {
			// 参数类型
			sendWithRetry(mLandFrameBuilder.buildType21ParamTypeCommand());
			if (readStr != null && readStr.length > 7) {
				LogUtil.logError("BaseActivity", "21写入数据：参数数量");
				// 参数数量
				sendWithRetry(mLandFrameBuilder.buildType21ParamCountCommand());
				if (readStr != null && readStr.length > 7) {
					LogUtil.logError("BaseActivity", "21写入数据：参数地址");
					// 参数地址
					sendWithRetry(mLandFrameBuilder.buildType21ParamAddressCommand(tempData));

					LogUtil.logError("BaseActivity", "21写入数据：参数值"
							+ "=====" + (readStr == null ? 0 : readStr.length));
					if (readStr != null && readStr.length > 7) {
						// 参数值
						sendWithRetry(mLandFrameBuilder.buildParamValueCommand(
								tempData
										.getParamValues(), f6_03_temp,
								tempData));
						if (readStr != null && readStr.length > 7) {
							LogUtil.logError("BaseActivity",
									"21写入数据：CRC校验码" + "=====" + readStr.length);
						} else {
							updateSuccess(false);
						}
					} else {
						updateSuccess(false);
					}
				} else {
					updateSuccess(false);
				}
			} else {
				updateSuccess(false);
			}

		} else if (f6_03_temp == 22) {

			// 参数类型
			sendWithRetry(mLandFrameBuilder.buildType22ParamTypeCommand());
			if (readStr != null && readStr.length > 7) {

				// 参数数量
				sendWithRetry(mLandFrameBuilder.buildType22ParamCountCommand());
				if (readStr != null && readStr.length > 7) {

					// 参数地址
					sendWithRetry(mLandFrameBuilder.buildType22ParamAddressCommand(tempData));
					if (readStr != null && readStr.length > 7) {
						// 参数值

						sendWithRetry(mLandFrameBuilder.buildParamValueCommand(
								tempData
										.getParamValues(), f6_03_temp,
								tempData));
						if (readStr != null && readStr.length > 7) {
							LogUtil.logError("BaseActivity",
									"22写入数据：CRC校验码" + "=====" + readStr.length);
						} else {
							updateSuccess(false);
						}
					} else {
						updateSuccess(false);
					}
				} else {
					updateSuccess(false);
				}
			} else {
				updateSuccess(false);
			}			
		} else if (f6_03_temp == 38) {

			// 参数类型
			sendWithRetry(mLandFrameBuilder.buildType38ParamTypeCommand());
			if (readStr != null && readStr.length > 7) {

				// 参数数量
				sendWithRetry(mLandFrameBuilder.buildType38ParamCountCommand());
				if (readStr != null && readStr.length > 7) {

					// 参数地址
					sendWithRetry(mLandFrameBuilder.buildType38ParamAddressCommand(tempData));
					if (readStr != null && readStr.length > 7) {
						// 参数值
						sendWithRetry(mLandFrameBuilder.buildParamValueCommand(
								tempData
										.getParamValues(), f6_03_temp,
								tempData));
						if (readStr != null && readStr.length > 7) {
							LogUtil.logError("BaseActivity",
									"38写入数据：CRC校验码" + "=====" + readStr.length);
						} else {
							updateSuccess(false);
						}
					} else {
						updateSuccess(false);
					}
				} else {
					updateSuccess(false);
				}
			} else {
				updateSuccess(false);
			}
		} else if (f6_03_temp == 43) {
			// 参数类型
			sendWithRetry(mLandFrameBuilder.buildType43ParamTypeCommand());
			if (readStr != null && readStr.length > 7) {

				// 参数数量
				sendWithRetry(mLandFrameBuilder.buildType43ParamCountCommand());
				if (readStr != null && readStr.length > 7) {

					// 参数地址
					sendWithRetry(mLandFrameBuilder.buildType43ParamAddressCommand(tempData));
					if (readStr != null && readStr.length > 7) {
						// 参数值
						sendWithRetry(mLandFrameBuilder.buildParamValueCommand(
								tempData
										.getParamValues(), f6_03_temp,
								tempData));
						if (readStr != null && readStr.length > 7) {
							LogUtil.logError("BaseActivity",
									"43写入数据：CRC校验码" + "=====" + readStr.length);
						} else {
							updateSuccess(false);
						}
					} else {
						updateSuccess(false);
					}
				} else {
					updateSuccess(false);
				}
			} else {
				updateSuccess(false);
			}

		} else if (f6_03_temp == 59) {
			// 参数类型
			sendWithRetry(mLandFrameBuilder.buildType59ParamTypeCommand());
			if (readStr != null && readStr.length > 7) {

				// 参数数量
				sendWithRetry(mLandFrameBuilder.buildType59ParamCountCommand());
				if (readStr != null && readStr.length > 7) {

					// 参数地址
					sendWithRetry(mLandFrameBuilder.buildType59ParamAddressCommand(tempData));
					if (readStr != null && readStr.length > 7) {
						// 参数值
						sendWithRetry(mLandFrameBuilder.buildParamValueCommand(
								tempData
										.getParamValues(), f6_03_temp,
								tempData));
						if (readStr != null && readStr.length > 7) {
							LogUtil.logError("BaseActivity",
									"59写入数据：CRC校验码" + "=====" + readStr.length);
						} else {
							updateSuccess(false);
						}
					} else {
						updateSuccess(false);
					}
				} else {
					updateSuccess(false);
				}
			} else {
				updateSuccess(false);
			}
		}
	}

	/*
	 * 本地系统参数设置
	 */
	protected void sendSystemParams(boolean bN) {
		// The local device type always goes to 0x9065; the rest depends on whether the controller
		// reports the extended area.
		needExtend = solarControlerData.isExtended();
		// 本机设备类型
		byte[] send01 = mLandFrameBuilder.buildWriteCommand(0x9065,
				pendingControlerData.getLocalDeviceType());
		sendWithRetry(send01);
		updateSuccess(mLandRegisterParser.checkWriteReply(send01, readStr));
		if (needExtend) {
			// Extended controllers get the weather work-mode frame plus the protocol frame at
			// 0x905a; the others get only the plain weather-mode frame.
			byte[] workModeFrame = mLandFrameBuilder.buildWeatherWorkModeCommand(pendingControlerData);
			sendWithRetry(workModeFrame);
			updateSuccess(mLandRegisterParser.checkWriteReply(workModeFrame, readStr));
			byte[] protocolFrame = mLandFrameBuilder.buildProtocolCommand(0x905a,
					pendingControlerData);
			sendWithRetry(protocolFrame);
			updateSuccess(mLandRegisterParser.checkWriteReply(protocolFrame, readStr));
			// 同一条命令再发送一次
			sendWithRetry(protocolFrame);
			updateSuccess(mLandRegisterParser.checkWriteReply(protocolFrame, readStr));
		} else {
			byte[] modeFrame = mLandFrameBuilder.buildWeatherModeCommand(pendingControlerData);
			sendWithRetry(modeFrame);
			updateSuccess(mLandRegisterParser.checkWriteReply(modeFrame, readStr));
		}
	}

	/**
	 * 判断控制器是否在连接状态
	 * 
	 */
	protected boolean readId() {
		// readId is the only method here that sets writeOk back to true, so a write cycle should
		// begin with it.
		writeOk = true;// 一个正常的写参数周期的开始
		byte[] send = mLandFrameBuilder.buildReadIdCommand();
		sendWithRetry(send);
		// A reply of at least 5 bytes counts as a connected controller; the parsed id becomes the
		// padding byte that sendWithRetry puts first in all later commands.
		if (readStr != null && readStr.length >= 5) {

			PhoneControlerApp.paddingMode = mLandRegisterParser.parseDeviceId(readStr);
			PhoneControlerApp.connected = true;

		} else {
			// No usable reply: message 1 is posted to the UI thread and the app-wide connected
			// flag is cleared.
			Message message = mHandler.obtainMessage(1);
			mHandler.sendMessage(message);
			PhoneControlerApp.connected = false;
		}
		return PhoneControlerApp.connected;
	}

	/**
	 * 本地功率参数设置
	 */
	protected void sendPowerParams() {
		needExtend = solarControlerData.isExtended();
		byte[] powerFrame = mLandFrameBuilder.buildPowerCommand(pendingControlerData);
		sendWithRetry(powerFrame);
		updateSuccess(mLandRegisterParser.checkWriteReply(powerFrame, readStr));
		// 控制器是否进行充电
		if (pendingControlerData.isChargeEnabled()) {
			// Register 0x9069 gets 1 when charging is enabled, followed by the charge-end current
			// frame; otherwise it gets 0 and no current frame is sent.
			byte[] chargeOnFrame = mLandFrameBuilder.buildWriteCommand(0x9069, 1);
			sendWithRetry(chargeOnFrame);
			updateSuccess(mLandRegisterParser.checkWriteReply(chargeOnFrame, readStr));
			byte[] chargeEndFrame = mLandFrameBuilder.buildChargeEndCurrentCommand(pendingControlerData);
			sendWithRetry(chargeEndFrame);
			updateSuccess(mLandRegisterParser.checkWriteReply(chargeEndFrame, readStr));
		} else {
			byte[] chargeOffFrame = mLandFrameBuilder.buildWriteCommand(0x9069, 0);
			sendWithRetry(chargeOffFrame);
			updateSuccess(mLandRegisterParser.checkWriteReply(chargeOffFrame, readStr));
		}
		if (needExtend) {

			// The extended power frame for 0x9080 is sent only when the controller reports the
			// extended area.
			byte[] powerExtendFrame = mLandFrameBuilder.buildPowerExtendCommand(0x9080,
					pendingControlerData);
			sendWithRetry(powerExtendFrame);
			updateSuccess(mLandRegisterParser.checkWriteReply(powerExtendFrame, readStr));
		}
	}

	/**
	 * 
	 * 功能：回读控制器的实时状态<br>
	 */
	protected void readStatus() {
		sendWithRetry(mLandFrameBuilder.buildReadStatusCommand());
		// Only replies longer than 10 bytes are examined; a shorter one folds false into writeOk.
		if (readStr != null && readStr.length > 10) {
			// When byte 3 of the reply is zero, no status is parsed: message 111 is posted and
			// both read-pending flags are set, so both parameter groups are marked for reading
			// again.
			if (readStr[3] == (byte) 0x00) {
				mHandler.sendEmptyMessage(111);
				solarControlerData.setAdvancedReadPending(true);
				solarControlerData.setBasicReadPending(true);
			} else {
				String jin = Crc16Codec.toSpacedHex(readStr,
						readStr.length);
				LogUtil.logError("BaseActivity", "" + jin);
				solarControlerData = mLandRegisterParser.parseStatus(readStr,
						solarControlerData);
			}
		} else {
			updateSuccess(false);
		}
	}

	/**
	 * 功能：回读参数写入是否成功
	 */
	protected void checkWriteResult() {
		sendWithRetry(mLandFrameBuilder.buildCheckWriteCommand());
		// A reply longer than 5 bytes marks both parameter groups for reading again and shows
		// restart_write_data; otherwise inter_writting_ is shown. writeOk is not changed here.
		if (readStr != null && readStr.length > 5) {
			solarControlerData.setAdvancedReadPending(true);
			solarControlerData.setBasicReadPending(true);
			ToastUtil.showToastRes(getApplicationContext(),
					R.string.restart_write_data);
		} else {

			ToastUtil.showToastRes(getApplicationContext(),
					R.string.inter_writting_);
		}

	}

	/**
	 * 读取设备类型信息
	 */
	protected void readExtra() {
		sendWithRetry(mLandFrameBuilder.buildReadDeviceTypeCommand());
		// Parsing runs only on a reply longer than 6 bytes; a short reply leaves writeOk
		// unchanged.
		if (readStr != null && readStr.length > 6) {
			solarControlerData = mLandRegisterParser.parseDeviceType(readStr,
					solarControlerData);
			updateSuccess(solarControlerData.isParseOk());
		}
	}

	/**
	 * 设备类型验证
	 */
	protected void verifyByType() {
		// 读取写入状态
		readStatus();
		// 读取设备类型
		readExtra();
		// The device type just read picks the read branch, each with its own minimum reply length:
		// 59 needs more than 122 bytes, 43 more than 90, 38 more than 80, 21 more than 46 and 22
		// more than 48. A passing branch reads the main block and an extra block, publishes the
		// data to PhoneControlerApp, then sends the read-finish command.
		int temp = (int) solarControlerData.getDeviceType();
		switch (temp) {
		case 0:// 无法识别
			break;
		case 59:
			sendWithRetry(mLandFrameBuilder.buildReadType59Command());
			if (readStr != null && readStr.length > 122) {
				solarControlerData = mLandRegisterParser.parseType59(
						readStr, solarControlerData);
				updateSuccess(solarControlerData.isParseOk());
				sendWithRetry(mLandFrameBuilder.buildReadType59ExtraCommand());
				solarControlerData = mLandRegisterParser.parseType59Extra(
						readStr, solarControlerData);
				updateSuccess(solarControlerData.isParseOk());
				PhoneControlerApp.setSolarControlerData(solarControlerData);
				PhoneControlerApp.setPendingControlerData(solarControlerData);
				sendWithRetry(mLandFrameBuilder.buildReadFinishCommand());
				// Clearing both pending flags needs a read-finish reply longer than 5 bytes.
				if (readStr != null && readStr.length > 5) {
					solarControlerData.setBasicReadPending(false);
					solarControlerData.setAdvancedReadPending(false);
				}
			}
			break;
		case 43:// 对应的寄存器解析
			sendWithRetry(mLandFrameBuilder.buildReadType43Command());
			if (readStr != null && readStr.length > 90) {
				solarControlerData = mLandRegisterParser.parseType43(
						readStr, solarControlerData);
				updateSuccess(solarControlerData.isParseOk());
				sendWithRetry(mLandFrameBuilder.buildReadType43ExtraCommand());
				solarControlerData = mLandRegisterParser.parseType43Extra(
						readStr, solarControlerData);
				updateSuccess(solarControlerData.isParseOk());
				PhoneControlerApp.setSolarControlerData(solarControlerData);
				PhoneControlerApp.setPendingControlerData(solarControlerData);
				sendWithRetry(mLandFrameBuilder.buildReadFinishCommand());
				if (readStr != null && readStr.length > 5) {
					solarControlerData.setBasicReadPending(false);
					solarControlerData.setAdvancedReadPending(false);
				}
			}
			break;
		case 38:// 对应的寄存器解析
			sendWithRetry(mLandFrameBuilder.buildReadType38Command());
			if (readStr != null && readStr.length > 80) {
				solarControlerData = mLandRegisterParser.parseType38(
						readStr, solarControlerData);
				updateSuccess(solarControlerData.isParseOk());
				sendWithRetry(mLandFrameBuilder.buildReadType38ExtraCommand());
				solarControlerData = mLandRegisterParser.parseType38Extra(
						readStr, solarControlerData);
				updateSuccess(solarControlerData.isParseOk());
				PhoneControlerApp.setSolarControlerData(solarControlerData);
				PhoneControlerApp.setPendingControlerData(solarControlerData);
				sendWithRetry(mLandFrameBuilder.buildReadFinishCommand());
				// For type 38, only the advanced-read flag is cleared on a good finish reply.
				if (readStr != null && readStr.length > 5) {
					solarControlerData.setAdvancedReadPending(false);
				}
			}
			break;
		case 21:
			// For type 21 the connecting dialog is shown before the reads and dismissed after
			// them, whether or not they succeeded.
			showConnectingDialog();
			sendWithRetry(mLandFrameBuilder.buildReadType21Command());
			if (readStr != null && readStr.length > 46) {
				solarControlerData.setParamsRead(true);
				solarControlerData = mLandRegisterParser.parseType21(
						readStr, solarControlerData);
				updateSuccess(solarControlerData.isParseOk());
				sendWithRetry(mLandFrameBuilder.buildReadType21ExtraCommand());
				solarControlerData.setParamsRead(true);

				solarControlerData = mLandRegisterParser.parseType21Extra(
						readStr, solarControlerData);
				updateSuccess(solarControlerData.isParseOk());
				PhoneControlerApp.setSolarControlerData(solarControlerData);
				// For type 21 the app-wide pending data is set from pendingControlerData, while
				// the other branches use the data just read.
				PhoneControlerApp.setPendingControlerData(pendingControlerData);
				sendWithRetry(mLandFrameBuilder.buildReadFinishCommand());
				if (readStr != null && readStr.length > 5) {

					solarControlerData.setBasicReadPending(false);
					solarControlerData.setParamsRead(true);

					updateSuccess(solarControlerData.isParseOk());
				}
			}
			dismissDialog();
			break;
		case 22:
			sendWithRetry(mLandFrameBuilder.buildReadType22Command());
			if (readStr != null
					&& readStr.length > 48) {

				solarControlerData = mLandRegisterParser.parseType22(
						readStr, solarControlerData);

				solarControlerData.setParamsRead(true);

				sendWithRetry(mLandFrameBuilder.buildReadType22ExtraCommand());

				// For type 22 the extra block is parsed and published only if its reply is also
				// longer than 48 bytes; the finish command is sent either way.
				if (readStr != null
						&& readStr.length > 48) {

					solarControlerData = mLandRegisterParser.parseType22Extra(
							readStr, solarControlerData);
					updateSuccess(solarControlerData.isParseOk());
					PhoneControlerApp.setSolarControlerData(solarControlerData);
					PhoneControlerApp.setPendingControlerData(solarControlerData);

				}
				sendWithRetry(mLandFrameBuilder.buildReadFinishCommand());
				if (readStr != null && readStr.length > 5) {
					solarControlerData.setAdvancedReadPending(false);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 写入设备类型
	 */
	protected void sendDeviceType() {
		sendWithRetry(mLandFrameBuilder.buildDeviceTypeCommand(solarControlerData));

		// A reply longer than 7 bytes counts as success and is only logged; otherwise false is
		// folded into writeOk.
		if (readStr != null && readStr.length > 7) {

			LogUtil.logError("写入第一步",
					"1:设备类型写入成功~~~~~~~"
							+ Crc16Codec.toSpacedHex(readStr,
									readStr.length));

		} else {
			updateSuccess(false);
		}

	}

	/**
	 * 显示 "设备未连接"
	 */
	public void showDisconnectedToast() {
		ToastUtil.showToastRes(getApplicationContext(),
				R.string.device_disconnected);
	}

	// 显示进度条
	public synchronized void showConnectingDialog() {
		// Unlike showProgress, an existing dialog is reused and shown again instead of being
		// replaced.
		if (progressDialog == null) {
			progressDialog = createProgressDialog(this, getString(R.string.connecting));
		}
		progressDialog.show();
	}

	/**
	 * 停止并删除进度条
	 */
	public synchronized void dismissDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// The field is cleared so the next show call builds a new dialog.
			progressDialog = null;
		}
	}

	/**
	 * 是否在连接状态下的断开连接
	 */
	protected void stopSerial2() {
		// Acts only if the port is marked open or reading, so repeated calls from onBackPressed
		// and onDestroy are harmless; clearing readFlag also ends any sendWithRetry wait at its
		// next loop check.
		if (readFlag || connectFlag) {
			LogUtil.logError("BaseActivity", "stopSerial()");
			connectFlag = false;
			readFlag = false;
			if (mSerial != null) {
				mSerial.close();
			}
		}
	}

	/**
	 * 发送状态参数，并更新写参数状态标志
	 */
	protected void sendStatusCommand(boolean bN) {
		// Sends the status frame built from pending data and folds the write check into writeOk.
		byte[] send = mLandFrameBuilder.buildStatusCommand(pendingControlerData);
		sendWithRetry(send);
		updateSuccess(mLandRegisterParser.checkWriteReply(send, readStr));
	}

	/**
	 * 依次发送命令、提取数据
	 */
	protected void readAllParams() {
		// Fixed read order: version and model, test params, extra params, system params, solar
		// panel, power, the two lamp groups, alarm mode, battery recovery, registers 3200 and
		// 9042. Each parse is handed readStr straight after its exchange, and the parser's ok flag
		// is folded into writeOk.
		initFlag = true;
		readVersion();
		sendWithRetry(mLandFrameBuilder.buildReadTestParamsCommand());
		solarControlerData = mLandRegisterParser.parseTestParams(readStr,
				solarControlerData);
		updateSuccess(solarControlerData.isParseOk());

		readExtraParams();
		// 读本地系统参数设置
		sendWithRetry(mLandFrameBuilder.buildReadSystemParamsCommand());
		solarControlerData = mLandRegisterParser.parseSystemParams(readStr,
				solarControlerData);
		updateSuccess(solarControlerData.isParseOk());
		// 读太阳能板参数
		sendWithRetry(mLandFrameBuilder.buildReadSolarPanelCommand());
		solarControlerData = mLandRegisterParser.parseSolarPanel(readStr,
				solarControlerData);
		updateSuccess(solarControlerData.isParseOk());
		// 读实时功率参数
		sendWithRetry(mLandFrameBuilder.buildReadPowerCommand());
		solarControlerData = mLandRegisterParser.parsePower(readStr,
				solarControlerData);
		updateSuccess(solarControlerData.isParseOk());
		// 路灯时间段一过五电压参数
		sendWithRetry(mLandFrameBuilder.buildReadLampVoltageCommand());
		solarControlerData = mLandRegisterParser.parseLampVoltage(readStr,
				solarControlerData);
		updateSuccess(solarControlerData.isParseOk());
		// 路灯时间段一过五功率参数
		sendWithRetry(mLandFrameBuilder.buildReadLampPowerCommand());
		solarControlerData = mLandRegisterParser.parseLampPower(readStr,
				solarControlerData);
		updateSuccess(solarControlerData.isParseOk());
		// 系统超压告警输出模式
		sendWithRetry(mLandFrameBuilder.buildReadAlarmModeCommand());
		solarControlerData = mLandRegisterParser.parseAlarmMode(readStr,
				solarControlerData);
		updateSuccess(solarControlerData.isParseOk());
		// 蓄电池自动恢复功能
		sendWithRetry(mLandFrameBuilder.buildReadBatteryRecoveryCommand());
		solarControlerData = mLandRegisterParser.parseBatteryRecovery(readStr,
				solarControlerData);
		updateSuccess(solarControlerData.isParseOk());
		// 充电与蓄电池状态
		sendWithRetry(mLandFrameBuilder.buildReadRegisters3200Command());
		solarControlerData = mLandRegisterParser.parseRegisters3200(readStr,
				solarControlerData);
		updateSuccess(solarControlerData.isParseOk());
		// 负载时间段参数
		sendWithRetry(mLandFrameBuilder.buildReadRegisters9042Command());
		solarControlerData = mLandRegisterParser.parseRegisters9042(readStr,
				solarControlerData);
		updateSuccess(solarControlerData.isParseOk());
	}

	public void readExtraParams() {
		// Sends one read and parses the reply into solarControlerData, folding the parser's ok
		// flag into writeOk.
		sendWithRetry(mLandFrameBuilder.buildReadExtraParamsCommand());
		solarControlerData = mLandRegisterParser.parseExtraParams(readStr,
				solarControlerData);
		updateSuccess(solarControlerData.isParseOk());
	}

	/**
	 * 读取运行参数，读取失败时置位标记
	 */
	protected void readAdvancedParams() {
		// The extended flag is refreshed first because it decides which registers are read at the
		// end.
		needExtend = solarControlerData.isExtended();
		sendWithRetry(mLandFrameBuilder.buildReadSystemParamsCommand());
		solarControlerData = mLandRegisterParser.parseSystemParams(
				readStr, solarControlerData);
		updateSuccess(solarControlerData.isParseOk());
		// 实时电量信息
		sendWithRetry(mLandFrameBuilder.buildReadRealtimeChargeCommand());
		solarControlerData = mLandRegisterParser.parseRealtimeCharge(
				readStr, solarControlerData);
		updateSuccess(solarControlerData.isParseOk());
		// 系统电压
		sendWithRetry(mLandFrameBuilder.buildReadRegister311DCommand());
		solarControlerData = mLandRegisterParser.parseRegister311D(
				readStr, solarControlerData);
		updateSuccess(solarControlerData.isParseOk());
		// 排列方式
		sendWithRetry(mLandFrameBuilder.buildReadArrangementCommand());
		solarControlerData = mLandRegisterParser.parseArrangement(
				readStr, solarControlerData);
		updateSuccess(solarControlerData.isParseOk());
		// 负载时间段参数
		sendWithRetry(mLandFrameBuilder.buildReadRegisters9042Command());
		solarControlerData = mLandRegisterParser.parseRegisters9042(
				readStr, solarControlerData);
		updateSuccess(solarControlerData.isParseOk());
		// 设备状态
		sendWithRetry(mLandFrameBuilder.buildReadDeviceStateCommand());
		solarControlerData = mLandRegisterParser.parseDeviceState(
				readStr, solarControlerData);
		updateSuccess(solarControlerData.isParseOk());
		// 附加区参数
		if (needExtend) {
			sendWithRetry(mLandFrameBuilder.buildReadExtendedStateCommand());
			solarControlerData = mLandRegisterParser.parseExtendedState(
					readStr, solarControlerData);
			updateSuccess(solarControlerData.isParseOk());
			sendWithRetry(mLandFrameBuilder.buildReadExtendedChargeCommand());
			solarControlerData = mLandRegisterParser.parseExtendedCharge(
					readStr, solarControlerData);
			updateSuccess(solarControlerData.isParseOk());
			sendWithRetry(mLandFrameBuilder.buildReadExtendedArrangementCommand());
			solarControlerData = mLandRegisterParser.parseExtendedArrangement(
					readStr, solarControlerData);
			updateSuccess(solarControlerData.isParseOk());
			sendWithRetry(mLandFrameBuilder.buildReadExtendedRuntimeCommand());
			solarControlerData = mLandRegisterParser.parseExtendedRuntime(
					readStr, solarControlerData);
			updateSuccess(solarControlerData.isParseOk());
		} else {
			// 自动开关标志
			sendWithRetry(mLandFrameBuilder.buildReadRegister906ACommand());
			solarControlerData = mLandRegisterParser.parseRegister906A(
					readStr, solarControlerData);
			updateSuccess(solarControlerData.isParseOk());
		}
		// The advanced group stays pending if any step has failed since writeOk was last reset by
		// readId, not only steps in this method.
		solarControlerData.setAdvancedReadPending(!writeOk);
	}

	/**
	 * 读取基础参数
	 */
	protected void readBasicParams() {
		// Reads protocol version, controller time and system info in that order.
		initFlag = true;
		// 通讯协议版本
		sendWithRetry(mLandFrameBuilder.buildReadProtocolVersionCommand());
		solarControlerData = mLandRegisterParser.parseProtocolVersion(
				readStr, solarControlerData);
		updateSuccess(solarControlerData.isParseOk());
		// 控制器时间
		sendWithRetry(mLandFrameBuilder.buildReadControllerTimeCommand());
		solarControlerData = mLandRegisterParser.parseControllerTime(
				readStr, solarControlerData);
		updateSuccess(solarControlerData.isParseOk());
		// 系统参数
		sendWithRetry(mLandFrameBuilder.buildReadSystemInfoCommand());
		solarControlerData = mLandRegisterParser.parseSystemInfo(
				readStr, solarControlerData);
		updateSuccess(solarControlerData.isParseOk());
		// The basic group is marked pending whenever writeOk is false, as in readAdvancedParams.
		solarControlerData.setBasicReadPending(!writeOk);
	}

	protected void readVersion() {
		sendWithRetry(mLandFrameBuilder.buildReadVersionCommand());
		// The firmware version is published to PhoneControlerApp only for a reply longer than 10
		// bytes; the model is then read and parsed from any non-empty reply.
		if (readStr != null && readStr.length > 10) {
			LogUtil.logError("BaseActivity",
					Crc16Codec.toSpacedHex(readStr, readStr.length));
			solarControlerData = mLandRegisterParser.parseVersion(
					readStr, solarControlerData);
			PhoneControlerApp.firmwareVersion = solarControlerData.getVersion();
		}
		sendWithRetry(mLandFrameBuilder.buildReadModelCommand());
		if (readStr != null && readStr.length > 0) {

			solarControlerData = mLandRegisterParser.parseModel(
					readStr, solarControlerData);
		}
	}

	/**
	 * 发送系统时钟等参数
	 */
	protected void sendSetupParams() {
		// The write order depends on the clock value: when it is nonzero, the clock value, the
		// charge-control percent and the 0x906b setup frame are written first; when it is zero,
		// the system time goes to 0x9067 first, followed by the clock value, the percent, the
		// clock frame and the setup frame.
		if (pendingControlerData.getSystemClockValue() != 0) {
			// 写入系统时钟参数
			byte[] send11 = mLandFrameBuilder.buildWriteValueCommand(0x9000,
					pendingControlerData.getSystemClockValue());
			sendWithRetry(send11);
			updateSuccess(mLandRegisterParser.checkWriteReply(send11, readStr));
			// 写入充放电控制参数
			byte[] send13 = mLandFrameBuilder.buildWriteCommand(0x9002,
					toPercent(pendingControlerData.getChargeControlPercent()));
			sendWithRetry(send13);
			updateSuccess(mLandRegisterParser.checkWriteReply(send13, readStr));
			byte[] send57 = mLandFrameBuilder.buildSetupCommand(0x906b,
					pendingControlerData);
			sendWithRetry(send57);
			updateSuccess(mLandRegisterParser.checkWriteReply(send57, readStr));
			if (pendingControlerData.getSystemClockValue() == 0) {
				byte[] send29 = mLandFrameBuilder.buildClockCommand(pendingControlerData);
				sendWithRetry(send29);
				updateSuccess(mLandRegisterParser.checkWriteReply(send29, readStr));
				if (writeOk) {
					byte[] send33 = mLandFrameBuilder.buildWriteCommand(0x9067,
							(int) pendingControlerData.getSystemTime());
					sendWithRetry(send33);
					updateSuccess(mLandRegisterParser.checkWriteReply(send33, readStr));
				}
			} else {

				// In this order the system time is written last, after the setup frame.
				byte[] send36 = mLandFrameBuilder.buildWriteCommand(0x9067,
						(int) pendingControlerData.getSystemTime());
				sendWithRetry(send36);
				updateSuccess(mLandRegisterParser.checkWriteReply(send36, readStr));
			}
		} else {
			byte[] send360 = mLandFrameBuilder.buildWriteCommand(0x9067,
					(int) pendingControlerData.getSystemTime());
			sendWithRetry(send360);
			updateSuccess(mLandRegisterParser.checkWriteReply(send360, readStr));
			// 写入系统时钟参数
			byte[] send361 = mLandFrameBuilder.buildWriteValueCommand(0x9000,
					pendingControlerData.getSystemClockValue());
			sendWithRetry(send361);
			updateSuccess(mLandRegisterParser.checkWriteReply(send361, readStr));
			// 写入充放电控制参数
			byte[] send362 = mLandFrameBuilder.buildWriteCommand(0x9002,
					toPercent(pendingControlerData.getChargeControlPercent()));
			sendWithRetry(send362);
			updateSuccess(mLandRegisterParser.checkWriteReply(send362, readStr));
			byte[] send29 = mLandFrameBuilder.buildClockCommand(pendingControlerData);
			sendWithRetry(send29);
			updateSuccess(mLandRegisterParser.checkWriteReply(send29, readStr));
			byte[] send57 = mLandFrameBuilder.buildSetupCommand(0x906b,
					pendingControlerData);
			sendWithRetry(send57);
			updateSuccess(mLandRegisterParser.checkWriteReply(send57, readStr));
		}
	}

	/**
	 * 
	 * 写入 packageCapacity 参数
	 */
	protected void sendSolarValue() {
		// The capacity goes to register 0x906a through the value command, and the write check is
		// folded into writeOk.
		double packageCapacity = pendingControlerData.getPackageCapacity();

		byte[] send14 = mLandFrameBuilder.buildWriteValueCommand(0x906a, packageCapacity);
		sendWithRetry(send14);
		updateSuccess(mLandRegisterParser.checkWriteReply(send14, readStr));

	}
}
