/*
 * Wraps a card-terminal SDK's DeviceManager in one lazily created controller that every caller
 * shares through getInstance. init chooses Bluetooth or audio connection parameters from a
 * DeviceProfile, and connect attaches that profile to the device and fills in its model. Other
 * methods fetch a standard module (PIN pad, swiper, card reader, EMV, LCD, printer, buzzer) from
 * the connected device on each call and turn SDK failures into DeviceException codes. Observers
 * get a map with "status" and "deviceProfile" keys: 1 after a successful connect, and 0 or -1
 * after a close event, disconnect or destroy. PIN entry, track reading and MAC calculation use the
 * working-key indexes loaded by updateWorkingKey.
 */
package com.newland.mpos.jsums.device;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.newland.me.ConnUtils;
import com.newland.me.DeviceManager;
import com.newland.mpos.jsums.AppConfig;
import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.interfaces.TransferListener;
import com.newland.mpos.jsums.log.Logger;
import com.newland.mpos.jsums.log.LoggerFactory;
import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.ProcessTimeoutException;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.AbstractProcessDeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.buzzer.Buzzer;
import com.newland.mtype.module.common.cardreader.CardReader;
import com.newland.mtype.module.common.cardreader.OpenCardReaderEvent;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtype.module.common.emv.EmvModule;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.lcd.LCD;
import com.newland.mtype.module.common.pin.AccountInputType;
import com.newland.mtype.module.common.pin.MacAlgorithm;
import com.newland.mtype.module.common.pin.PinInput;
import com.newland.mtype.module.common.pin.PinInputEvent;
import com.newland.mtype.module.common.pin.PinManageType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.module.common.printer.FontSettingScope;
import com.newland.mtype.module.common.printer.LiteralType;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.WordStockType;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.module.common.swiper.SwipResultType;
import com.newland.mtype.module.common.swiper.Swiper;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.audioport.AudioPortV100ConnParams;
import com.newland.mtypex.bluetooth.BlueToothV100ConnParams;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.TimeUnit;

/**
 * ME3x设备Controller实现
 */
public class ME3xDeviceControllerImpl extends Observable implements ME3xDeviceController {

     private Logger logger = LoggerFactory.getLogger(ME3xDeviceControllerImpl.class);
     /**
      * Driver class name handed to deviceManager.init; the SDK uses it to pick the driver for this
      * terminal family.
      */
     private static String DRIVER_NAME = "com.newland.me.ME3xDriver";
    /**
     * Lazily created by getInstance and kept for the life of the process, so every caller shares
     * one DeviceManager and one profile.
     */
    private static ME3xDeviceControllerImpl instance;


    /**
     * Fetched once in the constructor; every device and module call in this class goes through it.
     */
    private DeviceManager deviceManager;


    /**
     * Set by init, read and updated by connect, and cleared to null by destroy and disConnect, so
     * it is only set between init and the next teardown.
     */
    private DeviceProfile deviceProfile;

    /**
     * Private so that instances come only from getInstance.
     */
    private ME3xDeviceControllerImpl() {
        deviceManager = ConnUtils.getDeviceManager();
    }


    /**
     * Synchronized so that two threads making the first call at the same time still create just
     * one instance.
     */
    public static synchronized ME3xDeviceControllerImpl getInstance() {
        if (instance == null) {
            instance = new ME3xDeviceControllerImpl();
        }
        return instance;
    }


    /**
     * 通知设备状态
     * 
     * @param status 状态或错误
     */
    public void notifyDeviceStatus(int status, DeviceProfile deviceProfile) {
        // Observable.notifyObservers sends nothing unless setChanged was called first, so this
        // call must stay before notifyObservers.
        setChanged();
        Map<String, Object> statusMap = new HashMap<String, Object>();
        statusMap.put("status", status);
        statusMap.put("deviceProfile", deviceProfile);
        // Observers get the map as the arg of update and must read the "status" and
        // "deviceProfile" keys by name.
        notifyObservers(statusMap);
    }

    @Override
    public void init(Context context, DeviceProfile deviceProfile) {
        // Stored before the SDK is initialised because connect later calls setDeviceType on this
        // same object and attaches it to the device.
        this.deviceProfile = deviceProfile;
        // Stays null when the connect type is neither BLUETOOTH nor AUDIO, and that null is passed
        // to deviceManager.init as it is.
        DeviceConnParams connParams = null;
        logger.debug("deviceProfile:" + deviceProfile.toString());
        if (deviceProfile.getConnectType() == ConnectType.BLUETOOTH) {
            connParams =
                    new BlueToothV100ConnParams(deviceProfile.getMacAddress());
        } else if (deviceProfile.getConnectType() == ConnectType.AUDIO) {
            connParams = new AudioPortV100ConnParams();
        } 
        // The close listener sends status 0 with no profile when the close succeeded and -1 when
        // it failed. Observers can tell these apart from a connect, which sends 1 with a profile.
        deviceManager.init(context, DRIVER_NAME, connParams,
                new DeviceEventListener<ConnectionCloseEvent>() {

                    @Override
                    public void onEvent(ConnectionCloseEvent event, Handler handler) {
                        if (event.isSuccess()) {
                            notifyDeviceStatus(0, null);
                        } else {
                            notifyDeviceStatus(-1, null);
                        }
                    }

                    @Override
                    public Handler getUIHandler() {
                        return null;
                    }
                });
    }

    @Override
    public void destroy() {
        // Releases the SDK manager, then drops the profile. Observers get the same status 0 that
        // disConnect sends.
        deviceManager.destroy();
        deviceProfile = null;
        notifyDeviceStatus(0, null);
    }

    @Override
    public void connect() throws DeviceException {
        try {
            deviceManager.connect();
            // The profile is attached to the connected device, so getDeviceProfile returns it only
            // while the connection state is CONNECTED. Any connect failure is reported as
            // DEVICE_CONNECTING_FAILED.
            setDeviceProfile(deviceProfile);
            notifyDeviceStatus(1, getDeviceProfile());
        } catch (Exception e) {
            e.printStackTrace();
            // The original cause is only printed; callers see just the error code.
            throw new DeviceException(ExceptionCode.DEVICE_CONNECTING_FAILED);
        }

        try {
            // The model lookup is kept apart from the connect step, so a failure here leaves the
            // connection up and only marks the profile as UNKONW.
            logger.debug("Connect Device Info:" + deviceManager.getDevice().getDeviceInfo().toString());

            com.newland.mtype.DeviceType deviceType = deviceManager.getDevice().getDeviceInfo().getPID();
            // Only two SDK models are mapped. Any other PID leaves the profile's device type as it
            // was before connect.
            if (deviceType == com.newland.mtype.DeviceType.ME30) {
                deviceProfile.setDeviceType(com.newland.mpos.jsums.device.DeviceType.ME30);
            } else if (deviceType == com.newland.mtype.DeviceType.ME31) {
                deviceProfile.setDeviceType(com.newland.mpos.jsums.device.DeviceType.ME31);
            }
        } catch (Exception e) {
            e.printStackTrace();
            deviceProfile.setDeviceType(com.newland.mpos.jsums.device.DeviceType.UNKONW);
        }
    }

    @Override
    public void disConnect() {
        // Any open connection is closed before the profile is cleared and observers get status 0.
        deviceManager.disconnect();
        deviceProfile = null;
        notifyDeviceStatus(0, null);
    }

    @Override
    public void updateWorkingKey(byte[] pinData, byte[] trackData, byte[] macData)
            throws DeviceException {
        try {
            PinInput pinInput =
                    (PinInput) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_PININPUT);
            // The three working keys go into slot 1 under indexes 2 (PIN), 4 (track data) and 3
            // (MAC). startPininput uses WorkingKey(2), readTrack uses WorkingKey(4) and calcMac
            // uses WorkingKey(3), so these indexes must change together. Any failure while loading
            // is reported as UPDATE_WORKKEY_FAILURE with the cause dropped.
            byte[] kcv = pinInput.loadWorkingKey(WorkingKeyType.PININPUT, 1,
                    2, pinData);
            // The key check value returned for each load is only logged as hex, not compared, so a
            // bad key is not caught here.
            logger.debug("pin kcv:" + ISOUtils.hexString(kcv));
            kcv = pinInput.loadWorkingKey(WorkingKeyType.DATAENCRYPT, 1, 4, trackData);
            logger.debug("track kcv:" + ISOUtils.hexString(kcv));
            kcv = pinInput.loadWorkingKey(WorkingKeyType.MAC, 1, 3, macData);
            logger.debug("mac kcv:" + ISOUtils.hexString(kcv));
        } catch (Exception e) {
            throw new DeviceException(ExceptionCode.UPDATE_WORKKEY_FAILURE);
        }
    }

    @Override
    public void swipCard(String msg, long timeout, TimeUnit timeUnit,
                         TransferListener listener) throws DeviceException, Exception {
        // The prompt is drawn before the reader module is looked up, so it is shown even when card
        // reading is unsupported and SWIP_FAILURE is thrown.
        showMessage(msg);
        // The module is fetched after the prompt is shown, so a missing reader still leaves the
        // prompt on screen until the caller clears it.
        CardReader cardReader =
                (CardReader) deviceManager.getDevice().getStandardModule(
                        ModuleType.COMMON_CARDREADER);
        if (cardReader == null) {
            throw new DeviceException(ExceptionCode.SWIP_FAILURE, "not support read card!");
        }
        // The holder is passed as the event listener to openCardReader. After startWait returns,
        // its result is read through getEvent.
        DeviceEventHolder<OpenCardReaderEvent> eventHolder = new DeviceEventHolder<OpenCardReaderEvent>();

        // The reader is opened for the magnetic swiper and the chip reader together. The event
        // reports which of them the card actually used.
        cardReader.openCardReader(msg, new ModuleType[]{ModuleType.COMMON_SWIPER,
                ModuleType.COMMON_ICCARD}, timeout, timeUnit, eventHolder);

        try {
            eventHolder.startWait();
        } catch (InterruptedException e) {
            // If the waiting thread is interrupted, the pending read is cancelled on the device
            // before the InterruptedException is rethrown.
            cardReader.cancelCardRead();
            throw e;
        } finally {
            // Runs whether the wait ends normally or is interrupted, so the prompt drawn by
            // showMessage is always removed.
            clearScreen();
        }
        OpenCardReaderEvent event = eventHolder.getEvent();
        if (event == null) {
            throw new DeviceException(ExceptionCode.SWIP_FAILURE, "event is null");
        }
        ModuleType[] openedModuleTypes = event.getOpenedCardReaders();
        // An event that lists no opened reader is treated as a user cancel, not a failure.
        if (openedModuleTypes == null || openedModuleTypes.length <= 0) {
            logger.info("start cardreader,but return is none!may user canceled?");
            throw new DeviceException(ExceptionCode.USER_CANCEL, "start cardreader,but return is none!may user canceled ");
        }
        // Exactly one reader must be reported. Both at once gives SWIP_FAILURE, so the switch
        // below reads only index 0.
        if (openedModuleTypes.length > 1) {
            logger.warn("should return only one type of cardread action!but is " + openedModuleTypes.length);
            throw new DeviceException(ExceptionCode.SWIP_FAILURE,
                    "should return only one type of cardread action!but is " + openedModuleTypes.length);
        }


        switch (openedModuleTypes[0]) {
            case COMMON_SWIPER:
                logger.debug("operate Type is COMMON_SWIPER");
                // Reads encrypted tracks 2 and 3 under working key 4.
                SwipResult rslt = readTrack(SwipType.SWIP_CARD);
                if (rslt != null) {
                    String serviceCode = rslt.getServiceCode();
                    // A service code starting with 2 or 6 marks a magnetic stripe that belongs to
                    // a chip card. This check runs before the result-type check, so such a card is
                    // rejected with IC_CANNOT_SWIPER even when the swipe itself did not succeed.
                    if (serviceCode != null && (serviceCode.charAt(0) == '2' || serviceCode.charAt(0) == '6')) {
                        throw new DeviceException(ExceptionCode.IC_CANNOT_SWIPER);
                    }
                }
                // A null result and any non-SUCCESS result are both reported as SWIP_FAILURE.
                // The listener is called only after this point.
                if (rslt == null || rslt.getRsltType() != SwipResultType.SUCCESS) {
                    throw new DeviceException(ExceptionCode.SWIP_FAILURE, "swip failed:" + (rslt == null ? null : rslt.getRsltType()));
                }
                if (listener != null) {
                    listener.onSwiperCardFinished(rslt);
                }
                break;
            case COMMON_ICCARD:
                logger.debug("operate Type is COMMON_ICCARD");
                // The EMV module is cast without a null check.
                EmvModule module =
                        (EmvModule) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_EMV);
                // In the chip branch the listener is given to the EMV controller, so results reach
                // it from that controller instead of through onSwiperCardFinished.
                EmvTransController controller = module.getEmvTransController(listener);
                // The EMV flow starts with both amounts set to zero; swipCard returns as soon as
                // startEmv returns.
                controller.startEmv(new BigDecimal("0"), new BigDecimal("0"), true);
                break;
            default:
                throw new DeviceException(ExceptionCode.SWIP_FAILURE, "not support cardreader module:" + openedModuleTypes[0]);
        }

    }

    @Override
    public PinInputEvent startPininput(String acctHash, int inputMaxLen, String msg,
                                       long timeout, TimeUnit timeUnit) throws DeviceException {
        // Checked before the PIN module is fetched, so a null hash fails fast with
        // GET_PININPUT_FAILED instead of reaching the device.
        if (acctHash == null) {
            throw new DeviceException(ExceptionCode.GET_PININPUT_FAILED, "acctHash should not be null!");
        }
        PinInput pinInput =
                (PinInput) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_PININPUT);
        // PIN entry is bound to the account by the hash and encrypted under MKSK working key 2.
        // The ten-byte array is a fixed constant that does not come from the caller.
        PinInputEvent pinInputEvent =
                pinInput.startStandardPinInput(new WorkingKey(2),
                        PinManageType.MKSK, AccountInputType.USE_ACCT_HASH, acctHash, inputMaxLen,
                        new byte[]{0x46, 0x46, 0x46, 0x46, 0x46, 0x46, 0x46, 0x46, 0x46, 0x46}, true,
                        msg, timeout, timeUnit);


        // A null event means no result came back and gives USER_CANCEL. An event that is not
        // successful gives GET_PININPUT_FAILED.
        if (pinInputEvent == null) {
            throw new DeviceException(ExceptionCode.USER_CANCEL);
        }
        if (pinInputEvent == null || !pinInputEvent.isSuccess()) {
            // The event name and input length are logged before the failure is thrown.
            logger.debug("pinInputEvent:" + pinInputEvent.getEventName() + "  ,"
                    + pinInputEvent.getInputLen());
            throw new DeviceException(ExceptionCode.GET_PININPUT_FAILED);
        }
        logger.debug("pinInputEvent:" + pinInputEvent.getEventName() + "  ,"
                + pinInputEvent.getInputLen());
        // Only a successful event gets here, and the caller receives it unchanged.
        return pinInputEvent;
    }

    @Override
    public void showMessage(String msg) {
        // The screen is cleared before drawing so no earlier text remains. With no LCD module
        // nothing happens and no error is raised.
        LCD lcd = (LCD) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_LCD);
        if (lcd != null) {
            try {
                lcd.clearScreen();
                lcd.draw(msg);
            } catch (ProcessTimeoutException e) {
                // A display timeout is printed and swallowed, so callers never learn that the
                // message was not shown.
                e.printStackTrace();
            }
        }
    }
    @Override
    public void showMessageWithinTime(String msg,int showTime) {
        // Same as showMessage but calls drawWithinTime with showTime passed straight to the LCD. A
        // timeout is swallowed here too.
        LCD lcd = (LCD) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_LCD);
        if (lcd != null) {
            try {
                lcd.clearScreen();
                lcd.drawWithinTime(msg,showTime);
            } catch (ProcessTimeoutException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void clearScreen() {
        // Called from swipCard's finally block; because a timeout is swallowed, it cannot replace
        // the exception being thrown there.
        LCD lcd = (LCD) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_LCD);
        if (lcd != null) {
            try {
                lcd.clearScreen();
            } catch (ProcessTimeoutException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        // No connection check, so the result depends on what deviceManager.getDevice returns when
        // nothing is connected.
        return deviceManager.getDevice().getDeviceInfo();
    }

    // Strips the 0xFF prefix byte from extended tags to get the tag as returned in the TLV package
    private int getOrginTag(int tag) {
        // Worked examples: 0xFF9F17 matches the first mask and becomes 0x9F17; 0xFF50 fails the
        // first mask, matches the second and becomes 0x50; 0x9F26 matches neither (0x9F26 & 0xFF00
        // is 0x9F00) and stays the same.
        if ((tag & 0x00ff0000) == 0x00ff0000) {
            tag &= 0x0000ffff;
        } else if ((tag & 0x0000ff00) == 0x0000ff00) {
            tag &= 0x000000ff;
        }
        return tag;
    }

    @Override
    public DeviceProfile getDeviceProfile() {
        // Returns null whenever the state is not CONNECTED. Otherwise it returns the bundle stored
        // by setDeviceProfile, cast back to DeviceProfile.
        return (deviceManager.getDeviceConnState() == DeviceManager.DeviceConnState.CONNECTED) ? (DeviceProfile) deviceManager
                .getDevice().getBundle() : null;
    }

    @Override
    public void setDeviceProfile(DeviceProfile deviceProfile) {
        // The profile is stored on the SDK device object, not in a field of this class, so it
        // lasts only as long as that device object.
        deviceManager.getDevice().setBundle(deviceProfile);
    }

    @Override
    public byte[] calcMac(byte[] data) {
        PinInput pinInput =
                (PinInput) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_PININPUT);
        // Computes an X9.9 MAC under working key 3, the MAC key loaded by updateWorkingKey. The
        // module is used without a null check, and SDK exceptions pass through unchanged.
        return pinInput.calcMac(MacAlgorithm.MAC_X99, new WorkingKey(3), data);
    }

    @Override
    public Device getDevice() {
        return deviceManager.getDevice();
    }


    @Override
    public DeviceManager.DeviceConnState getDeviceConnState() {
        return deviceManager.getDeviceConnState();
    }

    @Override
    public void setParam(int tag, byte[] value) throws DeviceException {
        try {
            // Each call sends a package with exactly one tag and value. Any failure, including a
            // rejected tag, becomes DeviceException code -1220 and the cause is only printed.
            TLVPackage tlvpackage = ISOUtils.newTlvPackage();
            tlvpackage.append(tag, value);
            deviceManager.getDevice().setDeviceParams(tlvpackage);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DeviceException(-1220);
        }
    }

    @Override
    public byte[] getParam(int tag) throws DeviceException {
        try {
            TLVPackage pack = deviceManager.getDevice().getDeviceParams(tag);
            // The device is queried with the full tag, but the value is looked up with the
            // shortened tag. For example, 0xFF9F17 is read back under key 0x9F17. A null package
            // gives null, not an exception.
            return pack != null ? pack.getValue(getOrginTag(tag)) : null;
        } catch (Exception e) {
            e.printStackTrace();
            throw new DeviceException(ExceptionCode.READ_DEVICE_INFO_EXCEPTION);
        }

    }

    @Override
    public String getDeviceSn() throws DeviceException {
        try {
            // Any failure, including a missing device or info object, becomes
            // READ_DEVICE_SN_ERROR.
            return deviceManager.getDevice().getDeviceInfo().getSN();
        } catch (Exception e) {
            e.printStackTrace();
            throw new DeviceException(ExceptionCode.READ_DEVICE_SN_ERROR);
        }
    }

    @Override
    public String getDeviceKsn() {
        // This controller has no KSN source and always returns null.
        return null;
    }

    @Override
    public void print(String printData) throws DeviceException {
        // Text printing resets the printer, selects the 16-pixel word stock and waits a fixed 20
        // seconds whatever the caller needs.
        Printer print =
                (Printer) deviceManager.getDevice()
                        .getStandardModule(ModuleType.COMMON_PRINTER);
        try {
            print.init();
            print.setWordStock(WordStockType.PIX_16);
            print.print(printData, 20, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
            // Native code "01" from the printer is mapped to PRINT_NOT_SUPPORT. Every other failure
            // is mapped to DEVICE_EXCEPTION.
            if (e instanceof DeviceInvokeException && ((DeviceInvokeException) e).getNativeCode().equals("01")) {
                throw new DeviceException(ExceptionCode.PRINT_NOT_SUPPORT);
            } else {
                throw new DeviceException(ExceptionCode.DEVICE_EXCEPTION);
            }
        }

    }

    @Override
    public void print(String printData, com.newland.mtype.module.common.printer.FontType fontType) throws DeviceException {
        Printer print =
                (Printer) deviceManager.getDevice()
                        .getStandardModule(ModuleType.COMMON_PRINTER);
        try {
            print.init();
            // This variant uses the 24-pixel word stock and sets Western text to double height
            // before printing, with the same fixed 20-second timeout and the same error mapping as
            // the plain text print.
            print.setWordStock(WordStockType.PIX_24);
            print.setFontType(LiteralType.WESTERN,FontSettingScope.HEIGHT,com.newland.mtype.module.common.printer.FontType.DOUBLE);
            print.print(printData, 20, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof DeviceInvokeException && ((DeviceInvokeException) e).getNativeCode().equals("01")) {
                throw new DeviceException(ExceptionCode.PRINT_NOT_SUPPORT);
            } else {
                throw new DeviceException(ExceptionCode.DEVICE_EXCEPTION);
            }
        }
    }

    @Override
    public void print(Bitmap bmp, long timeout, TimeUnit timeUnit) throws DeviceException {
        Printer print =
                (Printer) deviceManager.getDevice()
                        .getStandardModule(ModuleType.COMMON_PRINTER);
        try {
            // Bitmap printing resets the printer but sets no word stock or font, and uses the
            // caller's timeout instead of the fixed 20 seconds.
            print.init();
            print.print(bmp, timeout, timeUnit);
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof DeviceInvokeException && ((DeviceInvokeException) e).getNativeCode().equals("01")) {
                throw new DeviceException(ExceptionCode.PRINT_NOT_SUPPORT);
            } else {
                throw new DeviceException(ExceptionCode.DEVICE_EXCEPTION);
            }
        }

    }

    @Override
    public void buzz(int times, int frequence, int pertime, int interval)
            throws DeviceException {
        Buzzer buzzer =
                (Buzzer) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_BUZZER);
        // A missing buzzer is only logged, so the call returns normally without sounding. Only a
        // failure during call raises DEVICE_EXCEPTION.
        if (buzzer != null) {
            try {
                buzzer.call(times, frequence, pertime, interval);
            } catch (Exception e) {
                e.printStackTrace();
                throw new DeviceException(ExceptionCode.DEVICE_EXCEPTION);
            }
        } else {
            logger.info("buzzer is null");
        }
    }


    @Override
    public long getDeviceDate() throws DeviceException {
        try {
            // A null date causes a NullPointerException on getTime, which the catch below maps to
            // READ_DEVICE_INFO_EXCEPTION.
            Date date = deviceManager.getDevice().getDeviceDate();
            // The returned value is the device time in epoch milliseconds. Any failure, including
            // no date being returned, gives READ_DEVICE_INFO_EXCEPTION.
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            throw new DeviceException(ExceptionCode.READ_DEVICE_INFO_EXCEPTION);
        }
    }

    /**
     * Read track info
     *
     * @param swipType SWIP_CARD, swip mag card, IC_CARD, read track on card circuit
     */
    @Override
    public SwipResult readTrack(SwipType swipType) {
        // Both read modes use working key 4, the track key loaded by updateWorkingKey. SWIP_CARD
        // reads tracks 2 and 3, IC_CARD reads the IC second track, and any other type returns null
        // without touching the swiper.
        Swiper swiper = (Swiper) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_SWIPER);

        return SwipType.SWIP_CARD == swipType ?
                swiper.readEncryptResult(new SwiperReadModel[]{SwiperReadModel.READ_SECOND_TRACK, SwiperReadModel.READ_THIRD_TRACK}, new WorkingKey(4), "BY_FUIOU_MODEL") :
                SwipType.IC_CARD == swipType ?
                        swiper.readEncryptResult(new SwiperReadModel[]{SwiperReadModel.READ_IC_SECOND_TRACK}, new WorkingKey(4), "BY_FUIOU_MODEL") : null;
    }

    /**
     * 设备固件升级
     */
    @Override
    public void updateFirmware(Context context) throws DeviceException {
        // Error mapping: an asset that cannot be opened gives CANNOT_FIND_RESOURCE, and a
        // NullPointerException, such as one from a missing device, device info or version string,
        // gives DEVICE_NOT_CONNECTED.
        logger.info("开始更新固件...");
        try {
            AppConfig appConfig = AppConfig.getInstance(context);
            Device me = getDevice();
            DeviceInfo deviceInfo = me.getDeviceInfo();
            // getAppVer is trimmed for the log. A null version throws here and is reported as
            // DEVICE_NOT_CONNECTED.
            logger.info("当前固件版本：" + deviceInfo.getAppVer().trim());

            // 判断设备型号
            String path;
            if(deviceInfo.getPID() == com.newland.mtype.DeviceType.ME30) {
                path = appConfig.getValue("ME30_NAME");
            } else if(deviceInfo.getPID() == com.newland.mtype.DeviceType.ME31) {
                    path = appConfig.getValue("ME31_NAME");
            } else {
                throw new DeviceException(ExceptionCode.DEVICE_NOT_MATCH);
            }
            // The firmware file name comes from AppConfig per model and is opened from the APK
            // assets. An unknown model is reported as DEVICE_NOT_MATCH.
            InputStream is = context.getAssets().open(path);
            // The whole firmware image is passed to the device as a stream, and the call blocks
            // this thread until updateApp returns.
            me.updateApp(is);
        } catch (IOException e) {
            throw new DeviceException(ExceptionCode.CANNOT_FIND_RESOURCE);
        } catch (NullPointerException e) {
            throw new DeviceException(ExceptionCode.DEVICE_NOT_CONNECTED);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DeviceException(ExceptionCode.UPDATE_FIRMWARE_ERROR);
        }
        logger.info("更新固件结束...");
    }

    @Override
    public String getFirmwareVersion() throws DeviceException {
        try {
            // Goes back through getInstance, which returns this same singleton. A
            // NullPointerException anywhere in the chain is reported as DEVICE_NOT_CONNECTED.
            return ME3xDeviceControllerImpl.getInstance().getDevice().getDeviceInfo().getAppVer().trim();
        } catch (NullPointerException e) {
            throw new DeviceException(ExceptionCode.DEVICE_NOT_CONNECTED);
        }
    }

    @Override
    public boolean addAID(AIDConfig aidConfig) {
        EmvModule emvModule =
                (EmvModule) getDevice().getStandardModule(ModuleType.COMMON_EMV);
        // Returns the module's own success flag. SDK exceptions are not turned into
        // DeviceException here.
        return emvModule.addAID(aidConfig);
    }

    @Override
    public boolean addPublicKey(byte[] rid, CAPublicKey capk) {
        EmvModule emvModule =
                (EmvModule) getDevice().getStandardModule(ModuleType.COMMON_EMV);
        return emvModule.addCAPublicKey(rid, capk);
    }

    @Override
    public boolean clearAllAID() throws DeviceException {
        EmvModule emvModule =
                (EmvModule) getDevice().getStandardModule(ModuleType.COMMON_EMV);
        // The parameter is only written after a successful clear. If that write fails, the method
        // throws code -1220 even though the AIDs are already cleared.
        boolean success = emvModule.clearAllAID();
        if (success) {
            setParam(0xff9f17, "0".getBytes());
        }
        return success;
    }

    @Override
    public boolean clearAllCAPublicKey() throws DeviceException {
        boolean success =
                ((EmvModule) getDevice().getStandardModule(ModuleType.COMMON_EMV)).clearAllCAPublicKey(null);
        if (success) {
            setParam(0xff9f18, "0".getBytes());
        }
        return success;
    }


    // Returns the event on success, null if the user canceled, otherwise throws
    private <T extends AbstractProcessDeviceEvent> T preEvent(T event, int defaultExCode) throws DeviceException {
        // Errors are mapped in this order: user cancel returns null, a missing cause gives
        // DEVICE_EXCEPTION, a RuntimeException is rethrown as is, and any other cause is wrapped as
        // -1211.
        if (!event.isSuccess()) {
            // User cancel is checked first, so a canceled event returns null even when it also
            // carries an exception.
            if (event.isUserCanceled()) {
                event = null;
            } else if (event.getException() == null) {
                throw new DeviceException(ExceptionCode.DEVICE_EXCEPTION, "unknown exception!defaultExCode:" + defaultExCode);
            } else if (event.getException() instanceof RuntimeException) {
                throw (RuntimeException) event.getException();
            } else {
                // The event's exception is kept as the cause, unlike most wrappers in this class,
                // which only print it.
                throw new DeviceException(-1211, "open card reader meet error!", event.getException());
            }
        }
        return event;
    }


}
