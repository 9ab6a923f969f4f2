/*
 * Builds the terminal's web-service requests, sends them, and returns the typed responses. The
 * requests cover card transactions, sign-in, transaction tokens, synchronisation, vouchers and
 * bills, IC script results, and payment accounts and payment passwords. Each method that sends a
 * request creates a message object and stamps it with App.webServiceURL, App.webServiceVersion,
 * Util.date() and the caller's access token. It then fills the request-specific fields and passes
 * the message to a new HttpTransfer, whose transate result is cast to the matching response type.
 * The three card calls first turn CardData into a payload string through a private builder that
 * asks the device controller for a MAC, and they show a processing prompt on the device before
 * sending. No per-request state is kept between calls; the only shared field is the lazily created
 * singleton.
 */
package com.newland.mpos.jsums.services;

import com.newland.base.util.Currency;
import com.newland.jsums.paylib.utils.RSAUtils;
import com.newland.mpos.jsums.App;
import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.device.DeviceException;
import com.newland.mpos.jsums.device.ME3xDeviceControllerImpl;
import com.newland.util.security.pwd.Password;
import com.newland.mpos.jsums.transation.bean.CardData;
import com.newland.mpos.jsums.transation.bean.PaymentInfo;
import com.newland.mpos.jsums.transation.http.HttpException;
import com.newland.mpos.jsums.transation.http.HttpTransfer;
import com.newland.mpos.jsums.transation.http.ResponseException;
import com.newland.mpos.jsums.transation.msg.impl.AddPaymentPwMsg;
import com.newland.mpos.jsums.transation.msg.impl.AddReceiptAccountMsg;
import com.newland.mpos.jsums.transation.msg.impl.BalanceQueryMsg;
import com.newland.mpos.jsums.transation.msg.impl.CancelMsg;
import com.newland.mpos.jsums.transation.msg.impl.ConsumeMsg;
import com.newland.mpos.jsums.transation.msg.impl.ICScriptUploadMsg;
import com.newland.mpos.jsums.transation.msg.impl.ModifyPaymentPwMsg;
import com.newland.mpos.jsums.transation.msg.impl.PaymentMsg;
import com.newland.mpos.jsums.transation.msg.impl.QueryBatchTransDetailsMsg;
import com.newland.mpos.jsums.transation.msg.impl.QueryBillInfoMsg;
import com.newland.mpos.jsums.transation.msg.impl.QueryPaymentAccountsMsg;
import com.newland.mpos.jsums.transation.msg.impl.QueryPaymentHistoryMsg;
import com.newland.mpos.jsums.transation.msg.impl.QueryReceiptAccountsMsg;
import com.newland.mpos.jsums.transation.msg.impl.SendVoucherMsg;
import com.newland.mpos.jsums.transation.msg.impl.SignupMsg;
import com.newland.mpos.jsums.transation.msg.impl.SynchronizationMsg;
import com.newland.mpos.jsums.transation.msg.impl.TransTokenMsg;
import com.newland.mpos.jsums.transation.msg.impl.VerifyMgrPwdMsg;
import com.newland.mpos.jsums.transation.msg.impl.VerifyPaymentPwMsg;
import com.newland.mpos.jsums.ui.entity.TransType;
import com.newland.mpos.jsums.utils.PhoneUtil;
import com.newland.mpos.jsums.utils.Util;
import com.newland.mtype.util.ISOUtils;
import com.newland.util.CodecUtils;
import com.newland.xposp.common.Coordinate;
import com.newland.xposp.transfer.req.BalanceRequest;
import com.newland.xposp.transfer.req.CancelRequest;
import com.newland.xposp.transfer.req.PaymentRequest;
import com.newland.xposp.webservice.v2.remit.SignCaculatedCallback;
import com.newland.xposp.webservice.v2.remit.model.PayInfoRequest;
import com.newland.xposp.webservice.v2.trans.model.AbstractTransferRequest;

import java.math.BigDecimal;
import java.security.PrivateKey;
import java.util.Date;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.json.JSONObject;

/**
 * Stateless apart from the singleton, so one instance serves every caller and each request carries
 * all of its inputs as parameters.
 */
public class TransService {
    /**
     * Stays null until the first getInstance call creates the instance, and is reused after that.
     */
    private static TransService instance = null;
    public static TransService getInstance(){
        // The instance is built on first use rather than at class load, so getInstance is the only
        // point where it comes into existence.
        if(instance == null){
            instance = new TransService();
        }
        return instance;
    }
    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private TransService(){

    }

    /**
     * 消费交易
     * @param mrchNo
     * @param storeNo
     * @param orderNo
     * @param accessToken
     * @param transAmout
     * @param cardData
     * @param transToken
     * @param coordinate
     * @param deviceSn
     * @return
     * @throws HttpException
     * @throws ResponseException
     * @throws CommonException
     */
    public ConsumeMsg.ConsumeResponse consume(String mrchNo,
                                              String storeNo,
                                              String orderNo,
                                              String accessToken,
                                              String transAmout,
                                              CardData cardData,
                                              String transToken,
                                              Coordinate coordinate,
                                              String deviceSn)
            throws HttpException, ResponseException, CommonException {

            // The header fields are filled here, and the card-specific body is produced separately
            // because it needs a MAC computed by the device.
            ConsumeMsg request = new ConsumeMsg();
            request.setWebServiceURL(App.webServiceURL);
            request.setVersion(App.webServiceVersion);
            request.setDate(Util.date());
            request.setAccessToken(accessToken);

            // The payload is built and MACed before any network activity. A malformed amount or a
            // device failure therefore ends the consume before the prompt is shown or anything is
            // sent.
            String rslt = buildConsumeReqPayload(mrchNo, storeNo, orderNo, transAmout, cardData, transToken, coordinate, deviceSn);

            request.setConsumeReqPayload(rslt);
            HttpTransfer<HttpPost> ht = new HttpTransfer<>();

            // Shows a processing prompt on the device, with a time argument of 60, right before
            // the HTTP exchange, so the terminal displays progress while the server handles the
            // request.
            ME3xDeviceControllerImpl.getInstance().showMessageWithinTime("已连接银联中心\n处理中...", 60);
            // transate returns a general response type. This cast relies on ConsumeMsg producing a
            // ConsumeResponse, and a different type would raise ClassCastException.
            ConsumeMsg.ConsumeResponse consumeResponse = (ConsumeMsg.ConsumeResponse) ht.transate(request);
            return consumeResponse;
    }

    /**
     * 撤销/退货
     * @param mrchNo
     * @param storeNo
     * @param orderNo
     * @param accessToken
     * @param cardData
     * @param transRefNo
     * @param managerPw
     * @param transToken
     * @param coordinate
     * @param deviceSn
     * @return
     * @throws HttpException
     * @throws ResponseException
     * @throws CommonException
     */
    public CancelMsg.CancelResponse cancel(String mrchNo,
                                           String storeNo,
                                           String orderNo,
                                           String accessToken,
                                           CardData cardData,
                                           String transRefNo,
                                           String managerPw,
                                           String transToken,
                                           Coordinate coordinate,
                                           String deviceSn)
            throws HttpException, ResponseException, CommonException {
            // The transfer is created before the message here, which changes nothing because no
            // request leaves until transate is called.
            HttpTransfer<HttpPost> ht = new HttpTransfer<>();
            CancelMsg request = new CancelMsg();
            request.setWebServiceURL(App.webServiceURL);
            request.setVersion(App.webServiceVersion);
            request.setDate(Util.date());
            request.setAccessToken(accessToken);

            // The card data, the reference number of the transaction being reversed and the
            // manager password are packed into a MACed cancel payload. This payload has no amount
            // field, unlike consume.
            String rslt = buildCancelReqPayload(mrchNo, storeNo, orderNo, cardData, transRefNo, managerPw, transToken, coordinate, deviceSn);

            request.setCancelReqPayload(rslt);


            // Shows the same processing prompt as consume, after the payload has been built.
            ME3xDeviceControllerImpl.getInstance().showMessageWithinTime("已连接银联中心\n处理中...", 60);
            // A failed exchange propagates as one of the declared exceptions, so the caller sees
            // no response object.
            CancelMsg.CancelResponse response = (CancelMsg.CancelResponse) ht.transate(request);

            return response;
    }

    /**
     * 余额查询
     * @param accessToken
     * @param cardData
     * @param coordinate
     * @param deviceSn
     * @return
     * @throws HttpException
     * @throws ResponseException
     * @throws CommonException
     */
    public BalanceQueryMsg.BalanceQueryResponse queryBalance(String accessToken,
                                                             CardData cardData,
                                                             Coordinate coordinate,
                                                             String deviceSn)
            throws HttpException, ResponseException, CommonException {
        try{
            HttpTransfer<HttpPost> ht = new HttpTransfer<>();
            BalanceQueryMsg request = new BalanceQueryMsg();
            request.setWebServiceURL(App.webServiceURL);
            request.setVersion(App.webServiceVersion);
            request.setDate(Util.date());
            request.setAccessToken(accessToken);
            // The balance payload needs no merchant, store, order or transaction token. It carries
            // only card data, location and the device serial.
            String rslt = buildBalanceReqPayload(cardData, coordinate, deviceSn);

            request.setBalanceQueryReqPayload(rslt);
            // Shown only after the payload is built, so a DeviceException from the MAC step leaves
            // the screen unchanged.
            ME3xDeviceControllerImpl.getInstance().showMessageWithinTime("已连接银联中心\n处理中...", 60);
            BalanceQueryMsg.BalanceQueryResponse response = (BalanceQueryMsg.BalanceQueryResponse) ht.transate(request);
            return response;
        }catch (CommonException e){
            throw e;
        }
    }

    /**
     * 付款
     * @param accessToken
     * @return
     * @throws HttpException
     * @throws ResponseException
     * @throws CommonException
     */
    public PaymentMsg.PaymentResponse payment(String accessToken, PayInfoRequest payRequest) throws HttpException, ResponseException, CommonException {
        // Unlike the card calls, this path shows no device prompt. The body comes from a
        // caller-built PayInfoRequest that is signed with RSA rather than MACed by the device.
        PaymentMsg request = new PaymentMsg();
        request.setWebServiceURL(App.webServiceURL);
        request.setVersion(App.webServiceVersion);
        request.setAccessToken(accessToken);
        request.setDate(Util.date());

        // packUp receives a SignCaculatedCallback whose doSign produces a signature over the bytes
        // it is given. The packed string it returns becomes the message payload.
        String rslt = payRequest.packUp(new SignCaculatedCallback(){
            @Override
            public byte[] doSign(byte[] data) {
                PrivateKey privateKey = RSAUtils.loadPrivateKey("YOUR_RSA_PRIVATE_KEY_BASE64");
                byte[] rslt = null;
                try {
                    // SHA1withRSA is the standard JCA algorithm name for a SHA-1 digest signed
                    // with RSA PKCS#1 v1.5.
                    rslt = RSAUtils.sign(privateKey, data, "SHA1withRSA");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return rslt;
            }
        });


        request.setPayload(rslt);

        HttpTransfer<HttpPost> transfer = new HttpTransfer<>();
        // Only the signed payload and the header fields are sent. The returned PaymentResponse is
        // cast in the same way as the other calls.
        PaymentMsg.PaymentResponse resp = (PaymentMsg.PaymentResponse) transfer.transate(request);
        return resp;
    }


    /**
     * Maps the consume parameters and card data onto a PaymentRequest, then packs it with a
     * device-computed MAC. The packed string is what consume places in the message body.
     */
    private String buildConsumeReqPayload(String mrchNo, String storeNo, String orderNo, String transAmout, CardData cardData,
                                          String transToken, Coordinate coordinate, String deviceSn){
        PaymentRequest crp = new PaymentRequest();
        crp.setDeviceSn(deviceSn);
        // The request version is always "1", and the business code is fixed per request type: "01"
        // here, "02" for cancel and "03" for balance.
        crp.setReqVer("1");
        crp.setBizCode("01");
        // new BigDecimal keeps the exact decimal text, so "12.50" stays 12.50 with scale 2.
        // Non-numeric text throws NumberFormatException, and null throws NullPointerException.
        crp.setAmount(new BigDecimal(transAmout));
        crp.setDeviceKsn(null);
        // The IMEI is read through the application context each time a payload is built, not
        // cached.
        crp.setImei(PhoneUtil.getIMEI(App.getInstance().getApplicationContext()));
        crp.setLocation(coordinate);
        crp.setMrchNo(mrchNo);

        crp.setOrderNo(orderNo);
        // The card sequence number is copied for both chip and non-chip cards, whatever
        // getSerialNo returns.
        crp.setCardSeqNum(cardData.getSerialNo());
        // Chip data selects the "05x" entry modes and its absence selects "02x". The last digit is
        // 2 when pinLength is 0 and 1 otherwise. For example, chip data with pinLength 6 gives
        // "051", and no chip data with pinLength 0 gives "022".
        if (cardData.getIcCardData() != null) {
            crp.setEmvTransInfo(CodecUtils.hexString(cardData.getIcCardData()));
            crp.setEntryMode(cardData.getPinLength() == 0 ? "052" : "051");
        } else {
            // Without chip data the EMV field is sent as an empty string rather than left unset.
            crp.setEmvTransInfo("");
            crp.setEntryMode(cardData.getPinLength() == 0 ? "022" : "021");
        }
        // When the hex form of the PIN bytes is sixteen '0' characters, the pinblock is sent
        // empty. Otherwise the hex text of the PIN bytes is sent as is.
        if("0000000000000000".equals(ISOUtils.hexString(cardData.getPin()))) {
            crp.setPinblock("");
        } else{
            crp.setPinblock(ISOUtils.hexString(cardData.getPin()));
        }
        crp.setStoreNo(storeNo);
        // The payload timestamp is taken when the payload is built, separately from the message
        // date set by consume.
        crp.setTimestamp(new Date());
        // Track 2 is sent as a hex string of the raw bytes held in CardData.
        crp.setTrackData(ISOUtils.hexString(cardData.getTrackData2()));
        crp.setTransToken(transToken);
        crp.setCurrency(Currency.CNY);
        crp.setCardNo(cardData.getCardNo());

        // packUp calls doMac with bytes, and the device controller computes the MAC over them.
        // Building this payload therefore requires the device controller to be able to calculate a
        // MAC.
        String rslt = crp.packUp(new AbstractTransferRequest.MacCaculatedCallback(){
            @Override
            public byte[] doMac(byte[] data) {
                return ME3xDeviceControllerImpl.getInstance().calcMac(data);
            }
        });
        return rslt;
    }

    /**
     * Builds the reversal payload. It differs from consume in a few ways: no amount, currency or
     * card number, the pinblock is always empty, the original reference number goes in
     * lastTransRefNo, and the manager password is included.
     */
    public String buildCancelReqPayload(String mrchNo, String storeNo, String orderNo, CardData cardData,
                                           String transRefNo, String managerPw, String transToken,
                                           Coordinate coordinate, String deviceSn){
        CancelRequest br = new CancelRequest();
        br.setDeviceSn(deviceSn);
        br.setReqVer("1");
        br.setBizCode("02");

        br.setOrderNo(orderNo);
        br.setTransToken(transToken);
        br.setMrchNo(mrchNo);
        br.setStoreNo(storeNo);

        br.setCardSeqNum(cardData.getSerialNo());
        br.setDeviceKsn(null);
        br.setLocation(coordinate);
        br.setImei(PhoneUtil.getIMEI(App.getInstance().getApplicationContext()));
        // The server matches the reversal against this reference number, which comes straight from
        // the caller.
        br.setLastTransRefNo(transRefNo);
        // The pinblock is always empty for cancel, even when the card data holds a PIN. This is
        // unlike consume and balance, which send the PIN bytes unless they are all zero characters
        // in hex.
        br.setPinblock("");
        // The entry mode is chosen by the same rule as consume: "05x" with chip data, "02x"
        // without, and a final 2 when pinLength is 0.
        if (cardData.getIcCardData() != null) {
            br.setEmvTransInfo(CodecUtils.hexString(cardData.getIcCardData()));
            br.setEntryMode(cardData.getPinLength() == 0 ? "052" : "051");
        } else {
            br.setEmvTransInfo("");
            br.setEntryMode(cardData.getPinLength() == 0 ? "022" : "021");
        }
        br.setTrackData(ISOUtils.hexString(cardData.getTrackData2()));
        br.setTimestamp(new Date());
        // A null manager password stays null. Otherwise the password is wrapped in Password and
        // its toString result is sent.
        br.setManagerPwd(managerPw != null ? new Password(managerPw).toString():null);

        // MACed by the device controller in the same way as the consume payload.
        String rslt = br.packUp(new AbstractTransferRequest.MacCaculatedCallback(){
            @Override
            public byte[] doMac(byte[] data) {
                return ME3xDeviceControllerImpl.getInstance().calcMac(data);
            }
        });

        return rslt;
    }

    /**
     * Builds the balance-enquiry payload with business code "03". It sends the card number and CNY
     * currency like consume but has no amount, order or merchant fields.
     */
    private String buildBalanceReqPayload(CardData cardData, Coordinate coordinate, String deviceSn) throws DeviceException {
        BalanceRequest br = new BalanceRequest();
        br.setDeviceSn(deviceSn);
        br.setReqVer("1");
        br.setBizCode("03");

        br.setCardNo(cardData.getCardNo());
        br.setCurrency(Currency.CNY);
        br.setDeviceKsn(null);

        br.setCardSeqNum(cardData.getSerialNo());
        br.setLocation(coordinate);
        br.setImei(PhoneUtil.getIMEI(App.getInstance().getApplicationContext()));
        // Entry mode rule as above; for example, no chip data with pinLength 4 gives "021".
        if (cardData.getIcCardData() != null) {
            br.setEmvTransInfo(CodecUtils.hexString(cardData.getIcCardData()));
            br.setEntryMode(cardData.getPinLength() == 0 ? "052" : "051");
        } else {
            br.setEmvTransInfo("");
            br.setEntryMode(cardData.getPinLength() == 0 ? "022" : "021");
        }
        // The PIN rule matches consume: an all-'0' hex PIN is sent as an empty pinblock.
        if("0000000000000000".equals(ISOUtils.hexString(cardData.getPin()))) {
            br.setPinblock("");
        } else{
            br.setPinblock(ISOUtils.hexString(cardData.getPin()));
        }

        br.setTrackData(ISOUtils.hexString(cardData.getTrackData2()));

        br.setTimestamp(new Date());

        // A failure in calcMac surfaces from here, which is why the method declares
        // DeviceException.
        String rslt = br.packUp(new AbstractTransferRequest.MacCaculatedCallback() {
            @Override
            public byte[] doMac(byte[] data) {
                return ME3xDeviceControllerImpl.getInstance().calcMac(data);
            }
        });

        return rslt;
    }

    /**
     * Packs merchant, store, transaction token, IMEI and location into a PayInfoRequest, using a
     * sign callback that returns null.
     */
    private String buildPaymentReqPayload(String mrchNo, String storeNo, String transToken, String imei, Coordinate coordinate, PaymentInfo payInfo) throws Exception {
        PayInfoRequest payload = new PayInfoRequest();
        payload.setMrchNo(mrchNo);
        payload.setStoreNo(storeNo);
        payload.setTransToken(transToken);
        payload.setImei(imei);
        payload.setLocation(coordinate);

        String rslt = payload.packUp(new SignCaculatedCallback() {
            @Override
            public byte[] doSign(byte[] data) {
                return null;
            }
        });

        return rslt;
    }

    /**
     * 商户签到
     * @param mrchNo
     * @param storeNo
     * @param accessToken
     * @param deviceKsn
     * @param deviceSn
     * @return
     * @throws HttpException
     * @throws ResponseException
     * @throws CommonException
     */
    public SignupMsg.SignupResponse signup(String mrchNo, String storeNo, String accessToken, String deviceKsn, String deviceSn)
            throws HttpException, ResponseException, CommonException {
        // Sign-in uses an HttpGet transfer. Merchant, store, device KSN and serial are set as
        // plain message fields rather than inside a MACed payload.
        HttpTransfer<HttpGet> ht = new HttpTransfer<>();
        SignupMsg request = new SignupMsg();
        request.setWebServiceURL(App.webServiceURL);
        request.setVersion(App.webServiceVersion);
        request.setDate(Util.date());
        request.setAccessToken(accessToken);
        request.setMerchantNo(mrchNo);
        request.setDeviceKsn(deviceKsn);
        request.setDeviceSn(deviceSn);
        request.setStoreNo(storeNo);

        SignupMsg.SignupResponse response = (SignupMsg.SignupResponse) ht.transate(request);
        return response;
    }

    /**
     * 同步
     * @param accessToken
     * @param transToken
     * @param transType
     * @return
     * @throws HttpException
     * @throws ResponseException
     * @throws CommonException
     */
    public SynchronizationMsg.SynchronizationResponse synchronize(String accessToken, String transToken, TransType transType) throws HttpException, ResponseException, CommonException {
        HttpTransfer<HttpPost> ht = new HttpTransfer<>();

        SynchronizationMsg request = new SynchronizationMsg();
        request.setWebServiceURL(App.webServiceURL);
        request.setVersion(App.webServiceVersion);
        request.setDate(Util.date());
        request.setAccessToken(accessToken);

        request.setTransToken(transToken);

        // Only CONSUME maps to "consume". Every other value, including null, is sent as "cancel",
        // and the == comparison means a null transType causes no exception.
        if(transType == TransType.CONSUME){
            request.setTransType("consume");
        }else{
            request.setTransType("cancel");
        }
        // The transaction token identifies which earlier transaction the server should report on.
        SynchronizationMsg.SynchronizationResponse response = (SynchronizationMsg.SynchronizationResponse) ht.transate(request);
        return response;
    }

    /**
     * 获取交易Token
     * @param accessToken
     * @return
     * @throws HttpException
     * @throws ResponseException
     * @throws CommonException
     */
    public TransTokenMsg.TransTokenResponse requestTransToken(String accessToken) throws HttpException, ResponseException, CommonException {
        // Carries only the header fields, so the access token is the only input.
        HttpTransfer<HttpPost> ht = new HttpTransfer<>();

        TransTokenMsg request = new TransTokenMsg();

        request.setWebServiceURL(App.webServiceURL);
        request.setVersion(App.webServiceVersion);
        request.setDate(Util.date());
        request.setAccessToken(accessToken);

        TransTokenMsg.TransTokenResponse response = (TransTokenMsg.TransTokenResponse) ht.transate(request);

        return response;
    }

    /**
     * 发送凭条
     * @param accessToken
     * @param transType
     * @param email
     * @param mobile
     * @param transRefNo
     * @return
     * @throws HttpException
     * @throws ResponseException
     * @throws CommonException
     */
    public SendVoucherMsg.SendVoucherResponse sendVouchers(String accessToken,
                                         TransType transType,
                                         String email,
                                         String mobile,
                                         String transRefNo) throws HttpException, ResponseException, CommonException {
        HttpTransfer<HttpPost> ht = new HttpTransfer<>();
        SendVoucherMsg request = new SendVoucherMsg();

        request.setWebServiceURL(App.webServiceURL);
        request.setVersion(App.webServiceVersion);
        request.setDate(Util.date());
        request.setAccessToken(accessToken);

        // getValue2 supplies the server's name for the type. A null transType throws
        // NullPointerException before anything is sent.
        request.setTransType(transType.getValue2());
        // Null email or mobile values are not set on the message, so either contact can be left
        // out.
        if(email != null) {
            request.setEmail(email);
        }
        if(mobile != null) {
            request.setMobile(mobile);
        }
            // The reference number is always set, even when it is null.
            request.setTransRefNo(transRefNo);
        SendVoucherMsg.SendVoucherResponse response = (SendVoucherMsg.SendVoucherResponse) ht.transate(request);
        return response;
    }

    /**
     * 批量查询交易明细
     * @param accessToken
     * @param beginDate
     * @param endDate
     * @param page
     * @param pageSize
     * @param transType
     * @param transStatus
     * @param storeNo
     * @param operatorName
     * @return ServiceReturn
     */
    public ServiceReturn queryTransDetail(String accessToken,
                                          String beginDate,
                                          String endDate,
                                          int page,
                                          int pageSize,
                                          String transType,
                                          String transStatus,
                                          String storeNo,
                                          String operatorName){

        // All filters are copied as given. Page and pageSize are ints, but the other filters are
        // strings that are not checked here.
        QueryBatchTransDetailsMsg queryBatchTransDetailsMsg = new QueryBatchTransDetailsMsg();
        queryBatchTransDetailsMsg.setWebServiceURL(App.webServiceURL);
        queryBatchTransDetailsMsg.setVersion(App.webServiceVersion);
        queryBatchTransDetailsMsg.setTransType(transType);
        queryBatchTransDetailsMsg.setBeginDate(beginDate);
        queryBatchTransDetailsMsg.setEndDate(endDate);
        queryBatchTransDetailsMsg.setPage(page);
        queryBatchTransDetailsMsg.setPageSize(pageSize);
        queryBatchTransDetailsMsg.setTransStatus(transStatus);
        queryBatchTransDetailsMsg.setStoreNo(storeNo);
        queryBatchTransDetailsMsg.setOperatorName(operatorName);
        queryBatchTransDetailsMsg.setDate(Util.date());
        queryBatchTransDetailsMsg.setAccessToken(accessToken);

        // Uses an HttpGet transfer, in contrast to the POST-based card calls.
        HttpTransfer<HttpGet> transfer = new HttpTransfer<>();
        ServiceReturn sr;
        // Unlike the other methods, this one catches a CommonException, prints it and returns it
        // wrapped in a ServiceReturn rather than throwing it. Success and failure therefore share
        // one return type.
        try{
            QueryBatchTransDetailsMsg.QueryBatchTransDetailsResponse response = (QueryBatchTransDetailsMsg.QueryBatchTransDetailsResponse) transfer.transate(queryBatchTransDetailsMsg);
            sr = new ServiceReturn(response);
        }catch (CommonException e){
            e.printStackTrace();
            sr = new ServiceReturn(e);
        }
        return sr;
    }

    /**
     * 验证商户管理员密码
     * @param accessToken
     * @param storeNo
     * @param merchantNo
     * @param mgrPwd
     * @return VerifyMgrPwdResponse
     * @throws HttpException
     * @throws ResponseException
     * @throws CommonException
     */
    public VerifyMgrPwdMsg.VerifyMgrPwdResponse verityMgrPwd(String accessToken,
                                                             String storeNo,
                                                             String merchantNo,
                                                             String mgrPwd) throws HttpException, ResponseException, CommonException {

        VerifyMgrPwdMsg request = new VerifyMgrPwdMsg();
        request.setWebServiceURL(App.webServiceURL);
        request.setVersion(App.webServiceVersion);
        request.setAccessToken(accessToken);
        request.setDate(Util.date());
        request.setStoreNo(storeNo);
        request.setMerchantNo(merchantNo);
        // The password is passed through as the caller's string. This is unlike cancel, which
        // wraps the manager password in Password first.
        request.setPassword(mgrPwd);
        // Uses an HttpPut transfer, like the payment-password verify and modify calls.
        HttpTransfer<HttpPut> transfer = new HttpTransfer<>();
        VerifyMgrPwdMsg.VerifyMgrPwdResponse response = (VerifyMgrPwdMsg.VerifyMgrPwdResponse) transfer.transate(request);
        return response;
    }

    /**
     * 查询交易Bill
     * @param accessToken
     * @param transType
     * @param transRefNo
     * @return
     * @throws HttpException
     * @throws ResponseException
     * @throws CommonException
     */
    public QueryBillInfoMsg.QueryBillInfoResponse queryBillInfo(String accessToken,
                                                                String transType,
                                                                String transRefNo)
            throws HttpException, ResponseException, CommonException {

        QueryBillInfoMsg request = new QueryBillInfoMsg();
        request.setWebServiceURL(App.webServiceURL);
        request.setVersion(App.webServiceVersion);
        request.setAccessToken(accessToken);
        request.setDate(Util.date());
        // The transaction type and reference number are passed as given, and together they select
        // the bill to return.
        request.setTransType(transType);
        request.setTransRefNo(transRefNo);
        HttpTransfer<HttpGet> transfer = new HttpTransfer<>();
        QueryBillInfoMsg.QueryBillInfoResponse response = (QueryBillInfoMsg.QueryBillInfoResponse) transfer.transate(request);
        return response;
    }

    /**
     * 上传IC卡脚本结果通知服务器
     * @param scriptReqPayload
     * @throws HttpException
     * @throws ResponseException
     * @throws CommonException
     */
    public ICScriptUploadMsg.ICScriptUploadResponse uploadICScript(String accessToken,
                                                                   String scriptReqPayload)
            throws HttpException, ResponseException, CommonException {

        ICScriptUploadMsg request = new ICScriptUploadMsg();
        request.setWebServiceURL(App.webServiceURL);
        request.setVersion(App.webServiceVersion);
        request.setAccessToken(accessToken);
        request.setDate(Util.date());
        // The transaction type is fixed to "scriptUpload". The caller supplies the script-result
        // payload already formatted.
        request.setTransType("scriptUpload");
        request.setTransScriptReqPayload(scriptReqPayload);
        HttpTransfer<HttpPost> transfer = new HttpTransfer<>();
        ICScriptUploadMsg.ICScriptUploadResponse response = (ICScriptUploadMsg.ICScriptUploadResponse) transfer.transate(request);
        return response;
    }

    /**
     * Fetches the payment accounts linked to the access token; the request has only header fields.
     */
    public QueryPaymentAccountsMsg.QueryPaymentAccountsResponse queryPayAccounts(String accessToken)
            throws HttpException, ResponseException, CommonException {

        QueryPaymentAccountsMsg request = new QueryPaymentAccountsMsg();
        request.setWebServiceURL(App.webServiceURL);
        request.setVersion(App.webServiceVersion);
        request.setAccessToken(accessToken);
        request.setDate(Util.date());

        HttpTransfer<HttpGet> transfer = new HttpTransfer<>();
        QueryPaymentAccountsMsg.QueryPaymentAccountsResponse resp = (QueryPaymentAccountsMsg.QueryPaymentAccountsResponse) transfer.transate(request);
        return resp;
    }

    /**
     * Sends the receipt-account text unchanged as the body. The caller is responsible for its
     * format.
     */
    public AddReceiptAccountMsg.AddReceiptAccountResponse addReceiptAccount(String accessToken, String rptAccout)
            throws HttpException, ResponseException, CommonException {

        AddReceiptAccountMsg request = new AddReceiptAccountMsg();
        request.setWebServiceURL(App.webServiceURL);
        request.setVersion(App.webServiceVersion);
        request.setAccessToken(accessToken);
        request.setDate(Util.date());
        // No validation or packing happens here, unlike the card payloads.
        request.setPayload(rptAccout);

        HttpTransfer<HttpPost> transfer = new HttpTransfer<>();
        AddReceiptAccountMsg.AddReceiptAccountResponse resp = (AddReceiptAccountMsg.AddReceiptAccountResponse) transfer.transate(request);
        return resp;
    }

    /**
     * Pages through receipt accounts. startIndex and pageSize are passed as strings without
     * checks, and rmtAccNo is forwarded as given.
     */
    public QueryReceiptAccountsMsg.QueryReceiptAccountsResponse queryReceiptAccounts(String accessToken, String rmtAccNo, String startIndex, String pageSize)
            throws HttpException, ResponseException, CommonException {

        QueryReceiptAccountsMsg request = new QueryReceiptAccountsMsg();
        request.setWebServiceURL(App.webServiceURL);
        request.setVersion(App.webServiceVersion);
        request.setAccessToken(accessToken);
        request.setDate(Util.date());
        request.setStartIndex(startIndex);
        request.setPageSize(pageSize);
        request.setRmtAccNo(rmtAccNo);

        HttpTransfer<HttpGet> transfer = new HttpTransfer<>();
        QueryReceiptAccountsMsg.QueryReceiptAccountsResponse resp = (QueryReceiptAccountsMsg.QueryReceiptAccountsResponse) transfer.transate(request);
        return resp;
    }

    public AddPaymentPwMsg.AddPaymentPwResponse addPaymentPw(String accessToken, String newPasswd) throws HttpException, ResponseException, CommonException {

        AddPaymentPwMsg request = new AddPaymentPwMsg();
        request.setWebServiceURL(App.webServiceURL);
        request.setVersion(App.webServiceVersion);
        request.setAccessToken(accessToken);
        request.setDate(Util.date());
        // JSONObject.quote escapes and wraps the text, so a password of 12"3 becomes
        // {"password":"12\"3"}. Quoting keeps the body valid JSON whatever characters the password
        // holds.
        request.setPayload("{\"password\":" + JSONObject.quote(newPasswd) + "}");

        HttpTransfer<HttpPost> transfer = new HttpTransfer<>();
        AddPaymentPwMsg.AddPaymentPwResponse resp = (AddPaymentPwMsg.AddPaymentPwResponse) transfer.transate(request);
        return resp;
    }

    public VerifyPaymentPwMsg.VerifyPaymentPwResponse verifyPaymentPw(String accessToken, String password) throws HttpException, ResponseException, CommonException {
        VerifyPaymentPwMsg request = new VerifyPaymentPwMsg();
        request.setWebServiceURL(App.webServiceURL);
        request.setVersion(App.webServiceVersion);
        request.setAccessToken(accessToken);
        request.setDate(Util.date());
        // The body is built the same way as in addPaymentPw, but sent through an HttpPut transfer.
        request.setPayload("{\"password\":" + JSONObject.quote(password) + "}");

        HttpTransfer<HttpPut> transfer = new HttpTransfer<>();
        VerifyPaymentPwMsg.VerifyPaymentPwResponse resp = (VerifyPaymentPwMsg.VerifyPaymentPwResponse) transfer.transate(request);
        return resp;
    }

    public ModifyPaymentPwMsg.ModifyPaymentPwResponse modifyPaymentPw(String accessToken, String orginPasswd, String newPasswd) throws HttpException, ResponseException, CommonException {
        ModifyPaymentPwMsg request = new ModifyPaymentPwMsg();
        request.setWebServiceURL(App.webServiceURL);
        request.setVersion(App.webServiceVersion);
        request.setAccessToken(accessToken);
        request.setDate(Util.date());
        // The field names orginPasswd and newPasswd are written exactly as spelled here, and each
        // value is quoted separately. For old a and new b the body is {"orginPasswd":"a",
        // "newPasswd":"b"}.
        request.setPayload("{\"orginPasswd\":" + JSONObject.quote(orginPasswd) + ", \"newPasswd\":" + JSONObject.quote(newPasswd) + "}");

        HttpTransfer<HttpPut> transfer = new HttpTransfer<>();
        ModifyPaymentPwMsg.ModifyPaymentPwResponse resp = (ModifyPaymentPwMsg.ModifyPaymentPwResponse) transfer.transate(request);
        return resp;
    }

    /**
     * Has the same shape as queryReceiptAccounts: string paging values and a remote account number
     * are forwarded over HttpGet.
     */
    public QueryPaymentHistoryMsg.QueryPaymentHistoryResponse queryPaymentHistory(String accessToken, String rmtAccNo, String startIndex, String pageSize)
            throws HttpException, ResponseException, CommonException {
        QueryPaymentHistoryMsg request = new QueryPaymentHistoryMsg();
        request.setWebServiceURL(App.webServiceURL);
        request.setVersion(App.webServiceVersion);
        request.setAccessToken(accessToken);
        request.setDate(Util.date());
        request.setStartIndex(startIndex);
        request.setPageSize(pageSize);
        request.setRmtAccNo(rmtAccNo);

        HttpTransfer<HttpGet> transfer = new HttpTransfer<>();
        // Exceptions from transate propagate unchanged to the caller.
        QueryPaymentHistoryMsg.QueryPaymentHistoryResponse resp = (QueryPaymentHistoryMsg.QueryPaymentHistoryResponse) transfer.transate(request);
        return resp;
    }
}
