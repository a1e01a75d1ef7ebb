/*
 * Routes each editor command to the StgyEditor by comparing the event source with the editor's
 * menu items and toolbar buttons, so a menu item and its matching button share one branch. Model
 * commands such as create, print, undo, redo and make call editor methods directly. Diagram
 * commands switch to the diagram tab and call the design ruler. Text commands switch to the source
 * tab and click the matching item of the source editor's popup menu. Branches are tested in order
 * and only the first match runs; an unrecognised source does nothing.
 */
package edit;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ConditionType;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyItem;
import it.brilevik.gatemarket.typedef.TypeDefinition;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import javax.swing.JPopupMenu;

class EditorActionListener implements ActionListener {
	final StgyEditor editor;

	/**
	 * The listener keeps the editor itself and reads its component fields at each event, so
	 * equality is checked against whatever the fields hold at that moment.
	 */
	EditorActionListener(StgyEditor _editor) {
		editor = _editor;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// Each create call gets null as its first argument in place of a preset type, item, point
		// or condition. The step-mode branch copies the check box's own new state into the change
		// tracker.
		if (ae.getSource().equals(editor.createInputItem)
				|| ae.getSource().equals(editor.createInputButton))
			editor.createInputVariable((TypeDefinition) null, true);
		else if (ae.getSource().equals(editor.createStateItem)
				|| ae.getSource().equals(editor.createStateButton))
			editor.createStateVariable(null, true);
		else if (ae.getSource().equals(editor.createRelationItem)
				|| ae.getSource().equals(editor.createRelationButton))
			editor.createRelation((StgyItem) null, true);
		else if (ae.getSource().equals(editor.createEventHandlerItem)
				|| ae.getSource().equals(editor.createEventHandlerButton))
			editor.createEventHandler((Point2D.Double) null, (ConditionType) null);
		else if (ae.getSource().equals(editor.createFunctionItem)
				|| ae.getSource().equals(editor.createFunctionButton))
			editor.createFunction(true, true);
		else if (ae.getSource().equals(editor.printPreviewItem))
			editor.showPreview();
		else if (ae.getSource().equals(editor.printItem)
				|| ae.getSource().equals(editor.printButton))
			editor.print();
		else if (ae.getSource().equals(editor.menuItemUndo)
				|| ae.getSource().equals(editor.undoButton))
			editor.undo();
		else if (ae.getSource().equals(editor.menuItemRedo)
				|| ae.getSource().equals(editor.redoButton))
			editor.redo();
		else if (ae.getSource().equals(editor.closeItem))
			editor.destroy();
		else if (ae.getSource().equals(editor.makeItem)
				|| ae.getSource().equals(editor.makeButton))
			editor.reloadAll();
		else if (ae.getSource().equals(editor.stepModeItem))
			editor.getChangeTracker().setMakeStep(editor.stepModeItem.isSelected());
		else if (ae.getSource().equals(editor.collapseItem)) {
			// The diagram tab is shown before every diagram command, since the commands work on
			// the diagram's selection.
			editor.showGraphicTab();
			editor.designRuler.collapseSelected();
		}
		else if (ae.getSource().equals(editor.expandItem)) {
			editor.showGraphicTab();
			editor.designRuler.expandSelected();
		}
		else if (ae.getSource().equals(editor.collapseAllItem)) {
			editor.showGraphicTab();
			editor.designRuler.collapseAll();
		}
		else if (ae.getSource().equals(editor.expandAllItem)) {
			editor.showGraphicTab();
			editor.designRuler.expandAll();
		}
		else if (ae.getSource().equals(editor.reArrangeAllItem)) {
			editor.showGraphicTab();
			editor.designRuler.reArrangeAll();
		}
		else if (ae.getSource().equals(editor.layoutAllItem)) {
			editor.showGraphicTab();
			editor.designRuler.layoutAll();
		}
		else if (ae.getSource().equals(editor.restoreItem)) {
			editor.showGraphicTab();
			editor.designRuler.restoreZoom();
		}
		else if (ae.getSource().equals(editor.cutItem)) {
			// Setting the popup's invoker to the edit frame before doClick makes the popup item
			// run as if its menu had been opened there, so the menu bar reuses the popup's
			// actions. The cast requires each item's parent to be a JPopupMenu.
			editor.showSourceTab();
			((JPopupMenu)editor.cutPopupItem.getParent()).setInvoker(editor.editFrame);
			editor.cutPopupItem.doClick();
		}
		else if (ae.getSource().equals(editor.menuItemCopy)) {
			editor.showSourceTab();
			((JPopupMenu)editor.copyPopupItem.getParent()).setInvoker(editor.editFrame);
			editor.copyPopupItem.doClick();
		}
		else if (ae.getSource().equals(editor.pasteItem)) {
			editor.showSourceTab();
			((JPopupMenu)editor.pastePopupItem.getParent()).setInvoker(editor.editFrame);
			editor.pastePopupItem.doClick();
		}
		else if (ae.getSource().equals(editor.findItem)) {
			editor.showSourceTab();
			((JPopupMenu)editor.findPopupItem.getParent()).setInvoker(editor.editFrame);
			editor.findPopupItem.doClick();
		}
		else if (ae.getSource().equals(editor.replaceItem)) {
			editor.showSourceTab();
			((JPopupMenu)editor.replacePopupItem.getParent()).setInvoker(editor.editFrame);
			editor.replacePopupItem.doClick();
		}
		else if (ae.getSource().equals(editor.surroundItem)) {
			// Here the item's parent is the submenu's popup. That popup's invoker is the submenu,
			// whose parent is the outer popup that receives the edit frame.
			editor.showSourceTab();
			// the popup item sits in a submenu: set the invoker on the enclosing popup
			((JPopupMenu)((JPopupMenu)editor.surroundPopupItem.getParent()).getInvoker().getParent()).setInvoker(editor.editFrame);
			editor.surroundPopupItem.doClick();
		}
		else if (ae.getSource().equals(editor.typesItem))
			editor.showCodeFrame();
	}
}
