package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

import javax.swing.JComponent;

class FocusLostCheck implements Runnable {
	final FocusCommitter owner;
	
	FocusLostCheck(FocusCommitter owner){
		this.owner=owner;
	}
	
	/**
	 * Runs on the event thread after a focus loss; refresh fires only if none of the components
	 * holds focus, including when the list is empty.
	 */
	public void run() {
		JComponent component;

		for (int i=0; i < owner.components.size(); i++){

			//look to see if one of the components has focus
			component = (JComponent) owner.components.get(i);
			if (component.hasFocus()){
				return;
			}
		}

		//action to be taken if focus has been lost 
		owner.action.refresh();
	}
}
