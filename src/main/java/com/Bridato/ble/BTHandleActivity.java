/*
 * Lets the user find and connect a BLE device. Opening the screen or tapping search runs a chain:
 * checkBluetoothPermission picks a permission by API level, doNext continues after the grant,
 * openGPSSwitch demands location on below API 31, openBluetoothSwitch asks for Bluetooth, and
 * startScan asks ControllerModel to scan. Activity results 11 and 12 resume the chain after the
 * location and Bluetooth screens. The screen registers as ControllerModel's list and connection
 * listener, refreshing BLEDeviceAdapter from BLEManager.mDevices. A tapped row starts a
 * connection, and subHandler polls the state until it shows a welcome dialog or gives up.
 */
package com.Bridato.ble;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Bridato.R;
import com.Bridato.model.ActivityStack;
import com.Bridato.model.BLEDeviceAdapter;
import com.Bridato.view.MainActivity;

import java.util.ArrayList;

/**
 * Registers itself on ControllerModel in onCreate and unregisters in onDestroy only while it is
 * still the registered listener.
 */
public class BTHandleActivity extends AppCompatActivity implements ControllerModel.UpdateDevicesListListener, ControllerModel.UpdateConnectionStateListener {
	private static final String TAG = "BTHandleActivity xxl";
	ControllerModel mControllerModel;
	// 搜索按钮，点击后重新检查权限并扫描设备
	private Button                      mButtonSearchDevice;
	private ArrayList<BluetoothDevice> mSearchedBluetoothDevices;
	private RecyclerView               mRecyclerViewDevices;
	private BLEDeviceAdapter           mBLEDeviceAdapter;
	/**
	 * Created in onCreate, so its messages run on the main thread; it carries the delayed
	 * connection checks and the state refreshes.
	 */
	private subHandler                 mSubHandler;
	/**
	 * Retry counter for connection checks, 0 to 4; reset on a new scan, on pause or stop, and on
	 * success.
	 */
	private int                        mConnectTimes;
	/**
	 * 0 means the next back press only warns; resetting it on pause and stop makes a later press
	 * warn again.
	 */
	private int                        mBackKeyTimes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bt_handle);

		ActivityStack.push(this);
		mConnectTimes = 0;
		mBackKeyTimes = 0;
		mControllerModel = ControllerModel.getInstance();

		mButtonSearchDevice = findViewById(R.id.bt_search_device);
		mButtonSearchDevice.setOnClickListener(v -> {
			checkBluetoothPermission();
		});
		//  设置观察者
		mControllerModel.updateDevicesListListener = this;
		mControllerModel.updateConnectionStateListener = this;
		mSubHandler = new subHandler();
		// With permissions, location and Bluetooth already on, this reaches startScan
		// synchronously before initDeviceList has built the adapter, which is why
		// updateDevicesList tolerates a null adapter.
		checkBluetoothPermission();

		/////  设置适配器
		initDeviceList();

		// When the "navi_back_key" extra is "about", the screen was opened from that screen: it
		// warns if nothing is connected, and back simply returns.
		if ("about".equals(getIntent().getStringExtra("navi_back_key"))) {
			if (mControllerModel.connectionState == ControllerModel.ConnectionState.CONNECTION_STATE_DISCONNECTED) {
				Toast.makeText(this, R.string.has_not_available_device, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		//// 过滤设备,只显示当前的连接设备
		if (mControllerModel != null && mControllerModel.connectionState == ControllerModel.ConnectionState.CONNECTION_STATE_CONNECTED) {

			Log.i(TAG, "onStart:  clean device");
			mControllerModel.bleManager.mDevices.clear();
			mControllerModel.bleManager.mDevices.add(mControllerModel.bleManager.mActiveDevice);
			updateDevicesList();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(TAG, "onPause: ");
		mConnectTimes = 0;
		mBackKeyTimes = 0;
		// Scanning stops whenever the screen leaves the foreground; onStop repeats it harmlessly.
		stopScan();
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopScan();
		mBackKeyTimes = 0;
		mConnectTimes = 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending connection checks and the controller's callbacks end with this screen.
		mSubHandler.removeCallbacksAndMessages(null);
		ControllerModel controllerModel = ControllerModel.getInstance();
		// Comparing with this keeps a newer screen's registration from being cleared by an older
		// instance.
		if (controllerModel.updateDevicesListListener == this) {
			controllerModel.updateDevicesListListener = null;
		}
		if (controllerModel.updateConnectionStateListener == this) {
			controllerModel.updateConnectionStateListener = null;
		}
		// With the model reference gone, stopScan and row taps do nothing.
		mControllerModel = null;
	}

	@Override
	public void onBackPressed() {
		if ("about".equals(getIntent().getStringExtra("navi_back_key"))) {/// about 界面，直接返回
			super.onBackPressed();
			return;
		}

		// First press (count 0) only shows the exit toast; the second press disconnects, clears
		// the activity stack and finishes every activity of the task.
		if (mBackKeyTimes < 1) {
			Toast.makeText(this, R.string.exit_app, Toast.LENGTH_LONG).show();
			mBackKeyTimes++;
		} else {
			/// 第二次按返回键：断开连接并退出应用
			if (mControllerModel != null && mControllerModel.bleManager != null) {
				mControllerModel.bleManager.disconnectDevice();
				// Pending checks are dropped because handleMessage reads mControllerModel, which
				// is set to null next.
				mSubHandler.removeCallbacksAndMessages(null);
				mControllerModel = null;
			}
			ActivityStack.destroyStack();
			finishAffinity();
		}
	}

	@Override
	public void updateConnectionState() {
		// Routed through mSubHandler so the adapter refresh runs on the main thread whatever
		// thread calls this.
		mSubHandler.sendEmptyMessage(UPDATE_CONNECT_STATE);
	}

	@Override
	public void updateDevicesList() {
		Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
		// Takes BLEManager's own list reference, not a copy, so the screen sees later scan results
		// in the same list.
		mSearchedBluetoothDevices = mControllerModel.bleManager.mDevices;

		///// 观察者模式
		if (mSearchedBluetoothDevices != null) {
			if (mBLEDeviceAdapter != null) mBLEDeviceAdapter.updateData(mSearchedBluetoothDevices);
		}

	}

	private void startScan() {
		Log.d(TAG, Thread.currentThread().getStackTrace()[1].getMethodName());
		// A fresh scan starts with a zero retry count for the next connection attempt.
		mConnectTimes = 0;
		ControllerModel controllerModel = ControllerModel.getInstance();

		controllerModel.scanDevices();

		updateDevicesList();
	}

	private void stopScan() {
		/// 停止扫描
		if (mControllerModel != null)
			mControllerModel.stopScanning();
	}

	private void initDeviceList() {
		// many device, -> adapter
		ControllerModel controllerModel = ControllerModel.getInstance();
		mRecyclerViewDevices = findViewById(R.id.recy_available_devices);
		mRecyclerViewDevices.setLayoutManager(new LinearLayoutManager(this));
		// The list is null here unless a synchronous scan during onCreate already assigned it.
		mBLEDeviceAdapter = new BLEDeviceAdapter(mSearchedBluetoothDevices);
		if (controllerModel != null) {
			mRecyclerViewDevices.setAdapter(mBLEDeviceAdapter);
		}
		//////   设备连接的点击响应
		mBLEDeviceAdapter.setOnItemClickListener(new BLEDeviceAdapter.onRecyclerViewItemClickedListener() {
			@Override
			public void onItemClick(int position) {
				// After onDestroy or the exit path, taps are ignored.
				if (mControllerModel == null) return;
				// Only a disconnected state starts a connection; connected shows one toast and any
				// other state, such as connecting, shows another.
				if (controllerModel.connectionState == ControllerModel.ConnectionState.CONNECTION_STATE_DISCONNECTED) {
					Log.i(TAG, "onItemClick: connect Device: " + position);
					mControllerModel.connectDevice(getApplicationContext(), position);
					//  这里会连接设备，
					Message message = new Message();
					message.what = BT_DEVICE_CONNECTED;
					message.arg1 = position;
					// The first check runs 2000 ms after the tap and carries the row position in
					// arg1 for the adapter update.
					mSubHandler.sendMessageDelayed(message, 2000);

				} else if (controllerModel.connectionState == ControllerModel.ConnectionState.CONNECTION_STATE_CONNECTED) {
					Toast.makeText(BTHandleActivity.this, R.string.device_has_connected, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(BTHandleActivity.this, R.string.device_connecting, Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * One request code serves all three permission branches; doNext tells them apart by API level,
	 * not by code.
	 */
	private static final int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 100;
	/**
	 * Delay between retries: a failing connection is checked at 2000, 3000, 4000, 5000 and 6000 ms
	 * after the tap, then abandoned.
	 */
	private static final int DELAY_TIME                                    = 1000;
	private static final int BT_DEVICE_CONNECTED                           = 101;
	private static final int UPDATE_CONNECT_STATE                          = 102;

	/*  api 23 - 28，需要 ACCESS_COARSE_LOCATION，同时需要打开GPS
	 *  api 29 - 30，ACCESS_FINE_LOCATION 同时需要打开GPS
	 *
	 *   api 31 以上，检查 BLUETOOTH_SCAN
	 *
	 *
	 *   适配不同的版本
	 * */
	private void checkBluetoothPermission() {
		// The result is ignored here; openBluetoothSwitch calls it again to decide whether to ask
		// the user.
		ControllerModel.getInstance().bluetoothEnable(this);
		// The three API ranges do not overlap, so at most one branch runs; below API 23 none does
		// and no scan starts from here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				Log.i(TAG, "checkBluetoothPermission: for coarse location ");
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION);
			} else {
				openGPSSwitch();// start scan
			}
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
			Log.i(TAG, "checkBluetoothPermission: API Level is 29");
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				Log.i(TAG, "checkBluetoothPermission: for fine location ");
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION);
			} else {
				openGPSSwitch();// start scan
			}
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
				Log.i(TAG, "checkBluetoothPermission: for Bluetooth SCAN api high then 31");
				// Only BLUETOOTH_SCAN is checked before asking, and doNext reads only the first
				// result, which is BLUETOOTH_SCAN.
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_SCAN,
						Manifest.permission.BLUETOOTH_ADVERTISE,
						Manifest.permission.BLUETOOTH_CONNECT}, MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION);
			} else {
				//// scan
				openBluetoothSwitch();// start scan
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		doNext(requestCode, grantResults);
	}

	private void doNext(int requestCode, int[] grantResults) {
		// An empty result array, as when the request is interrupted, stops the chain with no
		// toast.
		if (grantResults.length <= 0) {
			Log.d(TAG, "doNext:  check result: size is 0 : " + grantResults.length);
			return;
		}
		// Up to API 30 a grant leads to the location check; from API 31 it goes straight to the
		// Bluetooth check.
		if (requestCode == MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Log.i(TAG, "doNext: permission ok");
					openGPSSwitch();// start GPS
				} else {
					Log.i(TAG, "doNext:  permission failed");
					Toast.makeText(this, getString(R.string.permission_refused), Toast.LENGTH_SHORT).show();
				}
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Log.i(TAG, "doNext: permission ok");
					openGPSSwitch();// start GPS
				} else {
					Log.i(TAG, "doNext:  permission failed");
					Toast.makeText(this, getString(R.string.permission_refused), Toast.LENGTH_SHORT).show();
				}
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Log.i(TAG, "doNext: permission ok start GPS");
					openBluetoothSwitch();// start scan
				} else {
					Log.i(TAG, "doNext: location permission failed");
					Toast.makeText(this, getString(R.string.permission_refused), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	// 打开蓝牙 GPS
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not checked, so the chain continues to the Bluetooth step whether or
		// not location was turned on.
		if (requestCode == 11) { ///// GPS
			openBluetoothSwitch(); /// Scan for Device
		}
		//// BLE
		if (requestCode == 12 && resultCode == RESULT_OK) {
			startScan();
		}
	}

	private void openGPSSwitch() {
		// first check GPS switch
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// isLocationEnabled exists from API 28; older versions read LOCATION_MODE, whose default 0
		// equals LOCATION_MODE_OFF, so a missing setting counts as off.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			if (!locationManager.isLocationEnabled()) {
				AlertDialog.Builder          builder     = new AlertDialog.Builder(BTHandleActivity.this);
				// The dialog has only a positive button; dismissing it stops the chain until
				// search is tapped again.
				DialogInterface.OnClickListener onClickListener = (dialog, which) -> {

					// switch to GPS setting
					Intent gps_intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(gps_intent, 11);
				};
				builder.setMessage(getString(R.string.alert_open_gps_switch));
				builder.setPositiveButton(R.string.dialog_yes, onClickListener);
				builder.create().show();
			} else {
				openBluetoothSwitch(); /// Scan for Device
			}
		} else {
			// 没打开GPS,必须打开，才能使用蓝牙
			if (Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE, 0) == Settings.Secure.LOCATION_MODE_OFF) {
				AlertDialog.Builder          builder     = new AlertDialog.Builder(BTHandleActivity.this);
				DialogInterface.OnClickListener onClickListener = (dialog, which) -> {

					// switch to GPS setting
					Intent gps_intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(gps_intent, 11);

				};
				builder.setMessage(getString(R.string.alert_open_gps_switch));
				builder.setPositiveButton(R.string.dialog_yes, onClickListener);
				builder.create().show();
			} else {
				// open bluetooth and scan device
				openBluetoothSwitch();
			}
		}
	}

	private void openBluetoothSwitch() {
		// check Bluetooth open
		if (!ControllerModel.getInstance().bluetoothEnable(this)) {
			// need to open bluetooth
			Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			// The user's answer returns to onActivityResult with code 12.
			startActivityForResult(intent, 12);
		} else {
			startScan();
		}
	}

	// click dialog, switch to next page
	private void showWelcomeDialog() {
		// Shown only after a connection check succeeds; the yes button opens MainActivity without
		// finishing this screen.
		AlertDialog.Builder          builder     = new AlertDialog.Builder(BTHandleActivity.this);
		DialogInterface.OnClickListener onClickListener = (dialog, which) -> {
			Log.i(TAG, "onClick: Yes: " + which);
			startActivity(new Intent(BTHandleActivity.this, MainActivity.class));

		};

		builder.setTitle(getString(R.string.dialog_title));
		builder.setMessage(getString(R.string.dialog_message));
		builder.setPositiveButton(R.string.dialog_yes, onClickListener);

		builder.create().show();

	}

	private class subHandler extends Handler {
		@Override
		public void handleMessage(@NonNull Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case BT_DEVICE_CONNECTED:

					// Relies on mControllerModel being set; both places that null it remove
					// pending messages first.
					if (mControllerModel.connectionState == ControllerModel.ConnectionState.CONNECTION_STATE_CONNECTED) {
						Log.i(TAG, "handleMessage: connected successfull");
						mConnectTimes = 0;
						mBLEDeviceAdapter.updateConnectState(msg.arg1);
						// Requested right after the connection is confirmed, before the dialog
						// appears.
						mControllerModel.getDataFromDevice();
						showWelcomeDialog();/// after connected, switch to main activity
					} else {

						// Up to four retries follow the first check, each 1000 ms after the
						// previous one.
						if (mConnectTimes < 4) {
							mConnectTimes++;
							Log.i(TAG, "handleMessage: connected failed, send MSG again: " + mConnectTimes);
							// keep the clicked position for the retry
							mSubHandler.sendMessageDelayed(mSubHandler.obtainMessage(BT_DEVICE_CONNECTED, msg.arg1, 0), DELAY_TIME);
							mBLEDeviceAdapter.updateConnectState(msg.arg1);
						} else {
							// After the last retry the screen gives up: it stops scanning,
							// disconnects, scans again and tells the user to retry.
							stopScan();
							mControllerModel.bleManager.disconnectDevice();
							startScan();
							Toast.makeText(BTHandleActivity.this, R.string.try_again, Toast.LENGTH_LONG).show();
						}
					}
					break;
				case UPDATE_CONNECT_STATE:
					if (mBLEDeviceAdapter != null) {
						// Redraws every row's state, since this message carries no position.
						mBLEDeviceAdapter.updateAllDeviceConnectState();
					}
					break;
			}
		}

	}
}
