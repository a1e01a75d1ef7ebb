/*
 * Holds a title and a colour and, when run, passes both to the controller view's setTitle; the
 * field named message holds the title.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.awt.Color;

class ViewColorTask implements java.lang.Runnable {

	final OBOOrderBookController owner;
	final String message;
	final Color color;

	ViewColorTask(OBOOrderBookController owner, String title, Color color) {
		super();
		this.owner = owner;
		this.message = title;
		this.color = color;
	}

	public void run() {		
		owner.view.setTitle(message, color);
	}
	
}
