/*
 * Filters text that is typed or pasted into the province, city, address and zip fields of
 * LocalAddActivity.
 */
package cn.sylato.activity.local;

import android.text.InputFilter;
import android.text.Spanned;

final class NoSpecialCharFilter implements InputFilter {
    final LocalAddActivity activity;
    NoSpecialCharFilter(LocalAddActivity activity) {
        this.activity = activity;
    }
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for(int i = start; i < end; ++i) {
            // The first character that is neither a letter nor a digit decides for the whole
            // insert: a space character keeps it and anything else drops it, so "a-b" is rejected
            // and "a b" is accepted.
            if (!Character.isLetterOrDigit(source.charAt(i))) {
                //判断是否是空格
                return Character.isSpaceChar(source.charAt(i)) ? null : "";
            }
        }
        return null;
    }
}
