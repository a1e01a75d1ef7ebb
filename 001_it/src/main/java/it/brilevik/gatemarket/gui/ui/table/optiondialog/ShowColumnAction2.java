/*
 * Column action that calls the TableContext's show with the column name and false; it is enabled
 * only in the cases isEnabled allows.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.event.ActionEvent;
import java.util.List;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.popup.ColumnActionEnabler;
import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;

class ShowColumnAction2 implements ColumnActionEnabler {
    final TableContext table;
    final ColumnSettingsDialog owner;

    ShowColumnAction2(ColumnSettingsDialog dialog, TableContext tablecontextinfo) {
        owner = dialog;
        table = tablecontextinfo;
    }

    public void columnActionPerformed(ActionEvent actionevent, String s) {
        table.show(s, false);
    }

    /**
     * A GTable needs more than one name in getColumnsOrder(0). A SplitTable counts both lists, so
     * one name in each (1 + 1) is enough. Any other table is always enabled.
     */
    public boolean isEnabled() {
        if (table instanceof GTable) {
            return table.getColumnsOrder(0).size() > 1;
        }
        if (table instanceof SplitTable) {
            List showColumns = table.getColumnsOrder(0);
            List hideColumns = table.getColumnsOrder(1);
            return showColumns.size() + hideColumns.size() > 1;
        }
        return true;
    }
}
