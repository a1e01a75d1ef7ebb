package edit;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ConditionType;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyItem;
import it.brilevik.gatemarket.typedef.TypeDefinition;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import javax.swing.JPopupMenu;

/**
 * Routes every menu item and toolbar button of the editor to one editor action, matching on the
 * event source by identity of the component.
 */
class EditorActionListener implements ActionListener {
	final StgyEditor editor;

	EditorActionListener(StgyEditor _editor) {
		editor = _editor;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// Menu item and toolbar button share each branch, so both stay in step; an unmatched
		// source does nothing.
		if (ae.getSource().equals(editor.menuItemAddVariable)
				|| ae.getSource().equals(editor.buttonAddVariable))
			editor.addVariable((TypeDefinition) null, true);
		else if (ae.getSource().equals(editor.menuItemAddRelation)
				|| ae.getSource().equals(editor.buttonAddRelation))
			editor.addRelation(null, true);
		else if (ae.getSource().equals(editor.menuItemAddItem)
				|| ae.getSource().equals(editor.buttonAddItem))
			editor.addItem((StgyItem) null, true);
		else if (ae.getSource().equals(editor.menuItemAddBlock)
				|| ae.getSource().equals(editor.buttonAddBlock))
			editor.addBlock((Point2D.Double) null, (ConditionType) null);
		else if (ae.getSource().equals(editor.menuItemAddFunction)
				|| ae.getSource().equals(editor.buttonAddFunction))
			editor.addFunction(true, true);
		else if (ae.getSource().equals(editor.menuItemCompile))
			editor.compile();
		else if (ae.getSource().equals(editor.menuItemPrint)
				|| ae.getSource().equals(editor.buttonPrint))
			editor.print();
		else if (ae.getSource().equals(editor.menuItemUndo)
				|| ae.getSource().equals(editor.buttonUndo))
			editor.undo();
		else if (ae.getSource().equals(editor.menuItemRedo)
				|| ae.getSource().equals(editor.buttonRedo))
			editor.redo();
		else if (ae.getSource().equals(editor.menuItemClose))
			editor.destroy();
		else if (ae.getSource().equals(editor.menuItemDelete)
				|| ae.getSource().equals(editor.buttonDelete))
			editor.deleteSelection();
		else if (ae.getSource().equals(editor.menuItemMakeStep))
			editor.stepModel.setMakeStep(editor.menuItemMakeStep.isSelected());
		else if (ae.getSource().equals(editor.menuItemAlignLeft)) {
			// The selection is prepared before every alignment call, since the alignment tool
			// works on what was last handed to it.
			editor.prepareAlignment();
			editor.alignmentTool.alignLeft();
		}
		else if (ae.getSource().equals(editor.menuItemAlignRight)) {
			editor.prepareAlignment();
			editor.alignmentTool.alignRight();
		}
		else if (ae.getSource().equals(editor.menuItemAlignTop)) {
			editor.prepareAlignment();
			editor.alignmentTool.alignTop();
		}
		else if (ae.getSource().equals(editor.menuItemAlignBottom)) {
			editor.prepareAlignment();
			editor.alignmentTool.alignBottom();
		}
		else if (ae.getSource().equals(editor.menuItemCenterHorizontal)) {
			editor.prepareAlignment();
			editor.alignmentTool.centerHorizontal();
		}
		else if (ae.getSource().equals(editor.menuItemCenterVertical)) {
			editor.prepareAlignment();
			editor.alignmentTool.centerVertical();
		}
		else if (ae.getSource().equals(editor.menuItemDistribute)) {
			editor.prepareAlignment();
			editor.alignmentTool.distribute();
		}
		else if (ae.getSource().equals(editor.menuItemCut)) {
			// Cut, copy, paste, duplicate and select all reuse the popup menu items: the popup's
			// invoker is pointed at the edit frame so the popup handlers find a context, then the
			// item is clicked programmatically.
			editor.preparePopupAction();
			((JPopupMenu)editor.popupItemCut.getParent()).setInvoker(editor.editFrame);
			// The invoker must be set before doClick, or the popup action sees the invoker of its
			// last real use.
			editor.popupItemCut.doClick();
		}
		else if (ae.getSource().equals(editor.menuItemCopy)) {
			editor.preparePopupAction();
			((JPopupMenu)editor.popupItemCopy.getParent()).setInvoker(editor.editFrame);
			editor.popupItemCopy.doClick();
		}
		else if (ae.getSource().equals(editor.menuItemPaste)) {
			editor.preparePopupAction();
			((JPopupMenu)editor.popupItemPaste.getParent()).setInvoker(editor.editFrame);
			editor.popupItemPaste.doClick();
		}
		else if (ae.getSource().equals(editor.menuItemDuplicate)) {
			editor.preparePopupAction();
			((JPopupMenu)editor.popupItemDuplicate.getParent()).setInvoker(editor.editFrame);
			editor.popupItemDuplicate.doClick();
		}
		else if (ae.getSource().equals(editor.menuItemSelectAll)) {
			editor.preparePopupAction();
			((JPopupMenu)editor.popupItemSelectAll.getParent()).setInvoker(editor.editFrame);
			editor.popupItemSelectAll.doClick();
		}
		else if (ae.getSource().equals(editor.menuItemExport)) {
			editor.preparePopupAction();
			// the popup item sits in a submenu: set the invoker on the enclosing popup
			((JPopupMenu)((JPopupMenu)editor.popupItemExport.getParent()).getInvoker().getParent()).setInvoker(editor.editFrame);
			editor.popupItemExport.doClick();
		}
		else if (ae.getSource().equals(editor.menuItemAbout))
			editor.showAbout();
	}
}
