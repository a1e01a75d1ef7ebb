/*
 * Builds a small Swing panel that shows a description label and a read-only market combo box side
 * by side, each joined to its caption by Utils.createLabeledPanel. The panels sit in a
 * left-aligned FlowLayout, placed in the centre of a BorderLayout. Only the no-argument
 * constructor builds this content.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.components.orderenter;

import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils.Utils;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.LayoutManager;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class DescMktPanel extends JPanel {

	private JLabel lDesc;
	private JLabel desc;
	private JLabel lMkt;
	private MatchingComboBox mkt;

	public DescMktPanel() {
		init();
	}

	/**
	 * This constructor and the two below pass their arguments to JPanel without calling init, so
	 * every component field stays null and the panel is empty.
	 */
	public DescMktPanel(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
	}

	public DescMktPanel(LayoutManager layout) {
		super(layout);
	}

	public DescMktPanel(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
	}

	private void init() {
		this.setLayout(new BorderLayout());
		final JPanel westPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		this.add(westPanel, BorderLayout.CENTER);
		westPanel.add(createDescPanel());
		westPanel.add(createMktPanel());
	}

	private JPanel createDescPanel() {
		lDesc = new javax.swing.JLabel();
		lDesc.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		lDesc.setText("Desc");
		desc = new JLabel();
		// The fixed preferred size keeps the description 150 pixels wide whatever text is later
		// put in it.
		desc.setPreferredSize(new Dimension(150, 21));
		return Utils.createLabeledPanel(lDesc, desc);
	}

	private JPanel createMktPanel() {
		lMkt = new javax.swing.JLabel();
		lMkt.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		lMkt.setText("Mkt");
		mkt = new it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox();
		// Disabled and not editable, so the combo only shows what code selects in it.
		mkt.setEnabled(false);
		mkt.setEditable(false);
		mkt.setPreferredSize(new Dimension(105, 21));
		return Utils.createLabeledPanel(lMkt, mkt);
	}

}
