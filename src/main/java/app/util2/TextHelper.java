package app.util2;

import android.text.TextUtils;

/**
 * 文本处理工具类
 */
public class TextHelper {

    /**
     * 去除字符串中的换行符
     * 
     * @param text 原始文本
     * @return 去除换行后的文本
     */
    public static String removeNewlines(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text.replace("\n", "");
    }
}
