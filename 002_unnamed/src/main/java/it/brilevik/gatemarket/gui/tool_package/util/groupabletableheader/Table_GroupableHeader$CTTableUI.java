/*
 * Table UI that, after the normal install, replaces the table's renderer pane with a
 * TableCellPane.
 */
package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableUI;

 class Table_GroupableHeader$CTTableUI extends BasicTableUI {

        private Table_GroupableHeader$CTTableUI() {}

        @Override
		public void installUI(JComponent c) {
            super.installUI(c);
            // The pane that super.installUI added is removed first, so only the replacement
            // remains a child.
            c.remove(rendererPane);
            rendererPane = new TableCellPane();
            c.add(rendererPane);
        }
    }
