/*
 * Shared keys and codes. ROW_STRUCT_KEY names the model column that holds each row's
 * ThrottlingRule.
 */
package it.brilevik.gatemarket.clearing.tools.adminthrottling;

public class ThrottlingConstants {
	public static final String ROW_STRUCT_KEY="RowStruct";
	
	public static final int TYPE_MEMBER=0;
	public static final int TYPE_USER=1;
	
	public static final char KEY_SEPARATOR = '|';
	 
	public ThrottlingConstants() {
		super();
	}
}
