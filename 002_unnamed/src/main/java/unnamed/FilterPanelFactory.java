/*
 * AmountColumn subclass whose createPanel builds a ComboFilterPanel from the given settings and
 * key.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

public class FilterPanelFactory extends AmountColumn 
{
	public FilterPanelFactory(
			ContainerSettings containerSettings,
			TextSettings textSettings,
			String key,
			ValueChangeListener tabListener)
	{
		super(containerSettings, textSettings, key, tabListener);
	}


	protected ComboFilterPanelBase createPanel(
			ContainerSettings containerSettings,
			TextSettings textSettings,
			String key,
			ValueChangeListener amountColumn)
	{
		// The new panel gets this object as its value-change listener, not the amountColumn
		// argument.
		return new ComboFilterPanel(containerSettings, textSettings, key, this);
	}
}
