package it.brilevik.gatemarket.util;

/**
 * Client-wide switches of the desk.
 */
public class ClientConfig {
	/** Passwords are sent as typed rather than through EncrypterFactory. */
	public static boolean encryptionDisabled;
}
