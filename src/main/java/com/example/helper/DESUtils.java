/*
 * Decrypts Base64 text with DES in ECB mode with PKCS5 padding under the class's fixed key, and
 * returns the plaintext read as UTF-8.
 */
package com.example.helper;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESUtils {
	private static final String KEY = "kongzhif";

	/**
	 * DES (ECB, PKCS5 padding) decryption of Base64 text with KEY.
	 */
	public static String decryptDES(String encrypted) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE,
				SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes("UTF-8"))));
		return new String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)), "UTF-8");
	}
}
