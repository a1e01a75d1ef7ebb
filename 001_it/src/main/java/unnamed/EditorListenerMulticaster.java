/*
 * Chains CellChangeListeners into a binary tree, as AWTEventMulticaster does for AWT listeners, so
 * that EditableColumnTable can hold any number of them in one field. Each event method calls a and
 * then b, so listeners run in the order they were added.
 */
package unnamed;

import java.awt.AWTEventMulticaster;
import java.util.EventListener;
import java.util.EventObject;

import javax.swing.event.ChangeEvent;

class EditorListenerMulticaster extends AWTEventMulticaster implements CellChangeListener
{


	protected EditorListenerMulticaster(EventListener a, EventListener b)
	{
		super(a, b);
	}

	public static CellChangeListener addListener(CellChangeListener a, CellChangeListener b)
	{
		return (CellChangeListener) addInternal(a, b);
	}

	/**
	 * Hides the superclass method so that pairs are built as this class, which implements
	 * CellChangeListener; adding to null returns the other listener unchanged.
	 */
	protected static EventListener addInternal(EventListener a, EventListener b)
	{
		if (a == null)
		{
			return b;
		}
		if (b == null)
		{
			return a;
		}
		return new EditorListenerMulticaster(a, b);
	}

	protected static EventListener removeInternal(EventListener l, EventListener oldl)
	{
		// Removal matches by identity; removing the listener itself, or removing from null, yields
		// null.
		if (l == oldl || l == null)
		{
			return null;
		}
		else if (l instanceof EditorListenerMulticaster)
		{
			// Rebuilds the tree without oldl, keeping this class's multicaster for every pair.
			EditorListenerMulticaster m = (EditorListenerMulticaster) l;
			EventListener a2 = removeInternal(m.a, oldl);
			EventListener b2 = removeInternal(m.b, oldl);
			if (a2 == m.a && b2 == m.b)
			{
				return m; // it's not here
			}
			// Adding the pruned halves back together collapses a pair with one empty side into the
			// listener that remains.
			return addInternal(a2, b2);
		}
		else
		{
			return l; // it's not here
		}
	}

	public static CellChangeListener removeListener(CellChangeListener a, CellChangeListener b)
	{
		return (CellChangeListener) removeInternal(a, b);
	}

	@Override
	public void onCellEvent(EditableColumnTable cht, EventObject eo, int row, int column)
	{
		((CellChangeListener) a).onCellEvent(cht, eo, row, column);
		((CellChangeListener) b).onCellEvent(cht, eo, row, column);
	}

	@Override
	public void onCellChange(EditableColumnTable cht, ChangeEvent eo, int row, int column)
	{
		((CellChangeListener) a).onCellChange(cht, eo, row, column);
		((CellChangeListener) b).onCellChange(cht, eo, row, column);
	}

	@Override
	public void onCellIndexChange(EditableColumnTable cht, int row, int column)
	{
		((CellChangeListener) a).onCellIndexChange(cht, row, column);
		((CellChangeListener) b).onCellIndexChange(cht, row, column);
	}


}
