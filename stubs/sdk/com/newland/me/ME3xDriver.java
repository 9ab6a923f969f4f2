/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.me;

import android.graphics.Bitmap;

import com.newland.me.d.i.PinInputModule;
import com.newland.me.d.k.QPCardModuleImpl;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.Module;
import com.newland.mtype.ModuleType;
import com.newland.mtype.ProcessTimeoutException;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.buzzer.Buzzer;
import com.newland.mtype.module.common.cardreader.CardReader;
import com.newland.mtype.module.common.cardreader.OpenCardReaderEvent;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvModule;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.lcd.LCD;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.module.common.printer.FontSettingScope;
import com.newland.mtype.module.common.printer.FontType;
import com.newland.mtype.module.common.printer.LiteralType;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.WordStockType;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.module.common.swiper.SwipResultType;
import com.newland.mtype.module.common.swiper.Swiper;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.b_2;
import com.newland.mtypex.c.Request;
import com.newland.mtypex.c.h;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The connected ME3x reader (the driver the app names): its modules and parameters, and the
 * message plug that takes the PIN pad's requests to the simulated reader.
 */
public class ME3xDriver implements Device, b_2 {
    final SimulatedReader reader;
    private final Map<ModuleType, Module> modules = new EnumMap<ModuleType, Module>(ModuleType.class);
    private volatile boolean closed;
    private volatile Object bundle;
    private volatile AtomicBoolean cardRead;

    ME3xDriver(SimulatedReader reader) {
        this.reader = reader;
        modules.put(ModuleType.COMMON_PININPUT, new PinInputModule(this));
        modules.put(ModuleType.COMMON_NCCARD, new QPCardModuleImpl(this));
        modules.put(ModuleType.COMMON_CARDREADER, new CardReaderModule());
        modules.put(ModuleType.COMMON_SWIPER, new SwiperModule());
        modules.put(ModuleType.COMMON_EMV, new Emv());
        modules.put(ModuleType.COMMON_LCD, new Screen());
        modules.put(ModuleType.COMMON_BUZZER, new BuzzerModule());
        modules.put(ModuleType.COMMON_PRINTER, new PrinterModule());
    }

    boolean isClosed() {
        return closed;
    }

    /** The link is closed: a pending card read ends, and an EMV transaction stops. */
    void close() {
        closed = true;
        endCardRead();
    }

    /** A pending card read ends, as with no card. */
    private void endCardRead() {
        AtomicBoolean read = cardRead;
        if (read != null) {
            read.set(true);
            reader.wake();
        }
    }

    public h a(Request request, long timeout, TimeUnit unit) {
        if (closed) {
            throw new DeviceInvokeException("the reader is not connected", "06");
        }
        return request.run(reader, unit.toMillis(timeout));
    }

    public DeviceInfo getDeviceInfo() {
        return new DeviceInfo(reader.model, reader.serialNumber, reader.firmwareVersion);
    }

    public Module getStandardModule(ModuleType type) {
        return modules.get(type);
    }

    public Object getBundle() {
        return bundle;
    }

    public void setBundle(Object bundle) {
        this.bundle = bundle;
    }

    public void setDeviceParams(TLVPackage params) {
        synchronized (reader.params) {
            reader.params.unpack(params.pack());
        }
    }

    /**
     * The parameter, under its tag without the leading FF of the reader's own tags (FF9F16 comes
     * back as 9F16); null when it was never set.
     */
    public TLVPackage getDeviceParams(int tag) {
        byte[] value;
        synchronized (reader.params) {
            value = reader.params.getValue(tag);
        }
        if (value == null) {
            return null;
        }
        int shift = tag > 0xFFFF ? 16 : 8;
        TLVPackage pack = new TLVPackage();
        pack.append((tag >>> shift) == 0xFF ? tag & ((1 << shift) - 1) : tag, value);
        return pack;
    }

    public Date getDeviceDate() {
        return new Date();
    }

    /** Loads a firmware image, whose first line is the version it brings (e.g. "1.0.1"). */
    public void updateApp(InputStream image) {
        byte[] data;
        try {
            data = image.readAllBytes();
        } catch (IOException e) {
            throw new DeviceInvokeException("firmware image unreadable: " + e.getMessage(), "07");
        }
        int end = 0;
        while (end < data.length && data[end] != '\n') {
            end++;
        }
        String version = new String(data, 0, end).trim();
        if (!version.matches("\\d+(\\.\\d+)+")) {
            throw new DeviceInvokeException("not a firmware image", "07");
        }
        reader.firmware = data;
        reader.firmwareVersion = version;
    }

    /** A track as packed digits ('=' as D), padded with F to 8-byte blocks, 3DES ECB under the key. */
    private static byte[] encryptTrack(byte[] key, String track) {
        StringBuilder digits = new StringBuilder(track.replace('=', 'D'));
        while (digits.length() % 16 != 0) {
            digits.append('F');
        }
        return SimulatedReader.des3(key, ISOUtils.hex2byte(digits.toString()), true);
    }

    private abstract class Base implements Module {
        private final ModuleType type;

        Base(ModuleType type) {
            this.type = type;
        }

        public String getExModuleType() {
            return null;
        }

        public ModuleType getStandardModuleType() {
            return type;
        }

        public boolean isStandardModule() {
            return true;
        }
    }

    private class CardReaderModule extends Base implements CardReader {

        CardReaderModule() {
            super(ModuleType.COMMON_CARDREADER);
        }

        public void openCardReader(String prompt, ModuleType[] readers, final long timeout, final TimeUnit unit,
                final DeviceEventListener<OpenCardReaderEvent> listener) {
            final AtomicBoolean cancel = new AtomicBoolean(closed);
            cardRead = cancel;
            reader.show(prompt, 0);
            new Thread("card-reader") {
                public void run() {
                    OpenCardReaderEvent event;
                    try {
                        SimulatedReader.Card card = (SimulatedReader.Card) reader.await(SimulatedReader.Card.class,
                                unit.toMillis(timeout), cancel);
                        ModuleType[] opened = new ModuleType[0];
                        if (card != null) {
                            reader.card = card;
                            opened = new ModuleType[] {
                                    card.aid != null ? ModuleType.COMMON_ICCARD : ModuleType.COMMON_SWIPER };
                        }
                        event = new OpenCardReaderEvent(opened, null);
                    } catch (ProcessTimeoutException e) {
                        event = new OpenCardReaderEvent(new ModuleType[0], e);
                    }
                    SimulatedReader.deliver(listener, event);
                }
            }.start();
        }

        public void cancelCardRead() {
            endCardRead();
        }
    }

    private class SwiperModule extends Base implements Swiper {

        SwiperModule() {
            super(ModuleType.COMMON_SWIPER);
        }

        public SwipResult readEncryptResult(SwiperReadModel[] models, WorkingKey key, String mode) {
            List<SwiperReadModel> read = Arrays.asList(models);
            SimulatedReader.Card card = reader.card;
            if (card == null || (card.aid != null) != read.contains(SwiperReadModel.READ_IC_SECOND_TRACK)) {
                return null;
            }
            byte[] trackKey = reader.workingKey(key.getIndex(), WorkingKeyType.DATAENCRYPT);
            byte[] second = encryptTrack(trackKey, card.track2);
            byte[] third = read.contains(SwiperReadModel.READ_THIRD_TRACK) && card.track3 != null
                    ? encryptTrack(trackKey, card.track3) : null;
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            all.write(second, 0, second.length);
            if (third != null) {
                all.write(third, 0, third.length);
            }
            int separator = card.track2.indexOf('=');
            return new SwipResult(card.track2.substring(separator + 5, separator + 8), SwipResultType.SUCCESS,
                    reader.account(card.pan()), all.toByteArray(), null, second, third);
        }
    }

    private class Emv extends Base implements EmvModule {

        Emv() {
            super(ModuleType.COMMON_EMV);
        }

        public EmvTransController getEmvTransController(EmvControllerListener listener) {
            return new EmvFlow(ME3xDriver.this, listener);
        }

        public boolean addAID(AIDConfig config) {
            if (config.getAid() == null) {
                return false;
            }
            for (AIDConfig old : reader.aids) {
                if (Arrays.equals(old.getAid(), config.getAid())) {
                    reader.aids.remove(old);
                }
            }
            reader.aids.add(config);
            return true;
        }

        public boolean addCAPublicKey(byte[] rid, CAPublicKey key) {
            String id = ISOUtils.hexString(rid);
            List<CAPublicKey> keys = reader.caKeys.get(id);
            if (keys == null) {
                keys = new ArrayList<CAPublicKey>();
                reader.caKeys.put(id, keys);
            }
            keys.add(key);
            return true;
        }

        public boolean clearAllAID() {
            reader.aids.clear();
            return true;
        }

        public boolean clearAllCAPublicKey(byte[] rid) {
            if (rid == null) {
                reader.caKeys.clear();
            } else {
                reader.caKeys.remove(ISOUtils.hexString(rid));
            }
            return true;
        }
    }

    private class Screen extends Base implements LCD {

        Screen() {
            super(ModuleType.COMMON_LCD);
        }

        public void clearScreen() {
            reader.show("", 0);
        }

        public void draw(String text) {
            reader.show(text, 0);
        }

        public void drawWithinTime(String text, int seconds) {
            reader.show(text, seconds);
        }
    }

    private class BuzzerModule extends Base implements Buzzer {

        BuzzerModule() {
            super(ModuleType.COMMON_BUZZER);
        }

        public void call(int times, int frequency, int onMillis, int offMillis) {
            reader.buzzes.add(new int[] { times, frequency, onMillis, offMillis });
        }
    }

    /** Keeps what it prints in the reader's printed list. */
    private class PrinterModule extends Base implements Printer {

        PrinterModule() {
            super(ModuleType.COMMON_PRINTER);
        }

        public void init() {
        }

        /** Fonts only shape the paper; the printed list keeps the text. */
        public void setWordStock(WordStockType type) {
        }

        public void setFontType(LiteralType literal, FontSettingScope scope, FontType font) {
        }

        public void print(String text, long timeout, TimeUnit unit) {
            reader.printed.add(text);
        }

        public void print(Bitmap bitmap, long timeout, TimeUnit unit) {
            reader.printed.add(bitmap);
        }
    }
}
