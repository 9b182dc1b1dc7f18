/*
 * encrypt returns the raw AES/CBC bytes of the text in the platform default charset, and
 * bytesToHex turns them into lowercase hex. decrypt takes that hex back to plaintext bytes.
 */
package com.velvoro.life.selfielife.Utils.RecyclerviewAPI;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// AES for the post links: share encrypts the post and user ids to hex, the link handlers decrypt them back
public class MCrypt {

    private static final String IV = "fedcba9876543210";
    private static final String SECRET_KEY = "0123456789abcdef";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private final IvParameterSpec ivSpec = new IvParameterSpec(IV.getBytes());
    private final SecretKeySpec keySpec = new SecretKeySpec(SECRET_KEY.getBytes(), "AES");

    public byte[] encrypt(String text) throws Exception {
        // A new Cipher is made on each call, so calls share no cipher state.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        return cipher.doFinal(text.getBytes());
    }

    public byte[] decrypt(String hex) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        return cipher.doFinal(hexToBytes(hex));
    }

    public static String bytesToHex(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            // & 0xff maps a negative byte into 0..255 so that it prints as two digits: (byte) -1
            // gives "ff", and 10 gives "0a".
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static byte[] hexToBytes(String hex) {
        // Two hex digits per byte: "0aff" gives {0x0a, (byte) 0xff}; integer division drops an odd
        // trailing digit.
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }
}
