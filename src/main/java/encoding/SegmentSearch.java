/*
 * Maps a byte position in a SegmentedByteString to a segment index by binary-searching its
 * directory. It uses a general half-open binary search over a sorted int array.
 */
package encoding;

import okio.SegmentedByteString;

import kotlin.jvm.internal.Intrinsics;

public final class SegmentSearch {
    // Position of pos + 1 in getDirectory$okio(), or its insertion point when absent
    public static final int segmentOf(SegmentedByteString segment, int pos) {
        Intrinsics.checkNotNullParameter(segment, "<this>");
        int result = binarySearch(segment.getDirectory$okio(), pos + 1, 0, segment.getSegments$okio().length);
        // XOR with -1 equals -result - 1, which turns a miss such as -3 back into insertion point
        // 2.
        return result < 0 ? result ^ (-1) : result;
    }

    public static final int binarySearch(int[] array, int value, int fromIndex, int toIndex) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        int high = toIndex - 1;
        while (fromIndex <= high) {
            int mid = (fromIndex + high) >>> 1;
            int midValue = array[mid];
            if (midValue < value) {
                fromIndex = mid + 1;
            } else if (midValue <= value) {
                return mid;
            } else {
                high = mid - 1;
            }
        }
        // For array {3, 5, 9} and value 6 over 0..3, mid 1 (5) moves fromIndex to 2, and mid 2 (9)
        // drops high to 1, so the result is -3.
        return -fromIndex - 1;
    }
}
