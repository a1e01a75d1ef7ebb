package it.brilevik.gatemarket.gui.util.tpprinter;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The field delimiter of a table written to a file; it starts with the printer's own "^".
 */
@SuppressWarnings("serial")
class DelimiterSelector extends JPanel {

	private final JTextField delimiter = new JTextField("^", 3);

	DelimiterSelector() {
		super(new FlowLayout(FlowLayout.LEFT));
		add(new JLabel("Delimiter"));
		add(delimiter);
	}

	String[] getSelectedDelimiters() {
		return new String[] { delimiter.getText() };
	}
}
