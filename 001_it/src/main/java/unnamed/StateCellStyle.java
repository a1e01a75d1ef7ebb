package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Component;

import javax.swing.Icon;

/**
 * The state cell of a strategy instance's row: the icon of its state (Started, Stopped, ...), no
 * text, its colours by the row's subscription and instrument statuses.
 */
public class StateCellStyle extends BaseCellColorizer {
    protected final ToolIdentifier toolIdentifier;

    public StateCellStyle(RowStatusSource rowStatusSource, ToolIdentifier toolIdentifier) {
        super(rowStatusSource);
        this.toolIdentifier = toolIdentifier;
    }

    public Icon provideIcon(Object value, boolean isSelected, boolean hasFocus, int row, int column, GTable table,
            TableRenderContext context, RowController3 rowController, Object rowKey, String colName, Component cell) {
        return value instanceof String && ((String) value).length() != 0 ? Instance.stateIcon((String) value, toolIdentifier) : null;
    }

    public void setText(String s) {
    }

    /**
     * Appends to a row's tooltip its strategy state and, for a row of the composition
     * (isCompElem), its subscriptions' statuses; a row not ready shows no state.
     */
    public static void getToolTipText0(GTable table, BasketInstrument rowKey, StringBuffer text, boolean isCompElem,
            boolean isReady, int level) {
        if (rowKey == null) {
            return;
        }
        KeyedTableModel model = (KeyedTableModel) table.getModel();
        text.append("<p><b>").append(rowKey).append("</b></p>");
        if (isReady) {
            Object state = model.getValueAt(rowKey, "ST_");
            text.append("<p><b>State: </b>").append(state == null ? "" : state).append("</p>");
        }
        if (isCompElem) {
            appendStatus(text, "Instance", rowKey.getInstanceSubscrStatus());
            appendStatus(text, "Variables", rowKey.getVarSubscrStatus());
            appendStatus(text, "Alerts", rowKey.getAlertSubscrStatus());
            appendStatus(text, "Errors", rowKey.getErrSubscrStatus());
        }
        appendStatus(text, "Instrument", rowKey.getInstrSubscrStatus());
    }

    private static void appendStatus(StringBuffer text, String name, String status) {
        if (status != null) {
            text.append("<p><b>").append(name).append(": </b>").append(status).append("</p>");
        }
    }
}
