/*
 * String constants shared by the contract-transfers classes: named values for transferred
 * quantity, transferred request, position rectification and split quantity, two display labels,
 * Y/N flags, seven numbered chain codes and four single-letter codes. Being an interface of
 * constants, implementing classes can use these names unqualified.
 */
package it.brilevik.gatemarket.clearing.tools.contracttransfers;

public interface ContractTransferConstants {

	public static final String TRANSFERRED_QUANTITY = "TransferredQuantity";
	public static final String TRANSFERRED_REQUEST = "TransferredRequest";
	public static final String RECTIFY_POSITION = "RectifyPosition";
	public static final String CONTRACT_SPLIT_QUANTITY = "ContractSplitQuantity";

	/**
	 * Readable labels with spaces, unlike the CamelCase values above.
	 */
	public static final String GROSS_POSITION_RECTIFICATION = "Gross position rectification";
	public static final String ADDITIONAL_INFO = "Additional info";

	public static final String YES_FLAG = "Y";
	public static final String NO_FLAG = "N";

	public static final String CHAIN_CODE_ONE = "1";
	public static final String CHAIN_CODE_TWO = "2";
	public static final String CHAIN_CODE_THREE = "3";
	public static final String CHAIN_CODE_FOUR = "4";
	public static final String CHAIN_CODE_FIVE = "5";
	public static final String CHAIN_CODE_SIX = "6";
	public static final String CHAIN_CODE_SEVEN = "7";

	public static final String CODE_D = "D";
	public static final String CODE_B = "B";
	public static final String CODE_T = "T";
	public static final String CODE_K = "K";

}
