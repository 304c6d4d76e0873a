/*
 * Wraps URLEncoder and URLDecoder with a fixed UTF-8 charset for request parameters.
 */
package com.veldedex.sumei.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class ParamsEncodeUtil {

    /**
     * encode参数utf-8
     * @param params
     * @return
     */
    public static String encodeParam(String params){
        // Returned as null when the input fails StringUtil.checkStr or encoding throws; otherwise
        // "a b&c" encodes to "a+b%26c".
        String str = null;
        if(StringUtil.checkStr(params)) {
            try {
                str = URLEncoder.encode(params, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return str;
    }

    /**
     * decode参数utf-8
     * @param params
     * @return
     */
    public static String decodeParam(String params){
        // Decoding maps "+" back to a space, so "a+b%26c" returns "a b&c".
        String str = null;
        if(StringUtil.checkStr(params)) {
            try {
                str = URLDecoder.decode(params, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return str;
    }
}
