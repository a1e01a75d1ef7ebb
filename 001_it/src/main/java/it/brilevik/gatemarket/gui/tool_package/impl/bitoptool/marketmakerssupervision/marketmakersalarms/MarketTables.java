package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakersalarms;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/** Keeps the alarms table's title (its row count) up to date as rows come and go. */
class MarketTables implements TableModelListener {

	private final MarketMakerAlarmsPanel panel;

	MarketTables(MarketMakerAlarmsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		// after the table's own listener (a model tells its later listeners first): the title counts the rows it shows
		SwingUtilities.invokeLater(panel::updateTitle);
	}
}
