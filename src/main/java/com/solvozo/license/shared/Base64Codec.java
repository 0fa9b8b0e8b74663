package com.solvozo.license.shared;

import java.io.UnsupportedEncodingException;

/**
 * Base64 encoder and decoder.
 * 
 */
public class Base64Codec {

    /** Encode table */
    private static byte[] encodeTable =
      {
        'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O',
        'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd',
        'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's',
        't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7',
        '8', '9', '+', '/'
      };
    
    /** Decode table */
    private static byte[] decodeTable = null;
    
    /** Charset to use */
    private static final String charsetName = decode("");
    
    static { 
        decodeTable = new byte[128];
        for (int i = 0; i < encodeTable.length; i++) {
            decodeTable[encodeTable[i]] = (byte) i;
        }
    }

    /**
     * Decodes a string by XOR with a repeating mask.
     */
    private static String decode(String s) {
        int[] my_key =
        {
          33, 60, 73, 62, 61
        };
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
          chars[i] = (char) ((int)chars[i] ^ my_key[i % my_key.length]);
        }
        return new String(chars).intern();
    }

    /**
     * Encodes binary data using a base64 algorithm.
     * 
     * @param in Byte array to encode.
     * @return byte[] A new byte array with the encoded data, or
     * null if input data is null.
     */
    public static final byte[] encodeBytes(byte[] in) {
	if (in == null) {
	    return null;
	}

	byte[] out = new byte[((in.length + 2) / 3) * 4];

	// 3 byte -> 4 char encoding
	int i = 0;
	int j = 0;
	for (; i < in.length - 2; i += 3, j += 4) {
		out[j] = encodeTable[(in[i] >>> 2) & 63];
		out[j + 1] = encodeTable[((in[i] << 4) & 63)
				| ((in[i + 1] >>> 4) & 15)];
		out[j + 2] = encodeTable[((in[i + 1] << 2) & 63)
				| ((in[i + 2] >>> 6) & 3)];
		out[j + 3] = encodeTable[in[i + 2] & 63];
	}

	// remaining 1 or 2 bytes
	if (i < in.length) {
		out[j++] = encodeTable[(in[i] >>> 2) & 63];
		if (i < in.length - 1) {
			out[j++] = encodeTable[((in[i] << 4) & 63) | ((in[i + 1] >>> 4) & 15)];
			out[j++] = encodeTable[(in[i + 1] << 2) & 63];
		} else { 
			out[j++] = encodeTable[(in[i] << 4) & 63];
		}
	}

	// pad with '='
	while (j < out.length) {
		out[j++] = '=';
	}

	return out;
    }
    
    /**
     * Decodes binary data using a base64 algorithm.
     * <p>
     * The input is modified and optimized for size (Note: The size cannot be
     * estimated precise beforehand). Modified means the the binar (byte) data
     * of the input is changed.
     * 
     * @param in base64 encoded data (null means null)
     * @return byte[] A new byte array with the decoded data,
     * or null if input data is null. 
     */
    public static final byte[] decodeBytes(byte[] in) {
	if (in == null) { 
	    return null;
	}

	// Take care of trailing '='s
	int len = in.length;

	while (in[len-1] == '=') {
	    len--;
	}	

	// Estimate maximal output size
	byte[] out = new byte[len - (in.length / 4)];
	
	// Decode
	for (int i = 0; i < in.length; i++) {
	    in[i] = decodeTable[in[i]];
	}

	// 4 char -> 3 byte decoding
	// INFO: The input index is incremented by 4, 
	// the output index is incremented by 3   
	int i = 0;
	int j = 0;
	for (; j < out.length-2; i += 4, j += 3) {
	    out[j] = (byte) (((in[i] << 2) & 255) | ((in[i + 1] >>> 4) & 3));
	    out[j + 1] = (byte) (((in[i + 1] << 4) & 255) | ((in[i + 2] >>> 2) & 15));
	    out[j + 2] = (byte) (((in[i + 2] << 6) & 255) | (in[i + 3] & 63));
	}

	// 4 char -> 2 byte or 3 char -> 1 byte decoding 
	if (j < out.length) {
	    out[j] = (byte) (((in[i] << 2) & 255) | ((in[i + 1] >>> 4) & 3));
	    if (j + 1 < out.length) {
		out[j + 1] = (byte) (((in[i + 1] << 4) & 255) | ((in[i + 2] >>> 2) & 15));
	    }
	}

	return out;
    }

    /**
     * Encodes a string using a base64 algorithm.
     * @param str string to base64 encode.
     * @return A new string with the encoded data, or
     * null if input data is null.
     */
    public static final String encodeString(String str)
    {
      if (str == null) {
        return null;
      }
      try {
        return new String(encodeBytes(str.getBytes(charsetName)), charsetName);
      } catch (UnsupportedEncodingException e) {
        return new String(encodeBytes(str.getBytes()));
      }
    }

    /**
     * Decodes a base64 encoded string using a base64 algorithm.
     * @param str string to base64 decode.
     * @return A new string with the decoded data, or
     * null if input data is null.
     */
    public static final String decodeString(String str)
    {
      if (str == null) {
        return null;
      }
      try {
        return new String(decodeBytes(str.getBytes(charsetName)), charsetName);
      } catch (UnsupportedEncodingException e) {
        return new String(decodeBytes(str.getBytes()));
      }
    }
}
