/*
 * Builds a dialog around a GiveUpEntryPanel. The constructor creates the panel only when the
 * superclass has not already set one, and init must then be called to size, fill and center the
 * dialog; init casts the panel to GiveUpEntryPanel.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.automaticgiveup.AddNewDialog;

import java.awt.Dimension;
import java.awt.Frame;

/**
 * 
 * Dialog which shows a give up entry panel.
 */
public class AutomaticGiveUpDialog 
	extends AddNewDialog
{

	public AutomaticGiveUpDialog(Frame frame, 
			 String title, 
			 boolean isModal, 
			 ToolWindow toolWindow) {
		super(frame, title, isModal, toolWindow);
		if (this.addNewDialogPanel == null) {
			this.addNewDialogPanel = new GiveUpEntryPanel(toolWindow, this);
		}
	}

	public void init() {
		this.setSize(new Dimension(500, 350));
		((GiveUpEntryPanel)this.addNewDialogPanel).init();
		this.add(this.addNewDialogPanel);
		this.setLocationRelativeTo(this.owner);
	}

}
