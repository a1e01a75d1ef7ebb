/*
 * Holds a translation key and optional arguments for the text of a status line.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.components.orderenter;

class StatusMessage {
	String key; 
	String[] args;
	
	public StatusMessage (String key) {
		this.key = key;
	}
}
