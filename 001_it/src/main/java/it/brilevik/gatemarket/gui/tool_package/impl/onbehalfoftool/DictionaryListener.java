package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

/**
 * The names the on-behalf-of book reads its feeds under: the privileged (not aggregated) book and
 * its trigger orders' class, the fields of their rows, and the separators of the book's snapshot
 * and update texts (a text holds messages, a message holds fields; a snapshot is its sequence
 * number, its ask part and its bid part).
 */
final class DictionaryListener {

    static final String BOOK_CLASS = "PrivNotAggrBook";
    static final String TO_CLASS = "TOConfigInstrument";
    static final String TO_CLASS_R = TO_CLASS + "_R";

    static final char SNAPSHOT_SEPARATOR = '#';
    static final char MESSAGE_SEPARATOR = '|';
    static final char FIELD_SEPARATOR = ',';

    /** The order id of an update that carries a level's price only (in its size field). */
    static final String PRICE_ONLY_ID = "P";

    static final String SEQ_NO = "SeqNo";

    /** A book row's fields: the names of the book tables' columns. */
    static final String PRICE = ColumnConstants.PRICE_COLUMN;
    static final String SIZE = ColumnConstants.SIZE_COLUMN;
    static final String RTF_SIZE = ColumnConstants.TOT_REM_SIZE_COLUMN;
    static final String F_Trader = ColumnConstants.F_Trader;
    static final String TYPE = ColumnConstants.TYPE_COLUMN;
    static final String BROKER = ColumnConstants.MEMBER_COLUMN;
    static final String FLAGS = ColumnConstants.ACC_TYPE_COLUMN;
    static final String TO_SIZE = "TOSize";
    /** The search field's hint while it searches by member (the member column's name). */
    static final String MEMBER_SEARCH_HINT = ColumnConstants.MEMBER_COLUMN;
    /** The opening data's and control prices' fields. */
    static final String THEO_OPEN_PRICE = "TheoOpenPrice";
    static final String THEO_OPEN_SIZE = "TheoOpenSize";
    static final String IMBALANCE_AT_OPEN = "ImbalanceAtOpen";
    static final String CONTROL_PRICE = "ControlPrice";
    static final String CONTROL_ABOVE = "ControlAbove";
    static final String CONTROL_BELOW = "ControlBelow";
    /** The field of a book row that tells whether it may be modified or removed (its order type). */
    static final String ORDER_STATUS = ColumnConstants.TYPE_COLUMN;

    private DictionaryListener() {
    }
}
