/*
 * Checks request signing with RSA keys under Robolectric, which supplies android.util.Base64. The
 * first test makes a 1024-bit key pair, checks the text a ConsumeRequest signs, signs it with the
 * Base64 private key and verifies it with the JDK's SHA1withRSA against the public key, before and
 * after changing the amount. The other tests check a SyncRequest's signed text and that a key
 * which won't load gives null.
 */
package com.newland.jsums.paylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.newland.jsums.paylib.model.ConsumeRequest;
import com.newland.jsums.paylib.model.SyncRequest;
import com.newland.jsums.paylib.utils.RSAUtils;
import com.newland.jsums.paylib.utils.SignUtils;
import com.newland.jsums.paylib.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

/** The calling app signs its request with its private key; the signature covers the signed fields. */
@RunWith(RobolectricTestRunner.class)
public class PluginSignatureTest {

    @Test
    public void aSignedRequestVerifiesAndAnyChangedFieldBreaksIt() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        String privateKey = Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.NO_WRAP);

        ConsumeRequest request = new ConsumeRequest("TESTAPP", "Q1NL00001", "898320153991702", "0.01", "156",
                null, null, "", null);
        // Pairs appear in alphabetical key order, joined by &.
        assertEquals("amount=0.01&appAccessKeyId=TESTAPP&currency=156&extOrderNo=Q1NL00001"
                + "&mrchNo=898320153991702&orderWay=1", Utils.getSignData(request));

        String signature = SignUtils.signData(privateKey, request);
        // A 1024-bit key gives 1024 / 8 = 128 signature bytes.
        assertEquals(128, Base64.decode(signature, Base64.DEFAULT).length);
        request.setSignature(signature);
        // Signing again after setSignature gives the same text, so the signature field is outside
        // the signed data; SHA1withRSA signatures are deterministic.
        assertEquals(signature, SignUtils.signData(privateKey, request));

        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(keys.getPublic());
        verifier.update(request.getSignData());
        assertTrue(verifier.verify(Base64.decode(signature, Base64.DEFAULT)));

        request.setAmount("100.00");
        // initVerify resets the verifier, so the earlier update doesn't carry over.
        verifier.initVerify(keys.getPublic());
        verifier.update(request.getSignData());
        // The amount is in the signed data, so the old signature no longer matches.
        assertFalse(verifier.verify(Base64.decode(signature, Base64.DEFAULT)));
    }

    @Test
    public void aSyncRequestWithoutOrderWaySignsWithoutIt() {
        SyncRequest request = new SyncRequest();
        request.setAppAccessKeyId("TESTAPP");
        request.setMrchNo("898320153991702");
        // With orderWay unset, only the two set fields appear, in key order.
        assertEquals("appAccessKeyId=TESTAPP&mrchNo=898320153991702", Utils.getSignData(request));
    }

    @Test
    public void aKeyThatIsNotOneSignsNothing() {
        assertNull(RSAUtils.loadPrivateKey("YOUR_RSA_PRIVATE_KEY_BASE64"));
        // A string that doesn't load as a private key makes signData return null instead of
        // throwing.
        assertNull(SignUtils.signData("bm90IGEga2V5", new SyncRequest("TESTAPP", "E1", "898320153991702", null)));
    }
}
