/*
 * Handles mouse presses in the split dialog: a press that is not a popup trigger selects the
 * current trade, while a popup-trigger press returns early.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DialogMousePressHandler extends MouseAdapter {
	
	final SplitContractsDialog dialog;
	
	DialogMousePressHandler(SplitContractsDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void mousePressed(MouseEvent event)
    {
        super.mousePressed(event);
        if (event.isPopupTrigger()) return;
        dialog.onCurrentTradeSelected();
    }
}
