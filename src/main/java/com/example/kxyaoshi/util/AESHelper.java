/*
 * Encrypts text to a hex string and decrypts it back. Both methods build a new Cipher on every
 * call and report any failure by returning "" instead of throwing.
 */
package com.example.kxyaoshi.util;

import java.io.ByteArrayOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 传输加解密：AES/ECB/PKCS5Padding，密钥为"kxyaoshi.app.key"的16个字节，
 * 明文按UTF-8，密文为小写十六进制文本（可直接放进URL）。
 */
public class AESHelper {

	private static final String KEY = "kxyaoshi.app.key";
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/** null 得 "" */
	public String encrypt(String text) {
		if (text == null) {
			return "";
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key());
			byte[] data = cipher.doFinal(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(data.length * 2);
			for (byte b : data) {
				// The mask makes a negative byte such as 0xff still give "ff". Each byte adds two
				// characters, and padding makes the output a multiple of 16 bytes, so 5 bytes of
				// text give 32 characters.
				sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** null、"" 或解不开的文本得 "" */
	public String decrypt(String hex) {
		if (hex == null || hex.length() == 0) {
			return "";
		}
		try {
			hex = hex.trim();
			ByteArrayOutputStream out = new ByteArrayOutputStream(hex.length() / 2);
			// A trailing odd character is skipped by i + 1 < length; a pair that is not hex
			// throws, and the method returns "".
			for (int i = 0; i + 1 < hex.length(); i += 2) {
				out.write(Integer.parseInt(hex.substring(i, i + 2), 16));
			}
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, key());
			return new String(cipher.doFinal(out.toByteArray()), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	private static SecretKeySpec key() throws Exception {
		return new SecretKeySpec(KEY.getBytes("US-ASCII"), "AES");
	}
}
