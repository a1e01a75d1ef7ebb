package unnamed;

import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;

import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelListener;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

/** Takes off the listeners the ticker (TickerTool) put on its buttons, menu, table and model; run on destroy. */
class ListenerRemover implements Runnable {

    final TickerTool tickerTool;
    final ItemListener filterListener;
    final JToggleButton combo;
    final ItemListener comboListener;
    final MouseListener comboMouseListener;
    final JPopupMenu menu;
    final PopupMenuListener menuListener;
    final GTable table;
    final PropertyChangeListener rowHeightListener;
    final KeyedTableModel model;
    final TableModelListener modelListener;

    ListenerRemover(TickerTool tickerTool, ItemListener filterListener, JToggleButton combo, ItemListener comboListener,
            MouseListener comboMouseListener, JPopupMenu menu, PopupMenuListener menuListener, GTable table,
            PropertyChangeListener rowHeightListener, KeyedTableModel model, TableModelListener modelListener) {
        this.tickerTool = tickerTool;
        this.filterListener = filterListener;
        this.combo = combo;
        this.comboListener = comboListener;
        this.comboMouseListener = comboMouseListener;
        this.menu = menu;
        this.menuListener = menuListener;
        this.table = table;
        this.rowHeightListener = rowHeightListener;
        this.model = model;
        this.modelListener = modelListener;
    }

    public void run() {
        tickerTool.component.bttListener.removeItemListener(filterListener);
        combo.removeItemListener(comboListener);
        combo.removeMouseListener(comboMouseListener);
        menu.removePopupMenuListener(menuListener);
        table.removePropertyChangeListener("rowHeight", rowHeightListener);
        model.removeTableModelListener(modelListener);
    }
}
