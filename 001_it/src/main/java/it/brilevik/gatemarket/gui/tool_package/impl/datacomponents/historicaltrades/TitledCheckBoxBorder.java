package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

/**
 * A border whose title is a check box: it is drawn on the border's top line and a click there
 * checks or unchecks it; the panel's fields are enabled only while it is checked.
 */
class TitledCheckBoxBorder extends AbstractBorder implements ItemListener {

	private static final int OFFSET = 5;

	final JCheckBox check;
	final JPanel panel;
	final Border border;
	private final Rectangle title = new Rectangle();

	TitledCheckBoxBorder(JCheckBox check, JPanel panel, Border border) {
		this.check = check;
		this.panel = panel;
		this.border = border;
		check.addItemListener(this);
		panel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (title.contains(e.getPoint())) {
					TitledCheckBoxBorder.this.check.setSelected(!TitledCheckBoxBorder.this.check.isSelected());
				}
			}
		});
		enableFields(check.isSelected());
	}

	public void itemStateChanged(ItemEvent e) {
		enableFields(check.isSelected());
		panel.repaint();
	}

	private void enableFields(boolean enabled) {
		Component[] fields = panel.getComponents();
		for (int i = 0; i < fields.length; i++) {
			fields[i].setEnabled(enabled);
		}
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Dimension size = check.getPreferredSize();
		int top = size.height / 2;
		border.paintBorder(c, g, x, y + top, width, height - top);
		title.setBounds(x + OFFSET, y, size.width, size.height);
		SwingUtilities.paintComponent(g, check, (Container) c, title);
	}

	public Insets getBorderInsets(Component c) {
		Insets insets = border.getBorderInsets(c);
		return new Insets(Math.max(insets.top, check.getPreferredSize().height), insets.left, insets.bottom, insets.right);
	}
}
