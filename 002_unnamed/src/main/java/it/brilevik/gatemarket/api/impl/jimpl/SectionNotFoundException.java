package it.brilevik.gatemarket.api.impl.jimpl;

/**
 * Exception raised when a properties file does not contain the specified section.
 * 
 * 
 */
public class SectionNotFoundException extends Exception {
	// empty class declaration
}
