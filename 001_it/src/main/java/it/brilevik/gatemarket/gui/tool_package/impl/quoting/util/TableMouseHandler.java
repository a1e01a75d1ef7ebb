package it.brilevik.gatemarket.gui.tool_package.impl.quoting.util;

import it.brilevik.gatemarket.gui.util.TableSupport;

import javax.swing.JTable;

/**
 * Adds nothing to TableSupport; it only binds it to the given table.
 */
public class TableMouseHandler extends TableSupport {

    public TableMouseHandler(JTable parent) {
	super(parent);
    }
}
