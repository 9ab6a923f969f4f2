/*
 * Serves as the "DES" strategy for Password. caculate splits the ISO-8859-1 bytes of a string into
 * 8-byte blocks padded with spaces and encrypts each block on its own with SimpleDESCrypto under
 * the fixed KEY. Each cipher byte is written as two characters from CodecUtils.SIMBASE16_TABLE.
 * unCaulate reverses this in 16-character chunks and trims off the padding.
 */
package com.newland.util.security.pwd;

import com.newland.util.CodecUtils;
import com.newland.util.SimpleDESCrypto;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.apache.commons.lang.ArrayUtils;

class DesEncryptStrategy implements Strategy{

	private static String KEY="fgk;3.4a";
	private static int SPILTNUM = 8;
	
	@Override
	public String getStrategyName() {
		return "DES";
	}
	
	@Override
	public String caculate(String value){
		byte[] bytes;
		try {
			bytes = value.getBytes("ISO8859-1");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("unexpected exception!",e);
		}
		
		StringBuilder sb = new StringBuilder(bytes.length*2);
		
		SimpleDESCrypto des = new SimpleDESCrypto(KEY.getBytes());
		
		// 每8字节一块，不足部分以空格补齐
		for(int startPos=0,endPos=0;endPos < bytes.length;){
			// Example: "abc" gives one block, "abc" followed by five spaces. An empty string gives
			// no blocks and an empty result.
			endPos = startPos + SPILTNUM < bytes.length 
					? startPos + SPILTNUM
					:bytes.length;
				byte[] tmpBytes  = new byte[8];
			Arrays.fill(tmpBytes, (byte)' ');
			System.arraycopy(bytes, startPos, tmpBytes, 0, endPos - startPos);
			encrypt(des,tmpBytes,sb);
			startPos = endPos;
		}
		return sb.toString();
	}
	
	private void encrypt(SimpleDESCrypto des,byte[] value,StringBuilder sb){
		byte[] code = des.encrypt(value);
		for(byte b:code){
			// The high nibble comes first, and each nibble is used as an index into the table.
			int hi = (b>>4)&0xF;
			sb.append(CodecUtils.SIMBASE16_TABLE[hi]);
			int low = b&0xF;
			sb.append(CodecUtils.SIMBASE16_TABLE[low]);
		}
	}
	
	private void decrypt(SimpleDESCrypto des,char[] value,StringBuilder sb){
		int hi=-1;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		for(int i=0;i<value.length;i++){
			
			if(hi== -1){
				// Characters are mapped back to nibbles by their position in the table; the first
				// character of each pair is the high nibble.
				hi = ArrayUtils.lastIndexOf(CodecUtils.SIMBASE16_TABLE, value[i]);
				if(hi == -1){
					throw new RuntimeException("unknown hex char:"+value[i]);
				}
				continue;
			}else{
				int lo = ArrayUtils.lastIndexOf(CodecUtils.SIMBASE16_TABLE, value[i]);
				int rslt = hi<<4^lo;
				bos.write(rslt);
				hi= -1;
			}
		}
		
		// The decrypted bytes become a String in the platform default charset, not ISO-8859-1.
		sb.append(new String(des.decrypt(bos.toByteArray())));
	}
	
	@Override
	public String unCaulate(String value){
		if(value.length()%16 != 0){
			throw new RuntimeException("encrypt msg should be multipled by 16!");
		}
		
		char[] tmpBytes;
		StringBuilder sb = new StringBuilder();
		SimpleDESCrypto des = new SimpleDESCrypto(KEY.getBytes());
		for(int startPos=0,endPos=0;endPos < value.length();){
			endPos = startPos + 16 < value.length() ? startPos + 16 :value.length();
			tmpBytes = value.substring(startPos,endPos).toCharArray();
			decrypt(des,tmpBytes,sb);
			startPos = endPos;
		}
		// trim removes the space padding, and also any leading or trailing whitespace that was in
		// the original text.
		return sb.toString().trim();
	}
}
