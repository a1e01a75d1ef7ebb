package it.brilevik.trsp.pack.stream;

/**
 * ^^man doclet
 * <a name="PackException;"//>
 * 
 * Runtime exceptions during packing operations
 */
public class PackException extends RuntimeException {
	public PackException() {
		super();
	}
	
	public PackException(String message) {
		super(message);
	}
}
