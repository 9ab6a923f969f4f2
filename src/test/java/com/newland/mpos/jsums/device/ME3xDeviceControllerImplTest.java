/*
 * Runs the app's reader controller against SimulatedReader through swipe, PIN, MAC, chip and
 * parameter calls. Before each test it installs the reader at one address, connects, and loads
 * three working keys wrapped under the reader's main key. Each test queues a card, a PIN or a key
 * press on the reader before the controller call that consumes it. It then unwraps what the
 * controller returns with the clear keys kept here. The controller is a singleton, so destroy runs
 * after every test to leave it unconnected for the next.
 */
package com.newland.mpos.jsums.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.newland.me.SimulatedReader;
import com.newland.mpos.jsums.interfaces.TransferListener;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mtype.module.common.pin.PinInputEvent;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.util.ISOUtils;
import com.newland.util.MacUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The app's reader controller on the stand-in reader, keys issued under the reader's main key. */
@RunWith(RobolectricTestRunner.class)
public class ME3xDeviceControllerImplTest {
    /**
     * Install and the device profile both use this address, so the controller finds the simulated
     * reader.
     */
    private static final String MAC = "00:11:22:33:44:55";
    /**
     * A 19-digit PAN: its mask keeps the first 6 and last 4 digits and shows 9 stars.
     */
    private static final String PAN = "6222020200112233445";
    /**
     * The clear PIN, track and MAC keys. The test checks what comes back against these clear keys.
     */
    private static final byte[] PIN_KEY = ISOUtils.hex2byte("11111111111111112222222222222222");
    private static final byte[] TRACK_KEY = ISOUtils.hex2byte("33333333333333334444444444444444");
    private static final byte[] MAC_KEY = ISOUtils.hex2byte("55555555555555556666666666666666");

    private SimulatedReader reader;
    /**
     * The same instance is shared by every test and by the Listener's readTrack call.
     */
    private ME3xDeviceControllerImpl controller = ME3xDeviceControllerImpl.getInstance();
    /**
     * The last argument is passed as false.
     */
    private DeviceProfile profile = new DeviceProfile("ME31", MAC, ConnectType.BLUETOOTH, false);

    @Before
    public void connectAndLoadWorkingKeys() throws Exception {
        reader = SimulatedReader.install(MAC);
        controller.init(RuntimeEnvironment.getApplication(), profile);
        controller.connect();
        // des3 with true wraps each clear key under the main key, which is how updateWorkingKey
        // receives them. des3 with false is used below to recover clear data.
        byte[] mainKey = ISOUtils.hex2byte(SimulatedReader.MAIN_KEY);
        controller.updateWorkingKey(SimulatedReader.des3(mainKey, PIN_KEY, true),
                SimulatedReader.des3(mainKey, TRACK_KEY, true), SimulatedReader.des3(mainKey, MAC_KEY, true));
    }

    @After
    public void destroy() {
        controller.destroy();
    }

    @Test
    public void swipedCardGivesTrackUnderTrackKeyPinBlockUnderPinKeyAndX99Mac() throws Exception {
        assertEquals(DeviceType.ME31, profile.getDeviceType());
        // The simulated ME31 reports this serial number.
        assertEquals("ME310000000001", controller.getDeviceSn());

        reader.swipeCard(PAN + "=49121011234", null);
        reader.typePin("123456");
        Listener listener = new Listener();
        // The swipe result arrives before swipCard returns, so listener.swiped is read right after
        // it without waiting.
        controller.swipCard("请刷卡或插卡", 5, TimeUnit.SECONDS, listener);
        SwipResult swiped = listener.swiped;
        assertEquals("622202*********3445", swiped.getAccount().getAcctNo());
        // The track comes back encrypted under the track key. In clear it is the PAN, D in place
        // of '=', and the 11 digits after it, padded with F: 19 + 1 + 11 = 31 nibbles, plus F
        // makes 32, which is 16 bytes.
        assertEquals(PAN + "D49121011234F",
                ISOUtils.hexString(SimulatedReader.des3(TRACK_KEY, swiped.getSecondTrackData(), false)));

        PinInputEvent pin = controller.startPininput(swiped.getAccount().getAcctHashId(), 6, "请输入密码", 5,
                TimeUnit.SECONDS);
        assertEquals(6, pin.getInputLen());
        byte[] clearBlock = SimulatedReader.des3(PIN_KEY, pin.getEncrypPin(), false);
        // The PIN block is ISO 9564 format 0. The 12 PAN digits before the check digit,
        // substring(6, 18), are "020011223344". XORed with the PAN field, the clear block must
        // give 06, then 123456, then F padding.
        byte[] panField = ISOUtils.hex2byte("0000" + PAN.substring(6, 18));
        assertEquals("06123456FFFFFFFF", ISOUtils.hexString(SimulatedReader.xor(clearBlock, panField)));

        byte[] data = "0200 1234567890 consume 100.00".getBytes("UTF-8");
        // The controller's MAC must equal an X9.9 MAC of the same bytes under the clear MAC key.
        assertArrayEquals(MacUtils.tCountMAC_X9_9(MAC_KEY, data), controller.calcMac(data));
    }

    @Test
    public void chipCardRunsEmvOnlineThenTakesTheIssuersAnswer() throws Exception {
        // The AID is loaded before the card is inserted, so the reader's application can be
        // selected.
        controller.addAID(new AIDConfig(ISOUtils.hex2byte("9F0607A0000003330101")));
        reader.insertCard(PAN, "491231", "01", "A000000333010101");
        Listener listener = new Listener();
        controller.swipCard("请刷卡或插卡", 5, TimeUnit.SECONDS, listener);

        // The EMV flow runs on beyond swipCard and calls back asynchronously. The latch waits up
        // to 5 seconds for the request to go online.
        assertTrue(listener.online.await(5, TimeUnit.SECONDS));
        assertEquals(PAN, listener.info.getCardNo());
        assertEquals("622202*********3445", listener.icTrack.getAccount().getAcctNo());
        // In EMV tag 9F27, 0x80 marks an ARQC. 9F26, the cryptogram, must be 8 bytes long.
        assertEquals((byte) 0x80, listener.field55.getValue(0x9F27)[0]);
        assertEquals(8, listener.field55.getValue(0x9F26).length);

        SecondIssuanceRequest answer = new SecondIssuanceRequest();
        answer.setAuthorisationResponseCode("00");
        // Response code "00" is sent as the issuer's approval. The flow then finishes and calls
        // onEmvFinished.
        listener.controller.secondIssuance(answer);
        assertTrue(listener.finished.await(5, TimeUnit.SECONDS));
        assertTrue(listener.approved);
        // After approval, 9F27 must read 0x40, which marks a TC.
        assertEquals(0x40, listener.info.setExternalInfoPackage(Arrays.asList(0x9F27)).getValue(0x9F27)[0]);
    }

    @Test
    public void cancelChipStripeAndEnterWithoutPinGiveTheAppsCodes() throws Exception {
        // A cancel press is queued before the swipe starts, so swipCard throws -1213.
        reader.pressCancel();
        assertEquals(-1213, swipeError());
        // Service code 201 after the expiry 4912 marks a chip card, so swiping its stripe throws
        // -1227.
        reader.swipeCard(PAN + "=49122011234", null);
        assertEquals(-1227, swipeError());

        reader.swipeCard(PAN + "=49121011234", null);
        Listener listener = new Listener();
        controller.swipCard("请刷卡或插卡", 5, TimeUnit.SECONDS, listener);
        String account = listener.swiped.getAccount().getAcctHashId();
        // An empty PIN stands for enter pressed without digits: length 0 and an all-zero block,
        // with no exception.
        reader.typePin("");
        PinInputEvent noPin = controller.startPininput(account, 6, "请输入密码", 5, TimeUnit.SECONDS);
        assertEquals(0, noPin.getInputLen());
        assertEquals("0000000000000000", ISOUtils.hexString(noPin.getEncrypPin()));
        // Cancel during PIN entry gives the same -1213 as cancel during a swipe.
        reader.pressCancel();
        try {
            controller.startPininput(account, 6, "请输入密码", 5, TimeUnit.SECONDS);
            fail();
        } catch (DeviceException e) {
            assertEquals(-1213, e.getCode());
        }
    }

    @Test
    public void signInTimeReadsBackAndALostLinkIsReported() throws Exception {
        // The value written under this tag must read back byte for byte. A tag never written
        // returns null.
        controller.setParam(0xFF9F16, "1700000000000".getBytes());
        assertEquals("1700000000000", new String(controller.getParam(0xFF9F16)));
        assertNull(controller.getParam(0xFF9F17));

        final List<Object> statuses = new ArrayList<Object>();
        Observer observer = new Observer() {
            public void update(Observable o, Object status) {
                // Each notification is a Map, and only its "status" entry is recorded.
                statuses.add(((Map<?, ?>) status).get("status"));
            }
        };
        controller.addObserver(observer);
        // Dropping the link must notify observers with status -1 exactly once and clear the device
        // profile.
        reader.dropLink();
        controller.deleteObserver(observer);
        assertEquals(Arrays.<Object>asList(-1), statuses);
        assertNull(controller.getDeviceProfile());
    }

    /**
     * Runs a swipe that must fail and returns its DeviceException code. A swipe that succeeds
     * raises an AssertionError.
     */
    private int swipeError() throws Exception {
        try {
            controller.swipCard("请刷卡或插卡", 5, TimeUnit.SECONDS, new Listener());
        } catch (DeviceException e) {
            return e.getCode();
        }
        throw new AssertionError("no error");
    }

    /**
     * Records what the controller hands back. The swipe result is set within swipCard itself. The
     * EMV callbacks come later and release the online and finished latches. The other callbacks do
     * nothing.
     */
    private static class Listener extends TransferListener {
        SwipResult swiped;
        SwipResult icTrack;
        EmvTransController controller;
        EmvTransInfo info;
        com.newland.mtype.tlv.TLVPackage field55;
        boolean approved;
        final CountDownLatch online = new CountDownLatch(1);
        final CountDownLatch finished = new CountDownLatch(1);

        @Override
        public void onSwiperCardFinished(SwipResult result) {
            swiped = result;
        }

        @Override
        public void onRequestOnline(EmvTransController controller, EmvTransInfo info) {
            this.controller = controller;
            this.info = info;
            // Packs the tags listed here from the card's EMV data, for the test to read 9F26 and
            // 9F27 from.
            field55 = info.setExternalInfoPackage(Arrays.asList(0x9F26, 0x9F27, 0x9F10, 0x9F37, 0x95, 0x9F63));
            // Reads the chip card's track data while the EMV flow waits for the issuer's answer.
            icTrack = ME3xDeviceControllerImpl.getInstance().readTrack(SwipType.IC_CARD);
            online.countDown();
        }

        @Override
        public void onEmvFinished(boolean success, EmvTransInfo info) {
            approved = success;
            finished.countDown();
        }

        @Override
        public void onFailure(DeviceException exception) {
        }

        @Override
        public void onUserCanceled() {
        }

        @Override
        public void onError(EmvTransController controller, Exception e) {
        }

        @Override
        public void onFallback(EmvTransInfo info) {
        }
    }
}
