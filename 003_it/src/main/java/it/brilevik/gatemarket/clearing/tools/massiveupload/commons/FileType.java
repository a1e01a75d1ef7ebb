/*
 * Lists the supported upload formats plus UNKNOWN; parse needs an exact constant name.
 */
package it.brilevik.gatemarket.clearing.tools.massiveupload.commons;

public enum FileType {
	CSV,XML,XLS,UNKNOWN;

	public static FileType[] copyValues() {
		return values().clone();
	}

	public static FileType parse(String filetype){
		return Enum.valueOf(FileType.class, filetype);
	}
}
