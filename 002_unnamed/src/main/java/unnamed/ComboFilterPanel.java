/*
 * Filter panel that gives a SelectableComboBox a ComboEditPanel as its editor, and otherwise
 * passes its constructor arguments unchanged to ComboFilterPanelBase.
 */
package unnamed;

import javax.swing.ComboBoxEditor;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

public class ComboFilterPanel extends ComboFilterPanelBase
{
	public ComboFilterPanel(
			ContainerSettings containerSettings,
			TextSettings textSettings,
			String key,
			ValueChangeListener tabListener)
	{
		super(containerSettings, textSettings, key, tabListener);
	}

	protected ComboBoxEditor createEditor(SelectableComboBox comboBox)
	{
		return new ComboEditPanel(comboBox);
	}
}
