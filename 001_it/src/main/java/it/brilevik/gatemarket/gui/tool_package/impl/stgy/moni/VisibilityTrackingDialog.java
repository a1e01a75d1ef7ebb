/*
 * Message dialog that reports visibility from its own flag instead of the window's live state. The
 * flag is set by setVisible, show and hide before each superclass call. Whenever the flag and the
 * live state differ, the pair is printed to standard output as "flag-actual".
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import javax.swing.JFrame;

import it.brilevik.gatemarket.gui.core.MessageDialog;

public class VisibilityTrackingDialog extends MessageDialog
{

	public VisibilityTrackingDialog(JFrame owner, boolean modal, String title, String message, int messageType, int optionType, Object options[])
	{
		super(owner, modal, title, message, messageType, optionType, options);
		visibleWrap = false;
	}

	// reports the tracked visibility and prints when it differs from the real state
	@Override
	public boolean isVisible()
	{
		// super.isShowing reads the real window state without recursing into these overrides.
		if(visibleWrap != super.isShowing())
			System.out.println(visibleWrap + "-" + super.isShowing());
		return visibleWrap;
	}

	@Override
	public boolean isShowing()
	{
		if(visibleWrap != super.isShowing())
			System.out.println(visibleWrap + "-" + super.isShowing());
		return visibleWrap;
	}

	@Override
	public void setVisible(boolean visible)
	{
		// Set before the superclass call, so for a modal dialog the flag is already true while
		// setVisible blocks.
		visibleWrap = visible;
		super.setVisible(visible);
	}

	@Override
	public void show()
	{
		visibleWrap = true;
		super.show();
	}

	@Override
	public void hide()
	{
		visibleWrap = false;
		super.hide();
	}

	private boolean visibleWrap;
}
