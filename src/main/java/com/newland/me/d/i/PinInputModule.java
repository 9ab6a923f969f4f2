/*
 * Implements the PinInput operations by wrapping each call's arguments in a request object and
 * handing it to the inherited a, then reading the needed values off the cast response. Key loading
 * treats any return code other than "00" as failure and throws DeviceRTException with code -103;
 * otherwise it returns the check value. PIN entry comes in two forms. The blocking form returns
 * one event or null. The listener form's callback turns every response, including notifications
 * and failures, into a PinInputEvent. Both forms store their request in the request field so
 * cancelPinInput can reach it.
 */
package com.newland.me.d.i;

import com.newland.me.a.j.b;
import com.newland.me.a.j.c;
import com.newland.me.a.j.e;
import com.newland.me.a.j.f;
import com.newland.me.a.j.g;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.pin.AccountInputType;
import com.newland.mtype.module.common.pin.EncryptType;
import com.newland.mtype.module.common.pin.KekUsingType;
import com.newland.mtype.module.common.pin.MacAlgorithm;
import com.newland.mtype.module.common.pin.MacResult;
import com.newland.mtype.module.common.pin.PinInput;
import com.newland.mtype.module.common.pin.PinInputEvent;
import com.newland.mtype.module.common.pin.PinManageType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.util.Dump;
import com.newland.mtypex.a_2;
import com.newland.mtypex.b_2;
import com.newland.mtypex.c.h;
import com.newland.mtypex.d_2;

import java.util.concurrent.TimeUnit;

/**
 * PIN输入模块扩展实现类 <p/>
 * 
 */
public class PinInputModule extends d_2 implements PinInput {
    /**
     * The literal 06 is octal and equals 6. Both PIN entry paths compare it with result.b(); a
     * match makes the blocking form return null and the listener form deliver an empty
     * PinInputEvent.
     */
    private static final int CANCEL_CODE = 06;
    private DeviceLogger logger = DeviceLoggerFactory.getLogger(PinInputModule.class);

    // 当前进行中的密码输入请求，用于取消密码输入
    private g request;

    public PinInputModule(b_2 messagePlug) {
        super(messagePlug);
    }

    /**
     * Sends algorithm, PinManageType, key and data, but returns only the response's a().
     * calcMacWithKsn builds the same request and also keeps b().
     */
    @Override
    public byte[] calcMac(MacAlgorithm macAlgorithm, PinManageType pinType, WorkingKey macWorkingKey,
            byte[] data) {

        com.newland.me.a.j.a macRequest = new com.newland.me.a.j.a(macAlgorithm, pinType, macWorkingKey, data);
        com.newland.me.a.j.a.a_2 macResponse = (com.newland.me.a.j.a.a_2) super.a(macRequest);
        return macResponse.a();
    }

    /**
     * Same as the four-argument form, but the request is built without a PinManageType.
     */
    @Override
    public byte[] calcMac(MacAlgorithm macType, WorkingKey workingKey, byte[] sourceData) {

        com.newland.me.a.j.a macRequest = new com.newland.me.a.j.a(macType, workingKey, sourceData);
        com.newland.me.a.j.a.a_2 macResponse = (com.newland.me.a.j.a.a_2) super.a(macRequest);
        return macResponse.a();
    }

    @Override
    public MacResult calcMacWithKsn(MacAlgorithm macAlgorithm, PinManageType pinType, WorkingKey macWorkingKey,
            byte[] data) {

        com.newland.me.a.j.a macRequest = new com.newland.me.a.j.a(macAlgorithm, pinType, macWorkingKey, data);
        com.newland.me.a.j.a.a_2 macResponse = (com.newland.me.a.j.a.a_2) super.a(macRequest);
        return new MacResult(macResponse.a(), macResponse.b());
    }

    @Override
    public void cancelPinInput() {
        if (null != request) {
            // The field is cleared before b() is called on the saved reference. A second cancel,
            // or one made after the request was dropped, then finds null and does nothing.
            g tmp = request;
            request = null;
            tmp.b();
        }
    }

    @Override
    public byte[] decrypt(WorkingKey encryptWorkingKey, EncryptType encryptType, byte[] iv, byte[] sourceData) {
        // encrypt below mirrors this with request type c. Both pass key, mode, IV and data in that
        // order and return the response's c().
        b decryptRequest = new b(encryptWorkingKey, encryptType, iv, sourceData);
        b.a decryptResponse = (b.a) super.a(decryptRequest);
        return decryptResponse.c();
    }

    @Override
    public byte[] encrypt(WorkingKey encryptWorkingKey, EncryptType encryptType, byte[] iv, byte[] sourceData) {
        c encryptRequest = new c(encryptWorkingKey, encryptType, iv, sourceData);
        c.a encryptResponse = (c.a) super.a(encryptRequest);
        return encryptResponse.c();
    }

    /**
     * Reports COMMON_PININPUT from getStandardModuleType, yet isStandardModule is false and the
     * extended type name is null.
     */
    @Override
    public String getExModuleType() {
        return null;
    }

    @Override
    public ModuleType getStandardModuleType() {
        return ModuleType.COMMON_PININPUT;
    }

    @Override
    public boolean isStandardModule() {
        return false;
    }

    @Override
    public byte[] loadMainKey(KekUsingType keyType, int keyIndex, byte[] kekData) {
        e loadMainKeyRequest = new e(keyType, keyIndex, kekData);
        // Waits at most 5 seconds rather than the inherited default. "00".equals also counts a
        // null code as failure, so the caller gets the -103 exception with the code in its
        // message. On success the check value is logged as hex before it is returned.
        e.a loadMainKeyResponse = (e.a) super.a(loadMainKeyRequest, 5L, TimeUnit.SECONDS);
        String returnCode = loadMainKeyResponse.a();
        if (!"00".equals(returnCode)) {
            throw new DeviceRTException(-103, "load main key failed: AnswerCode = " + returnCode);
        }
        byte[] checkValue = loadMainKeyResponse.b();
        logger.debug("load mk check:" + Dump.getHexDump(checkValue));
        return checkValue;
    }

    @Override
    public byte[] loadMainKey(KekUsingType keyType, int keyIndex, byte[] kekData, int fakeKeyIndex) {
        e loadMainKeyRequest = new e(keyType, keyIndex, kekData, fakeKeyIndex);
        e.a loadMainKeyResponse = (e.a) super.a(loadMainKeyRequest, 5L, TimeUnit.SECONDS);
        String returnCode = loadMainKeyResponse.a();
        if (!"00".equals(returnCode)) {
            throw new DeviceRTException(-103, "load main key failed: AnswerCode = " + returnCode);
        }
        byte[] checkValue = loadMainKeyResponse.b();
        logger.debug("load mk check:" + Dump.getHexDump(checkValue));
        return checkValue;
    }

    @Override
    public byte[] loadWorkingKey(WorkingKeyType workingKeyType, int workingKeyIndex, int macKeyIndex, byte[] dataKey) {
        f loadWorkingKeyRequest = new f(workingKeyType, workingKeyIndex, macKeyIndex, dataKey);
        f.a loadWorkingKeyResponse = (f.a) super.a(loadWorkingKeyRequest);
        String returnCode = loadWorkingKeyResponse.a();

        // The comparison is called on the returned code itself, so a null code throws
        // NullPointerException here rather than DeviceRTException.
        if (!returnCode.equals("00")) {
            throw new DeviceRTException(-103, "load working key failed: AnswerCode = " + returnCode);
        }
        byte[] checkValue = loadWorkingKeyResponse.b();
        logger.debug("load wk check:" + Dump.getHexDump(checkValue));
        return checkValue;
    }

    @Override
    public PinInputEvent startStandardPinInput(WorkingKey key, PinManageType keyId2KeyManageType,
            AccountInputType accountInputType, String account, int minPinLen, byte[] maxPinLen, boolean flag,
            String prompt, long timeout, TimeUnit unit) {
        int timeoutSeconds = (int) unit.toSeconds(timeout);
        // Stored before the blocking call, so cancelPinInput on another thread can reach it while
        // this thread waits.
        request = new g(key, keyId2KeyManageType, accountInputType, account, minPinLen, maxPinLen, flag, prompt,
                timeoutSeconds);

        h response = super.a(request, timeoutSeconds + 3, TimeUnit.SECONDS);
        // Three outcomes give null: no response, a g.b response (which this form does not handle,
        // as the log says), and a g.c whose b() equals CANCEL_CODE.
        if (response == null) {
            return null;
        }
        if (response instanceof g.b) {
            logger.debug("not support notification using blocking method!");
            return null;
        }
        g.c result = (g.c) response;
        if (CANCEL_CODE == result.b()) {
            logger.debug("user cancel input:return code:" + result.b());
            return null;
        }
        // The event takes a(), then d(), then c(); the listener path uses the same order.
        return new PinInputEvent(result.a(), result.d(), result.c());

    }

    /**
     * Here the inherited a also takes the listener and a callback object. The request is stored
     * only after that call returns.
     */
    @Override
    public void startStandardPinInput(WorkingKey key, PinManageType keyId2KeyManageType,
            AccountInputType accountInputType, String account, int minPinLen, byte[] maxPinLen, boolean flag,
            String prompt, long timeout, TimeUnit unit, final DeviceEventListener<PinInputEvent> listener) {
        int timeoutSeconds = (int) unit.toSeconds(timeout);

        final g requestTmp = new g(key, keyId2KeyManageType, accountInputType, account, minPinLen, maxPinLen, flag,
                prompt, timeoutSeconds);
        super.a(requestTmp, timeoutSeconds + 3, TimeUnit.SECONDS, listener,
                new a_2.a() {
                    // Never throws; it maps each response to one event. Null or a cancel code
                    // gives an empty event. A g.b notification maps a() code 0x0D to ENTER and
                    // 0x0A to BACKSPACE; any other code becomes an event carrying a
                    // DeviceInvokeException with the code in hex.
                    public PinInputEvent a(h irep) {
                        try {
                            // irep is first passed through the inherited one-argument a, and its
                            // result, not irep, is what gets inspected.
                            h response = PinInputModule.super.a(irep);
                            if (response == null) {
                                return new PinInputEvent();
                            }
                            if (response instanceof g.b) {
                                g.b result = (g.b) response;
                                if (result.a() == 0x0D) {
                                    return new PinInputEvent(PinInputEvent.NotifyStep.ENTER);
                                }
                                if (result.a() == 0x0A) {
                                    return new PinInputEvent(PinInputEvent.NotifyStep.BACKSPACE);
                                }
                                DeviceInvokeException dev = new DeviceInvokeException(
                                        "unknown notification type!" + Dump.getHexDump(new byte[] { (byte) result.a() }));
                                return new PinInputEvent(dev);
                            }
                            g.c result = (g.c) response;
                            if (CANCEL_CODE == result.b()) {
                                logger.debug("user cancel input:return code:" + result.b());
                                return new PinInputEvent();
                            }

                            return new PinInputEvent(result.a(), result.d(), result.c());

                        } catch (Exception t) {
                            // Any exception, including a ClassCastException from an unexpected
                            // response type, reaches the listener inside an event instead of
                            // propagating.
                            return new PinInputEvent(t);
                        }
                    }

                    // Delegates to a, so both callback entry points yield the same event.
                    @Override
                    public DeviceEvent b(h irep) {
                        return a(irep);
                    }
                });
        // Until this assignment runs, cancelPinInput sees the previous request or null.
        this.request = requestTmp;
    }
}
