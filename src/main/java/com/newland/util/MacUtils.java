/*
 * Computes an 8-byte chained MAC: the input is cut into 8-byte blocks, and each block is XORed
 * with the running result and encrypted by DesUtils.tripDesEncrypt under the key. The last result
 * is returned, and a null key or buffer gives null.
 */
package com.newland.util;

import java.util.Vector;

public class MacUtils {

	/**
	 * X9.9算法
	 * 
	 * @param tKey
	 *            密钥
	 * @param tBuffer
	 *            计算mac的明文
	 * @return Mac
	 */
	public static byte[] tCountMAC_X9_9(byte[] tKey, byte[] tBuffer) {
		return tCountMAC_X9_9(tKey, tBuffer, 0, tBuffer.length);
	}

	/**
	 * X9.9算法
	 * 
	 * @param tKey
	 *            密钥
	 * @param tBuffer
	 *            计算mac的明文
	 * @param iOffset
	 *            开始字节
	 * @param iLength
	 *            明文长度
	 * @return Mac
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static byte[] tCountMAC_X9_9(byte[] tKey, byte[] tBuffer, int iOffset, int iLength) {
		byte[] tResult = null;
		Vector vctBlk = new Vector();
		if (tKey != null && tBuffer != null) {
			// A negative offset becomes 0, and a negative length means up to the end of the
			// buffer; a length that runs past the end is cut at the buffer's end.
			iOffset = iOffset < 0 ? 0 : iOffset;
			iLength = iLength < 0 ? tBuffer.length - iOffset : iLength;
			int iLen = 0;
			// Example: 11 bytes give two blocks, the second holding 3 data bytes and 5 zero bytes.
			// Empty input gives no blocks, so the all-zero start block is returned.
			for (int iPos1 = iOffset; iLen < iLength && iPos1 < tBuffer.length;) {
				byte tBlk[] = new byte[8];
				for (int i = 0; i < tBlk.length; i++) {
					tBlk[i] = 0;
				}

				for (int i1 = 0; i1 < tBlk.length && iLen < iLength && iPos1 < tBuffer.length; i1++) {
					tBlk[i1] = tBuffer[iPos1++];
					iLen++;
				}

				vctBlk.addElement(tBlk);
			}

			byte tDes[] = new byte[8];
			for (int k = 0; k < tDes.length; k++) {
				tDes[k] = 0;
			}

			int iNum = vctBlk.size();
			for (int j = 0; j < iNum; j++) {
				byte tBlk[] = (byte[]) vctBlk.elementAt(j);
				if (tBlk != null) {
					byte tXor[] = new byte[Math.min(tDes.length, tBlk.length)];
					for (int l = 0; l < tXor.length; l++) {
						tXor[l] = (byte) (tDes[l] ^ tBlk[l]);
					}

					byte tTmp[] = DesUtils.tripDesEncrypt(tXor, tKey);
					for (int i1 = 0; i1 < tDes.length; i1++) {
						tDes[i1] = 0;
					}

					for (int j1 = 0; j1 < Math.min(tDes.length, tTmp.length); j1++) {
						tDes[j1] = tTmp[j1];
					}

				}
			}

			vctBlk.removeAllElements();
			tResult = tDes;
		}
		return tResult;
	}
}
