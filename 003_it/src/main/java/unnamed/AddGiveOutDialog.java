/*
 * Add-new dialog that installs a GiveUpInputPanel as its content unless the superclass constructor
 * already set addNewDialogPanel. Callers must call init() after construction, because only init()
 * adds that panel to the dialog.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.automaticgiveup.AddNewDialog;

import java.awt.Dimension;
import java.awt.Frame;

public class AddGiveOutDialog extends AddNewDialog {

	public AddGiveOutDialog(Frame owner, String title, boolean modal,
			ToolWindow context) {
		super(owner, title, modal, context);
		// The null check keeps any panel the superclass constructor created; this subclass fills
		// the slot only when it is empty.
		if (addNewDialogPanel == null) {
			addNewDialogPanel = new GiveUpInputPanel(context, this);
		}
	}
	
	/**
	 * Sets a fixed 450x400 size, initialises the panel, adds it and centres over the owner. The
	 * cast means addNewDialogPanel must be a GiveUpInputPanel when this runs.
	 */
	public void init() {
		setSize(new Dimension(450, 400));
		((GiveUpInputPanel) addNewDialogPanel).init();
		add(addNewDialogPanel);
		setLocationRelativeTo(owner);
	}

}
