package com.pelralia.watermachines.utils;

/**
 * Base64 编码与解码
 */

public final class Base64 {

	/**
	 * Maps ASCII codes to 0..63, or to -1 for characters outside the alphabet.
	 */
	private static byte[] decodeTable;

	private static char[] encodeTable;

	/**
	 * Base64-conversion padding character.
	 */
	private static char padChar = '=';

	//Static class constructor that sets up the encoding and decoding tables.
	static {
		decodeTable = new byte[128];
		encodeTable = new char[64];

		for (int i = 0; i < 128; i++)
			decodeTable[i] = -1;

		for (int i = 'Z'; i >= 'A'; i--)
			decodeTable[i] = (byte)(i - 'A');

		for (int i = 'z'; i >= 'a'; i--)
			decodeTable[i] = (byte)(i - 'a' + 26);

		for (int i = '9'; i >= '0'; i--)
			decodeTable[i] = (byte)(i - '0' + 52);

		decodeTable['+'] = 62;
		decodeTable['/'] = 63;

		for (int i = 0; i <= 25; i++)
			encodeTable[i] = (char)('A' + i);

		for (int i = 0, j = 26; i <= 25; i++, j++)
			encodeTable[j] = (char)('a' + i);

		for (int i = 0, j = 52; i <= 9; i++, j++)
			encodeTable[j] = (char)('0' + i);

		encodeTable[62] = '+';
		encodeTable[63] = '/';
	}
	
	private static boolean isWhitespace(char c){
		return (c == ' ' || c == '\r' || c == '\n' || c == '\t');
	}
	
	private static boolean isPadChar(char c){
		return (c == padChar);
	}
	
	private static boolean isValidBase64Char(char c){
		// Keeps the index inside the 128-entry table.
		if (c >= 128)  // Quick test for high-ASCII
			return false;
		return (decodeTable[c] != -1);
	}

	/**
	 * Moves all non-whitespace characters to the front of the array.
	 *
	 * @param chars  character array to compact in place
	 *
	 * @return the number of non-whitespace characters
	 */
	private static int removeWhitespace(char[] chars){
        // Entries past the returned count keep stale characters and must be ignored.
        int position = 0, currentSize = 0;
        if (chars != null)
        {
	        for (char ch: chars)
		    if (isWhitespace(chars[position]))
		        position++;
	        else
	        {
                chars [currentSize] = ch;
	            position++;
		        currentSize++;
	        } 
        } 
	        return currentSize;
	}

	/**
	 * Converts the byte array into a base 64 digit representation.
	 *
	 * <p>If the length of the array is not a multiple of 3,
	 * then one or two pad characters will be appended to the result
	 * to bring the quantity of resulting digits to a multiple of 4.</p>
	 *
	 * @param data  a byte array of data to be converted
	 *
	 * @return base-64 string representation of the value, null for null input
	 */
	public static String encode(byte[] data) {
		if (data == null)
			return null;

		int numBits = data.length * 8;

		if (numBits == 0)
			return "";

		// An extra set of 4 base-64 digits (i.e. 32 bits) will be needed
		// if the bin[] is not an integral multiple of 3 bytes in length.
		int endBits = numBits % 24;
		// E.g. 5 bytes give 40 bits and endBits 16, so (1 + 1) * 4 = 8 characters with one pad.
		int numBase64Digits = (numBits / 24 + (endBits != 0 ? 1 : 0)) * 4;

		char[] charArray = new char[numBase64Digits];
		int pos = 0;
		int i = 0;
		for (i = 0; i < numBits / 24; i++) {

			byte b0 = (byte) (data[pos++] & (byte) 0xFF);
			byte b1 = (byte) (data[pos++] & (byte) 0xFF);
			byte b2 = (byte) (data[pos++] & (byte) 0xFF);

			byte b3 = (byte) (b1 & (byte) 0x0F);
			byte b4 = (byte) (b0 & (byte) 0x03);

			// Java shifts bytes with sign extension, and the XOR clears the copied high bits. E.g.
			// b0 = 0xFF: -1 >> 2 is 0xFF, and ^ 0xC0 gives 0x3F, index 63.
			byte c0 = (byte) ((b0 & (byte) 0x80) == 0 ? (byte) (b0 >> 2) : (byte) ((b0 >> 2) ^ (byte) 0xC0));
			byte c1 = (byte) ((b1 & (byte) 0x80) == 0 ? (byte) (b1 >> 4) : (byte) ((b1 >> 4) ^ (byte) 0xF0));
			byte c2 = (byte) ((b2 & (byte) 0x80) == 0 ? (byte) (b2 >> 6) : (byte) ((b2 >> 6) ^ (byte) 0xFC));

			charArray[i * 4] = encodeTable[(int) c0];
			// The low 2 bits of b0 become the top of the second 6-bit digit, joined with the top 4
			// bits of b1.
			charArray[i * 4 + 1] = encodeTable[(int) (c1 | (byte) (b4 << 4))];
			charArray[i * 4 + 2] = encodeTable[(int) (c2 | (byte) (b3 << 2))];
			charArray[i * 4 + 3] = encodeTable[(int) (b2 & (byte) 0x3F)];
		}
		// One leftover byte yields two digits plus "=="; two leftover bytes yield three digits
		// plus "=".
		if (endBits == 8) {

			byte b0 = (byte) (data[pos++] & (byte) 0xFF);
			byte b4 = (byte) (b0 & (byte) 0x03);

			byte c0 = (byte) ((b0 & (byte) 0x80) == 0 ? (byte) (b0 >> 2) : (byte) ((b0 >> 2) ^ (byte) 0xC0));

			charArray[i * 4] = encodeTable[(int) c0];
			charArray[i * 4 + 1] = encodeTable[(int) ((byte) (b4 << 4))];
			charArray[i * 4 + 2] = padChar;
			charArray[i * 4 + 3] = padChar;
		} else if (endBits == 16) {

			byte b0 = (byte) (data[pos++] & (byte) 0xFF);
			byte b1 = (byte) (data[pos++] & (byte) 0xFF);

			byte b3 = (byte) (b1 & (byte) 0x0F);
			byte b4 = (byte) (b0 & (byte) 0x03);

			byte c0 = (byte) ((b0 & (byte) 0x80) == 0 ? (byte) (b0 >> 2) : (byte) ((b0 >> 2) ^ (byte) 0xC0));
			byte c1 = (byte) ((b1 & (byte) 0x80) == 0 ? (byte) (b1 >> 4) : (byte) ((b1 >> 4) ^ (byte) 0xF0));

			charArray[i * 4] = encodeTable[(int) c0];
			charArray[i * 4 + 1] = encodeTable[(int) (c1 | (byte) (b4 << 4))];
			charArray[i * 4 + 2] = encodeTable[(int) ((byte) (b3 << 2))];
			charArray[i * 4 + 3] = padChar;
		}
		return new String(charArray);
	}

	/**
	 * Converts the specified string, which encodes binary data as 
	 * base 64 digits, to an equivalent 8-bit binary representation.  
	 * Whitespace is ignored.
	 * 
	 * 将字符串转化为字节数组，该字符串可编码二进制数据为基于64的数字. <br>
	 * 
	 * 输入为空、长度不是4的倍数或含无效字符时返回 null；空字符串返回空数组.
	 * @param s:  待解码的字符串。
	 * @return byte array representation. 
	 * 
	 **/
	public static byte[] decode(String s){
		if (s != null)
	    {
	        char [] charArray = s.toCharArray();
		    int size = removeWhitespace(charArray);
	
		    // The length counted after whitespace removal must be a multiple of 4, else null.
		    // Input that is only whitespace gives an empty array.
		    if ((size % 4) != 0)
		        return null;
		    int numQuads = size / 4;
		    if (numQuads == 0)
		        return new byte[0];
		    int charIndex = 0, byteIndex = 0, i = 0;
		
		    byte[] bytes = new byte[numQuads * 3];
		
	        // Every quad but the last is full. The last may carry padding and is handled below, so
	        // a pad character here fails the check and gives null.
	        for (i = 0; i < numQuads - 1; i++)
	        {
	            char ch0 = charArray[charIndex++], ch1 = charArray[charIndex++], ch2 = charArray[charIndex++], ch3 = charArray[charIndex++];
	            if (!isValidBase64Char(ch0) || !isValidBase64Char(ch1) || !isValidBase64Char(ch2) || !isValidBase64Char(ch3))
	            	return null;
	            byte b0 = decodeTable[ch0], b1 = decodeTable[ch1], b2 = decodeTable[ch2], b3 = decodeTable[ch3];

	            bytes[byteIndex++] = (byte)((b0 << 2) | (b1 >> 4));
	            bytes[byteIndex++] = (byte)((b1 << 4) | ((b2 >> 2) & 0x0F));
	            bytes[byteIndex++] = (byte)(((b2 << 6) | b3));
	        }
		
		    // After the loop, i is numQuads - 1 and byteIndex is i * 3.
		    char char1 = charArray[charIndex++], char2 = charArray[charIndex++];
		    if (!isValidBase64Char(char1) || !isValidBase64Char(char2))
		        return null;
		    byte b0 = decodeTable[char1], b1 = decodeTable[char2];
		
		    char char3 = charArray[charIndex++], char4 = charArray[charIndex++];
		    if (isValidBase64Char(char3) && isValidBase64Char(char4))
		    {
		        byte b2 = decodeTable[char3], b3 = decodeTable[char4];
		        bytes[byteIndex++] = (byte)((b0 << 2) | (b1 >> 4));
		        bytes[byteIndex++] = (byte)(((b1 & 0x0F) << 4) | ((b2 >> 2) & 0x0F));
		        bytes[byteIndex++] = (byte)((b2 << 6) | b3);
		        return bytes;
		    }
		    if (isPadChar(char3) && isPadChar(char4))
		    {
	            // With "==" only 8 bits are encoded, so the low 4 bits of the second digit must be
	            // zero. E.g. "QQ==" decodes to the single byte 0x41.
	            if ((b1 & 0x0F) != 0)
	            	return null;
	            byte[] result = new byte[i * 3 + 1];
	            System.arraycopy(bytes, 0, result, 0, i * 3);
	            result[byteIndex] = (byte)((b0 << 2) | (b1 >> 4));
	            return result;
	        }
		    if (isValidBase64Char(char3) && isPadChar(char4))
		    {
		        byte b2 = decodeTable[char3];
		        // With one "=" 16 bits are encoded, so the low 2 bits of the third digit must be
		        // zero.
		        if ((b2 & 0x03) != 0)
		            return null;
		        byte[] result = new byte[i * 3 + 2];
		        System.arraycopy(bytes, 0, result, 0, i * 3);
		        result[byteIndex] = (byte)((b0 << 2) | (b1 >> 4));
		        result[byteIndex + 1] = (byte)(((b1 & 0x0F) << 4) | ((b2 >> 2) & 0x0F));
		        return result;
		    }
		    // Any other mix, such as a pad followed by a data character, gives null.
		    return null;
	    }
		return null;
	}
}
