/*
 * Holds the string keys that name the instrument-classes table columns, plus a set of type and
 * product code strings. Each column key serves both as a map key when ClassesToolPanel builds a
 * row and as the column key when it describes the table. Changing one of these values therefore
 * moves both sides at once.
 */
package it.brilevik.gatemarket.clearing.tools.instrumentclasses;

public interface InstrumentClassesConstants
{
    String  COLUMN_SYMBOL               = "Symbol";
    String  COLUMN_TYPE                 = "Type";
    String  COLUMN_PRODUCT_GROUP        = "Product Group";
    String  COLUMN_DESCRIPTION          = "Description";
    String  COLUMN_MARKET               = "Market";
    String  COLUMN_ISIN_CODE            = "ISIN Code";
    String  COLUMN_UNDERLYING           = "Underlying";
    String  COLUMN_MIN_MARGIN           = "Min Margin";
    String  COLUMN_MARGIN_INTERVAL      = "Margin Interval";
    String  COLUMN_SETTLEMENT_TYPE      = "Settlement Type";
    String  COLUMN_OPTION_TYPE          = "Option Type";
    String  COLUMN_OPTION_STYLE         = "Option Style";
    String  COLUMN_SETTLEMENT_DAY       = "Settlement Day";

    /**
     * Single-letter instrument type codes, followed by the longer codes for stock, cash and the
     * future product.
     */
    public static final String BOND_TYPE_CODE = "B";
    public static final String CALL_TYPE_CODE = "C";
    public static final String FUTURE_TYPE_CODE = "F";
    public static final String OPTION_TYPE_CODE = "O";
    public static final String RIGHT_TYPE_CODE = "R";
    public static final String VALUE_TYPE_CODE = "V";
    public static final String WARRANT_TYPE_CODE = "W";

    public static final String STOCK_TYPE_CODE = "ST";
    public static final String CASH_TYPE_CODE = "CSH";

    public static final String FUTURE_PRODUCT_CODE = "FUT";

   }
