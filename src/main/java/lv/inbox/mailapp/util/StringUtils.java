package lv.inbox.mailapp.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class StringUtils {

	public static String toString(InputStream inputStream) {

		char[] buffer = new char[1024];
		StringBuilder out = new StringBuilder();
		Reader in = new BufferedReader(new InputStreamReader(inputStream));
		try
		{
		      for (int chars = 0; (chars = in.read(buffer)) > 0;)
		      {
		         out.append(buffer, 0, chars);
		      }
		}
		catch (IOException e)
		{
		      Log.e("StringUtils", "Failed to read in data", e);
		}

		return out.toString();
	}
	
	public static String bytesToHumanReadable(long bytes) {
	    // Values below 1024 are printed as whole bytes; e.g. 1536 gives exp 1 and "1.5 KiB".
	    if (bytes < 1024) return bytes + " B";
	    int exp = (int) (Math.log(bytes) / Math.log(1024));
	    // exp indexes "KMGTPE" from 1, so it must stay within 1 to 6; a long never exceeds the "E"
	    // range.
	    String pre = ("KMGTPE").charAt(exp-1) + "i";
	    return String.format("%.1f %sB", bytes / Math.pow(1024, exp), pre);
	}
	
	/**
	 * Encodes string using {@code java.net.URLEncoder}, then replaces "+" with
	 * "%20". Returns input in case encoding fails.
	 * @param s input
	 * @return encoded string
	 */
	public static String urlencode(String s) {
		try {
			s = URLEncoder.encode(s, "UTF-8");
			// URLEncoder encodes spaces as "+", which is only valid in form bodies, so they become
			// "%20".
			s = s.replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			
		}
		return s;
	}
	
	/**
	 * Decodes string using {@code java.net.URLDecoder}. Returns input in case
	 * decoding fails.
	 * @param s input
	 * @return decoded string
	 */
	public static String urldecode(String s) {
		try {
			s = URLDecoder.decode(s, "UTF-8");
			
		} catch (UnsupportedEncodingException e) {
			
		}
		return s;
	}
	
	/**
	 * Produces SHA-1 hash for given key.
	 * @param str key
	 * @return digest in HEX
	 */
	public static String sha1Encode(String str) {
		// If SHA-1 is unavailable the input is returned unhashed.
		try {
			str = hash(str, "SHA-1");
		} catch (NoSuchAlgorithmException e) {}
		return str;
	}
	
	private static String hash(String input, String hashType) throws NoSuchAlgorithmException {
	    MessageDigest md = MessageDigest.getInstance(hashType);
	    // Uses the platform default charset, so the digest of non-ASCII input depends on it.
	    byte[] result = md.digest(input.getBytes());
	    BigInteger bi = new BigInteger(1, result);
	    // BigInteger drops leading zero nibbles, so the hex string can be shorter than 40
	    // characters; the output is still stable for equal input.
	    return bi.toString(16);
	}

	/**
	 * Joins the sequences, separated by the delimiter.
	 * @param sequences
	 * @param delimiter
	 * @return joined string
	 */
	public static String join(List<String> sequences, String delimiter) {
		StringBuilder result = new StringBuilder();
		int size = sequences.size();
		
		// No delimiter after the last element; an empty list gives "".
		for (int i = 0; i < size; i++) {
			result.append(sequences.get(i));
			if (i < size - 1) result.append(delimiter);
		}
		
		return result.toString();
	}

}
