package it.brilevik.gatemarket.gui.tool_package.impl.news;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController2;

/**
 * Row controller of the news table: the rows keep the order the user sorts by with the header.
 */
class HeaderMouseHandler extends RowController2 {
	HeaderMouseHandler(GTable table){
		super(table);
	}
}
