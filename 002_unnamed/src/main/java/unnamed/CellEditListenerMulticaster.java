/*
 * Chains CellEditListener instances into a binary tree, so one field can hold any number of them,
 * as EditableTable does with addEditorListener. Each node forwards every event to its left
 * listener and then its right one, so listeners run in the order they were added.
 */
package unnamed;

import java.awt.AWTEventMulticaster;
import java.util.EventListener;
import java.util.EventObject;

import javax.swing.event.ChangeEvent;

class CellEditListenerMulticaster extends AWTEventMulticaster implements CellEditListener {
	protected CellEditListenerMulticaster(EventListener a,EventListener b) {
		super(a,b);
	}
	
	public static CellEditListener addListener(CellEditListener a,CellEditListener b) {
		return (CellEditListener) addInternal(a,b);
	}
	
	/**
	 * Hides the AWTEventMulticaster version so that new nodes are built as this class. A null on
	 * either side returns the other operand unchanged.
	 */
	protected static EventListener addInternal(EventListener a,EventListener b) {
        EventListener retB = null;
        if (a == null) {
            retB = b;
        }
        else if (b == null) {
            retB = a;
        }
        else {
            retB = new CellEditListenerMulticaster(a,b);
        }
        return retB;
	}
	
	/**
	 * Removes every occurrence of oldl, compared by identity, and returns null when the chain held
	 * only oldl. Example: removing L2 from node(node(L1,L2),L3) reduces the inner node to L1 and
	 * returns node(L1,L3).
	 */
	protected static EventListener removeInternal(EventListener l,EventListener oldl) {
        EventListener retL = null;
        if (l != oldl && l != null) {
            if (l instanceof CellEditListenerMulticaster) {
                // Rebuilds the chain without oldl, keeping this class's multicaster for every pair.
                CellEditListenerMulticaster m = (CellEditListenerMulticaster)l;
                EventListener a2 = removeInternal(m.a,oldl);
                EventListener b2 = removeInternal(m.b,oldl);
                // A subtree left unchanged keeps the existing node instead of building a new one.
                retL = (a2 == m.a && b2 == m.b) ? m : addInternal(a2,b2);
            }
            else {
                retL = l;
            }
        }
        return retL;
	}
	
	public static CellEditListener removeListener(CellEditListener l,CellEditListener oldl) {
		return (CellEditListener) removeInternal(l,oldl);
	}
	
	@Override
	public void onEditCellAt(EditableTable source, EventObject eObj,int row, int col) {
		((CellEditListener)a).onEditCellAt(source,eObj,row,col);
		((CellEditListener)b).onEditCellAt(source,eObj,row,col);
	}
	
	@Override
	public void onEditingStopped(EditableTable source, ChangeEvent changeEvent, int row, int col) {
		((CellEditListener)a).onEditingStopped(source,changeEvent,row,col);
		((CellEditListener)b).onEditingStopped(source,changeEvent,row,col);
	}
	
	@Override
	public void onRemoveEditor(EditableTable source,int row,int col) {
		((CellEditListener)a).onRemoveEditor(source,row,col);
		((CellEditListener)b).onRemoveEditor(source,row,col);
	}
}
