/*
 * Restores saved tabs. It first passes the settings list to the frame through access$2600, then
 * merges the list with DockingWindowsUtils.joinSettings into a map keyed by alias. For each alias
 * that resolves to a Service, it opens that service's tab and loads the alias's saved state into
 * it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.toolframe;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingWindowsUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import unnamed.Service;

class TransactionLoadTask implements Runnable {
	final List list;
	final TransactionReportingFrame this$0;
	
	TransactionLoadTask(TransactionReportingFrame _pthis, List list){
		this$0 = _pthis;
		this.list = list; 
	}
	
	@Override
	public void run() {
		TransactionReportingFrame.access$2600(this$0,list);
		Map <String, Map<String , Map <String, String>>> bookenTies = (Map <String, Map<String , Map <String, String>>>) DockingWindowsUtils.joinSettings(list);
		Iterator <Entry<String, Map<String , Map <String, String>>>> iterator = bookenTies.entrySet().iterator();
		// reopen a tab for each known alias and restore its saved state
		while (iterator.hasNext()){
			Entry<String, Map<String , Map <String, String>>> assetEntry = iterator.next();
			String alias = assetEntry.getKey();
			Service model = this$0.listener.getServiceByAlias(alias);
			// Aliases the listener cannot resolve are skipped, so the remaining tabs still load.
			if (model == null) continue;
			this$0.openServiceTab(model,false);
			// The inner map for the alias, keyed by string, is handed to the tab as its state
			// after openServiceTab has run with false.
			this$0.getServiceTab(model).loadState(assetEntry.getValue());
		}
	}
	
}
