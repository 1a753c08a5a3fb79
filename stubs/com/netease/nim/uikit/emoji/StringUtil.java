// Stand-in for the chat UI kit's text helper (StringUtil).
package com.netease.nim.uikit.emoji;

public class StringUtil {

    /** The text without any whitespace; null stays null. */
    public static String removeBlanks(String content) {
        return content == null ? null : content.replaceAll("\\s", "");
    }
}
