/*
 * Tears down a book frame once its window has closed. It unsubscribes market data and event
 * listeners, runs the frame's registered cleanup runnables, and destroys tables, dialogs and
 * docking views. It then sets most frame fields to null. Steps that detach listeners run before
 * the objects they reference are nulled. Because the frame is left holding many null fields, no
 * frame code that reads them may run after this handler.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.PriceInfoTool;

import java.awt.Container;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import unnamed.MarketListenerRegistry;
import unnamed.EventBus;

	class BookWindowCloseHandler extends WindowAdapter {
	    final BookViewerToolFrame bookFrame;
	    BookWindowCloseHandler(BookViewerToolFrame bookViewerToolFrame) {
	        bookFrame = bookViewerToolFrame;
	    }
	    @Override
	    public void windowClosed(WindowEvent e) {
	        bookFrame.unsubscribeThingsToDo = null;
	        bookFrame.onCloseHook();
	
	        /** Unsubscribe all */
	        bookFrame.unsubscribeAll();
	        bookFrame.listOfUnsubscribe.clear();
	        bookFrame.listOfUnsubscribe = null;
	        // Frees this window's WND_ID slot in the shared frames listener.
	        bookFrame.bookToolFramesListener.releaseWindow(bookFrame.getToolIdentifier().getProperty("WND_ID"));
	
	        // The cast selects the DataSourceTable overload of setDataSource for the null
	        // argument.
	        bookFrame.setDataSource((DataSourceTable)null);
	
	        /** Destroy the stuff */
	        bookFrame.mapOfTabMarket.clear();
	        bookFrame.mapOfSubscribeStatus.clear();
	        bookFrame.mapOfSubscribeStatus = null;
	        bookFrame.mapOfTableInfo.clear();
	        bookFrame.mapOfTableInfo = null;
	        bookFrame.getContentPane().removeAll();
	        // If removing the price or working-size listeners fails, the stack trace is printed
	        // and teardown goes on with the remaining steps.
	        try {
	    	    MarketListenerRegistry.removeListener(bookFrame.market, bookFrame.getInstrumentID(), "0", bookFrame); // price now
	    	    bookFrame.resetPriceVsWrkSize(true, null);
	    	    MarketListenerRegistry.removeListener(bookFrame.market, bookFrame.getInstrumentID(), "1", bookFrame); // wrksize now
	            bookFrame.resetPriceVsWrkSize(false, null);
	        } catch(Exception syserr) {
	    	    syserr.printStackTrace();
	        }
	        // Both listener getters return arrays, so removing entries inside these loops does not
	        // disturb the iteration.
	        ContainerListener[] containerListeners = bookFrame.getContentPane().getContainerListeners();
	        for (int i = 0; i<containerListeners.length; i++) {
	            bookFrame.getContentPane().removeContainerListener(containerListeners[i]);
	        }
	        ComponentListener[] componentListeners = bookFrame.getComponentListeners();
	        for (int i = 0; i<componentListeners.length; i++) {
	            bookFrame.removeComponentListener(componentListeners[i]);
	        }
	        
	        EventBus.unsubscribe("BookListener", bookFrame);
	        
	        /**
	         * Do all our dockingListeners now
	         */
	        Runnable runner;
	        // Docking runnables run in list order and the list is then nulled; the tab listener
	        // list below is emptied but kept.
	        Iterator iterator = bookFrame.dockingListeners.iterator();
	        while (iterator.hasNext()) {
	            runner = (Runnable) iterator.next();
	            runner.run();
	        }
	        bookFrame.dockingListeners.clear();
	        bookFrame.dockingListeners = null;
	
	        /**
	         * Do all our list of tabListeners now
	         */
	        Runnable runnerListener;
	        Iterator iteratorListener = bookFrame.listOfTabListeners.iterator();
	        while (iteratorListener.hasNext()) {
	            runnerListener = (Runnable) iteratorListener.next();
	            runnerListener.run();
	        }
	        bookFrame.listOfTabListeners.clear();
	
	        bookFrame.mapOfBookSubscriptions.clear();
	        bookFrame.mapOfBookSubscriptions = null;
	
	        BookTab currentBookTab;
	        // Each table is destroyed directly on the current thread here, while BookReinitTask
	        // hands the same call to the event thread. releaseBookTabs then runs before the map is
	        // cleared and nulled.
	        Iterator iteratorBooksTab = bookFrame.mapOfBooksTab.values().iterator();
	        while (iteratorBooksTab.hasNext()) {
	            currentBookTab = (BookTab) iteratorBooksTab.next();
	            currentBookTab.getBookTable().destroy();
	        }
	        bookFrame.releaseBookTabs();
	        bookFrame.mapOfBooksTab.clear();
	        bookFrame.mapOfBooksTab = null;
	        
	        // Every listener is detached from dialogBook before the dialog is destroyed and before
	        // those listener fields are cleared and nulled below. Two different listeners are
	        // removed under the Font key.
	        bookFrame.dialogBook.removeUserSettingsListener("Foreground", bookFrame.foregroundColorUserSettingsListener);
	        bookFrame.dialogBook.removeUserSettingsListener("Background", bookFrame.backgroundColorUserSettingsListener);
	        bookFrame.dialogBook.removeUserSettingsListener("Font", bookFrame.fontUserSettingsListener);
	        bookFrame.dialogBook.removeUserSettingsListener("Font", bookFrame.dialogBookUserSettingsListener);
	        bookFrame.dialogBook.removePropertyChangeListener(bookFrame.autoFitUserSettingsListener);
	        bookFrame.dialogBook.removeUserSettingsListener("BS", bookFrame.bsSettingsListener);
	        bookFrame.dialogBook.removeUserSettingsListener("Format", bookFrame.formatUserSettingsListener);
	        bookFrame.formatUserSettingsListener.clear();
	        bookFrame.dialogBook.destroy();
	        bookFrame.dialogBook = null;
	        // Default cell renderers are dropped while the tables are still referenced, since both
	        // table fields are nulled further down.
	        bookFrame.tableBookInfo.setDefaultCellRenderer(null);
	        bookFrame.tableLastExecs.setDefaultCellRenderer(null);
	
	        // The last-executions scroll pane is removed only if it has a parent; its viewport is
	        // then cleared and its resources released.
	        Container pane = bookFrame.tableLastExecsScrollPane.getParent();
	        if (pane != null) {
	            pane.remove(bookFrame.tableLastExecsScrollPane);
	        }
	        bookFrame.tableLastExecsScrollPane.setViewport(null);
	        bookFrame.tableLastExecsScrollPane.releaseResources();
	        bookFrame.tableLastExecsScrollPane = null;
	
	        bookFrame.subscriptionMonitorInfoPanel.dispose();
	        bookFrame.subscriptionMonitorInfoPanel = null;
	
	        // Each settings listener is cleared before its field is nulled;
	        // dialogBookUserSettingsListener is only nulled.
	        bookFrame.foregroundColorUserSettingsListener.clear();
	        bookFrame.foregroundColorUserSettingsListener = null;
	        bookFrame.backgroundColorUserSettingsListener.clear();
	        bookFrame.backgroundColorUserSettingsListener = null;
	        bookFrame.fontUserSettingsListener.clear();
	        bookFrame.fontUserSettingsListener = null;
	        bookFrame.autoFitUserSettingsListener.clear();
	        bookFrame.autoFitUserSettingsListener = null;
	        bookFrame.dialogBookUserSettingsListener = null;
	        bookFrame.bsSettingsListener.clear();
	        bookFrame.bsSettingsListener = null;
	        bookFrame.formatUserSettingsListener.clear();
	        bookFrame.formatUserSettingsListener = null;
	        bookFrame.mapOfWidths.clear();
	        bookFrame.mapOfWidths = null;
	        bookFrame.tableColors.clear();
	        bookFrame.tableColors = null;
	        ((KeyedTableModel)bookFrame.tableBookInfo.getModel()).removeInternalStruct();
	        bookFrame.tableBookInfo = null;
	        ((KeyedTableModel)bookFrame.tableLastExecs.getModel()).removeInternalStruct();
	        bookFrame.tableLastExecs = null;
	        bookFrame.splitHor.removeAll();
	        bookFrame.splitVer.removeAll();
	        bookFrame.splitHor = null;
	        bookFrame.splitVer = null;
	        bookFrame.setTransferHandler(null);
	        bookFrame.getContentPane().removeAll();
	        bookFrame.removeAll();
	        // Removing this handler keeps it from receiving later window events for the same
	        // frame.
	        bookFrame.removeWindowListener(this);

	        // Disposes the docking root window, then drops the view map and both the added and
	        // removed view collections.
	        it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils.disposeWindow(bookFrame.rootWindow);
	        bookFrame.rootWindow = null;
	
	        ((DockViewMap)bookFrame.vm).clear();
	        bookFrame.vm = null;
	        bookFrame.vmRemoved.clear();
	        bookFrame.vmRemoved = null;
	        bookFrame.vmAdded.clear();
	        bookFrame.vmAdded = null;
	        
	        // The order panel controller is closed only if present; any failure is printed and
	        // teardown continues.
	        try {
	        	if (bookFrame.gOrderPanelController != null) {
	        		bookFrame.gOrderPanelController.close();
	                bookFrame.gOrderPanelController = null;
	        	}
	            
	        } catch(Exception syserr) {
	            syserr.printStackTrace();
	        }
	        
	        bookFrame.mapOfDataComponent.clear();
	        bookFrame.mapOfDataComponent = null;
	        
	        // Undoes the market data component subscription, only when a container was registered.
	        // It uses the market, instrument, id and listener stored in that container.
	        if (bookFrame.subscribeDataListenerContainer != null) {
	        	PriceInfoTool.subscriberMarketMessagesDataComponent.unsubscribe(bookFrame.subscribeDataListenerContainer.getMarket(), bookFrame.subscribeDataListenerContainer.getInstrumentId(), bookFrame.subscribeDataListenerContainer.getId(), bookFrame.subscribeDataListenerContainer.getListener());
	        	bookFrame.subscribeDataListenerContainer = null;
	        }
	    }
	}
