/*
 * Holds UTF-8 and hex helpers used with okio byte strings and buffers. computeCharIndex walks
 * UTF-8 bytes one code point at a time, decoding one- to four-byte sequences and adding UTF-16
 * units to a count until it reaches the requested code point. writeTo copies a slice of a
 * ByteString's backing data into a Buffer. The hex helpers turn a character into its nibble value
 * and hand out the digit table.
 */
package encoding;

import okio.Buffer;
import okio.ByteString;

import kotlin.jvm.internal.Intrinsics;

public final class Utf8Utils {

	/**
	 * Lowercase digits indexed by nibble value; hexDigits returns this same array, so a caller
	 * that writes into it changes it for every user.
	 */
	private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

	/**
	 * For the bytes of "héllo" and index 2, h adds 1, the two-byte é adds 1, and the first l
	 * matches, giving 2.
	 */
	public static final int charIndexOf(byte[] array, int codePointIndex) {
		return computeCharIndex(array, codePointIndex);
	}

	// Maps a code point index in UTF-8 bytes to a UTF-16 char index; -1 when a control
	// character (other than \n and \r), U+FFFD or malformed input comes before it.
	private static final int computeCharIndex(byte[] array, int codePointIndex) {
		// index walks bytes, charCount sums UTF-16 units and codePointCount counts decoded code
		// points.
		int length = array.length;
		int index = 0;
		int charCount = 0;
		int codePointCount = 0;
		while (index < length) {
			byte b = array[index];
			if (b >= 0) {
				int nextCount = codePointCount + 1;
				// The match is checked before the control-character test, so a rejected character
				// can itself still be found; only characters before the target give -1.
				if (codePointCount == codePointIndex) {
					return charCount;
				}
				if ((b != 10 && b != 13 && ((0 <= b && b < 32) || (127 <= b && b < 160))) || b == 65533) {
					return -1;
				}
				charCount += b < 65536 ? 1 : 2;
				index++;
				// Consume the following run of single-byte characters
				while (true) {
					codePointCount = nextCount;
					if (index >= length) {
						break;
					}
					byte next = array[index];
					if (next < 0) {
						break;
					}
					index++;
					nextCount = codePointCount + 1;
					if (codePointCount == codePointIndex) {
						return charCount;
					}
					if ((next != 10 && next != 13 && ((0 <= next && next < 32) || (127 <= next && next < 160))) || next == 65533) {
						return -1;
					}
					charCount += next < 65536 ? 1 : 2;
				}
				continue;
			}
			int nextCount;
			// Arithmetic shift of the signed lead byte gives -2 for 110xxxxx after >> 5, for
			// 1110xxxx after >> 4 and for 11110xxx after >> 3; a stray continuation byte ends in
			// the last branch.
			if ((b >> 5) == -2) {
				int last = index + 1;
				// Each malformed case returns charCount when the target is this very sequence and
				// -1 otherwise, so a truncated tail never throws.
				if (length <= last) {
					if (codePointCount == codePointIndex) {
						return charCount;
					}
					return -1;
				}
				byte second = array[last];
				// A continuation byte must match 10xxxxxx, which masking with 192 tests.
				if ((second & 192) != 128) {
					if (codePointCount == codePointIndex) {
						return charCount;
					}
					return -1;
				}
				int codePoint = second ^ 3968 ^ (b << 6);
				// Values below 128 are an overlong form of a one-byte character; the longer
				// branches reject theirs with 2048 and 65536.
				if (codePoint < 128) {
					if (codePointCount == codePointIndex) {
						return charCount;
					}
					return -1;
				}
				nextCount = codePointCount + 1;
				if (codePointCount == codePointIndex) {
					return charCount;
				}
				if ((codePoint != 10 && codePoint != 13 && ((0 <= codePoint && codePoint < 32) || (127 <= codePoint && codePoint < 160))) || codePoint == 65533) {
					return -1;
				}
				charCount += codePoint < 65536 ? 1 : 2;
				index += 2;
			} else if ((b >> 4) == -2) {
				int last = index + 2;
				if (length <= last) {
					if (codePointCount == codePointIndex) {
						return charCount;
					}
					return -1;
				}
				byte second = array[index + 1];
				if ((second & 192) != 128) {
					if (codePointCount == codePointIndex) {
						return charCount;
					}
					return -1;
				}
				byte third = array[last];
				if ((third & 192) != 128) {
					if (codePointCount == codePointIndex) {
						return charCount;
					}
					return -1;
				}
				int codePoint = third ^ 0xfffe1f80 ^ (second << 6) ^ (b << 12);
				if (codePoint < 2048) {
					if (codePointCount == codePointIndex) {
						return charCount;
					}
					return -1;
				}
				// Surrogate values cannot stand alone as code points, so they count as malformed.
				if (55296 <= codePoint && codePoint < 57344) {
					if (codePointCount == codePointIndex) {
						return charCount;
					}
					return -1;
				}
				nextCount = codePointCount + 1;
				if (codePointCount == codePointIndex) {
					return charCount;
				}
				if ((codePoint != 10 && codePoint != 13 && ((0 <= codePoint && codePoint < 32) || (127 <= codePoint && codePoint < 160))) || codePoint == 65533) {
					return -1;
				}
				charCount += codePoint < 65536 ? 1 : 2;
				index += 3;
			} else {
				if ((b >> 3) != -2) {
					if (codePointCount == codePointIndex) {
						return charCount;
					}
					return -1;
				}
				int last = index + 3;
				if (length <= last) {
					if (codePointCount == codePointIndex) {
						return charCount;
					}
					return -1;
				}
				byte second = array[index + 1];
				if ((second & 192) != 128) {
					if (codePointCount == codePointIndex) {
						return charCount;
					}
					return -1;
				}
				byte third = array[index + 2];
				if ((third & 192) != 128) {
					if (codePointCount == codePointIndex) {
						return charCount;
					}
					return -1;
				}
				byte fourth = array[last];
				if ((fourth & 192) != 128) {
					if (codePointCount == codePointIndex) {
						return charCount;
					}
					return -1;
				}
				int codePoint = fourth ^ 3678080 ^ (third << 6) ^ (second << 12) ^ (b << 18);
				if (codePoint > 1114111) {
					if (codePointCount == codePointIndex) {
						return charCount;
					}
					return -1;
				}
				if (55296 <= codePoint && codePoint < 57344) {
					if (codePointCount == codePointIndex) {
						return charCount;
					}
					return -1;
				}
				if (codePoint < 65536) {
					if (codePointCount == codePointIndex) {
						return charCount;
					}
					return -1;
				}
				nextCount = codePointCount + 1;
				if (codePointCount == codePointIndex) {
					return charCount;
				}
				if ((codePoint != 10 && codePoint != 13 && ((0 <= codePoint && codePoint < 32) || (127 <= codePoint && codePoint < 160))) || codePoint == 65533) {
					return -1;
				}
				charCount += codePoint < 65536 ? 1 : 2;
				index += 4;
			}
			// Only an accepted multibyte code point reaches here; the single-byte path updates the
			// count in its own loop and skips this by continue.
			codePointCount = nextCount;
		}
		// Running off the end returns the total UTF-16 length, so an index at or past the code
		// point count maps to the end.
		return charCount;
	}

	public static final void writeTo(ByteString source, Buffer buffer, int offset, int byteCount) {
		Intrinsics.checkNotNullParameter(source, "<this>");
		Intrinsics.checkNotNullParameter(buffer, "buffer");
		buffer.write(source.getData$okio(), offset, byteCount);
	}

	public static final int hexDigitValue(char c) {
		return parseHexDigit(c);
	}

	/**
	 * ':' and 'g'/'G' follow '9' and 'f'/'F', which makes each range half-open; for example 'C'
	 * gives 2 + 10 = 12.
	 */
	private static final int parseHexDigit(char c) {
		boolean upperCase = false;
		if ('0' <= c && c < ':') {
			return c - '0';
		} else if ('a' <= c && c < 'g') {
			return ((c - 'a') + 10) & 15;
		} else {
			if ('A' <= c && c < 'G') {
				upperCase = true;
			}
			if (upperCase) {
				return ((c - 'A') + 10) & 15;
			}
			throw new IllegalArgumentException(Intrinsics.stringPlus("Unexpected hex digit: ", Character.valueOf(c)));
		}
	}

	public static final char[] hexDigits() {
		return HEX_DIGITS;
	}
}
