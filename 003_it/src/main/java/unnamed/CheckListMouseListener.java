/*
 * Turns a mouse press on a CheckList row into a toggle of that CheckItem's checked flag. It then
 * reports the new state to the list's listener and repaints only that cell. Presses are ignored
 * while the list is disabled.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;

class CheckListMouseListener extends MouseAdapter{

	final CheckList owner;

	CheckListMouseListener(CheckList owner){
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e){
		if(!(owner.isEnabled())){
			return;
		}
		JList list = (JList) e.getSource();
		int index = list.locationToIndex(e.getPoint());
		// locationToIndex returns the nearest row even for a point below the last one, so the cell
		// bounds check keeps such presses from toggling anything.
		if(index > -1 && list.getCellBounds(index, index).contains(e.getPoint())){
			// The model element must be a CheckItem or this cast fails.
			CheckItem item = (CheckItem) list.getModel().getElementAt(index);
			item.setSelected(!item.isSelected());
			if(owner.itemSelectionListener != null){
				if(item.isSelected()){
					owner.itemSelectionListener.onItemSelected(item);
				}else{
					owner.itemSelectionListener.onItemDeselected(item);
				}
			}
			Rectangle rect = list.getCellBounds(index, index);
			list.repaint(rect);
		}
	}
}
