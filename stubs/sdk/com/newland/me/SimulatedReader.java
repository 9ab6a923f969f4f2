/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.me;

import android.os.Handler;

import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.DeviceType;
import com.newland.mtype.ProcessTimeoutException;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.module.common.swiper.Account;
import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.ISOUtils;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The simulated ME3x card reader behind the stand-in SDK: its keys, parameters, EMV applications
 * and output (screen, printout, buzzer), and the harness through which a test or a start script
 * plays the card-holder; nothing the app calls decides what the card-holder does.
 * <p>
 * Harness: {@link #install} puts a reader in reach at a Bluetooth address (or AUDIO_JACK); then
 * swipeCard, insertCard, typePin and pressCancel queue the card-holder's actions, which the card
 * read and the PIN entry take in order when they wait for them; dropLink loses the link.
 */
public class SimulatedReader {
    public static final String AUDIO_JACK = "audio jack";
    /** The main key preset at index 1 (double-length 3DES, hex); the backend knows it too. */
    public static final String MAIN_KEY = "0123456789ABCDEFFEDCBA9876543210";
    /** The issuer master key from which the chip cards' keys are derived (EMV option A). */
    public static final String ISSUER_MASTER_KEY = "404142434445464748494A4B4C4D4E4F";
    private static final Map<String, SimulatedReader> READERS = new ConcurrentHashMap<String, SimulatedReader>();
    private static final Object CANCEL = new Object();

    public volatile DeviceType model = DeviceType.ME31;
    public volatile String serialNumber = "ME310000000001";
    public volatile String firmwareVersion = "1.0.0";
    /** The last firmware image loaded. */
    public volatile byte[] firmware;
    /** What was printed, in order: the text of each print, or its Bitmap. */
    public final List<Object> printed = new CopyOnWriteArrayList<Object>();
    /** Each buzzer call: times, frequency, milliseconds on and off. */
    public final List<int[]> buzzes = new CopyOnWriteArrayList<int[]>();
    public final List<AIDConfig> aids = new CopyOnWriteArrayList<AIDConfig>();
    /** The CA public keys by RID (hex). */
    public final Map<String, List<CAPublicKey>> caKeys = new ConcurrentHashMap<String, List<CAPublicKey>>();

    final TLVPackage params = new TLVPackage();
    final AtomicInteger transactions = new AtomicInteger();
    /** The card the card reader took last. */
    volatile Card card;

    private final Map<Integer, byte[]> mainKeys = new ConcurrentHashMap<Integer, byte[]>();
    private final Map<Integer, byte[]> workingKeys = new ConcurrentHashMap<Integer, byte[]>();
    private final Map<Integer, WorkingKeyType> keyTypes = new ConcurrentHashMap<Integer, WorkingKeyType>();
    private final Map<String, String> pans = new ConcurrentHashMap<String, String>();
    private final LinkedList<Object> actions = new LinkedList<Object>();
    private String screen = "";
    private long screenUntil;

    private SimulatedReader() {
        mainKeys.put(1, ISOUtils.hex2byte(MAIN_KEY));
    }

    /** A fresh reader with the defaults (ME31, ME310000000001, 1.0.0, MAIN_KEY at 1) at the address. */
    public static SimulatedReader install(String address) {
        SimulatedReader reader = new SimulatedReader();
        READERS.put(address, reader);
        return reader;
    }

    static SimulatedReader find(String address) {
        return address == null ? null : READERS.get(address);
    }

    /** The card-holder swipes a card: track 2 as PAN=YYMM, service code and more; track 3 may be null. */
    public void swipeCard(String track2, String track3) {
        act(new Card(track2, track3, null, null, null));
    }

    /** The card-holder inserts a chip card: PAN, expiry YYMMDD, PAN sequence number (2 digits), AID (hex). */
    public void insertCard(String pan, String expiry, String psn, String aid) {
        act(new Card(pan + "=" + expiry.substring(0, 4) + "201", null, expiry, psn, aid));
    }

    /** The card-holder types a PIN of up to 12 digits, or just Enter with "". */
    public void typePin(String pin) {
        if (!pin.matches("\\d{0,12}")) {
            throw new IllegalArgumentException("a PIN is up to 12 digits");
        }
        act(pin);
    }

    public void pressCancel() {
        act(CANCEL);
    }

    /** The link drops, as when the reader goes out of reach. */
    public void dropLink() {
        ConnUtils.linkLost(this);
    }

    public synchronized String getScreen() {
        return screenUntil != 0 && System.currentTimeMillis() > screenUntil ? "" : screen;
    }

    public synchronized void show(String text, int seconds) {
        screen = text;
        screenUntil = seconds > 0 ? System.currentTimeMillis() + seconds * 1000L : 0;
    }

    private synchronized void act(Object action) {
        actions.add(action);
        notifyAll();
    }

    public synchronized void wake() {
        notifyAll();
    }

    /**
     * Takes the card-holder's next action of the kind (a Card, or a PIN as String); null when the
     * card-holder pressed cancel or the flag was set.
     */
    public synchronized Object await(Class<?> kind, long timeoutMillis, AtomicBoolean cancel) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!cancel.get()) {
            for (Iterator<Object> it = actions.iterator(); it.hasNext();) {
                Object action = it.next();
                if (action == CANCEL || kind.isInstance(action)) {
                    it.remove();
                    return action == CANCEL ? null : action;
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                throw new ProcessTimeoutException("the card-holder did nothing for " + timeoutMillis + " ms");
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return null;
    }

    public byte[] mainKey(int index) {
        return mainKeys.get(index);
    }

    /** Returns the key's check value. */
    public byte[] putMainKey(int index, byte[] key) {
        mainKeys.put(index, key);
        return kcv(key);
    }

    /** Returns the key's check value. */
    public byte[] putWorkingKey(int index, WorkingKeyType type, byte[] key) {
        workingKeys.put(index, key);
        keyTypes.put(index, type);
        return kcv(key);
    }

    /** The working key at the index, refused ("03") unless one of that type is there. */
    public byte[] workingKey(int index, WorkingKeyType type) {
        if (keyTypes.get(index) != type) {
            throw new DeviceInvokeException("no " + type + " key at index " + index, "03");
        }
        return workingKeys.get(index);
    }

    /** The card number as the reader gives it out: masked, with a hash that stands for it. */
    Account account(String pan) {
        try {
            String hash = ISOUtils.hexString(MessageDigest.getInstance("SHA-1").digest(pan.getBytes()));
            pans.put(hash, pan);
            char[] stars = new char[pan.length() - 10];
            Arrays.fill(stars, '*');
            return new Account(pan.substring(0, 6) + new String(stars) + pan.substring(pan.length() - 4), hash);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public String panOf(String accountHash) {
        String pan = accountHash == null ? null : pans.get(accountHash);
        if (pan == null) {
            throw new DeviceInvokeException("no card read with account " + accountHash, "04");
        }
        return pan;
    }

    public static boolean isDesKey(byte[] key) {
        return key != null && (key.length == 8 || key.length == 16 || key.length == 24);
    }

    public static byte[] des3(byte[] key, byte[] data, boolean encrypt) {
        return crypt(key, null, data, encrypt);
    }

    /** 3DES (single, double or triple length key) in ECB, or in CBC when an iv is given. */
    public static byte[] crypt(byte[] key, byte[] iv, byte[] data, boolean encrypt) {
        byte[] fullKey = new byte[24];
        for (int i = 0; i < fullKey.length; i++) {
            fullKey[i] = key[i % key.length];
        }
        try {
            Cipher cipher = Cipher.getInstance(iv == null ? "DESede/ECB/NoPadding" : "DESede/CBC/NoPadding");
            int mode = encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
            SecretKeySpec spec = new SecretKeySpec(fullKey, "DESede");
            if (iv == null) {
                cipher.init(mode, spec);
            } else {
                cipher.init(mode, spec, new IvParameterSpec(iv));
            }
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new DeviceInvokeException(e.getMessage(), "05");
        }
    }

    /** ANSI X9.9 MAC with 3DES: data zero-padded to 8-byte blocks, CBC from a zero block. */
    public static byte[] macX99(byte[] key, byte[] data) {
        byte[] mac = new byte[8];
        for (int i = 0; i < data.length; i += 8) {
            for (int j = 0; j < 8 && i + j < data.length; j++) {
                mac[j] ^= data[i + j];
            }
            mac = des3(key, mac, true);
        }
        return mac;
    }

    public static byte[] kcv(byte[] key) {
        return Arrays.copyOf(des3(key, new byte[8], true), 4);
    }

    public static byte[] xor(byte[] a, byte[] b) {
        byte[] out = new byte[a.length];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) (a[i] ^ b[i]);
        }
        return out;
    }

    /** Hands the event on: on the listener's UI handler when it gives one, else on this thread. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static void deliver(final DeviceEventListener listener, final DeviceEvent event) {
        final Handler handler = listener.getUIHandler();
        if (handler == null) {
            listener.onEvent(event, null);
        } else {
            handler.post(new Runnable() {
                public void run() {
                    listener.onEvent(event, handler);
                }
            });
        }
    }

    /** A card shown to the reader: a stripe card, or a chip card (with an AID) by its track 2 equivalent. */
    static class Card {
        final String track2;
        final String track3;
        final String expiry;
        final String psn;
        final String aid;
        int atc;

        Card(String track2, String track3, String expiry, String psn, String aid) {
            if (!track2.matches("\\d{12,19}=\\d{7,}")) {
                throw new IllegalArgumentException("track 2 is PAN=YYMM, service code and more: " + track2);
            }
            this.track2 = track2;
            this.track3 = track3;
            this.expiry = expiry;
            this.psn = psn;
            this.aid = aid;
        }

        String pan() {
            return track2.substring(0, track2.indexOf('='));
        }
    }
}
