/*
 * Stand-in for the SecureKeys library's SecureEnvironment, whose decoder is native Android code
 * that no registry here serves. It decodes nothing: a known key gives the system property
 * "securekeys.<key>" when that is set (the setting that points an endpoint at a server), else its
 * stored text unchanged; an unknown key gives null.
 */
package com.u.securekeys;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SecureEnvironment {

    private SecureEnvironment() {
    }

    public static String getString(String key) {
        Object stored = ProcessedMap.retrieve().get(sha256Hex(key));
        return stored == null ? null : System.getProperty("securekeys." + key, (String) stored);
    }

    private static String sha256Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
