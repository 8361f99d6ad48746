/*
 * Masks part of what is typed into a text field. Destination positions from maskStart up to, but
 * not including, maskEnd are replaced by maskChar before insertion, while editBuffer keeps the
 * unmasked text. filter delegates to maskText, which records the edit first and then rewrites the
 * incoming characters.
 */
package app.face.auth.ui;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.Arrays;

public class MaskingInputFilter implements InputFilter {
    // 起始位置（包含），从0开始
    public final int maskStart;
    // 结束位置（不包含）
    public final int maskEnd;
    // 遮掩字符，默认为*
    public final String maskChar;
    // 编辑后的完整文本
    public StringBuilder editBuffer;

    public MaskingInputFilter(int maskStart, int maskEnd) {
        this.maskStart = maskStart;
        this.maskEnd = maskEnd;
        this.maskChar = "*";
    }

    public MaskingInputFilter(int maskStart, int maskEnd, String maskChar) {
        this.maskStart = maskStart;
        this.maskEnd = maskEnd;
        this.maskChar = maskChar;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return maskText(source, start, end, dest, dstart, dend);
    }

    public CharSequence maskText(CharSequence source, int start, int end, CharSequence dest, int dstart, int dend) {
        recordEdit(source, start, end, dest, dstart, dend);
        int newStart = start;
        // 输入文本末尾在目标文本中的位置
        int newEnd = dstart + end - start;
        // Rewrites only if the inserted span from dstart to newEnd overlaps the mask range.
        // Example: with maskStart 3 and maskEnd 7, pasting "12345678901" at dstart 0 gives newEnd
        // 11 and masks source 3..7, returning "123****8901".
        if (dstart < maskEnd && newEnd > maskStart) {
            int maskStartInNew = Math.max(maskStart, dstart);
            int maskEndInNew = Math.min(maskEnd, newEnd);
            int maskLen = maskEndInNew - maskStartInNew;

            int maskStartInSource = newStart + maskStartInNew - dstart;
            int maskEndInSource = maskStartInSource + maskLen;

            // 将指定范围在待输入的文本里，替换为指定的字符，
            CharSequence[] parts = new CharSequence[3];
            parts[0] = source.subSequence(newStart, maskStartInSource);
            // Builds maskLen copies of maskChar; a multi-character maskChar makes the result
            // longer than the input.
            parts[1] = new String(new char[maskLen]).replace("\0", maskChar);
            parts[2] = source.subSequence(maskEndInSource, end);
            source = TextUtils.join("", Arrays.asList(parts));
        }

        return source;
    }

    /**
     * The first call seeds editBuffer with the current destination text. Each edit is then applied
     * with the raw source characters, so the buffer holds the real text while the field shows
     * masks. A deletion has an empty source and removes the characters from dstart to dend.
     */
    public final void recordEdit(CharSequence source, int start, int end, CharSequence dest, int dstart, int dend) {
        if (editBuffer == null) {
            editBuffer = new StringBuilder();
            editBuffer.append(dest);
        }
        editBuffer.replace(dstart, dend, source.subSequence(start, end).toString());
    }
}
