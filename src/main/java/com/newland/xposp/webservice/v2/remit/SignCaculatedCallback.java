/*
 * Callback that receives the bytes packUp assembled and returns the signature bytes.
 */
package com.newland.xposp.webservice.v2.remit;

public interface SignCaculatedCallback {
	byte[] doSign(byte[] orignSignedData);
}
