package unnamed;

import java.util.List;

import javax.swing.AbstractListModel;

/** The option panes the user chooses the template from. */
class OptionChooserListener extends AbstractListModel {
	final PriceQuotationPanel panel;
	final List choices;

	OptionChooserListener(PriceQuotationPanel panel, List choices) {
		this.panel = panel;
		this.choices = choices;
	}

	public Object getElementAt(int index) {
		return choices.get(index);
	}

	public int getSize() {
		return choices.size();
	}
}
