/*
 * Chains TreeTableEditListener instances into a binary tree of multicasters, so one field can hold
 * any number of listeners, and each event goes to the left branch first. Adding L1, L2 and L3 to
 * null gives L1, then M(L1,L2), then M(M(L1,L2),L3). Removing L2 rebuilds this as M(L1,L3).
 */
package unnamed;

import java.awt.AWTEventMulticaster;
import java.util.EventListener;
import java.util.EventObject;

import javax.swing.event.ChangeEvent;

/**
 * L'implementazione si basa su quella di AWTEventMulticaster: inoltra ogni
 * evento di editing a entrambi i listener concatenati.
 */
class TableEditListenerMulticaster extends AWTEventMulticaster implements TreeTableEditListener {

	protected TableEditListenerMulticaster(EventListener a, EventListener b) {
		super(a, b);
	}

	public static TreeTableEditListener addListener(TreeTableEditListener a, TreeTableEditListener b) {
		return (TreeTableEditListener) addInternal(a, b);
	}

	/**
	 * Redeclared so that calls from this class create this multicaster, which implements
	 * TreeTableEditListener. The inherited version would build a plain AWTEventMulticaster, and
	 * the cast in addListener would fail.
	 */
	protected static EventListener addInternal(EventListener a, EventListener b) {
		if (a == null) {
			return b;
		}
		if (b == null) {
			return a;
		}
		return new TableEditListenerMulticaster(a, b);
	}

	protected static EventListener removeInternal(EventListener l, EventListener oldl) {
		// Both branches are searched, so a listener added twice is removed in every place it
		// appears.
		if ((l == oldl) || (l == null)) {
			return null;
		} else if (l instanceof TableEditListenerMulticaster) {
			// Rebuilds the chain without oldl, keeping this class's multicaster for every pair.
			TableEditListenerMulticaster m = (TableEditListenerMulticaster) l;
			EventListener a2 = removeInternal(m.a, oldl);
			EventListener b2 = removeInternal(m.b, oldl);
			// An unchanged subtree is returned as is, without building a new node.
			return (a2 == m.a && b2 == m.b) ? m : addInternal(a2, b2);
		} else {
			return l; // it's not here
		}
	}

	public static TreeTableEditListener removeListener(TreeTableEditListener l, TreeTableEditListener oldl) {
		return (TreeTableEditListener) removeInternal(l, oldl);
	}

	@Override
	public void onEditCellAt(BaseTreeTable table, EventObject event, int row, int column) {
		((TreeTableEditListener) a).onEditCellAt(table, event, row, column);
		((TreeTableEditListener) b).onEditCellAt(table, event, row, column);
	}

	@Override
	public void onEditingStopped(BaseTreeTable table, ChangeEvent event, int row, int column) {
		((TreeTableEditListener) a).onEditingStopped(table, event, row, column);
		((TreeTableEditListener) b).onEditingStopped(table, event, row, column);
	}

	@Override
	public void onRemoveEditor(BaseTreeTable table, int row, int column) {
		((TreeTableEditListener) a).onRemoveEditor(table, row, column);
		((TreeTableEditListener) b).onRemoveEditor(table, row, column);
	}

}
