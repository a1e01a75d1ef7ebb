/*
 * Shows the clearing messages frame each time the model reports an update or insert. Deletes and
 * other event types are ignored.
 */
package it.brilevik.gatemarket.clearing.tools.clearingmessages;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class ClearingMessagesTableListener implements TableModelListener
{
	final ClearingMessagesPanel panel;
	ClearingMessagesTableListener(ClearingMessagesPanel panel) { this.panel = panel; }
	@Override
	public void tableChanged(TableModelEvent e)
	{
		int type = e.getType();
		if (type == TableModelEvent.UPDATE
				|| type == TableModelEvent.INSERT)
		{
			// show the frame without reacting to changes made meanwhile
			KeyedTableModel model = (KeyedTableModel) e.getSource();
			// The listener is removed while showFrame runs, so model changes made during it do not
			// re-enter this listener. It is re-added only if showFrame returns normally.
			model.removeTableModelListener(this);
			
			final ClearingMessagesTool instance = (ClearingMessagesTool)panel.getToolFrame().getContext();
			instance.showFrame();

			model.addTableModelListener(this);
		}
	}
}
