/*
 * Task that tears down the book view. It logs at INFO when the Price Info logger allows it, hides
 * all books, and empties the frame's tab, market and subscription-status maps. It then resets and
 * refreshes the frame and sets the status bar text.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.util.logging.Level;

import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.Task;

class UnsubscribeTask implements Task {
	
	final BookViewerToolFrame toolFrame;
	
	public UnsubscribeTask(BookViewerToolFrame toolFrame){
		this.toolFrame = toolFrame;
		
	}

	@Override
	public void run() {
		
		if(AppLogger.isLoggable("Price Info", Level.INFO))
			toolFrame.log(Level.INFO, "unsubscribe performed");
		toolFrame.hideAllBooks();
        
		toolFrame.mapOfBooksTab.clear();
		toolFrame.mapOfTabMarket.clear();
		toolFrame.mapOfSubscribeStatus.clear();
		toolFrame.resetAndRefresh();
		
        toolFrame.setStatusBarText("initilize book");
        


	}
}
