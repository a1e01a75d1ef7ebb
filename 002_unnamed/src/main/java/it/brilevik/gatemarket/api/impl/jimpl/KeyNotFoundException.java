package it.brilevik.gatemarket.api.impl.jimpl;

/**
 * Exception raised when a properties file does not contain the specified key.
 **/

public class KeyNotFoundException extends Exception {
	// empty class declaration
}
