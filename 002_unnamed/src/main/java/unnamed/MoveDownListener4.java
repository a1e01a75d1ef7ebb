/*
 * Moves the selected server one place down in the order dialog by swapping it with its successor
 * in the shared checkBoxes vector.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class MoveDownListener4 implements ActionListener
{
    final ServerOrderDialog2 dialog;

    MoveDownListener4(ServerOrderDialog2 dialog)
    {
	this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
	{
	JCheckBox c = (JCheckBox) dialog.serverList.getSelectedValue();
	if (c != null)
	    {
	    int i = dialog.checkBoxes.indexOf(c);
	    // The last entry stays put; e.g. [A,B,C] with B selected becomes [A,C,B], and the
	    // selection follows B to index 2.
	    if (i < dialog.checkBoxes.size() - 1)
		{
		JCheckBox d = (JCheckBox) dialog.checkBoxes.get(i+1);
		dialog.checkBoxes.set(i, d);
		dialog.checkBoxes.set(i+1, c);
		dialog.serverList.setListData(dialog.checkBoxes);
		dialog.serverList.setSelectedIndex(i+1);
		dialog.serverList.validate();
		dialog.serverList.repaint();
		}
	    }
	}
}
