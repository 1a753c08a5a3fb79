/*
 * An InputFilter that removes every '+' from inserted text.
 */
package app.util2;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 加号过滤器
 */
public class PlusSignFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String regex = "[+]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(source.subSequence(start, end).toString());
        boolean isMatch = matcher.find();

        // Returning null keeps the input as typed; otherwise the cleaned text replaces it. For
        // example, pasting "+86 10" inserts "86 10".
        if (isMatch) {
            return matcher.replaceAll("");
        }
        return null;
    }
}
