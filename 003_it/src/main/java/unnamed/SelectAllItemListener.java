/*
 * Turns changes of the popup's Select All box into selectAll calls with the box's new state;
 * updateSelectAllState detaches it during programmatic changes.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

class SelectAllItemListener implements ItemListener{

	final CheckListPopup owner;

	SelectAllItemListener(CheckListPopup owner){
		this.owner = owner;
	}

	@Override
	public void itemStateChanged(ItemEvent e){
		JCheckBox button = (JCheckBox) e.getSource();
		owner.selectAll(button.isSelected());
	}

}
