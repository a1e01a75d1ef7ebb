package unnamed;

import java.awt.BorderLayout;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/** A list of option panes to choose one from, under a title. */
class OptionListPanel extends JPanel {
	final JList optionList;
	final String type;

	OptionListPanel(String title, OptionChooserListener choices, String type) {
		super(new BorderLayout());
		this.type = type;
		optionList = new JList(choices);
		optionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		if (title.length() > 0) {
			setBorder(javax.swing.BorderFactory.createTitledBorder(title));
		}
		add(new JScrollPane(optionList), BorderLayout.CENTER);
	}

	/** The chosen pane, or null. */
	OptionPaneChoice getSelected() {
		return (OptionPaneChoice) optionList.getSelectedValue();
	}
}
