/*
 * Opens the instrument-classes frame from its menu item. On the first click only, it initialises
 * the frame, then either resets the table and maximises the frame, or applies the saved frame
 * settings. Every click then shows the frame and scrolls the table back to its start.
 */
package it.brilevik.gatemarket.clearing.tools.instrumentclasses;

import java.awt.Frame;

class ShowFrameListener implements java.awt.event.ActionListener
{
	final InstrumentClassesTool	tool;

	ShowFrameListener( final InstrumentClassesTool tool )
	{
		super();
		this.tool = tool;

	}

	@Override
	public void actionPerformed( final java.awt.event.ActionEvent e )
	{
		if( tool.firstTime )
		{
			tool.firstTime = false;
			tool.init( tool.instrClassesToolFrame );
			if( tool.frameSettings == null )
			{
				tool.instrClassesToolFrame.getClassesToolPanel().resetTable();
				tool.instrClassesToolFrame.pack();
				tool.instrClassesToolFrame.setExtendedState( Frame.MAXIMIZED_BOTH  ); 
			} else
			{
				String s = tool.frameSettings.toString();
				tool.instrClassesToolFrame.applySettings( s );
				tool.frameSettings.delete( 0, tool.frameSettings.length() - 1 );
				tool.frameSettings = null;
			}
		}
		tool.instrClassesToolFrame.setVisible( true );
		tool.instrClassesToolFrame.getClassesToolPanel().reset();
	}
}
