/*
 * Converts an Android bitmap to a one-bit-per-pixel black-and-white byte stream and back.
 * compressBitmap thresholds each pixel's luminance and packs every eight pixels of a row into one
 * byte, leftmost pixel in the high bit. It then flattens the rows with byte2ArrayChange and
 * prefixes the big-endian width and height from intToBytes. decompressBitmap reads that header
 * with byteToInt, splits the body into rows with byte1ArrayChange and expands each bit into an
 * opaque black or white pixel.
 */
package com.newland.mpos.jsums.utils;

import android.graphics.Bitmap;

public class BitmapUtil {
	/**
	 * 获得压缩后的位图数据
	 * 
	 * @param bmp
	 * @return
	 */
	public static byte[] compressBitmap(Bitmap bmp) {
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		// Rows are padded to a whole number of bytes: a width of 10 gives padding 6, so each row
		// takes 16 bits, which is 2 bytes.
		int padding = width % 8 == 0 ? 0 : 8 - width % 8;
		byte[][] bitmap2Array = new byte[height][(width + padding) / 8];
		for (int h = 0; h < height; h++) {
			// A fresh array per row, so the padding slots keep their default 0 and are packed as
			// white bits.
			int[] tempHoriPix = new int[width + padding];
			for (int w = 0; w < width; w++) {
				// getPixel returns packed ARGB; only the red, green and blue bytes are used below,
				// so alpha has no effect on the result.
				int pixel = bmp.getPixel(w, h);
				// 分解R G B值
				int r = (pixel >> 16) & 0xff;
				int g = (pixel >> 8) & 0xff;
				int b = pixel & 0xff;
				// 灰度达到阈值记为0，否则记为黑点1
				int gray = (int) (r * 0.299 + g * 0.587 + b * 0.114);
				// Weighted luminance decides the bit: pure white gives 255 and is stored as 0,
				// pure black gives 0 and is stored as 1.
				if (gray >= 128) {
					tempHoriPix[w] = 0;
				} else {
					tempHoriPix[w] = 1;
				}
			}
			// 每8个像素压缩为一个字节
			for (int k = 0; k < (width + padding) / 8; k++) {
				// Each mask keeps only its one shifted bit, so pixel k*8 lands in 0x80 and pixel
				// k*8+7 in 0x01.
				bitmap2Array[h][k] = (byte) (((tempHoriPix[k * 8] << 7) & 0x80)
						| ((tempHoriPix[k * 8 + 1] << 6) & 0x40)
						// 每个tempHoriPix[k*8+N]的N不可以相同，会导致图形错
						| ((tempHoriPix[k * 8 + 2] << 5) & 0x20)
						| ((tempHoriPix[k * 8 + 3] << 4) & 0x10)
						| ((tempHoriPix[k * 8 + 4] << 3) & 0x08)
						| ((tempHoriPix[k * 8 + 5] << 2) & 0x04)
						| ((tempHoriPix[k * 8 + 6] << 1) & 0x02) | ((tempHoriPix[k * 8 + 7] << 0) & 0x01));
			}
		}
		byte[] bitmap1Array = byte2ArrayChange(bitmap2Array);
		//把压缩后的数据存贮到数组中
		byte[] bitmapArray = new byte[8+bitmap1Array.length];
		
		// Output layout is bytes 0-3 width, bytes 4-7 height, then height rows of
		// (width+padding)/8 bytes; decompressBitmap reads it back in this order.
		byte[] widthByte = intToBytes(width);
		byte[] heightByte = intToBytes(height);
		
		System.arraycopy(widthByte, 0, bitmapArray, 0, 4);
		System.arraycopy(heightByte, 0, bitmapArray, 4, 4);
		System.arraycopy(bitmap1Array, 0, bitmapArray, 8, bitmap1Array.length);
		return bitmapArray;
	}
	
	public static Bitmap decompressBitmap(byte[] bitmapArray) {
		byte[] widthByte = new byte[4];
		byte[] heightByte = new byte[4];
		System.arraycopy(bitmapArray, 0,      widthByte, 0, 4);
		System.arraycopy(bitmapArray, 4,     heightByte, 0, 4);
		// Everything after the 8-byte header is pixel data; an input shorter than 8 bytes makes
		// the header copies above throw.
		byte[] bitmap1Array = new byte[bitmapArray.length-8];
		System.arraycopy(bitmapArray, 8, bitmap1Array, 0, bitmap1Array.length);

		int width = byteToInt(widthByte);
		int height = byteToInt(heightByte);
		int padding = width % 8 == 0 ? 0 : 8 - width % 8;
		//转成二维
		byte[][] bitmap2Array = byte1ArrayChange(bitmap1Array, (width + padding) / 8);
		//全局像素，末行的补齐位也要有位置
		int[] pix = new int[(width + padding) * height];
		
		for (int h = 0; h < height; h++) {
			for (int w = 0; w < (width + padding) / 8; w++) {
				    // A set bit (dark) becomes opaque black 0xFF000000 and a clear bit opaque
				    // white 0xFFFFFFFF; mask 0x80 is the leftmost of the eight pixels.
				    if (((byte)(bitmap2Array[h][w] & 0x80)) != 0) {
				        pix[h*width+w*8+0] = 0xFF<<24;
				    } else {
				    	pix[h*width+w*8+0] = 0xFFFFFFFF;
				    }
				    if (((byte)(bitmap2Array[h][w] & 0x40)) != 0) {
				        pix[h*width+w*8+1] = 0xFF<<24;
				    } else {
				    	pix[h*width+w*8+1] = 0xFFFFFFFF;
				    }
				    if (((byte)(bitmap2Array[h][w] & 0x20)) != 0) {
				        pix[h*width+w*8+2] = 0xFF<<24;
				    } else {
				    	pix[h*width+w*8+2] = 0xFFFFFFFF;
				    }
				    if (((byte)(bitmap2Array[h][w] & 0x10)) != 0) {
				        pix[h*width+w*8+3] = 0xFF<<24;
				    } else {
				    	pix[h*width+w*8+3] = 0xFFFFFFFF;
				    }
				    if (((byte)(bitmap2Array[h][w] & 0x08)) != 0) {
				        pix[h*width+w*8+4] = 0xFF<<24;
				    } else {
				    	pix[h*width+w*8+4] = 0xFFFFFFFF;
				    }
				    if (((byte)(bitmap2Array[h][w] & 0x04)) != 0) {
				        pix[h*width+w*8+5] = 0xFF<<24;
				    } else {
				    	pix[h*width+w*8+5] = 0xFFFFFFFF;
				    }
				    if (((byte)(bitmap2Array[h][w] & 0x02)) != 0) {
				        pix[h*width+w*8+6] = 0xFF<<24;
				    } else {
				    	pix[h*width+w*8+6] = 0xFFFFFFFF;
				    }
				    if (((byte)(bitmap2Array[h][w] & 0x01)) != 0) {
				        pix[h*width+w*8+7] = 0xFF<<24;
				    } else {
				    	pix[h*width+w*8+7] = 0xFFFFFFFF;
				    }
			}
		}
		// setPixel is called once per visible pixel, reading pix with a row stride of width.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++) {
				bitmap.setPixel(x, y, pix[y*width+x]);
			}
		return bitmap;
	}

	/**
	 * 二维数组转成一维
	 * @param byte2Array
	 * @return
	 */
	private static byte[] byte2ArrayChange(byte[][] byte2Array) {
		// The total length is summed first so the flat array is allocated once; rows are laid end
		// to end in order.
		int len = 0;
		for(int i = 0; i<byte2Array.length; i++) {
			len += byte2Array[i].length;
		}
		byte[] byte1Array = new byte[len];
		int index = 0;
		for(int i=0; i<byte2Array.length; i++) {
			for(int j=0; j<byte2Array[i].length; j++) {
				byte1Array[index++] = byte2Array[i][j];
			}
		}
		return byte1Array;
	}

	/**
	 * 一维数组转成二维
	 * @param byte1Array	一维数组
	 * @param rowLength	二维数组的第二维
	 * @return
	 */
	public static byte[][] byte1ArrayChange(byte[] byte1Array, int rowLength) {
		// The row count is truncated: 10 bytes with rowLength 4 give 2 rows and the last 2 bytes
		// are dropped; rowLength 0 throws ArithmeticException.
		byte[][] byte2Array = new byte[byte1Array.length/rowLength][rowLength];
		for(int ii=0; ii<byte1Array.length/rowLength; ii++) {
			for(int jj=0; jj<rowLength; jj++) {
				byte2Array[ii][jj] = byte1Array[ii*rowLength+jj];
			}
		}
		return byte2Array;
	}
	
	 /** 
	* 把整型转换成二进制 (4个字节)
	* @param n一个整数
	* @return 四个字节
	*/ 
	public static byte[]  intToBytes( int  n) 
	{ 
		byte  []  b =  new   byte [ 4 ]; 

		for (int  i =  0 ; i <  4 ; i ++)  
		{ 
			// Big-endian: i = 0 takes the top byte, so 300 becomes 00 00 01 2C.
			b[i] = ( byte ) (n >> ( 24  - i *  8 )); 
		} 
		return b; 
	} 
	
	/**
	 *  把二进制转换成整型 (4个字节)
	 * @param b 保存 4个字节的字节数组
	 * @return 代表数字的整数
	 */
	public static int  byteToInt( byte []b) 
	{ 
		// Each byte is masked with 0xff to stop sign extension, so a byte such as 0x80 adds 128
		// instead of a negative value; this reverses intToBytes exactly.
		return  ((b[ 0 ] & 0xff) <<  24 ) +  ((b[ 1 ] & 0xff) <<  16 ) +  ((b[ 2 ] & 0xff) <<  8 ) +  (b[ 3 ] & 0xff); 
	}

}
