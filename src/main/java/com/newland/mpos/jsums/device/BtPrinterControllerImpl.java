/*
 * Drives one Bluetooth printer over a single RFCOMM socket held by a lazily created singleton.
 * connect opens the socket and sends a fixed two-byte command. It treats the device as a printer
 * only if the device sends anything back within one second. print(String) and setFontType then
 * write to the same output stream, and destroy closes it. The isConnect flag gates both print
 * paths that write, which throw DEVICE_NOT_CONNECTED before connect.
 */
package com.newland.mpos.jsums.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;

import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.log.Logger;
import com.newland.mpos.jsums.log.LoggerFactory;
import com.newland.mtype.util.ISOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class BtPrinterControllerImpl implements BtPrinterController {

    private static BtPrinterControllerImpl instance;
    private static final UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private OutputStream outputStream;
    private InputStream inputStream;
    private BluetoothSocket bluetoothSocket;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * True from a successful socket connect until destroy closes everything without error.
     */
    private boolean isConnect;
    /**
     * Set by connect's reader thread once a reply arrives, and checked after the one-second wait.
     */
    private boolean isPrinter;
    private Logger logger = LoggerFactory.getLogger(BtPrinterControllerImpl.class);


    private BtPrinterControllerImpl() {
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public static BtPrinterControllerImpl getInstance() {
        if (instance == null) {
            instance = new BtPrinterControllerImpl();
        }
        return instance;
    }

    /**
     * Does nothing when already connected. PRINT_NOT_SUPPORT means the device did not answer
     * within 1 s; DEVICE_CONNECTING_FAILED means the socket failed.
     */
    public void connect(DeviceProfile deviceProfile) throws DeviceException {
        if (!isConnect) {
            BluetoothDevice device;
            device = bluetoothAdapter.getRemoteDevice(deviceProfile
                    .getMacAddress());
            try {
                bluetoothSocket = device.createRfcommSocketToServiceRecord(uuid);
                bluetoothSocket.connect();
                isConnect = true;
                outputStream = bluetoothSocket.getOutputStream();
                inputStream = bluetoothSocket.getInputStream();
                isPrinter = false;
                // Probe command: the reader thread below waits for any bytes sent after it.
                outputStream.write(new byte[]{0x1B, 0x40});
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            byte[] buf = new byte[1024];
                            inputStream.read(buf, 0, buf.length);
                            isPrinter = true;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // If no reply comes, the thread stays blocked in read until destroy closes the
                // socket, which makes the read throw and ends the thread.
                thread.setDaemon(true);
                thread.start();
                try {
                    // An interrupt ends this wait early, and the isPrinter check still runs.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!isPrinter) {
                    // The connection is closed before throwing, so a later connect starts with a
                    // new socket.
                    destroy();
                    throw new DeviceException(ExceptionCode.PRINT_NOT_SUPPORT);
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw new DeviceException(ExceptionCode.DEVICE_CONNECTING_FAILED);
            }
        }
    }

    /**
     * Acts only when connected with an output stream, so a second call does nothing. If a close
     * throws, the stream fields and isConnect keep their values.
     */
    public void destroy() {
        if (isConnect && outputStream != null) {
            logger.debug("printer connection is destroyed");
            try {
                bluetoothSocket.close();
                outputStream.close();
                inputStream.close();
                outputStream = null;
                inputStream = null;
                isConnect = false;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the text encoded as GBK, then blocks until one read from the printer returns.
     * DEVICE_NOT_CONNECTED means not connected and DEVICE_PRINT_FAILURE means the write failed.
     */
    public void print(final String data) throws DeviceException {
        if (isConnect) {
            System.out.println("开始打印！！");
            try {
                byte[] bData = data.getBytes("gbk");
                outputStream.write(bData, 0, bData.length);
                outputStream.flush();
                // The one-element array gives the inner thread a flag it can set. done is set
                // under obj's lock, so the wait loop skips waiting if the reader finished first
                // and waits again after a spurious wakeup.
                final Object obj = new Object();
                final boolean[] done = new boolean[1];
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            byte[] buf = new byte[1024];
                            // Only this first read is waited for, and the whole 1024-byte buffer
                            // is logged as hex.
                            inputStream.read(buf);
                            System.out.println(ISOUtils.hexString(buf));
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            synchronized (obj) {
                                done[0] = true;
                                obj.notify();
                            }
                        }
                    }
                }).start();
                synchronized (obj) {
                    try {
                        while (!done[0]) {
                            obj.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                System.out.println("打印结束");
            } catch (IOException e) {
                e.printStackTrace();
                throw new DeviceException(ExceptionCode.DEVICE_PRINT_FAILURE);
            }
        } else {
            throw new DeviceException(ExceptionCode.DEVICE_NOT_CONNECTED);
        }
    }

    public void print(Bitmap bmp) {
    }

    /**
     * DOUBLE and NORMAL each send a fixed three-byte command through the raw print. Any other
     * value sends nothing.
     */
    public void setFontType(FontType fontType) throws DeviceException {
        if (fontType == FontType.DOUBLE) {
            print(new byte[]{0x1B, 0x21, 0x38});
        } else if (fontType == FontType.NORMAL) {
            print(new byte[]{0x1B, 0x21, 0x00});
        }
    }

    /**
     * Writes raw bytes and returns without waiting for a reply, unlike print(String). It throws
     * the same error codes.
     */
    private void print(byte[] data) throws DeviceException {
        if (isConnect) {
            try {
                outputStream.write(data, 0, data.length);
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                throw new DeviceException(ExceptionCode.DEVICE_PRINT_FAILURE);
            }
        } else {
            throw new DeviceException(ExceptionCode.DEVICE_NOT_CONNECTED);
        }
    }
}
