/*
 * Serializes a subclass's ReqParams fields into a JSON object of escaped string values and appends
 * a MAC over some of them. packUp wraps packUp0, which formats each non-null field and collects
 * the joinMac fields by field number. The MAC input is a bitmap followed by their values in
 * ascending number order; the callback's result is appended hex-encoded as the mac key, and the
 * input is kept in macData.
 */
package com.newland.xposp.webservice.v2.trans.model;

import com.newland.base.formater.Formatter;
import com.newland.base.util.StringUtils;
import com.newland.mtype.util.ISOUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.BitSet;
import java.util.Comparator;
import java.util.TreeMap;

public class AbstractTransferRequest {
	/**
	 * Null until packUp runs and replaced by each call, so getMacData returns the input of the
	 * latest MAC.
	 */
	private byte[] macData;

	public String packUp(MacCaculatedCallback macCallback) {
		try {
			return packUp0(macCallback);
		} catch (Exception e) {
			throw new IllegalArgumentException("failed to packuprequest!", e);
		}
	}

	/**
	 * Checked exceptions are declared here so packUp can wrap them, together with runtime ones, in
	 * a single IllegalArgumentException.
	 */
	private String packUp0(MacCaculatedCallback macCallback)
			throws IllegalArgumentException, IllegalAccessException,
			InstantiationException, IOException {
		StringBuilder sb = new StringBuilder();
		BitSet bitset = new BitSet();
		Field[] fields = this.getClass().getDeclaredFields();
		TreeMap<Integer, String> macValues = new TreeMap<Integer, String>(
				new Comparator<Integer>() {
					@Override
					public int compare(Integer o1, Integer o2) {
						return o1 > o2 ? 1 : (o1 < o2 ? -1 : 0);
					}
				});
		sb.append("{");
		for (Field f : fields) {
			ReqParams params = f.getAnnotation(ReqParams.class);
			if (params != null) {
				String name = f.getName();
				f.setAccessible(true);
				Object value = f.get(this);
				if (value == null) {
					System.out.println("parse to json,but " + name
							+ " is null!");
					continue;
				}
				// The formatter class needs a no-argument constructor; otherwise instantiation
				// throws and packUp fails.
				Formatter formatter = params.formatter().newInstance();
				String pattern = params.formatPattern();
				if (!StringUtils.isEmpty(pattern)) {
					formatter.setPattern(pattern);
				}

				String rslt = formatter.format(value);
				if (rslt != null) {
					sb.append("\"" + name + "\" : ");
					sb.append("\"" + escapeJson(rslt) + "\",");
				}
				// Because joinMac defaults to true, a field is in the MAC unless its annotation
				// turns it off.
				if (!params.joinMac()) {
					continue;
				}
				int fieldNum = params.fieldNum();
				bitset.set(fieldNum);
				macValues.put(fieldNum, rslt);
			}
		}
		// MAC input: bitmap of the field numbers, then the values in ascending field order
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bos.write(ISOUtils.bitSet2byte(bitset, 8));
		for (Integer key : macValues.keySet()) {
			bos.write(macValues.get(key).getBytes("utf-8"));
		}
		macData = bos.toByteArray();
		byte[] mac = macCallback.doMac(macData);
		sb.append("\"mac\" : ");
		sb.append("\"" + ISOUtils.hexString(mac) + "\"");
		sb.append("}");
		return sb.toString();
	}

	public static String escapeJson(String s) {
		StringBuilder out = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"' || c == '\\') {
				out.append('\\').append(c);
			} else if (c < 0x20) {
				out.append(String.format("\\u%04x", (int) c));
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}

	public byte[] getMacData() {
		return macData;
	}

	public interface MacCaculatedCallback {
		byte[] doMac(byte[] macData);
	}
}
