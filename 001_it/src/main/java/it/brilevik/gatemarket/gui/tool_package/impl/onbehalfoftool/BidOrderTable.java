/*
 * Table whose row height, font and color property changes are copied onto the panel's ask table,
 * so both sides of the book look alike; each override calls the superclass first.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.awt.Color;
import java.awt.Font;

import javax.swing.table.TableModel;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import unnamed.TextSettings;
import unnamed.ConfigurableTable;

class BidOrderTable extends ConfigurableTable {

	public void setRowHeight(int i) {
		super.setRowHeight(i);
		// The panel is assigned only after the superclass constructor returns, so any setter
		// called during construction sees a null panel and skips forwarding.
		if (panel != null && panel.askTable != null)
			panel.askTable.setRowHeight(i);
	}

	public void setFont(Font font) {
		super.setFont(font);
		if (panel != null && panel.askTable != null)
			panel.askTable.setFont(font);
	}

	public void setColorProperty(String s, Color color) {
		super.setColorProperty(s, color);
		if (panel != null && panel.askTable != null)
			panel.askTable.setColorProperty(s, color);
	}

	BidOrderTable(OboOrderBookPanel2 orderbookpanel2, TableModel tablemodel,
			ContainerSettings containersettings, TextSettings textsettings) {
		super(tablemodel, containersettings, textsettings);
		panel = orderbookpanel2;
	}

	final OboOrderBookPanel2 panel;

}
