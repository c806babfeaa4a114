// Stand-in for the kobjects Base64 of the ksoap2 library (not available here): own code, only the members the app calls.
package org.kobjects.base64;

/**
 * 代替 kobjects 库的替身类（stand-in）：交给 java.util.Base64。
 * decode 跳过空白字符；其他非法字符抛出 IllegalArgumentException。
 */
public class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String string) {
		return java.util.Base64.getDecoder().decode(string.replaceAll("\\s", ""));
	}
}
