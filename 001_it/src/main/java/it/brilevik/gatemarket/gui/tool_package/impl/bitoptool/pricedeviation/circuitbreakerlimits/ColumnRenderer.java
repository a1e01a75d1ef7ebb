package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits;

import java.util.List;

/**
 * What a limits window's data component asks of its panel: the refresh question
 * dismissed, the abnormal states shown, and its changes not yet submitted.
 */
public interface ColumnRenderer {

	void dismissRefreshPane();

	void setAbnormalStates(List abnormalStates);

	void clearChanges();

	boolean hasChanges();
}
