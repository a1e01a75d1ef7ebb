/*
 * Four result-code strings kept as constants, with no behaviour of their own.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

public class MessageResult {
	public static final String OK = "OK";
	public static final String KO = "KO";
	public static final String WRK = "WRK";
	public static final String FTL = "FTL";
}
