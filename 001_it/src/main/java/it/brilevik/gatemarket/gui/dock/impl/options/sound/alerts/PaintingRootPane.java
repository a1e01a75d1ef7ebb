/*
 * Root pane that paints its border after its children, so the border is drawn over them rather
 * than beneath them.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound.alerts;

import java.awt.Graphics;

import javax.swing.JRootPane;

class PaintingRootPane extends JRootPane {
	private final MessageDialog dialog;
		PaintingRootPane(MessageDialog d) { super(); dialog = d;}
		protected void paintChildren(Graphics g) {
			super.paintChildren(g);
			paintBorder(g);
		}
	}
