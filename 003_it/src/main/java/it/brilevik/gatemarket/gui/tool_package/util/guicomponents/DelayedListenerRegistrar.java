package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.MouseListener;

/**
 * Utility used to delay the registration of the mouse listeners of the two buttons.
 */
class DelayedListenerRegistrar extends Thread {
        final private DropDownButton.DropDownButtonUI buttonUI;
    	final private MouseListener mainListener;
		final private MouseListener arrowListener; 

		/**
		 * Constructor.
		 * @param myParent an object containing all the fields used for a Button. 
		 * @param mainListener the listener to assign to the mainButton.
		 * @param arrowListener the listener to assign to the arrowButton.
		 */
		DelayedListenerRegistrar(DropDownButton.DropDownButtonUI myParent, MouseListener mainListener, MouseListener arrowListener) {
			this.buttonUI = myParent;
			this.mainListener = mainListener;
			this.arrowListener = arrowListener;
		}

		/**
		 * @inheritDoc
		 */
		public void run() {
			try {
				// The 100 ms wait puts off adding listeners until after this thread starts; an
				// interrupt only cuts the wait short.
				sleep(100); // 1/10th of a second
			} catch(Exception e) { /* ignore */ }
			// Called from this worker thread, not the Swing event thread.
			buttonUI.mainButton.addMouseListener(mainListener);
			buttonUI.arrowButton.addMouseListener(arrowListener);
		}
	}
