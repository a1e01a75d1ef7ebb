/*
 * Sixteen int codes, OP_0 to OP_15, each valued at its own suffix number.
 */
package unnamed;

public class Opcodes
{
	public static final int OP_0 = 0;
	public static final int OP_1 = 1;
	public static final int OP_2 = 2;
	public static final int OP_3 = 3;
	public static final int OP_4 = 4;
	public static final int OP_5 = 5;
	public static final int OP_6 = 6;
	public static final int OP_7 = 7;
	public static final int OP_8 = 8;
	public static final int OP_9 = 9;
	public static final int OP_10 = 10;
	public static final int OP_11 = 11;
	public static final int OP_12 = 12;
	public static final int OP_13 = 13;
	public static final int OP_14 = 14;
	public static final int OP_15 = 15;

	/**
	 * Private, so code outside this class cannot refer to it.
	 */
	private static final int LAST_INDEX = OP_11;
}
