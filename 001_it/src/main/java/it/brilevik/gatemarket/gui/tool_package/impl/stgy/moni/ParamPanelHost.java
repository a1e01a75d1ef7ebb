/*
 * Declares what a host of parameter panels must provide: its split table, view and output
 * refreshes, handling of instances being added, removed or changed, default values, and saving and
 * loading state through Properties.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;

import java.util.Map;
import java.util.Properties;

public interface ParamPanelHost {
	public SplitTable getSplitTable();
	public void refreshView();
	/** the rows shown are filtered anew (refilter) or only repainted */
	public void refresh(boolean refilter);
	public void onDestroy();
	public void onParamChanged(Instance inst);
	public void refreshOutputs();
	public Map getDefaults(boolean omonitor);
	public void addParam(Instance inst);
	public void removeParam(Instance inst);
	public void saveState(Properties toolStates);
	public void loadState(Properties toolStates);
}
