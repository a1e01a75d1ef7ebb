/*
 * Shared string keys for series attributes plus the flag values "0", "1" and "2"; FLAG_ONE and
 * FLAG_ONE_ALT hold the same value.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest;

public interface ExerciseRequestConstants {
	public final static String KEY_ISIN = "isin",
							KEY_SNAME = "sname",
							KEY_SYMBOL = "symbol",
							KEY_TYPE = "type",
							KEY_EXPDATE = "expdate",
							KEY_PRICE = "price",
							KEY_PC = "pc",
							KEY_SERIETYPE = "serietype",
							FLAG_ONE = "1",
							FLAG_TWO = "2",
							FLAG_ZERO = "0",
							FLAG_ONE_ALT = "1";
}
