/*
 * Turns the RemitParam fields of a subclass instance into a JSON object of string values plus a
 * signature. packUp formats each field, escapes it into the JSON and gathers the joinSign fields
 * by field number. It then builds the bytes to sign and passes them to the callback, whose result
 * is appended hex-encoded as signData. Those bytes stay in orginSignData for getOrginSignData.
 */
package com.newland.xposp.webservice.v2.remit.model;

import com.newland.base.formater.Formatter;
import com.newland.base.util.StringUtils;
import com.newland.mtype.util.ISOUtils;
import com.newland.xposp.webservice.v2.remit.SignCaculatedCallback;
import com.newland.xposp.webservice.v2.trans.model.AbstractTransferRequest;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.BitSet;
import java.util.Comparator;
import java.util.TreeMap;

public class AbstractRemitTransfer {
	private byte[] orginSignData;

	public String packUp(SignCaculatedCallback signCallback) {
		StringBuilder sb = new StringBuilder();
		try {
			BitSet bitset = new BitSet();
			// Only the runtime class's own fields are scanned, not inherited ones.
			Field[] fields = this.getClass().getDeclaredFields();
			TreeMap<Integer, String> signFields = new TreeMap<Integer, String>(
					new Comparator<Integer>() {
						@Override
						public int compare(Integer o1, Integer o2) {
							return o1 > o2 ? 1 : (o1 < o2 ? -1 : 0);
						}
					});

			sb.append("{");
			for (Field f : fields) {
				RemitParam params = f.getAnnotation(RemitParam.class);
				if (params != null) {
					String name = f.getName();
					f.setAccessible(true);
					Object value = f.get(this);
					if (value == null) {
						System.out.println("parse to json,but " + name
								+ " is null!");
						continue;
					}
					// A fresh formatter per field keeps one field's pattern from carrying into the
					// next.
					Formatter formatter = params.formatter().newInstance();
					String pattern = params.formatPattern();
					if (!StringUtils.isEmpty(pattern)) {
						formatter.setPattern(pattern);
					}

					String rslt = formatter.format(value);
					if (rslt != null) {
						// Values are escaped as JSON strings; the signed bytes keep them as they are.
						sb.append("\"" + name + "\":");
						sb.append("\"" + AbstractTransferRequest.escapeJson(rslt) + "\",");
					}
					if (!params.joinSign()) {
						continue;
					}
					int fieldNum = params.fieldNum();
					bitset.set(fieldNum);
					// Signing order follows field number, not declaration order; a repeated number
					// keeps just one value.
					signFields.put(fieldNum, rslt);
				}
			}
			// data to sign: bitmap of the field numbers, then the values in ascending field order
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bos.write(ISOUtils.bitSet2byte(bitset, 8));
			for (Integer key : signFields.keySet()) {
				bos.write(signFields.get(key).getBytes("utf-8"));
			}
			// Replaced on every call, and null until packUp first runs.
			orginSignData = bos.toByteArray();
			byte[] signData = signCallback.doSign(orginSignData);
			sb.append("\"signData\" : ");
			sb.append("\"" + ISOUtils.hexString(signData) + "\"");
			sb.append("}");
		} catch (Exception e) {
			// Reflection, formatter, stream and callback failures all surface as this one
			// exception.
			throw new IllegalArgumentException("failed to packuprequest!", e);
		}
		return sb.toString();
	}

	public byte[] getOrginSignData() {
		return orginSignData;
	}
}
