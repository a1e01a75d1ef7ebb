/*
 * Holds the string keys used to read and write fields in the row maps of the deposited guarantees
 * table, plus a few code values. Several keys equal the column keys that DepositedGuaranteesPanel
 * spells as literals, so renaming one here means changing it there too.
 */
package it.brilevik.gatemarket.clearing.tools.depositedguarantees;

public class DepositColumnKeys {
	public static final String DEPOSIT_TYPE = "DepositType";
	public static final String CURRENCY_ID = "CurrencyId";
	public static final String VALUE = "Value";
	public static final String FACE_VALUE = "FaceValue";
	public static final String DEPOSIT_DATE = "DepositDate";
	public static final String DEPOSIT_SERIAL_NUMBER = "DepositSerialNumber";
	public static final String COVERED_POSITION = "CoveredPosition";
	public static final String MEMBER_DESCRIPTION = "MemberDescription";
	public static final String BULK_DEPOSIT_TYPE = "BulkDepositType";
	public static final String BULK_DEPOSIT_MULTIPLIER = "BDMultiplier";
	public static final String INELIGIBILITY = "Ineligibility";
	public static final String MODIFY_CURRENT_DAY = "ModifyCurrentDay";
	public static final String SYMBOL = "Symbol";
	public static final String BD_DEPOSIT_TYPE = "BDDepositType";
	/**
	 * The COPY keys store a row's original BDDepositType code and SubAccount value before the bulk
	 * edit replaces them, so the pre-edit values stay available next to the edited ones.
	 */
	public static final String COPY_BD_DEPOSIT_TYPE = "COPY BDDepositType";
    public static final String COPY_SUB_ACCOUNT = "COPY SubAccount";
	public static final String RETURN_DATE = "ReturnDate";
	public static final String ALLOC_RESULT = "AllocResult";
	public static final String SUB_RESULT = "SubResult";
	public static final String ALLOC_RESULT_BOOL = "AllocResultBool";
	public static final String SUB_RESULT_BOOL = "SubResultBool";

	/**
	 * These are values, not map keys: BD matches the DepositType that PopupMouseAdapter requires,
	 * and CODE_ZERO to CODE_TWO equal the codes ModifyBulkActionListener writes into
	 * BDDepositType.
	 */
	public static final String BULK_DEPOSIT = "BD";
	public static final String CC_TYPE = "CC";
	public static final String CASH_HELD = "Cash held";
	public static final String CODE_ZERO="0";
	public static final String CODE_ONE="1";
	public static final String CODE_TWO="2";

}
