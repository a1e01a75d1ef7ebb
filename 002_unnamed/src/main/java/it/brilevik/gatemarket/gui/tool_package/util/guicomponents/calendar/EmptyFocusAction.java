/*
 * No-op UpdateListener that FocusCommitter runs as its action until setAction replaces it.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

class EmptyFocusAction implements UpdateListener {

	final FocusCommitter owner;
	
	EmptyFocusAction(FocusCommitter owner){
		this.owner=owner;
	}
	
	public void refresh(){
	}
}
