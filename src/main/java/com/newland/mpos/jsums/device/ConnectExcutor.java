/*
 * Connects a card reader for a screen. excute does nothing when the controller already holds a
 * profile; otherwise it connects the stored default device or opens a device search. connect asks
 * the user to turn Bluetooth on when it is off, then runs the controller's init and connect on a
 * pool thread behind a loading dialog, and posts the outcome to mHandler. On success the device
 * may be stored or offered as the new default. On failure the search reopens with a message, so
 * search, connect and failure can repeat until the user cancels.
 */
package com.newland.mpos.jsums.device;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.newland.me.DeviceManager;
import com.newland.mpos.jsums.component.CommonDialogClickListener;
import com.newland.mpos.jsums.component.LoadingDialog;
import com.newland.mpos.jsums.component.UiTools;
import com.newland.mpos.jsums.database.DBManager;
import com.newland.mpos.jsums.interfaces.OnDeviceSelectedListener;
import com.newland.mpos.jsums.threadpool.Task;
import com.newland.mpos.jsums.threadpool.ThreadPoolManager;
import com.newland.mpos.jsums.utils.PhoneUtil;

import java.util.Date;

/**
 * 连接执行器
 * 
 */
public class ConnectExcutor implements PreferenceManager.OnActivityDestroyListener {

    private ME3xDeviceController deviceController = ME3xDeviceControllerImpl.getInstance();

    private Context context;
    private ConnectListener listener;
    /**
     * Device to retry once the adapter reports STATE_ON; a later request overwrites an earlier
     * one.
     */
    private DeviceProfile waittingConnectedDevice = null;
    /**
     * True while mBroadcastReceiver is registered, so onActivityDestroy unregisters only a live
     * registration. Android throws IllegalArgumentException when an unregistered receiver is
     * unregistered.
     */
    private boolean isRegister = false;

    /**
     * Message what codes sent from the pool thread to mHandler.
     */
    private static final int CONNECT_SUCESSFUL = 16;
    private static final int CONNECT_FAILURE = 17;

    public ConnectExcutor(Context context, ConnectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void excute() {
        DeviceProfile deviceProfile = deviceController.getDeviceProfile();
        // If the controller already holds a profile, this branch is skipped and neither listener
        // callback fires.
        if (deviceProfile == null) {
            deviceProfile = DBManager.getInstance().getDefaultDevice();
            if (deviceProfile == null) {
                String msg = "请选择要连接的设备";
                startSearch(msg);
            } else {
                connect(deviceProfile);
            }
        }
    }

    private void connect(DeviceProfile deviceProfile) {
        if (deviceProfile != null) {
            if (!PhoneUtil.isBluetoothEnable()) {
                // 弹框请求打开蓝牙
                Intent requestBluetooth = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
                // The request opens a system prompt, but the receiver waits for the adapter state,
                // not the prompt's result. If the user declines, the receiver stays registered
                // until onActivityDestroy.
                context.startActivity(requestBluetooth);
                IntentFilter localIntentFilter = new IntentFilter();
                localIntentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
                context.registerReceiver(mBroadcastReceiver, localIntentFilter);
                isRegister = true;
                waittingConnectedDevice = deviceProfile;// 最后一次选择的蓝牙设备。
            } else {
                String msg = "正在连接设备'" + deviceProfile.getDeviceName();
                if (DBManager.getInstance().isDefault(deviceProfile.getMacAddress())) {
                    msg = "正在连接默认设备'" + deviceProfile.getDeviceName();
                }
                final Dialog loadingDialog = LoadingDialog.create(context, msg);
                ThreadPoolManager.getThreadPool().process(new Task() {

                    @Override
                    public void run() {
                        // init runs only when the controller is not already CONNECTED, so a live
                        // connection keeps its current profile; connect is called in both cases.
                        if (deviceController.getDeviceConnState() != DeviceManager.DeviceConnState.CONNECTED) {
                            deviceController.init(context, deviceProfile);
                        }
                        try {
                            ME3xDeviceControllerImpl.getInstance().connect();
                            // Outcomes go through mHandler, so dialogs and listener callbacks run
                            // on the handler's thread instead of the pool thread.
                            mHandler.sendEmptyMessage(CONNECT_SUCESSFUL);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message msg = Message.obtain();
                            msg.what = CONNECT_FAILURE;
                            // The attempted profile goes with the message, so the failure text can
                            // name it and check whether it is the default.
                            msg.obj = deviceProfile;
                            mHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void prepare() {
                        loadingDialog.show();
                    }

                    @Override
                    public void destroy() {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public int getTimeout() {
                        return 0;
                    }

                    @Override
                    public Date getCreateTaskDate() {
                        return null;
                    }
                });
            }
        }
    }

    private void startSearch(String msg) {
        AddBluetooth.searchBluetoothDevice(context, msg, new OnDeviceSelectedListener() {

            @Override
            public void onDeviceSelected(DeviceProfile device) {
                // A chosen device goes straight back into connect, so each round of failure,
                // search and selection starts a new attempt.
                connect(device);
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onConnectFailure();
                }
            }
        });
    }

    /**
     * Example: if the selected MAC is already stored with id 3, setDefaultConn(3) is called. If it
     * is not stored, every row is cleared of default first and the device is added with the
     * default flag true.
     */
    private void addOrSetDefaultDevice(DeviceProfile celectedDevice) {

        DBManager dbmanager = DBManager.getInstance();
        DeviceProfile device = dbmanager.getDevice(celectedDevice.getMacAddress());
        if (device != null) {
            dbmanager.setDefaultConn(device.getDeviceId());
        } else {
            dbmanager.resetAllNotDefault();
            dbmanager.addDeviceProfile(
                    celectedDevice.getDeviceName(),
                    celectedDevice.getMacAddress(),
                    celectedDevice.getDeviceSn(),
                    celectedDevice.getConnectType(),
                    celectedDevice.getDeviceType(),
                    true);
        }
    }

    private void onConnectSuccessful() {
        final DeviceProfile connectedDevice = deviceController.getDeviceProfile();
        // An empty device table means this is the first device, so it is saved as default without
        // asking. Otherwise the user is asked only when the connected MAC is not already the
        // default.
        if (DBManager.getInstance().getAllDevices().size() == 0) { // 新设备
            DBManager.getInstance().addDeviceProfile(connectedDevice.getDeviceName(), connectedDevice.getMacAddress(),
                connectedDevice.getDeviceSn(),
                connectedDevice.getConnectType(), connectedDevice.getDeviceType(), true);
        } else { // 非新设备
            if (!DBManager.getInstance().isDefault(connectedDevice.getMacAddress())) {
                UiTools.showCommonDialog(context,
                    "已连接'" + connectedDevice.getDeviceName() + "'\n是否将该设备设为新的默认设备", new CommonDialogClickListener() {

                        @Override
                        public void onOk() {
                            addOrSetDefaultDevice(connectedDevice);
                        }

                        @Override
                        public void onCancel() {
                            // By this point mHandler has already called
                            // listener.onConnectSuccessful, so declining here sends
                            // onConnectFailure after the success callback.
                            if (listener != null) {
                                listener.onConnectFailure();
                            }
                        }
                    });
            }
        }
    }

    private void onConnectFailure(final DeviceProfile connectedDevice) {
        String msg = "连接设备'" + connectedDevice.getDeviceName() + "'失败\n是否连接其他设备？";
        // The default device gets its own message, which does not name the device; both messages
        // lead into the same search dialog.
        if (DBManager.getInstance().isDefault(connectedDevice.getMacAddress())) {
            msg = "默认设备连接失败，您可在检查默认设备后再次连接或连接其他可用设备";
        }
        startSearch(msg);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.bluetooth.adapter.action.STATE_CHANGED")) {
                int connstate = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", -1);
                // Intermediate states such as STATE_TURNING_ON are ignored. Only STATE_ON
                // unregisters the receiver, using the context passed to onReceive, and then
                // retries the remembered device.
                if (connstate == BluetoothAdapter.STATE_ON) {
                    context.unregisterReceiver(mBroadcastReceiver);
                    isRegister = false;
                    connect(waittingConnectedDevice);
                }
            }
        }
    };

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the executor, so the
     * executor must be constructed on a thread that has a Looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case CONNECT_SUCESSFUL:
                // onConnectSuccessful runs first, so the listener's success callback fires while
                // any set-as-default dialog may still be open.
                onConnectSuccessful();
                if (listener != null) {
                    listener.onConnectSuccessful();
                }
                break;
            case CONNECT_FAILURE:
                DeviceProfile deviceProfile = (DeviceProfile) msg.obj;
                onConnectFailure(deviceProfile);
                break;
            }
        }
    };

    @Override
    public void onActivityDestroy() {
        if (isRegister) {
            context.unregisterReceiver(mBroadcastReceiver);
        }
    }

    public interface ConnectListener {
        void onConnectSuccessful();

        void onConnectFailure();
    }
}
