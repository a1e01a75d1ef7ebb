/*
 * Table editor listener for a RuleTablePanel that acts only when editing starts. It schedules a
 * scroll to the editor and, for a left mouse button event, posts a copy of that event aimed at the
 * first cell of the last row. Every other callback does nothing, and each new row starts as two
 * null values.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.TableEditorListener;

class MouseEventRedirector
    implements TableEditorListener
{
	@Override
	public void rowsSelected(int rows[])
	{
	}

	@Override
	public Object[] newRowValues()
	{
		// Column 0 of a new row is null, which is the state EscapeCancelTableModel checks before
		// dropping an abandoned row on Escape.
		return (new Object[] {
			null, null
		});
	}

	@Override
	public void rowsDeleted(int rows[], Object oldRowValues[][])
	{
	}

	@Override
	public void editingStarted(TableCellEditor tablecelleditor)
	{
		// Queued so the scroll runs after the current event has been fully processed.
		SwingUtilities.invokeLater(new ScrollToEditorRunnable(this, tablecelleditor));
		java.awt.AWTEvent awtevent = EventQueue.getCurrentEvent();
		// replay a left click on the first cell of the last row
		if((awtevent instanceof MouseEvent) && !(awtevent instanceof EditorActionEvent))
		{
			MouseEvent mouseevent = (MouseEvent)awtevent;
			if(mouseevent.getButton() == MouseEvent.BUTTON1)
			{
				Rectangle rectangle = panel.table.getCellRect(panel.table.getRowCount() - 1, 0, true);
				// The copy keeps the original ID, modifiers, click count and button, is stamped
				// one millisecond later and sits at the cell's top-left corner. Because it is an
				// EditorActionEvent, the test above skips it, so it never leads to another post.
				Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new EditorActionEvent(panel.table, mouseevent.getID(), mouseevent.getWhen() + 1L, mouseevent.getModifiers(), rectangle.x, rectangle.y, mouseevent.getClickCount(), mouseevent.isPopupTrigger(), mouseevent.getButton()));
			}
		}
	}

	@Override
	public void rowEdited(int i)
	{
	}

	@Override
	public void beforeAdd()
	{
	}

	@Override
	public void afterAdd()
	{
	}

	MouseEventRedirector(RuleTablePanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void rowsMoved()
	{
	}

	@Override
	public void rowsRemoved()
	{
	}

	final RuleTablePanel panel;
}
