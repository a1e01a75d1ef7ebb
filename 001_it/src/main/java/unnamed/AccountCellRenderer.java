/*
 * Renders cells of an account table, showing looked-up texts in place of coded values and
 * colouring rows by their membership in two sets. getTableCellRendererComponent rewrites the value
 * for seven named columns, then hands it to the base renderer. getBackground and getForeground
 * read the row's subRef and idRef columns from the KeyedTableModel by row key and pick colours in
 * a fixed order: an idRef in the unsubscribe set first, then a subRef in the status set, then the
 * Side column's own colouring, else the base colours. The two sets are stored as given, so later
 * changes by the caller affect the colours computed afterwards.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.util.Set;

import javax.swing.UIManager;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.util.ToolIdentifier;

class AccountCellRenderer extends BaseCellRenderer2 {

    /**
     * Context passed to every mnemonic lookup.
     */
    protected ToolIdentifier unit;
    /**
     * Sets of reference values checked on each colour call; held by reference, not copied.
     */
    protected Set status, unsubscribe;

    public AccountCellRenderer(ToolIdentifier unit, Set status, Set unsubscribe) {
        super();
        this.unit = unit;
        this.status = status;
        this.unsubscribe = unsubscribe;
    }

    @Override
    public Component getTableCellRendererComponent(Object value, boolean isSelected, boolean hasFocus, int row, int column, GTable table, RowController3 rc, Object key, String columnName) {
        // Any column not listed below, and any null value, passes through unchanged unless a
        // branch replaces it.
        Object newValue = value;
        // A null value becomes the empty string, so the key is built as "ACCOUNT_TYPE_" rather
        // than "ACCOUNT_TYPE_null".
        String strValue = value != null ? value.toString() : "";
        // Each branch builds the key "<column>_<value>" and looks it up; for example ACCOUNT_TYPE
        // with value 3 gives "ACCOUNT_TYPE_3". Column names match case-sensitively, and columnName
        // must be non-null or equals throws here.
        if (columnName.equals("ACCOUNT_TYPE")) {
            String mnemonic = "ACCOUNT_TYPE_" + strValue;
            String mnemValue = TableUtils.lookupMnemonic(mnemonic, unit);
            // The == is a reference check: the raw value is shown only when the lookup returns the
            // very key object passed in. Any other string, even an equal copy of the key, is
            // displayed as the translation.
            newValue = (mnemValue == mnemonic) ? strValue : mnemValue;
        } else if (columnName.equals("OPEN_CLOSE")) {
            String mnemonic = "OPEN_CLOSE_" + strValue;
            String mnemValue = TableUtils.lookupMnemonic(mnemonic, unit);
            newValue = (mnemValue == mnemonic) ? strValue : mnemValue;
        } else if (columnName.equals("HEDGE_SPEC")) {
            String mnemonic = "HEDGE_SPEC_" + strValue;
            String mnemValue = TableUtils.lookupMnemonic(mnemonic, unit);
            newValue = (mnemValue == mnemonic) ? strValue : mnemValue;
        } else if (columnName.equals("CLEAR_OP_MODE")) {
            String mnemonic = "CLEAR_OP_MODE_" + strValue;
            String mnemValue = TableUtils.lookupMnemonic(mnemonic, unit);
            newValue = (mnemValue == mnemonic) ? strValue : mnemValue;
        } else if (columnName.equals("PRICE_TYPE")) {
            String mnemonic = "PRICE_TYPE_" + strValue;
            String mnemValue = TableUtils.lookupMnemonic(mnemonic, unit);
            newValue = (mnemValue == mnemonic) ? strValue : mnemValue;
        } else if (columnName.equals("SPEC_PRICE_TERM")) {
            String mnemonic = "SPEC_PRICE_TERM_" + strValue;
            String mnemValue = TableUtils.lookupMnemonic(mnemonic, unit);
            newValue = (mnemValue == mnemonic) ? strValue : mnemValue;
        } else if (columnName.equals("DURATION_TYPE")) {
            String mnemonic = "DURATION_TYPE_" + strValue;
            String mnemValue = TableUtils.lookupMnemonic(mnemonic, unit);
            newValue = (mnemValue == mnemonic) ? strValue : mnemValue;
        }
        // The base renderer receives the rewritten value, not the raw model value.
        return super.getTableCellRendererComponent(newValue, isSelected, hasFocus, row, column, table, rc, key, columnName);
    }

    @Override
    protected Color getBackground(
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column,
            GTable table,
            TableRenderContext trc,
            RowController3 rc,
            Object key,
            String columnName,
            Component defaultRendererComponent) {
        // Assumes the table's model is a KeyedTableModel, or this cast throws ClassCastException;
        // both reference columns are cast to String.
        KeyedTableModel model = (KeyedTableModel) table.getModel();
        String subRef = (String) model.getValueAt(key, "subRef");
        String idRef = (String) model.getValueAt(key, "idRef");
        // Unsubscribed rows override every other rule. A look-and-feel foreground colour is used
        // as the background here, paired with Label.background in getForeground, so these rows get
        // the two colours the other way round. A null idRef checks whether the set contains null.
        if (this.unsubscribe.contains(idRef)) return UIManager.getColor("Label.disabledForeground");
        // A subRef found in status colours every column of the row with the connection-down colour
        // from the render context's properties.
        if (this.status.contains(subRef)) {
            return (Color) trc.getColorProperties().get("Table.ConnectionDownCellBackground");
        } else if (columnName.equals("Side")) {
            // Reads the stored Side by row key. Only exactly "B" gets the bid colour; any other
            // non-null value gets the ask colour.
            String bosValue = (String) ((KeyedTableModel) table.getModel()).getValueAt(key, "Side");
            if (bosValue != null) {
                if (bosValue.equals("B")) return (Color) trc.getColorProperties().get("Table.BidButtonBackground");
                else return (Color) trc.getColorProperties().get("Table.AskButtonBackground");
            } else {
                // A row with no Side value keeps the base background.
                return super.getBackground(
                        value,
                        isSelected,
                        hasFocus,
                        row,
                        column,
                        table,
                        trc,
                        rc,
                        key,
                        columnName,
                        defaultRendererComponent);
            }
        } else {
            return super.getBackground(
                            value,
                            isSelected,
                            hasFocus,
                            row,
                            column,
                            table,
                            trc,
                            rc,
                            key,
                            columnName,
                            defaultRendererComponent);
        }
    }

    /**
     * Mirrors getBackground with the same priority order, using the matching foreground colour
     * keys.
     */
    @Override
    protected Color getForeground(
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column,
            GTable table,
            TableRenderContext trc,
            RowController3 rc,
            Object key,
            String columnName,
            Component defaultRendererComponent) {
        KeyedTableModel model = (KeyedTableModel) table.getModel();
        String subRef = (String) model.getValueAt(key, "subRef");
        String idRef = (String) model.getValueAt(key, "idRef");
        // Label.background used as the text colour for unsubscribed rows.
        if (this.unsubscribe.contains(idRef)) return UIManager.getColor("Label.background");
        if (status.contains(subRef)) {
            return (Color) trc.getColorProperties().get("Table.ConnectionDownCellForeground");
        } else if (columnName.equals("Side")) {
            String bosValue = (String) ((KeyedTableModel) table.getModel()).getValueAt(key, "Side");
            if (bosValue != null) {
                if (bosValue.equals("B")) return (Color) trc.getColorProperties().get("Table.BidButtonForeground");
                else return (Color) trc.getColorProperties().get("Table.AskButtonForeground");
            } else {
                return super.getForeground(
                        value,
                        isSelected,
                        hasFocus,
                        row,
                        column,
                        table,
                        trc,
                        rc,
                        key,
                        columnName,
                        defaultRendererComponent);
            }
        } else {
            return super.getForeground(
                            value,
                            isSelected,
                            hasFocus,
                            row,
                            column,
                            table,
                            trc,
                            rc,
                            key,
                            columnName,
                            defaultRendererComponent);
        }
    }
}
