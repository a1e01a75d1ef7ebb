package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.util.TableFactory;
import unnamed.RowStatusSource;
import unnamed.TableDescriptor;

import java.util.Collections;
import java.util.List;

/**
 * The on-behalf-of tool's column ids (the field names of the book's and the member orders' rows, which
 * their tables key the columns by), the book's order type codes, and what the tool loads once for
 * its user's markets: the instruments, and the underlyings of the derivatives that a global
 * cancellation can take.
 */
public final class ColumnConstants {

    public static final String LEVEL_COLUMN = "Level";
    public static final String ACC_TYPE_COLUMN = "AccType";
    public static final String MEMBER_COLUMN = "Member";
    public static final String F_Trader = "Trader";
    public static final String TYPE_COLUMN = "Type";
    public static final String TOT_REM_SIZE_COLUMN = "TotRemSize";
    public static final String SIZE_COLUMN = "Size";
    public static final String PRICE_COLUMN = "Price";
    public static final String TPO_FLAG_COLUMN = "TPOFlag";
    /** The row's position in its table, which the renderers read back. */
    public static final String ROW_INDEX = "RowIndex";
    public static final String F_ORDER_TYPE = "OrderType";
    public static final String F_GTP = "GTP";
    /** The order type of an implied order ("Q" is a quote). */
    public static final String IMPLIED_TYPE = "I";

    /** The instruments of the user's markets, in order (set by the tool when it starts). */
    public static List instruments = Collections.EMPTY_LIST;

    /**
     * The underlyings (MarketEntry) of the user's derivatives markets. No file says how the client
     * lists them, so the list stays empty and a global cancellation goes by instrument.
     */
    public static List marketEntries = Collections.EMPTY_LIST;

    /** The fields of an order's detail (OrderDetail_R) that the member order entry shows. */
    public static final String[] ORDER_DETAIL_COLUMNS = { "OrderID", "TraderID", "Side", "Price", "Size",
            "LifeTime", "ExpireDate", "ExpireTime", "OwnThirdParty", "Portfolio", "Note", "AutomaticRemoval" };

    /**
     * Sets a book table up from its descriptor (columns, renderer, colours, selection, column
     * options), as the tables of the desk's other tools are.
     */
    public static GTable configureTable(GTable table, KeyedTableModel model, TableDescriptor descriptor,
            boolean multipleSelection, String externalId, RowStatusSource settings, boolean columnOption) {
        return TableFactory.applyTableSettings(descriptor, model, table, settings, multipleSelection, externalId,
                columnOption, true, null);
    }

    /** Keeps a book table in level order after saved settings were applied to it (a saved sort goes). */
    public static void restoreSettings(GTable table) {
        table.getRowController().unsort();
    }

    private ColumnConstants() {
    }
}
