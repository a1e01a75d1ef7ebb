package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * The table of a strategy class editor's panels (parameters, variables, relations, rules); the
 * panels subclass it to drop a new row left without a name when its editing is cancelled.
 */
public class TableModelEditor extends JTable {

    public TableModelEditor(TableModel model) {
        super(model);
    }
}
