/*
 * Docking window for a book view that reports the BOOK type. Whenever its selected or active state
 * changes, it clears the row selection of every book table in the tool frame's tabs. The stored
 * frame gives access to mapOfBooksTab, and its toolID is passed to the superclass.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.util.Collection;
import java.util.Iterator;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry.CloseableWindow;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.OrderEntryController2;

class BookDockingWindow extends OrderEntryController2 {

	final BookViewerToolFrame toolFrame;
	
	/**
	 * Takes two frames: toolFrame_ goes to the superclass as its frame argument, while toolFrame
	 * supplies the toolID and is kept for clearSelection.
	 */
	public BookDockingWindow(BookViewerToolFrame toolFrame, String tabsInWindowTitle, 
			BookViewerToolFrame toolFrame_, ToolIdentifier toolId, String tabToolTip, 
			int type, String groupName, String objectId, CloseableWindow closeableWindow,
			String initialDetachedTitle, String initialDetachedToolTip, 
			boolean closeable, Comparable search ) {
		super(tabsInWindowTitle, toolFrame_, toolId, tabToolTip, 
				type, groupName, objectId, closeableWindow,
				initialDetachedTitle, initialDetachedToolTip, 
				closeable, search, toolFrame.toolID );
		
		this.toolFrame = toolFrame;
		
		
		this.setPanelType(BOOK);
	}
	
	@Override
	public int getType(){
		return BOOK;
	}
	
	@Override
	public void setSelectedState(boolean selected){
		super.setSelectedState(selected);
		// Runs after the superclass update, as it does for the active-state change.
		clearSelection();
	}

	@Override
	public void setActiveState(boolean active){
		super.setActiveState(active);
		clearSelection();
	}
	
	private void clearSelection(){
		Collection booksTabList = toolFrame.mapOfBooksTab.values();
		Iterator it = booksTabList.iterator();
		BookTab tab;
		while(it.hasNext()){
			tab = (BookTab) it.next();
			tab.getBookTable().clearSelection();
		}
	}	
	
}
