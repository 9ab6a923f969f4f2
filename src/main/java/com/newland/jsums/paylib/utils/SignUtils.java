package com.newland.jsums.paylib.utils;

import android.util.Base64;
import android.util.Log;

import com.newland.jsums.paylib.model.NLRequest;

/**
 * 请求签名：调用方用自己的私钥签请求
 */
public class SignUtils {
    private static final String TAG = SignUtils.class.getSimpleName();
    private static final String ALGORITHM = "SHA1withRSA";

    /**
     * Signs the request's signing string (NLRequest.getSignData) with the caller's Base64 PKCS#8
     * private key; gives the Base64 signature to put in the request, or null if it cannot sign.
     */
    public static String signData(String privateKey, NLRequest request) {
        try {
            // Any failure ends in the catch below, including a key that would not load. The caller
            // then gets null, never a partial signature.
            byte[] sign = RSAUtils.sign(RSAUtils.loadPrivateKey(privateKey), request.getSignData(), ALGORITHM);
            // NO_WRAP keeps the signature on one line, with no newline every 76 characters.
            return Base64.encodeToString(sign, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(TAG, "cannot sign " + request, e);
            return null;
        }
    }
}
