package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Utility class that keep track of mouse events from tree component, and
 * opens popup-menu when opportune.
 */
class PopupMouseAdapter extends MouseAdapter {

	
    /**
     * Gateway to the tree component.
     */
	final CtrlPanelTree tree;


    PopupMouseAdapter( CtrlPanelTree tree ){
    	this.tree = tree;
    }


	/**
	 * When triggered, it opens the popup menu bound to the involved tree node.
     * The involved node must be a popup target node.
	 *
	 * @param event mouse released event.
	 */
	@Override
	public void mouseReleased( MouseEvent event ){
        // Popup triggers vary by platform (on press on Linux): a right button's release opens it too.
        if( event.isPopupTrigger() || event.getButton() == MouseEvent.BUTTON3 ){
            // The menu targets the selected node, not the node under the pointer, so a right-click
            // acts on whatever was selected before it.
            DefaultMutableTreeNode target = ( DefaultMutableTreeNode )
                    tree.getLastSelectedPathComponent();
            if( target == null )
                return;
            // The cast assumes every node in this tree carries a CtrlPanelNode as user object; any
            // other user object throws ClassCastException.
            CtrlPanelNode cpNode = ( CtrlPanelNode )target.getUserObject();
            if( cpNode == null )
                return;
            // Nodes of every other type ignore the trigger, so no menu appears for them.
            if( cpNode.getType() == CtrlPanelNode.TYPE_POPUP_TARGET )
                tree.popUPCPMenu.show( tree, event.getX(), event.getY() );
        }
	}

}
