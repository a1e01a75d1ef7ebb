/*
 * Public view type that adds nothing to CellRendererWrapper. Its constructor passes the table
 * context, container settings and text settings straight to the superclass.
 */
package it.brilevik.gatemarket.gui.ui.table.splittable;

import it.brilevik.gatemarket.gui.ui.table.CellRendererWrapper;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;

import unnamed.TextSettings;

public class SplitTableView extends CellRendererWrapper {

	public SplitTableView(TableContext aTableContext, ContainerSettings cs, TextSettings ts){
		super(aTableContext, cs, ts);
	}

}
