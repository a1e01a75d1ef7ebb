package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;

/**
 * The glass over a market's panel: while shown it takes the mouse and keys, so the panel can't be
 * used, and shades it.
 */
class ConfirmDialogListener extends JComponent {

	final TraderAdministratorPanel owner;

	ConfirmDialogListener( TraderAdministratorPanel owner ) {
		this.owner = owner;
		setOpaque( false );
		setVisible( false );
		addMouseListener( new MouseAdapter() {} );
		addKeyListener( new KeyAdapter() {} );
	}

	@Override
	protected void paintComponent( Graphics g ) {
		g.setColor( new Color( 128, 128, 128, 64 ) );
		g.fillRect( 0, 0, getWidth(), getHeight() );
	}

}
