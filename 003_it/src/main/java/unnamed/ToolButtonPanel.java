/*
 * Scrollable panel that shows a logo above a grid of icon buttons, three per row. Building it
 * registers the panel as the tool item's component. Each addButton call appends a bordered button
 * whose click selects the node with the same text in the owning frame.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelToolItem;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.IconButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class ToolButtonPanel extends JScrollPane {
	
	private JPanel upPanel;
	CtrlPanelFrame owner;
	private JPanel downPanel;
	
	private GridLayout layout;
	/**
	 * Index of the last button added, or -1 before any is added.
	 */
	private int cmp = -1;

	public ToolButtonPanel(CtrlPanelToolItem toolItem, CtrlPanelFrame owner) {
		
		JPanel panel = new JPanel(new BorderLayout());
		this.owner = owner;

		
		layout = new GridLayout( 1, 3 );
		
		downPanel = new JPanel( layout );
		
		ImageIcon ico = Constants.LOGO_ICON;
		upPanel = new JPanel();
    	JLabel label = new JLabel( ico );
    	label.setBorder(BorderFactory.createEmptyBorder( 0, 0, 10, 0 ));
    	upPanel.add( label );
    	
    	upPanel.setBorder(BorderFactory.createEmptyBorder( 25, 0, 25, 0 ));
    	
		panel.add( upPanel, BorderLayout.NORTH );
		panel.add( downPanel, BorderLayout.CENTER );
		
		setViewportView( panel );
		
		// The panel hands itself to the tool item only after its contents are assembled.
		toolItem.setComponent( this );
	}
	
	
	public void addButton( ImageIcon icon, String text )
	{
		cmp++;

		// tre pulsanti per riga
		if( cmp % 3 == 0 && cmp != 0 )
			layout.setRows( layout.getRows() + 1 );
		
		IconButton tempButton = new IconButton( text,  icon );
		tempButton.setVerticalTextPosition( SwingConstants.BOTTOM );
		tempButton.setHorizontalTextPosition( SwingConstants.CENTER );
		
		// The button text doubles as the node name passed to the owner's selectNode.
		tempButton.addActionListener( new ToolButtonListener( this, text ) );
		
		JPanel panel = new JPanel( new BorderLayout() );
		panel.add( tempButton, BorderLayout.CENTER );
		panel.setBorder(
			BorderFactory.createEtchedBorder(Color.GRAY, Color.DARK_GRAY));
		
		downPanel.add( panel );
	}
	
	
}
