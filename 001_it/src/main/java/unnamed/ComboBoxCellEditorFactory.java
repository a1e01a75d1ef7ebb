/*
 * Combo-box cell editor that supplies a ComboBoxEditorImpl for each item, passing the settings,
 * column identifier and change listener straight to BaseComboBoxCellEditor.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

import javax.swing.ComboBoxEditor;

public class ComboBoxCellEditorFactory extends BaseComboBoxCellEditor {

	public ComboBoxCellEditorFactory(ContainerSettings containerSettings,
			TextSettings textSettings, String columnIdentifier, ValueChangeListener2 listener){
		super(containerSettings,textSettings,columnIdentifier,listener);
	}

	@Override
	protected ComboBoxEditor createEditor(ComboBoxItem cbi) {
		return new ComboBoxEditorImpl(cbi);
	}
}
