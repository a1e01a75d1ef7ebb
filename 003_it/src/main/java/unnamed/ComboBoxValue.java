/*
 * Holds one combo box cell's state: the option list, the chosen code and the code it started with,
 * so that isModified reports whether the choice changed. The DefaultComboBoxModel is built once
 * from the list at construction, and setSelectedValue keeps it in step. ComboBoxCellEditor reads
 * the model and the renderer from here. getString maps the three functionality-level codes to
 * localized labels and is used by toString and the shared renderer.
 */
package unnamed;

import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ListCellRenderer;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolColumns;

public class ComboBoxValue {
	private List data;
	private String selectedValue;
	private String originalValue;
	private DefaultComboBoxModel model;
	/**
	 * Static, so every value shares one renderer instance.
	 */
	private static ListCellRenderer renderer = new FunctionalityLevelRenderer();
	
	public ComboBoxValue(List data, String pSelectedValue) {
		super();
		this.data = data;
		this.selectedValue = pSelectedValue;
		this.originalValue = pSelectedValue;
		model = new DefaultComboBoxModel(data.toArray());
	}

	public List getData() {
		return data;
	}

	public void setData(List data) {
		// Does not rebuild the model, so the combo box keeps the options from construction.
		this.data = data;
	}

	public String getSelectedValue() {
		return selectedValue;
	}

	public String getOriginalValue() {
		return originalValue;
	}

	public void setOriginalValue(String originalValue) {
		this.originalValue = originalValue;
	}

	public boolean isModified() {
		// Throws if selectedValue is null.
		return !selectedValue.equals(originalValue);
	}
	
	public void setSelectedValue(String selectedValue) {
		this.selectedValue = selectedValue;
		model.setSelectedItem(selectedValue);
	}
	
	public String toString() {
		return selectedValue != null ? getString(selectedValue) : "";
	}
	
	public DefaultComboBoxModel getModel() {
		return model;
	}
	
	public ListCellRenderer getRenderer() {
		return renderer;
	}
	
	public static String getString(String code) {
		// Codes other than the three known levels are returned unchanged.
		String value = code;
		if (code.equals(AdminToolColumns.FUNCTIONALITY_LEVEL_USER_VALUE)) {
			value = ResourceBundleRegistry.getString("CONN_USER_FUNCTIONALITY_LEVEL"); //$NON-NLS-1$
		} else
			if (code.equals(AdminToolColumns.FUNCTIONALITY_LEVEL_MEMBER_VALUE)) {
				value = ResourceBundleRegistry.getString("CONN_MEMBER_FUNCTIONALITY_LEVEL"); //$NON-NLS-1$
			} else
				if (code.equals(AdminToolColumns.FUNCTIONALITY_LEVEL_ALL_VALUE)) {
					value = ResourceBundleRegistry.getString("CONN_TP_FUNCTIONALITY_LEVEL"); //$NON-NLS-1$
				}
		return value;
	}
}
