/*
 * Sends requests through HttpUtil and turns blank replies into null. It reads replies by
 * URL-decoding them as UTF-8 and then replacing the percent escapes for JSON punctuation that are
 * still left.
 */
package com.belsara.currency.http;

import android.text.TextUtils;

import java.net.URLDecoder;

/**
 * @Description    主要操作 和服务器端 和 程序端 之间的发送或接受数据
 */
public class Communication {
    
    private static final String CHARSET = "utf-8";

    /**
     * 向服务端发送请求
     */
    public static String send(String url, String cmd, String jsonStr) throws Exception {
        String back = HttpUtil.connect(url, cmd, jsonStr);
        // TextUtils.isEmpty is true for both null and "", so callers only need to check for null.
        if(TextUtils.isEmpty(back)) {
            back = null;
        }
        return back;
    }

    /**
     * 读取服务端发回来的东西
     */
    public static String read(String back) throws Exception {
        back = URLDecoder.decode(back, CHARSET);
        back = replaceStr(back);
        if(back == null) {
            back = "";
        }
        return back;
    }
    
    /**
     * 替换残留的 URL 转义字符
     */
    private static String replaceStr(String old){
        
        // Handles text that was encoded twice: after one decode, "%7B%22a%22%7D" becomes {"a"}.
        // Escapes other than these six stay as they are.
        String newStr = old.replace("%7B", "{")
                            .replace("%22", "\"")
                            .replace("%3A", ":")
                            .replace("%2C", ",")
                            .replace("%5C", "\\")
                            .replace("%7D", "}");
        return newStr;
    }
}
