/*
 * Applies one chunk of saved frame data to an open tool frame. The payload is split into
 * properties: WndID picks the frame, Item names the setting and Data holds its value. The last
 * chunk tells the frame that its data is complete.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bseadmintool;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.util.PropertyParser;

import java.util.Properties;

import unnamed.Constants;

class FrameDataUpdater implements Runnable {
	
	final BSEAdminTool tool;
	
	final String data;
	final boolean lastOne;
	
	FrameDataUpdater( final BSEAdminTool tool, final String data, final boolean lastOne ) {
		
		this.tool = tool;
		
		this.data = data;
		this.lastOne = lastOne;
		
	}

	@Override
	public void run() {

		Properties prop = PropertyParser.parse( data, Constants.PAIR_SEPARATOR );
		String wndID = prop.getProperty( "WndID" );
		String frameData = prop.getProperty( "Data" );
		String frameDataName = prop.getProperty( "Item" );

		// WndID must parse as a long; for example, WndID=42 selects frame 42.
		ToolFrame toolFrame = tool.toolFrameListener.getFrame( Long.parseLong( wndID ) );
		toolFrame.setFrameData( frameDataName, frameData );
		if ( lastOne ) toolFrame.setFrameDataSetting();

	}
	
}
