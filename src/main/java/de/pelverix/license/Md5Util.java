/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters, encoding the string with the
 * platform default charset.
 */
package de.pelverix.license;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
	public static String md5(String value) {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(value.getBytes());
			// Signum 1 keeps the digest positive; toString(16) drops leading zero digits, so the
			// loop pads back to the full 32 characters.
			BigInteger bigInt = new BigInteger(1, digest);
	        String hashtext = bigInt.toString(16);
	        while (hashtext.length() < 32) {
	            hashtext = "0" + hashtext;
	        }
	        return hashtext;
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
}
