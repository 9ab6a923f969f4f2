/*
 * Robolectric tests that drive the app through AppDriver against simulated Bluetooth readers and a
 * backend started fresh for each test. They cover adding, connecting, making default and removing
 * readers on the device screen, reader activation, firmware update, and loading and clearing
 * AID/CA keys. Each test places readers, logs in, and navigates with the private helpers tool, add
 * and connect, using app.until to wait for each asynchronous outcome. The backend, the reader
 * controller singleton and the stored readers are reset before every test so no state carries
 * over, and the log that AppDriver prints into is read to detect Bluetooth requests and scans.
 */
package com.newland.mpos.jsums.ui.activities;

import static com.newland.mpos.jsums.ConsumeFlow.CARD_1;
import static com.newland.mpos.jsums.ConsumeFlow.READER;
import static com.newland.mpos.jsums.ConsumeFlow.showing;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import backend.Backend;
import backend.State;
import backend.Transfers;

import com.newland.me.SimulatedReader;
import com.newland.mpos.jsums.AppDriver;
import com.newland.mpos.jsums.ConsumeFlow;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.OptionsDialog;
import com.newland.mpos.jsums.database.DBManager;
import com.newland.mpos.jsums.device.ME3xDeviceControllerImpl;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.util.ISOUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Card readers (设备连接管理, from the top bar's 设备 or the settings grid) and the settings tools
 * that work on a reader: firmware update, AID/CA keys update and clear.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {

    /** The seeded reader of the merchant that the backend has not yet authorised nor activated. */
    private static final String UNBOUND = "ME310000000002";
    /**
     * AppDriver prints into this buffer with autoflush on, so log.toString() always holds
     * everything written so far; acceptBluetooth and the scan count read it.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private final AppDriver app = new AppDriver(new PrintStream(log, true));
    /**
     * Tests read and change backend.state directly to set up merchants and devices and to check
     * paylogs and activation.
     */
    private Backend backend;

    /** A fresh backend; the reader link and the app's device list (singletons) forget the last test's. */
    @Before
    public void start() throws Exception {
        backend = AppDriver.startBackend();
        // The controller is a singleton, so without destroy a reader connected in the previous
        // test would still be linked here.
        ME3xDeviceControllerImpl.getInstance().destroy();
        AppDriver.forgetReaders();
    }

    @After
    public void stopBackend() throws Exception {
        AppDriver.stopBackend(backend);
    }

    /** From the home screen, the settings tab's grid item. */
    private void tool(String name) {
        app.click(R.id.ib_trans_setting);
        app.tapRow(R.id.gv, name);
    }

    /** On the device screen: the add row, a scan, the reader picked from what it found; stored. */
    private void add(String name) {
        // The row count is taken before tapping so the wait below detects exactly one new stored
        // row, whatever was already listed.
        int rows = app.rows(R.id.device_list).size();
        app.tapRow(R.id.device_list, "添加设备");
        app.pick("添加蓝牙设备");
        app.pick(name);
        app.until(() -> app.rows(R.id.device_list).size() == rows + 1, "the reader stored");
    }

    /** On the device screen: the stored reader's row, 立即连接; runs until the panel shows it. */
    private void connect(String name) {
        app.tapRow(R.id.device_list, name);
        app.pick("立即连接");
        // connected first, then the backend's answer tells whether it is active
        app.until(() -> panel().matches(name + " \\| 蓝牙已连接，(已|未)激活"), "the reader connected and queried");
    }

    /** The user accepts the app's request to turn the phone's Bluetooth on. */
    private void acceptBluetooth() {
        // AppDriver logs the enable-Bluetooth intent action, which is the only sign here that the
        // app asked for Bluetooth.
        app.until(() -> log.toString().contains(BluetoothAdapter.ACTION_REQUEST_ENABLE), "the request");
        // Clearing the log makes a later acceptBluetooth wait for a new request instead of
        // matching this one again.
        log.reset();
        app.bluetooth(true);
    }

    private String panel() {
        // Joins the panel's texts into one string such as "ME31 | 蓝牙已连接，已激活", which the tests
        // compare or match.
        return AppDriver.texts(app.screen().findViewById(R.id.devicePanel));
    }

    @Test
    public void aScannedReaderConnectedAndMadeDefaultPaysWithoutAScan() {
        // This reader carries the unbound serial so that it, not ME31, becomes default when it is
        // added first.
        app.placeReader("00:11:22:33:44:66", "备用读卡器").serialNumber = UNBOUND;
        SimulatedReader reader = app.placeReader(READER, "ME31");
        app.home("op01", "123456");
        app.click(R.id.ib_action);
        app.waitFor(DevicesManageActivity.class);
        add("备用读卡器");
        add("ME31");
        // The first reader added is marked default; the second is listed plainly, and the add row
        // stays last.
        assertEquals(Arrays.asList("备用读卡器 | 默认", "ME31", "添加设备"), app.rows(R.id.device_list));
        connect("ME31");
        assertEquals("ME31 | 蓝牙已连接，已激活", panel());
        app.click(R.id.devicePanel);
        app.pick("设为默认");
        app.until(() -> app.rows(R.id.device_list).contains("ME31 | 默认"), "the new default");
        assertEquals(READER, DBManager.getInstance().getDefaultDevice().getMacAddress());

        app.back();
        // split with limit -1 keeps trailing empty parts, so the part count is occurrences plus
        // one: two logged scans give 3 parts. Comparing it before and after the payment shows that
        // paying started no scan.
        int scans = log.toString().split("正在搜索设备", -1).length;
        reader.swipeCard(CARD_1, null);
        reader.typePin("123456");
        assertTrue(ConsumeFlow.pay(app, R.id.btn_1) instanceof ReceiptCertificateActivity);
        assertEquals(scans, log.toString().split("正在搜索设备", -1).length);
        // The paylog must carry ME31's serial, which differs from UNBOUND on the reader that was
        // default before.
        assertEquals("ME310000000001", backend.state.part(Transfers.class).paylogs.get(0).deviceSn);
    }

    @Test
    public void removingTheDefaultReaderMakesTheOtherOneTheDefault() {
        app.placeReader("00:11:22:33:44:66", "备用读卡器");
        app.placeReader(READER, "ME31");
        app.home("op01", "123456");
        app.click(R.id.ib_action);
        add("备用读卡器");
        add("ME31");
        // Removes the reader that was default, which was added first.
        app.tapRow(R.id.device_list, "备用读卡器");
        app.pick("删除设备");
        app.until(() -> app.rows(R.id.device_list).equals(Arrays.asList("ME31 | 默认", "添加设备")), "the list");
        assertEquals(READER, DBManager.getInstance().getDefaultDevice().getMacAddress());
    }

    /** The phone turned during the scan makes the screen anew; the list found never shows on the one gone. */
    @Test
    public void turningThePhoneDuringTheScanShowsNoListOnTheScreenThatIsGone() {
        app.placeReader(READER, "ME31");
        app.home("op01", "123456");
        app.click(R.id.ib_action);
        app.tapRow(R.id.device_list, "添加设备");
        app.pick("添加蓝牙设备");
        // recreate destroys the scanning screen and builds a new one while the scan is still
        // running.
        app.screen().recreate();
        // Advancing the main looper by the scan duration lets the scan's timer fire after the old
        // screen is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DevicesManageActivity.SEARCH_BT_DEVICE_DURATION));
        assertFalse(app.dialog() instanceof OptionsDialog);
    }

    @Test
    public void aMerchantManagerActivatesAnUnknownReaderInTheStoreHePicks() {
        SimulatedReader reader = app.placeReader(READER, "ME31");
        reader.serialNumber = UNBOUND;
        // The reader is given a main key in slot 1, so the activation's mutual authentication with
        // the backend can pass, unlike the test below where no key is put.
        reader.putMainKey(1, ISOUtils.hex2byte("FEDCBA98765432100123456789ABCDEF"));
        app.home("mgr01", "123456");
        tool("设备管理");
        app.waitFor(DevicesManageActivity.class);
        add("ME31");
        connect("ME31");
        assertEquals("ME31 | 蓝牙已连接，未激活", panel());
        app.click(R.id.devicePanel);
        app.pick("设备激活");
        app.waitFor(ChoiceStoresActivity.class);
        // The store picked here decides the storeNo that the backend records for the device,
        // checked below.
        app.pick("一号店");
        app.click(R.id.btn_confirm);
        app.waitFor(DevicesManageActivity.class);
        app.until(() -> "设备激活成功".equals(ShadowToast.getTextOfLatestToast()), "the activation");

        State.Device device = backend.state.devices.get(UNBOUND);
        assertTrue(device.isAuthorized && device.isActive);
        assertEquals("10000001", device.storeNo);
        app.until(() -> panel().equals("ME31 | 蓝牙已连接，已激活"), "the panel");
    }

    /** The reader does not hold the main key that the backend has for it: no activation. */
    @Test
    public void aReaderThatFailsTheMutualAuthenticationIsNotActivated() {
        // No main key is put into this reader, so it cannot answer the backend's authentication.
        app.placeReader(READER, "ME31").serialNumber = UNBOUND;
        app.home("op01", "123456");
        app.click(R.id.ib_action);
        add("ME31");
        connect("ME31");
        app.click(R.id.devicePanel);
        app.pick("设备激活");
        app.until(() -> "设备认证失败".equals(ShadowToast.getTextOfLatestToast()), "the authentication");

        State.Device device = backend.state.devices.get(UNBOUND);
        assertFalse(device.isAuthorized || device.isActive);
        assertEquals("ME31 | 蓝牙已连接，未激活", panel());
    }

    @Test
    public void aReaderOfAnotherMerchantIsRefusedAndDisconnected() {
        // The unbound device is assigned to a different merchant number, so the logged-in
        // operator's merchant does not match it.
        backend.state.devices.get(UNBOUND).mrchNo = "898320153990001";
        app.placeReader(READER, "ME31").serialNumber = UNBOUND;
        app.home("op01", "123456");
        app.click(R.id.ib_action);
        add("ME31");
        app.tapRow(R.id.device_list, "ME31");
        app.pick("立即连接");
        app.until(() -> showing(app, "用户与设备不匹配\n请连接其他设备"), "the refusal");
        app.tapDialog("确定");
        // After the refusal the reader is disconnected and the panel falls back to its empty
        // state.
        app.until(() -> panel().equals("未连接设备 | 点击添加设备"), "the reader disconnected");
    }

    @Test
    public void theFirmwareIsUpdatedWhenTheBundledOneIsNewerAndThenNoMore() throws Exception {
        SimulatedReader reader = app.placeReader(READER, "ME31");
        // Any version older than the bundled firmware's 1.0.0 makes the update run.
        reader.firmwareVersion = "0.9.2";
        app.home("op01", "123456");
        // Bluetooth off makes the tool ask for it to be turned on before showing the reader list.
        app.bluetooth(false);
        tool("固件升级");
        acceptBluetooth();
        app.pick("ME31");
        app.until(() -> showing(app, "确定要对'ME31'进行固件升级？"), "the question");
        app.tapDialog("确定");
        app.until(() -> reader.firmware != null, "the update");
        assertEquals("1.0.0", reader.firmwareVersion);
        try (InputStream image = app.screen().getAssets().open("ME31.NLP")) {
            // The whole bundled ME31.NLP asset must arrive byte for byte in the reader.
            assertArrayEquals(image.readAllBytes(), reader.firmware);
        }

        // Clearing the stored image lets the second pass prove that nothing is sent when the
        // versions match.
        reader.firmware = null;
        tool("固件升级");
        app.pick("ME31");
        app.until(() -> showing(app, "当前已是最新固件!"), "the answer");
        assertNull(reader.firmware);
    }

    @Test
    public void theAidsAndCaKeysOfTheDatabaseAreLoadedIntoTheReaderThenCleared() {
        SimulatedReader reader = app.placeReader(READER, "ME31");
        app.home("op01", "123456");
        tool("更新AID/CA");
        app.pick("ME31");
        app.until(() -> "更新公钥信息成功".equals(ShadowToast.getTextOfLatestToast()), "the update");
        List<String> aids = new ArrayList<String>();
        for (AIDConfig aid : reader.aids) {
            aids.add(ISOUtils.hexString(aid.getAid()));
        }
        // The AIDs come from the app's database in this order, four in all.
        assertEquals(Arrays.asList("A000000333010101", "A000000333010102", "A000000333010103", "A000000333010106"), aids);
        assertEquals(3, reader.caKeys.get("A000000333").size());

        // Bluetooth turned on for the device screen's scan: one reader list, and the keys stay
        app.bluetooth(false);
        tool("设备管理");
        app.tapRow(R.id.device_list, "添加设备");
        app.pick("添加蓝牙设备");
        acceptBluetooth();
        app.pick("ME31");
        app.until(() -> app.rows(R.id.device_list).size() == 2, "the reader stored");
        // No dialog may stay open: turning Bluetooth on for the scan must not show a second reader
        // list.
        assertNull(app.dialog());
        // Storing and connecting the reader must leave the keys already loaded untouched.
        assertEquals(4, reader.aids.size());
        assertEquals(3, reader.caKeys.get("A000000333").size());

        app.back();
        app.bluetooth(false);
        tool("清除AID/CA");
        acceptBluetooth();
        // The reader is listed with (默认) because it was stored as default on the device screen.
        app.pick("ME31 (默认)");
        // Both collections must be empty; the toast is awaited separately since it can come later.
        app.until(() -> reader.aids.isEmpty() && reader.caKeys.isEmpty(), "the clear");
        app.until(() -> "清除公钥成功".equals(ShadowToast.getTextOfLatestToast()), "the toast");

        app.bluetooth(false);
        tool("更新AID/CA");
        acceptBluetooth();
        // the clear left the reader connected, so no list
        app.until(() -> reader.aids.size() == 4, "the keys loaded again");
    }
}
