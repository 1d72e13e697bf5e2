/*
 * Signs a list of request parameters. The indices are shuffled, and that order is kept as a
 * comma-separated string. The values are joined in the same order and hashed with MD5 into a
 * lowercase hex digest. Both results go into one ParameterVerifyBean, so a receiver can rebuild
 * the same concatenation from the index string. Each call draws a new random order.
 */
package com.lorvotor.genx.util;

import com.lorvotor.genx.model.ParameterVerifyBean;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EncryptionUtil {

    /**
     * 请求签名：把参数下标随机排列（randomIndexString，如 "2,0,1"），按这个顺序拼接参数值后取 MD5（md5VerifyString，32 位小写）
     */
    public static ParameterVerifyBean httParameterMd5(ArrayList<String> list) {
        // An empty list gives an empty index string and hashes empty input.
        List<Integer> index = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            index.add(i);
        }
        Collections.shuffle(index);
        StringBuilder indexString = new StringBuilder();
        StringBuilder values = new StringBuilder();
        for (int i : index) {
            // The comma goes before every index except the first: ["a","b","c"] shuffled to 2,0,1
            // gives "2,0,1", and the hashed text is "cab".
            indexString.append(indexString.length() == 0 ? "" : ",").append(i);
            values.append(list.get(i));
        }
        ParameterVerifyBean bean = new ParameterVerifyBean();
        bean.randomIndexString = indexString.toString();
        bean.md5VerifyString = md5(values.toString());
        return bean;
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // b & 0xff keeps the byte unsigned, and %02x pads it to two hex digits, so the 16
                // digest bytes become 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
