package unnamed;

import java.awt.Component;
import java.util.List;
import java.util.Map;

/**
 * A view of a position report (PositionTreePanel): the trades of each owner (an instrument) grouped into
 * position rows, their settings, and the position selected.
 */
public interface PositionView {

	Component getComponent();

	boolean hasTableFocus();

	void refreshTable();

	void destroy();

	PositionSelection getSelectedPosition();

	/** Adds a trade of the owner; returns the key of its position row. */
	String addTrade(String owner, Map data, int context);

	void updateTrade(String owner, Map oldData, Map data, int context);

	void removeTrade(String owner, Map data, int context);

	/** Adds or updates a batch of position rows. */
	void updateTrades(List data, int context);

	/** Merges the owner's new values (its market prices) into its position rows. */
	void updateInstrumentRows(String owner, Map data, int context);

	void closeBatch();

	void clear();

	List getSettings();

	void applySettings(List settings);
}
