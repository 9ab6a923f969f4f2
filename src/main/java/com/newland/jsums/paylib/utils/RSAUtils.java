package com.newland.jsums.paylib.utils;

import android.util.Base64;
import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA 工具：加载私钥、签名
 */
public class RSAUtils {
    private static final String TAG = RSAUtils.class.getSimpleName();

    /**
     * Reads a Base64 PKCS#8 RSA private key; gives null (and logs why) when the text is not one,
     * so that signing with it then fails in {@link #sign}.
     */
    public static PrivateKey loadPrivateKey(String privateKeyStr) {
        try {
            // A null string throws NullPointerException here, which is not caught in this method.
            byte[] encoded = Base64.decode(privateKeyStr, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(encoded));
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "private key is not Base64", e);
        } catch (GeneralSecurityException e) {
            Log.e(TAG, "private key is not a PKCS#8 RSA key", e);
        }
        return null;
    }

    public static byte[] sign(PrivateKey privateKey, byte[] data, String algorithm) throws Exception {
        // A Signature object keeps state between update and sign, so a new one is taken on every
        // call.
        Signature signature = Signature.getInstance(algorithm);
        signature.initSign(privateKey);
        // The algorithm is a JCA name, such as SHA1withRSA.
        signature.update(data);
        return signature.sign();
    }
}
