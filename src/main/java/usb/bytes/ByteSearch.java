/*
 * Finds the first position of a byte pattern inside a byte array with Knuth–Morris–Pratt matching.
 * The static indexOf creates a new KmpMatcher on each call. That matcher builds a failure table
 * from the pattern and then scans the text once, using the table to shift the pattern instead of
 * re-reading text bytes.
 */
package usb.bytes;

/**
 * 基于KMP算法的字节数组查找
 */
public class ByteSearch {

    public interface Matcher2 {
        /**
         * 获取目标子串中子串首字符的下标
         *
         * @param text    主串
         * @param pattern 子串
         * @return 子串开始的下标
         */
        int indexOf(byte[] text, byte[] pattern);
    }

    public static int indexOf(byte[] text, byte[] pattern) {
        return new KmpMatcher().indexOf(text, pattern);
    }

    public static class KmpMatcher implements Matcher2 {

        /**
         * failure[k] is the length of the longest proper prefix of pattern[0..k-1] that is also
         * its suffix, with -1 at index 0 as a sentinel; for the pattern ABAB the loop yields
         * [-1,0,0,1].
         */
        public int[] buildFailureTable(byte[] pattern) {
            int patternLen = pattern.length;
            int[] failure = new int[patternLen];
            int i = 0, j = -1;
            failure[i] = -1;
            while (i < patternLen - 1) {
                if (j == -1 || pattern[i] == pattern[j]) {
                    i++;
                    j++;
                    failure[i] = j;
                } else {
                    j = failure[j];
                }
            }
            return failure;
        }

        @Override
        public int indexOf(byte[] text, byte[] pattern) {
            int[] failure = buildFailureTable(pattern);

            int i = 0, j = 0;
            while (i < text.length && j < pattern.length) {
                if (j == -1 || text[i] == pattern[j]) {
                    i++;
                    j++;
                } else {
                    // On a mismatch only j falls back, so i never moves backward; j becomes -1
                    // when nothing matches, and the next pass then advances both i and j.
                    j = failure[j];
                }
            }
            return j == pattern.length ? (i - j) : -1;
        }
    }
}
