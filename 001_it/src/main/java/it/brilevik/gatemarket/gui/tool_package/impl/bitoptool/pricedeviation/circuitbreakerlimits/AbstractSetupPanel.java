package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits;

import java.util.Comparator;

import javax.swing.table.TableColumn;

/** A column of the limits table, which keeps the comparator its column sorts by. */
class AbstractSetupPanel extends TableColumn {

	final CircuitBreakerLimitsTable table;
	private Comparator comparator;

	AbstractSetupPanel(CircuitBreakerLimitsTable table, int modelIndex) {
		super(modelIndex);
		this.table = table;
	}

	void setComparator(Comparator comparator) {
		this.comparator = comparator;
	}

	Comparator getComparator() {
		return comparator;
	}
}
