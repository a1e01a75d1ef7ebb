package unnamed;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/** An option pane's title editor: the typed text is taken only when it names an expire date the panel offers. */
class OptionsEditor extends DefaultCellEditor {
	final PriceQuotationPanel panel;

	OptionsEditor(PriceQuotationPanel panel, JTextField field) {
		super(field);
		this.panel = panel;
	}

	@Override
	public Object getCellEditorValue() {
		SortableNamedDate date = panel.findExpireDateIn(panel.getExpireDateList(), String.valueOf(super.getCellEditorValue()), true);
		return date == null ? null : date.getName();
	}
}
