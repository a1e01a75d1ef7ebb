package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.PriceInfoChannel;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book.AbstractSetupPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book.ChartViewerDialog;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;


/**
	 *
	 * The interface a host class needs to implement to be able to
	 * work with {@link PriceInfoWatcher}.
	 *
	 */
	
	public interface WatcherHost extends PriceInfoChannel, AbstractSetupPanel
	{
		
		ChartViewerDialog createChartViewer(Instrument instr);
		
		public void addListener(ReceiveMessage listener); 
		
		public String getMemberName();
		
		public String getUserName();
	}
