/*
 * Builds request signatures: keys are sorted, non-empty values are joined as key=value pairs, the
 * secret is appended, and the result is hashed with MD5 into lowercase hex. md5 and toHexString
 * can also be used on their own.
 */
package com.bytedance.cloudplay.gamesdk.impl.utils;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

public class SignatureUtils {
    /**
     * Indexed by a 4-bit value from 0 to 15.
     */
    private static final char[] HEX_SYMBOL_LOWERCASE =
            new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
                    'f'};
    private static final char[] HEX_SYMBOL =
            new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E',
                    'F'};
    /**
     * sign算法
     * 1. 将所有参数名按ASCII码从小到大排序
     * <p>
     * 2. 再将参数值非空的参数按[URL键值对]格式拼装成字符串
     * 如：bar=2&baz=3&foo=1
     * <p>
     * 3. 然后在第二步产生的字符串之后拼接secret进行md5
     * bar=2&baz=3&foo=1&secret=AUTH_SECRET
     * <p>
     * 4. 参数值为空时不参与签名
     **/
    public static String genParamsSignature(String secret, Map<String, ? extends Object> params) {
         params = (Map<String, ? extends Object>) ZeusTransformUtils.wrapperContextForParams(params, Map.class,
                 "jaldalix.plugin.cloudgame");
        // A null or empty map returns "" without hashing, so the secret is not used at all.
        if (params == null || params.isEmpty()) {
            return "";
        }

        int paramsSize = params.size();
        String[] paramKeys = new String[paramsSize];
        params.keySet().toArray(paramKeys);

        // compareTo orders keys by UTF-16 code unit, which matches ASCII order for ASCII keys.
        Arrays.sort(paramKeys, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                o1 = (String) ZeusTransformUtils.preCheckCast(o1, String.class, "jaldalix.plugin.cloudgame");
                o2 = (String) ZeusTransformUtils.preCheckCast(o2, String.class, "jaldalix.plugin.cloudgame");
                return o1.compareTo(o2);
            }
        });

        StringBuilder signStringBuilder = new StringBuilder();
        for (int i = 0; i < paramsSize; i++) {
            // Example: {foo=1, bar=2, baz=3, x=""} with secret s gives bar=2&baz=3&foo=1&secret=s,
            // and x is skipped. If every value is empty, the string starts with &secret=.
            Object value = params.get(paramKeys[i]);
            // 过滤掉为空的内容
            if (value == null || value.toString().length() <= 0) {
                continue;
            }

            if (signStringBuilder.length() > 0) {
                signStringBuilder.append("&");
            }
            signStringBuilder.append(paramKeys[i]);
            signStringBuilder.append("=");
            signStringBuilder.append(value.toString());
        }

        signStringBuilder.append("&secret=");
        signStringBuilder.append(secret);

        // Always lowercase hex, 32 characters.
        return md5(signStringBuilder.toString(), true);
    }

    /**
     * 对字符串进行md5
     *
     * @param input     待md5串
     * @param lowerCase true表示需要返回小写，false表示需要返回大写
     * @return md5后的字符串
     */
    public static String md5(String input, boolean lowerCase) {
        // Null and empty input both return "", the same result as a failed digest.
        if (input == null) {
            return "";
        }
        if (input.isEmpty()) {
            return "";
        }

        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            byte[] digest = instance.digest(input.getBytes());

            return toHexString(digest, lowerCase);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String toHexString(byte[] buffer, boolean lowerCase) {
        StringBuilder sb = new StringBuilder();
        for (byte b : buffer) {
            // Masking before the shift removes the sign extension of negative bytes; for example
            // byte -1 (0xFF) gives 15 and then 15, which writes ff.
            char dig = (char) ((b & 0xF0) >> 4);
            sb.append(lowerCase ? HEX_SYMBOL_LOWERCASE[dig] : HEX_SYMBOL[dig]);
            dig = (char) (b & 0x0F);
            sb.append(lowerCase ? HEX_SYMBOL_LOWERCASE[dig] : HEX_SYMBOL[dig]);
        }
        return sb.toString();
    }
}
