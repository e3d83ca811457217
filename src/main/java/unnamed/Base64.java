/*
 * Converts between byte arrays and standard Base64 text using the A–Z, a–z, 0–9, '+', '/' alphabet
 * with '=' padding. Both lookup tables are built once in the static initializer. encode turns each
 * 3 bytes into 4 characters and pads the last group. decode strips whitespace in place, requires a
 * length that is a multiple of 4, and returns null on any invalid character or malformed padding.
 * Sizes in encode are counted in bits rather than bytes.
 */
package unnamed;

/**
 * Base64 encode/decode工具类
 * 
 */
public final class Base64 {

	/**
	 * 使用默认方式对byte数组进行base64 encode
	 * 
	 * @param sArr
	 *            byte数组
	 * @return String
	 */
	public static String encode(byte[] sArr) {
		if (sArr == null)
			return null;
		// Holds a bit count, not a byte count: 2 input bytes give 16.
		int byteNum = sArr.length * BITS_PER_BYTE;
		if (byteNum == 0) {
			return "";
		}
		int iCh;

		// The remainder is 0, 8 or 16 bits, that is, 0, 1 or 2 leftover bytes. For example, 5
		// bytes give 40 bits, so dataLength is 1, the remainder is 16, and cCnt is 8 characters.
		int iRemainder = byteNum % BITS_PER_TRIPLET;
		int dataLength = byteNum / BITS_PER_TRIPLET;
		int cCnt = (iRemainder != 0 ? dataLength + 1 : dataLength) * 4;
		char[] dArr = new char[cCnt];

		int i = 0;
		byte bCh0, bCh1, bCh2;
		byte bData0, bData1, bData2, bData3;
		int k = 0;
		for (iCh = 0; iCh < dataLength; ++iCh) {
			bCh0 = sArr[i++];
			bCh1 = sArr[i++];
			bCh2 = sArr[i++];
			// Java's >> sign-extends negative bytes, so the XOR masks below clear the copied sign
			// bits. For bCh0 = 0xFF, -1 >> 2 is still -1, and ^0xc0 leaves 0x3F, which is 63.
			bData1 = (byte) (bCh0 & 0x3); // 最后两位
			bData2 = (byte) (bCh1 & 0xf); // 最后四位
			bData3 = (byte) (bCh2 & 0x3f); // 最后六位

			// 逻辑右移
			bData0 = (bCh0 & HIGH_BIT_MASK) == 0 ? (byte) (bCh0 >> 2) : (byte) ((bCh0 >> 2) ^ 0xc0);
			bData1 = (bCh1 & HIGH_BIT_MASK) == 0 ? (byte) (bCh1 >> 4) : (byte) ((bCh1 >> 4) ^ 0xf0);
			bData2 = (bCh2 & HIGH_BIT_MASK) == 0 ? (byte) (bCh2 >> 6) : (byte) ((bCh2 >> 6) ^ 0xfc);

			dArr[k++] = ENCODE_TABLE[bData0];
			// << binds tighter than |, so the low 2 bits of bCh0 move to bits 4–5 and join the top
			// 4 bits of bCh1.
			dArr[k++] = ENCODE_TABLE[(bData1 | (bCh0 & 3) << 4)];
			dArr[k++] = ENCODE_TABLE[(bData2 | (bCh1 & 0xf) << 2)];
			dArr[k++] = ENCODE_TABLE[bData3];
		}

		// One leftover byte gives two characters and "==", so "M" (0x4D) encodes as "TQ==".
		if (iRemainder == 8) { // 剩余1个字节
			bCh0 = sArr[i];
			bData1 = (byte) (bCh0 & 3);
			bData0 = (bCh0 & HIGH_BIT_MASK) == 0 ? (byte) (bCh0 >> 2) : (byte) ((bCh0 >> 2) ^ 0xc0);
			dArr[k++] = ENCODE_TABLE[bData0];
			dArr[k++] = ENCODE_TABLE[bData1 << 4];
			dArr[k++] = PAD_CHAR;
			dArr[k++] = PAD_CHAR;
		} else if (iRemainder == 16) {// 剩余2个字节
			bCh0 = sArr[i];
			bCh1 = sArr[i + 1];
			bData2 = (byte) (bCh1 & 0xf);
			bData1 = (byte) (bCh0 & 3);
			bData0 = (bCh0 & HIGH_BIT_MASK) == 0 ? (byte) (bCh0 >> 2) : (byte) ((bCh0 >> 2) ^ 0xc0);
			bData1 = (bCh1 & HIGH_BIT_MASK) == 0 ? (byte) (bCh1 >> 4) : (byte) ((bCh1 >> 4) ^ 0xf0);
			dArr[k++] = ENCODE_TABLE[bData0];
			dArr[k++] = ENCODE_TABLE[(bData1 | (bCh0 & 3) << 4)];
			dArr[k++] = ENCODE_TABLE[bData2 << 2];
			dArr[k++] = PAD_CHAR;
		}

		return new String(dArr);
	}

	/**
	 * 对default方式encoded的string型进行解码
	 * 
	 * @param str
	 *            str BASE64String
	 * @return byte[] 解码后byte数组
	 */
	public static byte[] decode(String str) {
		if (str == null)
			return null;
		char[] sArr = str.toCharArray();
		// ccLen is the length after whitespace is compacted out of sArr.
		int ccLen = removeWhitespace(sArr);
		if (ccLen % 4 != 0) {
			return null;
		}
		int dataLength = ccLen / 4;
		if (dataLength == 0) {
			return new byte[0];
		}
		int byteNum = dataLength * 3;
		byte[] dArr = new byte[byteNum];

		// Decode all but the last group of four characters.
		int i = 0;
		int computedByteNum = 0;
		int iCh;
		char cCh0, cCh1, cCh2, cCh3;
		byte bData0, bData1, bData2, bData3;
		// Every group except the last is decoded here, because only the last one may carry
		// padding.
		for (iCh = 0; iCh < dataLength - 1; ++iCh) {
			cCh0 = sArr[i++];
			cCh1 = sArr[i++];
			cCh2 = sArr[i++];
			cCh3 = sArr[i++];

			if (!isValidBase64Char(cCh0) || !isValidBase64Char(cCh1) || !isValidBase64Char(cCh2)
					|| !isValidBase64Char(cCh3)) {
				return null;
			}

			bData0 = DECODE_TABLE[cCh0];
			bData1 = DECODE_TABLE[cCh1];
			bData2 = DECODE_TABLE[cCh2];
			bData3 = DECODE_TABLE[cCh3];

			// Decoded values are 0–63, so >> needs no masking. For "TWFu" (19, 22, 5, 46) this
			// yields 77 'M', 97 'a' and 110 'n'.
			dArr[computedByteNum++] = (byte) ((bData0 << 2) | (bData1 >> 4));
			dArr[computedByteNum++] = (byte) (((bData1 & 0xf) << 4) | ((bData2 >> 2) & 0xf));
			dArr[computedByteNum++] = (byte) ((bData2 << 6) | bData3);
		}

		cCh0 = sArr[i++];
		cCh1 = sArr[i++];

		if (!isValidBase64Char(cCh0) || !isValidBase64Char(cCh1)) {
			return null;
		}

		bData0 = DECODE_TABLE[cCh0];
		bData1 = DECODE_TABLE[cCh1];

		cCh2 = sArr[i++];
		cCh3 = sArr[i++];

		// After the loop, iCh is dataLength-1, so iCh*3 equals computedByteNum. "xx==" yields one
		// byte and needs the low 4 bits of the second value to be zero. "xxx=" yields two bytes
		// and needs the low 2 bits of the third value to be zero. Any other invalid pair gives
		// null.
		if (!isValidBase64Char(cCh2) || !isValidBase64Char(cCh3)) {
			if (isPadding(cCh2) && isPadding(cCh3)) {
				if ((bData1 & 0xf) != 0) {
					return null;
				}
				byte[] tmp = new byte[iCh * 3 + 1];
				System.arraycopy(dArr, 0, tmp, 0, iCh * 3);
				tmp[computedByteNum] = (byte) (bData0 << 2 | bData1 >> 4);
				return tmp;
			} else if (isValidBase64Char(cCh2) && isPadding(cCh3)) {
				bData2 = DECODE_TABLE[cCh2];
				if ((bData2 & 0x3) != 0) {
					return null;
				}
				byte[] tmp = new byte[iCh * 3 + 2];
				System.arraycopy(dArr, 0, tmp, 0, iCh * 3);
				tmp[computedByteNum] = (byte) (bData0 << 2 | bData1 >> 4);
				tmp[computedByteNum + 1] = (byte) ((bData1 & 0xf) << 4 | bData2 >> 2 & 0xf);
				return tmp;
			} else {
				return null;
			}
		} else {
			bData2 = DECODE_TABLE[cCh2];
			bData3 = DECODE_TABLE[cCh3];

			dArr[computedByteNum++] = (byte) (bData0 << 2 | bData1 >> 4);
			dArr[computedByteNum++] = (byte) ((bData1 & 0xf) << 4 | bData2 >> 2 & 0xf);
			dArr[computedByteNum++] = (byte) (bData2 << 6 | bData3);
		}

		return dArr;
	}

	/**
	 * Moves the non-whitespace characters to the front and returns their count; characters past
	 * that count are left stale and ignored.
	 */
	private static int removeWhitespace(char[] sArr) {
		int length = 0;
		if (sArr != null) {
			for (int i = 0, max = sArr.length; i < max; i++) {
				if (!isWhitespace(sArr[i])) {
					sArr[length++] = sArr[i];
				}
			}
		}

		return length;
	}

	private static boolean isValidBase64Char(char bCh) {
		// The range check keeps chars of 128 and above from indexing past the table.
		return bCh < ASCII_SIZE && DECODE_TABLE[bCh] != -1;
	}

	private static boolean isWhitespace(char bCh) {
		// Only these four characters count as whitespace.
		return bCh == ' ' || bCh == '\r' || bCh == '\n' || bCh == '\t';
	}

	private static boolean isPadding(char bCh) {
		return bCh == PAD_CHAR;
	}

	/**
	 * decode所使用的取值表
	 */
	private static final byte[] DECODE_TABLE;

	/**
	 * encode所使用的取值表
	 */
	private static final char[] ENCODE_TABLE;

	/**
	 * ascii表长度
	 */
	private static final int ASCII_SIZE = 0x80;

	/**
	 * base64表长度
	 */
	private static final int ENCODE_ALPHABET_LENGTH = 64;

	/**
	 * 每组24位
	 */
	private static final int BITS_PER_TRIPLET = 6 * 4;

	/**
	 * 每字节8位
	 */
	private static final int BITS_PER_BYTE = 8;

	/**
	 * 取16位
	 */
	private static final int TWO_BYTE_BITS = BITS_PER_BYTE * 2;

	/**
	 * 取4位
	 */
	private static final int NIBBLE_BITS = 4;

	/**
	 * byte 最高位（符号位）掩码
	 */
	private static final int HIGH_BIT_MASK = -128;

	/**
	 * 占位符
	 */
	private static final char PAD_CHAR = '=';

	static {
		int iCh;
		DECODE_TABLE = new byte[ASCII_SIZE];
		ENCODE_TABLE = new char[ENCODE_ALPHABET_LENGTH];

		for (iCh = 0; iCh < ASCII_SIZE; ++iCh) {
			// -1 marks a character outside the alphabet.
			DECODE_TABLE[iCh] = -1;
		}

		for (iCh = 'Z'; iCh >= 'A'; iCh--) { // 90-65=25
			// Maps 'A'..'Z' to 0..25.
			DECODE_TABLE[iCh] = (byte) (iCh - 'A');
		}

		for (iCh = 'z'; iCh >= 'a'; iCh--) { // 26+122-97
			DECODE_TABLE[iCh] = (byte) (iCh - 'a' + 26);
		}

		for (iCh = '9'; iCh >= '0'; iCh--) { // 52+57-48
			DECODE_TABLE[iCh] = (byte) (iCh - '0' + 52);
		}

		// +和/在62，63位置
		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;

		// ENCODE_TABLE is the inverse of DECODE_TABLE: 0–25 map to uppercase, 26–51 to lowercase,
		// 52–61 to digits, then '+' and '/'.
		for (iCh = 0; iCh <= 25; iCh++) {
			ENCODE_TABLE[iCh] = (char) ('A' + iCh);
		}

		int lCh;
		int kCh;
		for (kCh = 26, lCh = 0; kCh <= 51; kCh++, lCh++) {
			ENCODE_TABLE[kCh] = (char) ('a' + lCh);
		}

		for (kCh = 52, lCh = 0; kCh <= 61; kCh++, lCh++) {
			ENCODE_TABLE[kCh] = (char) ('0' + lCh);
		}
		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';
	}

	public static final int FLAG_NO_LINE_BREAKS = 2;

	private static final boolean FLAG_DISABLED = false;
}
