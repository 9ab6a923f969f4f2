/*
 * Turns a password string into text by DES-encrypting it in 8-byte blocks under the fixed key in
 * KEY. Each encrypted byte is then mapped to two characters from CodecUtils.SIMBASE16_TABLE. It is
 * registered under the name DES and is the forward transform that Password applies before storing
 * or comparing a value.
 */
package com.newland.mpos.jsums.encrypt;

import com.newland.mpos.jsums.log.Logger;
import com.newland.mpos.jsums.log.LoggerFactory;
import com.newland.util.CodecUtils;
import com.newland.util.SimpleDESCrypto;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

class DesEncryptStrategy implements Strategy{
	
	private static String KEY = "CHANGEME";
	/**
	 * Block size in bytes; the loop steps by the length of the 8-byte buffer, so this value and
	 * that buffer size must stay equal.
	 */
	private static int SPILTNUM = 8;
	
	private Logger logger = LoggerFactory.getLogger(DesEncryptStrategy.class);
	
	@Override
	public String getStrategyName() {
		return "DES";
	}

	@Override
	public String caculate(String value) {
        try {
			// ISO8859-1 gives exactly one byte per char for codes 0 to 255; any other char is
			// encoded as '?'.
			byte[] valueBytes = value.getBytes("ISO8859-1");
            StringBuilder sb = new StringBuilder(valueBytes.length * 2);
            // KEY.getBytes() uses the platform default charset.
            SimpleDESCrypto des = new SimpleDESCrypto(KEY.getBytes());

	        for(int i = 0; i < valueBytes.length;){
	    		// Example: a 10-byte value gives a block at i=0 with 8 bytes copied and a block at
	    		// i=8 with 2 bytes copied plus 6 spaces of padding; an empty value skips the loop
	    		// and returns "".
	    		int lengthToCopy = (i + SPILTNUM) < valueBytes.length ? SPILTNUM : (valueBytes.length - i);
            	byte[] bytes = new byte[8];
            	// 不够8个字节的，用 ' ' 补齐
            	Arrays.fill(bytes, (byte) 32);
            	System.arraycopy(valueBytes, i, bytes, 0, lengthToCopy);
	        	encrypt(des, bytes, sb);
	            i += bytes.length;
	        }
	        return sb.toString();
		} catch (UnsupportedEncodingException e) {
			logger.error("failed to decode password!", e);
			throw new RuntimeException("unexpected exception!", e);
		}
	}
	
	private void encrypt(SimpleDESCrypto des, byte[] bytes, StringBuilder sb){
        byte[] encryptedBytes = des.encrypt(bytes);

        // The & 0xf masks undo sign extension: byte 0xF0 is -16, -16 >> 4 is -1, and -1 & 0xf is
        // 15, so each byte yields two table indices in 0 to 15.
        for (byte b : encryptedBytes)
        {
            // encode each byte to simple base16 table, and transcode to string
            int hi = (b >> 4) & 0xf;
            sb.append(CodecUtils.SIMBASE16_TABLE[hi]);
            int low = b & 0xf;
            sb.append(CodecUtils.SIMBASE16_TABLE[low]);
        }
	}

	@Override
	public String unCaulate(String value) {
		return null;
	}
}
