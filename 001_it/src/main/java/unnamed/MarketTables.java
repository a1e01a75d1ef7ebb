/*
 * A panel that shows at most one SplitTable filling its centre. setTable removes any table shown
 * before, and the public table field holds the one last set.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;

@SuppressWarnings("serial")
public class MarketTables extends JPanel {

	public SplitTable table;

	public MarketTables() {
		setLayout(new BorderLayout(0, 0));
	}

	public void setTable(SplitTable table) {
		if (this.table != null)
			remove(this.table);
		this.table = table;
		add(this.table, BorderLayout.CENTER);
	}

}
