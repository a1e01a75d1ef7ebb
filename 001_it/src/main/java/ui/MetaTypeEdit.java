/*
 * An undoable edit for adding or removing one meta type instance. It records the template node,
 * its instance array and the selected instance name both after and before the change, plus the
 * instance and its palette position. redo installs the new array, then adds or removes mti's
 * palette entry depending on ope, shows the template, reselects the instance and notifies the
 * editor. undo does the same with the old values and the opposite palette operation. In both, the
 * palette changes before the view is reselected, and the notification comes last.
 */
package ui;

import it.brilevik.gatemarket.typedef.MetaType;
import it.brilevik.gatemarket.typedef.MetaTypeInstance;

import javax.swing.undo.AbstractUndoableEdit;

import unnamed.InstanceChecker;
import unnamed.MetaTypeNode;

class MetaTypeEdit extends AbstractUndoableEdit {
	private final CustomizationsPane pane;
	final String selectedName;

	String eSelectedName;
	
	final MetaTypeNode metaTypeElement;

	MetaTypeNode eMetaTypeElement;
	
	final MetaTypeInstance[] metaInstances; 

	MetaTypeInstance[] eMetaTypeInstances;

	final String oldSelectedName;

	String eOldSelectedName;
	
	final MetaTypeNode oldMetaTypeElement;

	MetaTypeNode eOldMetaTypeElement;
	
	final MetaTypeInstance[] oldMetaInstances; 

	MetaTypeInstance[] eOldMetaTypeInstances;
	
	// 0 adds the instance on redo, 1 removes it on redo
	final int ope;
	
	final MetaTypeInstance mti;
	
	/**
	 * The palette position passed to addType whenever the instance's entry is re-created.
	 */
	final int metaTypeInstanceElementIndex;

	MetaTypeEdit(final CustomizationsPane pane, String selName, MetaTypeNode mE, MetaTypeInstance[] mInsts, String oldSelName, 
			MetaTypeNode oldMetaTypeElement, MetaTypeInstance[] oldInstances, int operation, MetaTypeInstance mti, final int metaTypeInstanceElementIndex) {
		this.pane = pane;
		selectedName = selName;
		metaTypeElement = mE;
		metaInstances = mInsts;
		
		oldSelectedName = oldSelName;
		this.oldMetaTypeElement = oldMetaTypeElement;
		this.oldMetaInstances = oldInstances;
		
		ope = operation;
		this.mti = mti;
		this.metaTypeInstanceElementIndex = metaTypeInstanceElementIndex;
		
		// redo and undo read these e-prefixed copies, which start equal to the final fields.
		eSelectedName = selectedName;
		eMetaTypeElement = metaTypeElement;
		eMetaTypeInstances = metaInstances;
		
		eOldSelectedName = oldSelName;
		eOldMetaTypeElement = oldMetaTypeElement;
		eOldMetaTypeInstances = oldInstances;
	}
	


	@Override
	public void redo() {
		// super.redo throws CannotRedoException unless the edit is currently undone, so the steps
		// below run only in a valid undo/redo order.
		super.redo();

		((MetaType) eMetaTypeElement.getDefinition()).setInstances(eMetaTypeInstances);
		
		// Exactly one of these is set when ope is 0 or 1 and is used for the notification at the
		// end; for any other ope neither is set and nothing is notified.
		InstanceChecker metaTypeInstance1 = null;
		InstanceChecker metaTypeInstance2 = null;
		
		if(ope == 0) {
			// A new InstanceChecker is built on every redo rather than reusing an earlier one.
			metaTypeInstance1 = new InstanceChecker(mti, pane.metaUI.getEditor());
			pane.metaUI.getEditor().getPalettePanel().addType(metaTypeInstance1, metaTypeInstanceElementIndex);
		} else if(ope == 1) {
			// removeType(mti) must find it here: the palette shows each instance of the template.
			metaTypeInstance2 = pane.metaUI.getEditor().getPalettePanel().removeType(mti).getTypeEntry();
		}
		// The template is shown only after the palette changes, so the instance to reselect is
		// already present or already gone.
		pane.metaUI.showItem(eMetaTypeElement);

		pane.selectInstance(eSelectedName);
		if(ope == 0) {
			pane.metaUI.getEditor().notifyCheckerAdded(metaTypeInstance1);
		} else if(ope == 1) {
			pane.metaUI.getEditor().notifyCheckerRemoved(metaTypeInstance2);
		}
		
	}



	@Override
	public void undo() {
		super.undo();
		((MetaType) eOldMetaTypeElement.getDefinition()).setInstances(eOldMetaTypeInstances);
		
		InstanceChecker metaTypeInstance1 = null;
		InstanceChecker metaTypeInstance2 = null;
		
		if(ope == 0) {
			// Undoing an add removes mti's palette entry and keeps the removed checker for the
			// removal notification.
			metaTypeInstance2 = pane.metaUI.getEditor().getPalettePanel().removeType(mti).getTypeEntry();
		} else if(ope == 1) {
			metaTypeInstance1 = new InstanceChecker(mti, pane.metaUI.getEditor());
			pane.metaUI.getEditor().getPalettePanel().addType(metaTypeInstance1, metaTypeInstanceElementIndex);
		}
		
		pane.metaUI.showItem(eOldMetaTypeElement);
		pane.selectInstance(eOldSelectedName);
		
		// Notifications mirror redo: undoing an add reports a removal, and undoing a removal
		// reports an addition.
		if(ope == 0) {
			pane.metaUI.getEditor().notifyCheckerRemoved(metaTypeInstance2);
		} else if(ope == 1) {
			pane.metaUI.getEditor().notifyCheckerAdded(metaTypeInstance1);
		}
		
	}
}
