/*
 * Window adapter that runs the given close action when the window is closing, passing it a null
 * event.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;

class WindowCloseAdapter2
extends WindowAdapter
{
	final SplitColumnTable table;
	final Action action;

	WindowCloseAdapter2(SplitColumnTable t, final Action cloaseAction)
	{
		super();
		this.table=t;
		this.action=cloaseAction;
	}

	@Override
	public void windowClosing(WindowEvent evt) {
		action.actionPerformed(null);
	}
}
