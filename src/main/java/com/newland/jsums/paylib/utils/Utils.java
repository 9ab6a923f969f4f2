package com.newland.jsums.paylib.utils;

import com.newland.jsums.paylib.model.OrdReq;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

/**
 * 签名工具：拼出参与签名的字符串
 */
public class Utils {

    /**
     * The signing string of a request or a result: every public field marked
     * {@code @OrdReq(joinSign=true)} that has a value, as {@code name=value}, sorted by name and
     * joined with '&'. Fields left null or empty are not part of it.
     */
    public static String getSignData(Object bean) {
        // The TreeMap sorts by String order, so uppercase sorts before lowercase. For example,
        // ext03 comes before extOrderNo.
        Map<String, String> values = new TreeMap<String, String>();
        // getFields gives public fields only, inherited ones included. A private field never
        // joins, even when it is marked.
        for (Field field : bean.getClass().getFields()) {
            OrdReq ordReq = field.getAnnotation(OrdReq.class);
            if (ordReq == null || !ordReq.joinSign() || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            Object value;
            try {
                value = field.get(bean);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            // Primitive fields are boxed, so an int 0 is included as "0".
            if (value != null && value.toString().length() > 0) {
                values.put(field.getName(), value.toString());
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
