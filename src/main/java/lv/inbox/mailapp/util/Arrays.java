/*
 * Byte-array helper that works like java.util.Arrays.copyOf: it copies min(original length,
 * newLength) bytes into a fresh array. So copyOf({1,2,3}, 5) gives {1,2,3,0,0} and copyOf({1,2,3},
 * 2) gives {1,2}.
 */
package lv.inbox.mailapp.util;

public class Arrays {

    /**
     * A new array of the given length holding the start of the original, padded with zeros when
     * the original is shorter.
     */
    public static byte[] copyOf(byte[] original, int newLength) {
        byte[] copy = new byte[newLength];
        System.arraycopy(original, 0, copy, 0, Math.min(original.length, newLength));
        return copy;
    }
}
