/*
 * Limits typed text by byte length: the existing text plus the new input must fit within 31 minus
 * the reserved text's character count.
 */
package cn.sylato.widget;

import android.text.InputFilter;
import android.text.Spanned;

final class ByteLengthInputFilter implements InputFilter {

    final DialogUtil util;
    final String reservedText;

    ByteLengthInputFilter(DialogUtil dialogUtil, String reservedText) {
        this.util = dialogUtil;
        this.reservedText = reservedText;
    }

    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The whole existing text is counted, including any range being replaced. Bytes use the
        // default charset, so a multi-byte character counts more than once. Example: a reserved
        // text of 3 chars gives a limit of 28, so 20 bytes present plus 10 new bytes is 30 and the
        // input is refused.
        if (dest.toString().getBytes().length + source.toString().getBytes().length > 31 - this.reservedText.length()) {
            return "";
        }
        return source;
    }
}
