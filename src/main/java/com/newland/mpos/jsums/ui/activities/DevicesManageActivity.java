/*
 * Lists the device profiles saved in DBManager and shows the currently connected one in a
 * DevicePanel. A tap on a list row or on the panel picks an options dialog from three things: the
 * connection state, the profile's isActived code (1, 0 or any other value) and whether the profile
 * is the default. Each option calls a perform method that works with the device controller and
 * DeviceManageService inside a Task or a plain thread, then posts list or panel refreshes back to
 * the main looper. Adding a device turns Bluetooth on if needed, scans for a fixed time and saves
 * the device the user picks. The doWhat and shouldConnectDeviceProfile fields carry the pending
 * action across a Bluetooth enable request until the broadcast receiver sees the adapter turn on,
 * and activation by a merchant manager continues in onActivityResult after a store is picked.
 */
package com.newland.mpos.jsums.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.newland.me.DeviceManager;
import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.DevicePanel;
import com.newland.mpos.jsums.component.LoadingDialog;
import com.newland.mpos.jsums.component.OptionsDialog;
import com.newland.mpos.jsums.component.ScanningDialog;
import com.newland.mpos.jsums.component.UiTools;
import com.newland.mpos.jsums.database.DBManager;
import com.newland.mpos.jsums.device.BluetoothSearch;
import com.newland.mpos.jsums.device.ConnectType;
import com.newland.mpos.jsums.device.DeviceProfile;
import com.newland.mpos.jsums.device.ME3xDeviceControllerImpl;
import com.newland.mpos.jsums.interfaces.OnDeviceFoundListener;
import com.newland.mpos.jsums.log.Logger;
import com.newland.mpos.jsums.log.LoggerFactory;
import com.newland.mpos.jsums.services.DeviceManageService;
import com.newland.mpos.jsums.services.ServiceReturn;
import com.newland.mpos.jsums.threadpool.Task;
import com.newland.mpos.jsums.transation.bean.Store;
import com.newland.mpos.jsums.transation.msg.impl.DeviceInfoQueryBySnMsg;
import com.newland.mpos.jsums.ui.adapter.DeviceListAdapter;
import com.newland.mpos.jsums.ui.entity.Operator;
import com.newland.mpos.jsums.ui.entity.User;
import com.newland.mpos.jsums.utils.PhoneUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * 用于设备界面显示，切换设备、连接断开、激活等
 */
public class DevicesManageActivity extends BaseWorkingActivity implements AdapterView.OnItemClickListener, DevicePanel.OnDevicePanelClickListener {

    /**
     * Request code sent with ACTION_REQUEST_ENABLE. onActivityResult does not match it; the
     * follow-up action starts from the ACTION_STATE_CHANGED broadcast instead.
     */
    public static final int REQUEST_ENABLE_BT = 1;
    /**
     * Scan length in milliseconds. It is the postDelayed delay after which the search is stopped
     * and the results are shown.
     */
    public static final int SEARCH_BT_DEVICE_DURATION = 5000;

    private Logger logger = LoggerFactory.getLogger(DevicesManageActivity.class);
    private ListView deviceLv;
    private DeviceListAdapter deviceListAdapter;
    private OptionsDialog optionsDialog;
    private DevicePanel devicePanel;
    /**
     * Holds the list last read by getAllSavedDevices; refreshDeviceList reads the database again
     * and leaves this field as it was.
     */
    private List<DeviceProfile> deviceList;
    private DBManager dbManager;
    private Dialog scanningDialog;
    private BluetoothSearch btSearch;
    /**
     * Bound to the main looper, so the delayed end-of-scan runnable works with dialogs on the UI
     * thread. onDestroy removes its pending callbacks.
     */
    private Handler scanHandler = new Handler(Looper.getMainLooper());
    /**
     * Pending action after a Bluetooth enable request: search is set by addBluetoothDevice,
     * connect by the connect options. It stays null until one of them runs, and mBroadcastReceiver
     * reads it when the adapter reports STATE_ON.
     */
    private DoWhatAfterBluetoothOpened doWhat;
    /**
     * Shared by every Task in this class: each prepare replaces it, and each destroy dismisses
     * whatever instance the field holds at that moment.
     */
    private Dialog loadingDialog;
    /**
     * Profile to connect once Bluetooth turns on. It is set only together with doWhat = connect,
     * and only from showUnconnectedDevice.
     */
    private DeviceProfile shouldConnectDeviceProfile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devices_management);
        initTopNavigationBar("设备连接管理");
        // Fetched before initView, which reads the saved devices and default state through it.
        dbManager = DBManager.getInstance();
        initView();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.newland.CONNECT_CHANGED");
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Must be matched by the unregisterReceiver in onDestroy. Of the two actions, onReceive
        // only acts on the Bluetooth state change.
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dbManager.closeDB();
        unregisterReceiver(mBroadcastReceiver);
        // A scan still running ends with the screen, so its results never show on a window that
        // is gone.
        scanHandler.removeCallbacksAndMessages(null);
        if (btSearch != null) {
            // btSearch is null unless a scan was started while this screen was open, so the check
            // avoids stopping a search that never existed.
            btSearch.destorySearch();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the store picker result is handled here; any other request code, including
        // REQUEST_ENABLE_BT, falls through the switch.
        switch (requestCode) {
            case REQUEST_CHOICE_STORE:
                // Merchant managers arrive here after ChoiceStoresActivity. RESULT_OK with no
                // data, or with no Store extra, cancels activation with a toast and never calls
                // performActiveDevice.
                if (resultCode == Activity.RESULT_OK) {
                    if(data==null) {
                        UiTools.showToast(context,"未选择门店，取消设备激活");
                        return;
                    }

                    /**
                     * 确认选择的门店由data获取
                     */
                    Store store = (Store)data.getSerializableExtra("store");
                    if(store != null){
                        performActiveDevice(store.getStoreNo());
                    }else{
                        UiTools.showToast(context,"门店不存在，请重新选择");
                    }

                } else {
                    UiTools.showToast(context,"未选择门店，设备激活取消");
                }
                break;
        }
    }

    private void initView() {
        devicePanel = (DevicePanel) findViewById(R.id.devicePanel);
        // The panel shows a device only when the controller reports CONNECTED at creation. Later
        // changes arrive through update and the perform methods via refreshCurrDevicePanel.
        if (deviceController.getDeviceConnState() == DeviceManager.DeviceConnState.CONNECTED) {
            DeviceProfile deviceProfile = deviceController.getDeviceProfile();
            devicePanel.foundDevice(deviceProfile);
        } else {
            devicePanel.noDevice();
        }
        devicePanel.setOnClickDeviceListener(this);
        deviceLv = (ListView) findViewById(R.id.device_list);
        // The adapter starts with the full saved list from the database; later changes go through
        // refreshDeviceList.
        deviceListAdapter = new DeviceListAdapter(this, getAllSavedDevices());
        deviceLv.setAdapter(deviceListAdapter);
        deviceLv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
        // The last position, or the only position when the adapter reports one row, is the entry
        // for adding a device. Example: with a count of 4, a tap at position 3 opens the add
        // dialog, and a tap at position 1 reads the saved profile at that row.
        if (deviceListAdapter.getCount() == 1 || position == deviceListAdapter.getCount() - 1) {
            showAddBtDeviceOptionsDialog();
            return;
        }
        final DeviceProfile selectedDeviceProfile = deviceListAdapter.getItem(position);
        if (deviceController.getDeviceConnState() == DeviceManager.DeviceConnState.CONNECTED) {
            final DeviceProfile currentDeviceProfile = deviceController.getDeviceProfile();
            // A row counts as the connected device only when its MAC equals the controller's
            // profile MAC. Its activation code is then read from the controller's profile, not
            // from the saved row. A row with another MAC is treated as unconnected even while some
            // other device is connected.
            if (currentDeviceProfile.getMacAddress().equals(selectedDeviceProfile.getMacAddress())) {
                if (currentDeviceProfile.isActived() == 1) {
                    showConnectedActivedDeviceOptionsDialog(currentDeviceProfile);
                } else if (currentDeviceProfile.isActived() == 0) {
                    showConnectedUnactivedDevice(currentDeviceProfile);
                } else {
                    shwoConnectedUnknownDevice(currentDeviceProfile);
                }
            } else {
                showUnconnectedDevice(selectedDeviceProfile);
            }
        } else {
            showUnconnectedDevice(selectedDeviceProfile);
        }
    }

    /**
     * Builds the options for a connected device that is not activated, always on the main looper.
     * Non-default, non-audio profiles get five labels: activate, disconnect, delete, set default
     * and cancel. Default or audio profiles drop set default, so indices 0 to 2 keep their meaning
     * and cancel moves to index 3, which no case handles.
     */
    private void showConnectedUnactivedDevice(final DeviceProfile deviceProfile) {
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isDefault(deviceProfile) && deviceProfile.getConnectType() != ConnectType.AUDIO) {
                    optionsDialog = new OptionsDialog(context, new OptionsDialog.OnOptionsClickedListener() {
                        @Override
                        public void onOptionsClicked(View view, int index) {
                            switch (index) {
                                case 0:
                                    // Activation needs a store number. A merchant manager picks
                                    // one through ChoiceStoresActivity and the flow continues in
                                    // onActivityResult; a store operator uses the store of its
                                    // Operator record; any other user type is refused with a
                                    // toast.
                                    if(DevicesManageActivity.this.user.getUserType() == User.UserType.MERCH_MANAGER){
                                        startActivityForResult(new Intent(DevicesManageActivity.this.context,ChoiceStoresActivity.class),
                                                REQUEST_CHOICE_STORE);
                                    }else if(DevicesManageActivity.this.user.getUserType() == User.UserType.STORE_OPERATOR){
                                        performActiveDevice(((Operator)DevicesManageActivity.this.user).getStore().getStoreNo());
                                    }else{
                                        UiTools.showToast(context,"非法用户,无法激活设备");
                                    }
                                    break;
                                case 1:
                                    performDisconnectDevice(deviceProfile);
                                    break;
                                case 2:
                                    performDisconnectAndDeleteDevice(deviceProfile);
                                    break;
                                case 3:
                                    performSetDeviceDefault(deviceProfile);
                                    break;
                            }
                        }
                    }, null, "设备激活", "断开连接", "删除设备", "设为默认", "取消");
                } else {
                    optionsDialog = new OptionsDialog(context, new OptionsDialog.OnOptionsClickedListener() {
                        @Override
                        public void onOptionsClicked(View view, int index) {
                            switch (index) {
                                case 0:
                                    if(DevicesManageActivity.this.user.getUserType() == User.UserType.MERCH_MANAGER){
                                        startActivityForResult(new Intent(DevicesManageActivity.this.context,ChoiceStoresActivity.class),
                                                REQUEST_CHOICE_STORE);
                                    }else if(DevicesManageActivity.this.user.getUserType() == User.UserType.STORE_OPERATOR){
                                        performActiveDevice(((Operator)DevicesManageActivity.this.user).getStore().getStoreNo());
                                    }else{
                                        UiTools.showToast(context,"非法用户,无法激活设备");
                                    }
                                    break;
                                case 1:
                                    performDisconnectDevice(deviceProfile);
                                    break;
                                case 2:
                                    performDisconnectAndDeleteDevice(deviceProfile);
                                    break;
                            }
                        }
                    }, null, "设备激活", "断开连接", "删除设备", "取消");
                }
                optionsDialog.show();
            }
        });
    }

    /**
     * For an activated, connected device there is no activate option, so disconnect is index 0 and
     * delete is index 1. Set default appears at index 2 only for non-default, non-audio profiles;
     * otherwise index 2 is cancel and does nothing.
     */
    private void showConnectedActivedDeviceOptionsDialog(final DeviceProfile deviceProfile) {
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isDefault(deviceProfile) && deviceProfile.getConnectType() != ConnectType.AUDIO) {
                    optionsDialog = new OptionsDialog(context, new OptionsDialog.OnOptionsClickedListener() {
                        @Override
                        public void onOptionsClicked(View view, int index) {
                            switch (index) {
                                case 0:
                                    performDisconnectDevice(deviceProfile);
                                    break;
                                case 1:
                                    performDisconnectAndDeleteDevice(deviceProfile);
                                    break;
                                case 2:
                                    performSetDeviceDefault(deviceProfile);
                                    break;
                            }
                        }
                    }, null, "断开连接", "删除设备", "设为默认", "取消");
                } else {
                    optionsDialog = new OptionsDialog(context, new OptionsDialog.OnOptionsClickedListener() {
                        @Override
                        public void onOptionsClicked(View view, int index) {
                            switch (index) {
                                case 0:
                                    performDisconnectDevice(deviceProfile);
                                    break;
                                case 1:
                                    performDisconnectAndDeleteDevice(deviceProfile);
                                    break;
                            }
                        }
                    }, null, "断开连接", "删除设备", "取消");
                }
                optionsDialog.show();
            }
        });
    }

    /**
     * For an unknown activation code, index 0 queries device info so the panel can be refreshed.
     * Only the default check decides whether set default is offered here; the connect type is not
     * checked, unlike the two dialogs above.
     */
    private void shwoConnectedUnknownDevice(final DeviceProfile deviceProfile) {
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isDefault(deviceProfile)) {
                    optionsDialog = new OptionsDialog(context, new OptionsDialog.OnOptionsClickedListener() {
                        @Override
                        public void onOptionsClicked(View view, int index) {
                            switch (index) {
                                case 0:
                                    performQueryDevice();
                                    break;
                                case 1:
                                    performDisconnectDevice(deviceProfile);
                                    break;
                                case 2:
                                    performDisconnectAndDeleteDevice(deviceProfile);
                                    break;
                            }
                        }
                    }, null, "查询设备信息", "断开连接", "删除设备", "取消");
                } else {
                    optionsDialog = new OptionsDialog(context, new OptionsDialog.OnOptionsClickedListener() {
                        @Override
                        public void onOptionsClicked(View view, int index) {
                            switch (index) {
                                case 0:
                                    performQueryDevice();
                                    break;
                                case 1:
                                    performDisconnectDevice(deviceProfile);
                                    break;
                                case 2:
                                    performDisconnectAndDeleteDevice(deviceProfile);
                                    break;
                                case 3:
                                    performSetDeviceDefault(deviceProfile);
                                    break;
                            }
                        }
                    }, null, "查询设备信息", "断开连接", "删除设备", "设为默认", "取消");
                }
                optionsDialog.show();
            }
        });
    }

    /**
     * For a saved device that is not the connected one, the default profile connects at index 0
     * whatever its connect type. Other profiles connect only when they are Bluetooth, so index 0
     * does nothing for other types. Delete at index 1 runs inline through performDeleteDevice.
     */
    private void showUnconnectedDevice(final DeviceProfile deviceProfile) {
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isDefault(deviceProfile)) {
                    optionsDialog = new OptionsDialog(context, new OptionsDialog.OnOptionsClickedListener() {
                        @Override
                        public void onOptionsClicked(View view, int index) {
                            switch (index) {
                                case 0:
                                    // With Bluetooth off, the profile and doWhat = connect are
                                    // stored before the system enable prompt opens. The connection
                                    // then starts from mBroadcastReceiver on STATE_ON, not from
                                    // this callback.
                                    if (!PhoneUtil.isBluetoothEnable()) {
                                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                        doWhat = DoWhatAfterBluetoothOpened.connect;
                                        shouldConnectDeviceProfile = deviceProfile;
                                        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                                    } else {
                                        performConnectDevice(deviceProfile);
                                    }
                                    break;
                                case 1:
                                    performDeleteDevice(deviceProfile);
                                    break;
                            }
                        }
                    }, null, "立即连接", "删除设备", "取消");
                } else {
                    optionsDialog = new OptionsDialog(context, new OptionsDialog.OnOptionsClickedListener() {
                        @Override
                        public void onOptionsClicked(View view, int index) {
                            switch (index) {
                                case 0:
                                    if (deviceProfile.getConnectType() == ConnectType.BLUETOOTH) {
                                        if (!PhoneUtil.isBluetoothEnable()) {
                                            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                            doWhat = DoWhatAfterBluetoothOpened.connect;
                                            shouldConnectDeviceProfile = deviceProfile;
                                            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                                        } else {
                                            performConnectDevice(deviceProfile);
                                        }
                                    }
                                    break;
                                case 1:
                                    performDeleteDevice(deviceProfile);
                                    break;
                                case 2:
                                    performSetDeviceDefault(deviceProfile);
                                    break;
                            }
                        }
                    }, null, "立即连接", "删除设备", "设为默认", "取消");
                }
                optionsDialog.show();
            }
        });
    }

    /**
     * Two labels. Only index 0 acts; the default case covers cancel.
     */
    private void showAddBtDeviceOptionsDialog() {
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                optionsDialog = new OptionsDialog(context, new OptionsDialog.OnOptionsClickedListener() {
                    @Override
                    public void onOptionsClicked(View view, int index) {
                        switch (index) {
                            case 0:
                                addBluetoothDevice();
                                break;
                            default:
                                break;
                        }
                    }
                }, null, "添加蓝牙设备", "取消");
                optionsDialog.show();
            }
        });
    }

    private void performQueryDevice() {
        // A local controller from getInstance shadows the inherited deviceController within this
        // method and its Task.
        final ME3xDeviceControllerImpl deviceController = ME3xDeviceControllerImpl.getInstance();
        // Connects on the calling thread first, only so the profile name is known for the loading
        // message. If this connect throws, the method returns with no message and no Task is
        // queued.
        try {
            deviceController.connect();
        } catch (Exception e) {
            return;
        }
        final DeviceProfile deviceProfile = deviceController.getDeviceProfile();

        execute(new Task() {
            @Override
            public void prepare() {
                loadingDialog = LoadingDialog.create(context, "正在查询设备'" + deviceProfile.getDeviceName() + "'");
                loadingDialog.show();
            }

            @Override
            public void run() {
                try {
                    // Connection is checked again inside the Task. On failure a confirm dialog is
                    // shown and the panel is left unchanged.
                    deviceController.connect();
                } catch (Exception e) {
                    UiTools.showComfirmDialog(context,"设备失去连接");
                    return;
                }
                try {
                    DeviceProfile deviceProfile = deviceController.getDeviceProfile();
                    DeviceManageService deviceManageService = DeviceManageService.getInstance();
                    ServiceReturn sret = null;
                    // Access token and merchant number come from the logged-in user. The response
                    // body is not read; only the absence of an error decides whether the panel
                    // refreshes.
                    sret = deviceManageService.queryDeviceInfo(user.getAccessToken(),
                            user.getMerchant().getMrchNo());
                    // ServiceReturn carries errors instead of throwing them, so they are rethrown
                    // to reach the CommonException handler, which shows the prompt for the error
                    // code.
                    if (sret.hasException()) {
                        throw sret.getException();
                    }
                    refreshCurrDevicePanel(deviceProfile);
                }catch (CommonException e) {
                    UiTools.showPromptOfErrCode(DevicesManageActivity.this, e.getCode());
                }
            }

            @Override
            public void destroy() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public Date getCreateTaskDate() {
                return null;
            }

            @Override
            public int getTimeout() {
                return 0;
            }
        });
    }

    /**
     * 激活设备
     * @param storeNo 门店编号
     */
    private void performActiveDevice(final String storeNo) {
        // Same pre-connect as performQueryDevice: a failed connect here returns silently, before
        // any loading dialog is created.
        final ME3xDeviceControllerImpl deviceController = ME3xDeviceControllerImpl.getInstance();
        try {
            deviceController.connect();
        } catch (Exception e) {
            return;
        }
        final DeviceProfile deviceProfile = deviceController.getDeviceProfile();

        execute(new Task() {
            @Override
            public void prepare() {
                loadingDialog = LoadingDialog.create(context, "正在激活设备'" + deviceProfile.getDeviceName() + "'");
                loadingDialog.show();
            }

            @Override
            public void run() {
                try {
                    deviceController.connect();
                } catch (Exception e) {
                    UiTools.showComfirmDialog(context,"设备失去连接");
                    return;
                }
                try {
                    // This deviceProfile shadows the outer one, which is only used for the loading
                    // message.
                    DeviceProfile deviceProfile = deviceController.getDeviceProfile();
                    DeviceManageService deviceManageService = DeviceManageService.getInstance();
                    ServiceReturn sret = null;
                    /**
                     * 设备进行认证
                     */
                    sret = deviceManageService.mutualAuthentDevice(user.getAccessToken());
                    // Mutual authentication must succeed first. A service error is rethrown, while
                    // a completed call that leaves isAuthroized false only shows the
                    // authentication-failed toast and skips activeDevice.
                    if(sret.hasException()){
                        throw sret.getException();
                    }else{
                        if(deviceProfile.isAuthroized()){
                            sret = deviceManageService.activeDevice(storeNo,user.getAccessToken());
                            if (sret.hasException()) {
                                throw sret.getException();
                            }

                            // The result is read from isActived after activeDevice returns: 1 is
                            // success, 0 is failure and any other code is unknown. For example, a
                            // code of -1 shows the unknown-state toast.
                            if (deviceProfile.isActived() == 1) {
                                UiTools.showToast(context, "设备激活成功");
                            } else if (deviceProfile.isActived() == 0) {
                                UiTools.showToast(context, "设备激活失败");
                            } else {
                                UiTools.showToast(context, "设备激活失败，状态未知");
                            }
                        }else{
                            UiTools.showToast(context, "设备认证失败");
                        }
                    }

                    // Runs after every branch that does not throw, including the
                    // authentication-failed one, so the panel shows the profile's current state. A
                    // CommonException skips it.
                    refreshCurrDevicePanel(deviceProfile);
                }catch (CommonException e) {
                    UiTools.showPromptOfErrCode(DevicesManageActivity.this, e.getCode());
                }
            }

            @Override
            public void destroy() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public Date getCreateTaskDate() {
                return null;
            }

            @Override
            public int getTimeout() {
                return 0;
            }
        });
    }

    /**
     * Connect flow: init the controller with the chosen profile, connect, then query device info
     * for the user's merchant. A connect or init failure goes to the outer catch and shows a
     * failure dialog. A service failure goes to the inner catch and still lets the panel refresh.
     */
    private void performConnectDevice(final DeviceProfile deviceProfile) {
        execute(new Task() {
            @Override
            public void prepare() {
                loadingDialog = LoadingDialog.create(context, "正在连接设备'" + deviceProfile.getDeviceName() + "'");
                loadingDialog.show();
            }

            @Override
            public void run() {
                try {
                    deviceController.init(context, deviceProfile);
                    deviceController.connect();
                    try {
                        DeviceManageService deviceManageService = DeviceManageService.getInstance();
                        ServiceReturn sret = null;
                        sret = deviceManageService.queryDeviceInfo(user.getAccessToken(),
                                user.getMerchant().getMrchNo());
                        if (sret.hasException()) {
                            throw sret.getException();
                        }
                        /**
                         * 设备sn号非法时提示并断开连接
                         */
                        DeviceInfoQueryBySnMsg.DeviceInfoQueryBySnResponse resp = (DeviceInfoQueryBySnMsg.DeviceInfoQueryBySnResponse)sret.getResponse();
                        // An illegal serial number shows ILLEGAL_TRANS_DEVICE, and the device is
                        // disconnected only when the user confirms the dialog.
                        if(!resp.isLegal()){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String msg = ExceptionCode.getInstance().getErrMsg(ExceptionCode.ILLEGAL_TRANS_DEVICE);
                                    UiTools.showComfirmDialog(DevicesManageActivity.this, msg,
                                            new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    deviceController.disConnect();
                                                    refreshCurrDevicePanel(null);
                                                }
                                            });
                                }
                            });
                        }
                    } catch (CommonException e) {
                        e.printStackTrace();
                        // Posted to the main looper so the error prompt is built there, whatever
                        // thread run uses.
                        new Handler(context.getMainLooper()).post(new Runnable() {

                            @Override
                            public void run() {
                                UiTools.showPromptOfErrCode(DevicesManageActivity.this, e.getCode());
                            }

                        });
                    }
                    // Reached after both the legal case and a handled service error. The panel
                    // therefore shows the profile even while the illegal-device dialog waits for
                    // confirmation.
                    refreshCurrDevicePanel(deviceController.getDeviceProfile());
                } catch (Exception e) {
                    e.printStackTrace();
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            UiTools.showComfirmDialog(context, "设备连接失败");
                        }
                    });
                }
            }

            @Override
            public void destroy() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public Date getCreateTaskDate() {
                return null;
            }

            @Override
            public int getTimeout() {
                return 0;
            }
        });
    }

    private void performDisconnectDevice(final DeviceProfile deviceProfile) {
        execute(new Task() {
            @Override
            public void prepare() {
                loadingDialog = LoadingDialog.create(context, "正在断开'" + deviceProfile.getDeviceName() + "'的连接");
                loadingDialog.show();
            }

            @Override
            public void run() {
                try {
                    // Any exception from disconnecting is swallowed. The panel then keeps its old
                    // state, and only destroy's dismissal of the loading dialog is visible.
                    deviceController.disConnect();
                    refreshCurrDevicePanel(null);
                } catch (Exception e) {
                }
            }

            @Override
            public void destroy() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public Date getCreateTaskDate() {
                return null;
            }

            @Override
            public int getTimeout() {
                return 0;
            }
        });
    }

    private void performDisconnectAndDeleteDevice(final DeviceProfile deviceProfile) {
        execute(new Task() {
            @Override
            public void prepare() {
                loadingDialog = LoadingDialog.create(context, "正在断开'" + deviceProfile.getDeviceName() + "'的连接");
                loadingDialog.show();
            }

            @Override
            public void run() {
                try {
                    // The database delete and list refresh are queued to the UI thread rather than
                    // run inline. Unlike performDeleteDevice, no new default is picked when the
                    // deleted profile was the default.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DBManager.getInstance().delete(deviceProfile.getMacAddress());
                            refreshDeviceList();
                        }
                    });
                    deviceController.disConnect();
                    refreshCurrDevicePanel(null);
                } catch (Exception e) {
                }
            }

            @Override
            public void destroy() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public Date getCreateTaskDate() {
                return null;
            }

            @Override
            public int getTimeout() {
                return 0;
            }
        });
    }

    private void performSetDeviceDefault(final DeviceProfile deviceProfile) {
        // The database write runs on a new thread. The list refresh is posted back to the main
        // looper because the adapter belongs to the UI.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        dbManager.setDefaultConn(deviceProfile.getDeviceId());
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                refreshDeviceList();
                            }
                        });
                    }
                }).start();
    }

    private void performDeleteDevice(DeviceProfile deviceProfile) {
        // Runs inline on the caller's thread. If the removed profile was the default,
        // setFirstDefault picks a replacement before the list is read again, so refreshDeviceList
        // sees the new default.
        dbManager.delete(deviceProfile.getMacAddress());
        // Uses the profile's own isDefault flag, not the database lookup that
        // isDefault(DeviceProfile) does elsewhere in this class.
        if (deviceProfile.isDefault()) {
            dbManager.setFirstDefault();
        }
        refreshDeviceList();
    }

    private void addBluetoothDevice() {
        // With Bluetooth off, the search is deferred: doWhat becomes search and the enable prompt
        // opens. The receiver starts searchBluetoothDevice on STATE_ON.
        if (!PhoneUtil.isBluetoothEnable()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            doWhat = DoWhatAfterBluetoothOpened.search;
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else {
            searchBluetoothDevice();
        }
    }

    private void searchBluetoothDevice() {
        // Opens a scanning dialog, gathers found devices with no repeated MAC, and after
        // SEARCH_BT_DEVICE_DURATION stops the search and offers the results for saving.
        scanningDialog = ScanningDialog.create(this, "正在搜索设备");
        scanningDialog.show();
        // Captured by both the found listener and the delayed runnable; each scan gets a fresh
        // list.
        final List<DeviceProfile> deviceProfiles = new ArrayList<DeviceProfile>();
        // Each scan replaces the field with a new search object, so onDestroy only stops the
        // latest one.
        btSearch = new BluetoothSearch(this);
        btSearch.setBluetoothSearchListener(new OnDeviceFoundListener() {
            @Override
            public void onDeviceFound(DeviceProfile btDevice) {
                if (!isDeviceRepeat(deviceProfiles, btDevice)) {
                    deviceProfiles.add(btDevice);
                }
            }
        });
        btSearch.startSearch();
        // Example: a scan started at t = 0 stops at 5000 ms. Three found devices, two of them
        // sharing a MAC, give a two-entry dialog, and an empty list gives the not-found toast
        // instead.
        scanHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                btSearch.destorySearch();
                if (scanningDialog != null && scanningDialog.isShowing()) {
                    scanningDialog.dismiss();
                }
                if (deviceProfiles.size() == 0) {
                    UiTools.showToast(DevicesManageActivity.this, "未搜索到蓝牙设备!");
                } else {
                    OptionsDialog foundBtDevicesDialog = new OptionsDialog(DevicesManageActivity.this,
                            new OptionsDialog.OnOptionsClickedListener() {
                        @Override
                        public void onOptionsClicked(View view, int index) {
                            // A dialog index maps straight to a list index because getDeviceNames
                            // builds its array in the list's order.
                            saveDevice(deviceProfiles.get(index));
                        }
                    }, null, getDeviceNames(deviceProfiles));
                    foundBtDevicesDialog.show();
                }
            }
        }, SEARCH_BT_DEVICE_DURATION);
    }

    private void saveDevice(final DeviceProfile deviceProfile) {
        // Same pattern as performSetDeviceDefault: write on a new thread, then post the list
        // refresh to the main looper.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        dbManager.addDeviceProfile(deviceProfile);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                refreshDeviceList();
                            }
                        });
                    }
                }).start();
    }

    /**
     * Acts only on ACTION_STATE_CHANGED with STATE_ON. It reacts to every switch to on while
     * registered, using the doWhat last set: search starts a scan, and anything else (connect or
     * still null) connects shouldConnectDeviceProfile if one is stored.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // The -1 default for a missing extra matches no adapter state, so such an intent
                // does nothing.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                if (state == BluetoothAdapter.STATE_ON) {
                    if (doWhat == DoWhatAfterBluetoothOpened.search) {
                        searchBluetoothDevice();
                    } else {
                        try {
                            if (shouldConnectDeviceProfile != null) {
                                performConnectDevice(shouldConnectDeviceProfile);
                            }
                        } catch (Exception e) {
                            // Reached only if performConnectDevice itself throws. That call runs
                            // only with a non-null profile, so the name lookup has a profile to
                            // read.
                            UiTools.showComfirmDialog(context, "连接设备'" + shouldConnectDeviceProfile
                                    .getDeviceName() + "'失败");
                        }
                    }
                }
            }
        }
    };

    /**
     * Compares MAC addresses one by one and stops at the first match. A null or empty list returns
     * false, so the first device found is always added. It is synchronized on the activity
     * instance.
     */
    private synchronized boolean isDeviceRepeat(List<DeviceProfile> devices, DeviceProfile device) {
        boolean found = false;
        if (devices != null && devices.size() != 0) {
            for (DeviceProfile d : devices) {
                String dAddress = d.getMacAddress();
                if (dAddress.equals(device.getMacAddress())) {
                    found = true;
                    break;
                }
            }
        }

        return found;
    }

    private String[] getDeviceNames(List<DeviceProfile> devices) {
        // Falls back to the MAC address when a device has no name, keeping one label per list
        // entry in the same order.
        String[] deviceNames = new String[devices.size()];
        for (int i = 0; i < devices.size(); i++) {
            DeviceProfile device = devices.get(i);
            deviceNames[i] = device.getDeviceName() != null ? device.getDeviceName() : device.getMacAddress();
        }
        return deviceNames;
    }

    private void refreshCurrDevicePanel(final DeviceProfile deviceProfile) {
        // Accepts null to show the empty panel. The update is always posted to the main looper, so
        // it can be called from a Task or a plain thread.
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (deviceProfile == null) {
                    devicePanel.noDevice();
                } else {
                    devicePanel.foundDevice(deviceProfile);
                }
            }
        });
    }

    private List<DeviceProfile> getAllSavedDevices() {
        // Also caches the result in deviceList.
        deviceList = dbManager.getAllDevices();
        return deviceList;
    }

    private boolean isDefault(DeviceProfile deviceProfile) {
        // Asks the database by MAC address, so the answer reflects saved state, not the flag
        // carried by the profile object.
        return dbManager.isDefault(deviceProfile.getMacAddress());
    }

    private void refreshDeviceList() {
        List<DeviceProfile> devices = dbManager.getAllDevices();
        // A sole saved device is made default automatically. performSetDeviceDefault then posts
        // another refresh, which skips the call once isDefault holds. Example: deleting one of two
        // devices leaves one; if it is not the default, it becomes default and the list refreshes
        // twice.
        if (devices.size() == 1) {
            DeviceProfile device = devices.get(0);
            if (!isDefault(device)) {
                performSetDeviceDefault(device);
            }
        }
        deviceListAdapter.refreshData(devices);
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        // The data must be a Map holding an Integer under "status". A missing key unboxes null and
        // throws.
        int state = (int) ((Map) data).get("status");
        // A status of 1 shows the controller's current profile and logs its activation code; any
        // other value clears the panel.
        if (state == 1) {
            DeviceProfile deviceProfile = ME3xDeviceControllerImpl.getInstance().getDeviceProfile();
            logger.info("device actived code = " + deviceProfile.isActived());
            refreshCurrDevicePanel(deviceProfile);
        } else {
            refreshCurrDevicePanel(null);
        }
    }

    @Override
    public void onClickDevice(View v, DeviceProfile deviceProfile) {
        // A null profile means the panel shows no device, so the add dialog opens. Otherwise the
        // dialog is chosen by isActived as in onItemClick, without checking the connection again.
        if (deviceProfile == null) {
            showAddBtDeviceOptionsDialog();
        } else {
            if (deviceProfile.isActived() == 1) {
                showConnectedActivedDeviceOptionsDialog(deviceProfile);
            } else if (deviceProfile.isActived() == 0) {
                showConnectedUnactivedDevice(deviceProfile);
            } else {
                shwoConnectedUnknownDevice(deviceProfile);
            }
        }
    }

    /**
     * Values held in doWhat between the enable request and the STATE_ON broadcast.
     */
    private enum DoWhatAfterBluetoothOpened {
        search, connect
    }

    /**
     * Request code for the store picker; onActivityResult matches it to continue activation with
     * the chosen store number.
     */
    public static final int REQUEST_CHOICE_STORE = 2;
}
