/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.me;

import com.newland.mtype.ProcessTimeoutException;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.ProcessEmvStepException;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.ISOUtils;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * One EMV transaction with the chip card in the simulated reader, on a thread of its own: the
 * card's application is chosen among the terminal's AIDs (none fits: fallback to the stripe), an
 * ARQC goes online, and the issuer's answer (secondIssuance) makes a TC or an AAC. Cryptograms are
 * X9.9 MACs over the transaction data under the card's key, derived (EMV option A) from
 * SimulatedReader.ISSUER_MASTER_KEY, PAN and sequence number; it also checks an ARPC in tag 91.
 */
class EmvFlow implements EmvTransController {
    private static final long ISSUER_WAIT_MILLIS = 120000;
    private static final int[] CDOL = { 0x9F02, 0x9F03, 0x9F1A, 0x95, 0x5F2A, 0x9A, 0x9C, 0x9F37, 0x82, 0x9F36 };
    private static final SecureRandom RANDOM = new SecureRandom();
    private final ME3xDriver device;
    private final EmvControllerListener listener;
    private final BlockingQueue<SecondIssuanceRequest> answers = new LinkedBlockingQueue<SecondIssuanceRequest>();

    EmvFlow(ME3xDriver device, EmvControllerListener listener) {
        this.device = device;
        this.listener = listener;
    }

    public void startEmv(final BigDecimal amount, final BigDecimal otherAmount, boolean forceOnline) {
        new Thread("emv") {
            public void run() {
                try {
                    transact(amount, otherAmount);
                } catch (Exception e) {
                    listener.onError(EmvFlow.this, e);
                }
            }
        }.start();
    }

    public void secondIssuance(SecondIssuanceRequest request) {
        answers.add(request);
    }

    private void transact(BigDecimal amount, BigDecimal otherAmount) throws Exception {
        SimulatedReader.Card card = device.reader.card;
        if (card == null || card.aid == null) {
            throw new ProcessEmvStepException("no chip card in the reader");
        }
        TLVPackage data = new TLVPackage();
        EmvTransInfo info = new EmvTransInfo(data);
        byte[] aid = ISOUtils.hex2byte(card.aid);
        if (!selectable(aid)) {
            listener.onFallback(info);
            return;
        }
        String pan = card.pan();
        String date = new SimpleDateFormat("yyMMdd").format(new Date());
        byte[] tvr = new byte[5];
        if (card.expiry.compareTo(date) < 0) {
            tvr[1] |= 0x40; // expired application
        }
        card.atc++;
        data.append(0x4F, aid);
        data.append(0x84, aid);
        data.append(0x50, "DEBIT".getBytes());
        data.append(0x5A, ISOUtils.hex2byte(pan.length() % 2 == 0 ? pan : pan + "F"));
        data.append(0x5F24, ISOUtils.hex2byte(card.expiry));
        data.append(0x5F34, ISOUtils.hex2byte(card.psn));
        String track2 = card.track2.replace('=', 'D');
        data.append(0x57, ISOUtils.hex2byte(track2.length() % 2 == 0 ? track2 : track2 + "F"));
        data.append(0x82, new byte[] { 0x7C, 0x00 });
        data.append(0x9F36, new byte[] { (byte) (card.atc >> 8), (byte) card.atc });
        data.append(0x9F10, ISOUtils.hex2byte("07010103A00000"));
        data.append(0x9F02, amountField(amount));
        data.append(0x9F03, amountField(otherAmount));
        data.append(0x9A, ISOUtils.hex2byte(date));
        data.append(0x9C, new byte[1]);
        data.append(0x5F2A, new byte[] { 0x01, 0x56 });
        data.append(0x9F1A, new byte[] { 0x01, 0x56 });
        byte[] unpredictable = new byte[4];
        RANDOM.nextBytes(unpredictable);
        data.append(0x9F37, unpredictable);
        data.append(0x95, tvr);
        data.append(0x9F33, ISOUtils.hex2byte("E0E1C8"));
        data.append(0x9F34, ISOUtils.hex2byte("420300"));
        data.append(0x9F35, new byte[] { 0x22 });
        data.append(0x9F09, new byte[] { 0x00, 0x30 });
        String sn = device.reader.serialNumber;
        data.append(0x9F1E, sn.substring(Math.max(0, sn.length() - 8)).getBytes());
        data.append(0x9F41, ISOUtils.hex2byte(String.format("%08d", device.reader.transactions.incrementAndGet())));
        byte[] cardKey = cardKey(pan, card.psn);
        byte[] arqc = SimulatedReader.macX99(cardKey, cdolData(data, null));
        data.append(0x9F27, new byte[] { (byte) 0x80 });
        data.append(0x9F26, arqc);
        listener.onRequestOnline(this, info);

        SecondIssuanceRequest answer = null;
        for (long waited = 0; answer == null && !device.isClosed() && waited < ISSUER_WAIT_MILLIS; waited += 500) {
            answer = answers.poll(500, TimeUnit.MILLISECONDS);
        }
        if (answer == null) {
            if (device.isClosed()) {
                return;
            }
            throw new ProcessTimeoutException("no answer from the issuer");
        }
        String code = answer.getAuthorisationResponseCode();
        byte[] arc = (code == null ? "Z3" : code).getBytes();
        boolean approved = "00".equals(code);
        int tsi = 0x68;
        byte[] auth = answer.getIssuerAuthenticationData();
        if (auth != null) {
            tsi |= 0x10;
            data.append(0x91, auth);
            if (auth.length != 10
                    || !Arrays.equals(Arrays.copyOf(auth, 8), arpc(cardKey, arqc, Arrays.copyOfRange(auth, 8, 10)))) {
                tvr[4] |= 0x40; // issuer authentication failed
                approved = false;
            }
        }
        ByteArrayOutputStream scripts = new ByteArrayOutputStream();
        scriptResult(scripts, answer.getIssuerScriptTemplate1());
        scriptResult(scripts, answer.getIssuerScriptTemplate2());
        if (scripts.size() > 0) {
            tsi |= 0x04;
            data.append(EmvTransInfo.SCRIPT_RESULT_TAG, scripts.toByteArray());
        }
        data.append(0x8A, arc);
        data.append(0x95, tvr);
        data.append(0x9B, new byte[] { (byte) tsi, 0 });
        data.append(0x9F27, new byte[] { (byte) (approved ? 0x40 : 0x00) });
        data.append(0x9F26, SimulatedReader.macX99(cardKey, cdolData(data, arc)));
        listener.onEmvFinished(approved, info);
    }

    /** A terminal AID that heads the card's AID (partial selection). */
    private boolean selectable(byte[] cardAid) {
        for (AIDConfig config : device.reader.aids) {
            byte[] aid = config.getAid();
            if (aid.length <= cardAid.length && Arrays.equals(aid, Arrays.copyOf(cardAid, aid.length))) {
                return true;
            }
        }
        return false;
    }

    private static byte[] amountField(BigDecimal amount) {
        return ISOUtils.hex2byte(String.format("%012d", amount.movePointRight(2).longValue()));
    }

    private static byte[] cdolData(TLVPackage data, byte[] arc) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int tag : CDOL) {
            byte[] value = data.getValue(tag);
            out.write(value, 0, value.length);
        }
        if (arc != null) {
            out.write(arc, 0, arc.length);
        }
        return out.toByteArray();
    }

    private static byte[] cardKey(String pan, String psn) {
        String digits = pan + psn;
        byte[] y = ISOUtils.hex2byte(digits.substring(digits.length() - 16));
        byte[] issuerKey = ISOUtils.hex2byte(SimulatedReader.ISSUER_MASTER_KEY);
        byte[] key = Arrays.copyOf(SimulatedReader.des3(issuerKey, y, true), 16);
        byte[] ones = new byte[8];
        Arrays.fill(ones, (byte) 0xFF);
        System.arraycopy(SimulatedReader.des3(issuerKey, SimulatedReader.xor(y, ones), true), 0, key, 8, 8);
        return key;
    }

    /** EMV ARPC method 1: 3DES under the card key of the ARQC with the response code over its head. */
    private static byte[] arpc(byte[] cardKey, byte[] arqc, byte[] arc) {
        return SimulatedReader.des3(cardKey, SimulatedReader.xor(arqc, Arrays.copyOf(arc, 8)), true);
    }

    /** One result per script: 20 (done) or 10 (failed), then its script id (9F18). */
    private static void scriptResult(ByteArrayOutputStream out, byte[] template) {
        if (template == null) {
            return;
        }
        int result = 0x20;
        byte[] id = null;
        try {
            TLVPackage script = new TLVPackage();
            script.unpack(template);
            id = script.getValue(0x9F18);
        } catch (RuntimeException e) {
            result = 0x10;
        }
        out.write(result);
        out.write(id != null && id.length == 4 ? id : new byte[4], 0, 4);
    }
}
