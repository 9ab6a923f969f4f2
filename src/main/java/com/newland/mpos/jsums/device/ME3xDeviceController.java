package com.newland.mpos.jsums.device;

import android.content.Context;
import android.graphics.Bitmap;

import com.newland.me.DeviceManager;
import com.newland.mpos.jsums.interfaces.TransferListener;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtype.module.common.pin.PinInputEvent;
import com.newland.mtype.module.common.swiper.SwipResult;

import java.util.concurrent.TimeUnit;

/**
 * ME30 和ME31接口
 * 
 */
public interface ME3xDeviceController {

    /**
     * 根据选择的设备进行初始化
     * 
     * @param context
     * @param deviceInfo
     */
    void init(Context context, DeviceProfile deviceInfo);

    /**
     * 获取设备连接状态
     * 
     * @return
     */
    DeviceManager.DeviceConnState getDeviceConnState();

    /**
     * 连接设备
     * 
     * @throws Exception
     */
    void connect() throws Exception;

    /**
     * 断开连接
     */
    void disConnect();

    /**
     * 注销
     */
    void destroy();

    /**
     * 获取设备
     * 
     * @return
     */
    Device getDevice();

    /**
     * 获取设备信息
     * 
     * @return
     */
    DeviceInfo getDeviceInfo();

    /**
     * 获取当前连接的设备
     * 
     * @return
     */
    DeviceProfile getDeviceProfile();

    /**
     * 设置连接的设备
     * 
     * @param deviceProfile
     */
    void setDeviceProfile(DeviceProfile deviceProfile);

    /**
     * 清除ife屏幕上的内容
     */
    void clearScreen();

    /**
     * 在固件上显示消息
     * 
     * @param msg
     */
    void showMessage(String msg);

    /**
     * 在固件上显示指定时间的消息
     * 
     * @param msg
     * @param time
     *            500毫秒的倍数
     */
    void showMessageWithinTime(String msg, int time);

    /**
     * 读取ksn
     * 
     * @return
     */
    String getDeviceKsn();

    /**
     * 设备打印
     * 
     * @param msg
     * @throws DeviceException
     */
    void print(String msg) throws DeviceException;

    /**
     * 以指定的字号打印
     * 
     * @param str
     * @param fontType
     * @throws DeviceException
     */
    void print(String str, com.newland.mtype.module.common.printer.FontType fontType) throws DeviceException;

    /**
     * 打印二维码
     * 
     * @param imgFile
     * @param timeout
     *            打印超时时间
     * @param unit
     *            时间单位
     * @throws DeviceException
     */
    void print(Bitmap imgFile, long timeout, TimeUnit unit) throws DeviceException;

    /**
     * 有设备读取磁道信息
     * 
     * @param type
     *            磁道信息类型
     * @return
     */
    SwipResult readTrack(SwipType type);

    /**
     * 读取sn
     * 
     * @return
     * @throws DeviceException
     */
    String getDeviceSn() throws DeviceException;

    /**
     * 获取硬件版本
     * 
     * @return
     * @throws DeviceException
     */
    String getFirmwareVersion() throws DeviceException;

    /**
     * 获取设备时间
     * 
     * @return
     * @throws DeviceException
     */
    long getDeviceDate() throws DeviceException;

    /**
     * 计算mac
     * 
     * @param source
     *            计算源数据
     * @return
     * @throws DeviceException
     */
    byte[] calcMac(byte[] source) throws DeviceException;

    /**
     * 在固件上输入密码
     * 
     * @param acctNo
     * @param inputType
     *            0 为不加密，1为加密
     * @param message
     * @param timeout
     *            超时
     * @param unit 超时时间单位 超时
     * @throws DeviceException
     */
    PinInputEvent startPininput(String acctNo, int inputType, String message, long timeout, TimeUnit unit) throws DeviceException;

    /**
     * 更新密钥
     * 
     * @param workKey
     *            密文
     * @param checkValue
     *            检查值
     * @param keyIndex
     *            公钥索引
     * @throws DeviceException
     */
    void updateWorkingKey(byte[] workKey, byte[] checkValue, byte[] keyIndex) throws DeviceException;

    /**
     * 设置参数
     * 
     * @param key
     *            要设置的参数项
     * @param value
     *            新参数值
     * @throws DeviceException
     */
    void setParam(int key, byte[] value) throws DeviceException;

    /**
     * 获取参数
     * 
     * @param key
     *            要获取的参数的KEY
     * @return 参数内容
     * @throws DeviceException
     */
    byte[] getParam(int key) throws DeviceException;

    /**
     * 蜂鸣
     * 
     * @param sound
     *            声音频率
     * @param interval
     *            开关时间，不能小于50毫秒
     * @param times
     *            开关次数
     * @param duration
     *            处理超时
     * @throws DeviceException
     */
    void buzz(int sound, int interval, int times, int duration) throws DeviceException;

    /**
     * 添加CAPK
     * 
     * @param ridbyte
     * @param key
     * @return
     */
    boolean addPublicKey(byte[] ridbyte, CAPublicKey key);

    /**
     * 删除所有CAPK
     * 
     * @return
     * @throws DeviceException
     */
    boolean clearAllCAPublicKey() throws DeviceException;

    /**
     * 添加AID
     * 
     * @param config
     * @return
     */
    boolean addAID(AIDConfig config);

    /**
     * 删除所有AID
     * 
     * @return
     * @throws DeviceException
     */
    boolean clearAllAID() throws DeviceException;

    /**
     * 更新固件
     * 
     * @throws DeviceException
     */
    void updateFirmware(Context context) throws DeviceException;

    /**
     * 刷卡
     */
    void swipCard(String message, long timeout, TimeUnit unit, TransferListener transferListener) throws DeviceException, Exception;
}
