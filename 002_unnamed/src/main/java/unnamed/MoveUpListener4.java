/*
 * Moves the selected server one place up in the order dialog by swapping it with its predecessor
 * in the shared checkBoxes vector.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class MoveUpListener4 implements ActionListener
{
    final ServerOrderDialog2 dialog;

    MoveUpListener4(ServerOrderDialog2 dialog)
    {
	this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
	{
	JCheckBox c = (JCheckBox) dialog.serverList.getSelectedValue();
	if (c != null)
	    {
	    int i = dialog.checkBoxes.indexOf(c);
	    // The first entry stays put; e.g. [A,B,C] with B selected becomes [B,A,C], and the
	    // selection follows B to index 0.
	    if (i > 0)
		{
		JCheckBox d = (JCheckBox) dialog.checkBoxes.get(i-1);
		dialog.checkBoxes.set(i, d);
		dialog.checkBoxes.set(i-1, c);
		dialog.serverList.setListData(dialog.checkBoxes);
		dialog.serverList.setSelectedIndex(i-1);
		dialog.serverList.validate();
		dialog.serverList.repaint();
		}
	    }
	}
}
