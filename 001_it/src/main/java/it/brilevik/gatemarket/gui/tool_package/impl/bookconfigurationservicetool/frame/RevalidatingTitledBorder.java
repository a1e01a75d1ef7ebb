/*
 * A TitledBorder that keeps the panel it outlines in step with its title: each title change is
 * followed by a new layout and a repaint of that panel.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bookconfigurationservicetool.frame;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

class RevalidatingTitledBorder extends TitledBorder {

	final BookConfigurationDialog dialog;
	final JPanel panel;

	RevalidatingTitledBorder( final BookConfigurationDialog dialog, final Border border, final String title, final int titleJustification,
	                          final int titlePosition, final Font titleFont, final Color titleColor, final JPanel panel ) {

		super( border, title, titleJustification, titlePosition, titleFont, titleColor );
		this.dialog = dialog;
		this.panel = panel;

	}

	/** Modifico il titolo del bordo e ridisegno il pannello contornato. */
	@Override
	public void setTitle( String title ) {
		super.setTitle( title );
		// A longer or shorter title can change the border's insets, so the panel is laid out again
		// before it is repainted.
		panel.revalidate();
		panel.repaint();
	}

}
