package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.util.TextPaneHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ItemListener;
import java.util.Collection;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.UIManager;

/**
 * A step of the quoting setup: its title (its label in the steps' list), its header, and whether
 * what it asks for is given. A step whose selection is enabled is done only once it has items.
 */
public abstract class AbstractToolPanel extends JPanel {

	public abstract String getTitle();

	protected abstract JPanel createHeaderPanel();

	/** A header that tells, in large type, what the step asks for. */
	protected JPanel createHeader(String text) {
		JPanel panel = new JPanel(new BorderLayout());
		JTextPane txtPane = new JTextPane();
		txtPane.setEditable(false);
		TextPaneHelper.appendText(txtPane, text + "\n", "0", false, true, "Dialog", 18,
				UIManager.getColor("Panel.background"), Color.BLACK);
		panel.add(txtPane, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Lays out a step that asks for one choice: at its top its header, and the combo-box of the
	 * choices given (none chosen) with its label; the listener is told the combo-box's changes.
	 */
	protected JComboBox createSelector(String label, Collection choices, ItemListener listener) {
		super.setLayout(new BorderLayout());
		JPanel top = new JPanel(new BorderLayout());
		top.add(createHeaderPanel(), BorderLayout.NORTH);
		JComboBox combo = new JComboBox(choices.toArray());
		combo.setSelectedItem(null);
		combo.setRenderer(new ComboItemRenderer());
		combo.addItemListener(listener);
		JPanel selector = new JPanel(new FlowLayout(FlowLayout.LEFT));
		selector.add(new JLabel(label));
		selector.add(combo);
		top.add(selector, BorderLayout.CENTER);
		add(top, BorderLayout.NORTH);
		return combo;
	}

	public boolean isSelectionEnabled() {
		return false;
	}

	public boolean isReadOnly() {
		return true;
	}

	/** Whether the step's choice is given; flag tells which choice where a step has several. */
	public boolean hasItems(int flag) {
		return isComplete(flag);
	}

	public boolean isComplete(int flag) {
		return true;
	}
}
