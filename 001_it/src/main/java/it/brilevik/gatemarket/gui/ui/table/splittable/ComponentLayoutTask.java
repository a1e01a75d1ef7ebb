/*
 * Runnable that, when run, lays out the split table reached through the owner's splitTable field.
 */
package it.brilevik.gatemarket.gui.ui.table.splittable;

class ComponentLayoutTask implements Runnable {

	final LayoutOwner owner;

	ComponentLayoutTask(LayoutOwner o){
		owner = o;
	}
		
	public void run(){
		owner.splitTable.doLayout();
	}
}
