/*
 * Runnable that calls doLayout on the split table it was given.
 */
package it.brilevik.gatemarket.gui.ui.table.splittable;

class SplitLayoutTask implements Runnable {
	
	final SplitTable splitTable;

	SplitLayoutTask(SplitTable s){
		splitTable = s;
	}
	
	public void run(){
		splitTable.doLayout();
	}

}
