/*
 * Byte-array helpers: exact equality and substring search by Knuth-Morris-Pratt, which the frame
 * decoder uses to find markers and compare digests.
 */
package d.d.u.b.codec;

public class ByteUtil {
    /**
     * 使用KMP算法查找子数组在母数组中的位置
     * @param mother 母数组
     * @param child 子数组
     * @return 返回 child 在 mother 中的位置(子数组的第一个对应元素在母数组的下标)
     *      如果没有找到，返回-1
     */
    public static int indexOf(byte[] mother, byte[] child) {
        return new KmpMatcher().match(mother, child);
    }

    /**
     * Both arrays must be non-null; differing lengths return false before any byte is compared.
     */
    public static boolean arrayEquals(byte[] src, byte[] dst) {
        if (src.length != dst.length) return false;
        for (int i = 0; i < src.length; i++) {
            if (src[i] != dst[i]) return false;
        }
        return true;
    }

    public interface Matcher2 {
        int match(byte[] mother, byte[] child);
    }

    public static class KmpMatcher implements Matcher2 {

        /**
         * failure[k] is the longest proper border length of child's first k bytes, -1 at k=0;
         * {1,1,2} gives [-1,0,1]. child must be non-empty.
         */
        public int[] buildFailure(byte[] child) {
            int[] failure = new int[child.length];
            failure[0] = -1;
            int i = 0, j = -1;
            while (i < child.length - 1) {
                if (j == -1 || child[i] == child[j]) {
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
        public int match(byte[] mother, byte[] child) {
            int[] failure = buildFailure(child);
            int i = 0, j = 0;
            while (i < mother.length && j < child.length) {
                // j == -1 means no prefix is matched, so both indices advance and matching
                // restarts at child[0]; after a full match i - j is the first match's start.
                if (j == -1 || mother[i] == child[j]) {
                    i++; j++;
                } else {
                    j = failure[j];
                }
            }
            if (j == child.length) {
                return i - j;
            } else {
                return -1;
            }
        }
    }
}
