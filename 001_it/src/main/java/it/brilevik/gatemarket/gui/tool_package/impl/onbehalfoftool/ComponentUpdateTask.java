/*
 * Carries one Instrument to the view: when run, it passes the stored component to the view's
 * updateInstrument, reached through the thread's owner.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

class ComponentUpdateTask implements java.lang.Runnable {

	final OboOrderBookThread owner;
	final Instrument component;
	
	
	ComponentUpdateTask(OboOrderBookThread owner, Instrument component) {
		super();
		this.owner = owner;
		this.component = component;
	}


	public void run() {
		owner.owner.view.updateInstrument(component);
		
	}

}
