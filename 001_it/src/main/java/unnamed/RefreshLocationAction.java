/*
 * Action that moves a floating window to the location its location source computes, and does
 * nothing when that source is null.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class RefreshLocationAction extends AbstractAction
{
	final FloatingWindow floatingWindow;

	public RefreshLocationAction(FloatingWindow floatingWindow)
	{
		super();
		this.floatingWindow=floatingWindow;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (floatingWindow.locationSource != null)
		{
			floatingWindow.setLocation(floatingWindow.locationSource.computeLocation());
		}
	}


}
