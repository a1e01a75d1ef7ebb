/*
 * Turns a combo-box selection into a filter callback: choosing row 0 sends a null filter, and any
 * other row loads that item into the shared NamedItemList and passes it on under this listener's
 * name.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public class ComboSelectionListener implements ActionListener
{
	private NamedItemList		dataList;
	private JComboBox			comboBox;
	private SelectionCallback	callback;
	private String				name;

	public ComboSelectionListener(String name, JComboBox comboBox, NamedItemList dataList, SelectionCallback callback)
	{
		this.dataList = dataList;
		this.comboBox = comboBox;
		this.callback = callback;
		this.name = name;
	}

	public void actionPerformed(ActionEvent e)
	{
		// JComboBox fires this command when its selection changes; other action commands are
		// ignored.
		if (e.getActionCommand().equals("comboBoxChanged"))
		{
			NamedItemList filter = null;

			int selectedIndex = comboBox.getSelectedIndex();

			if (selectedIndex != 0)
			{
				Object data = comboBox.getSelectedItem();

				if (data == null)
					return;

				dataList.replaceContents((String) data);
				filter = dataList;
			}

			callback.onSelection(filter, name);
		}
	}
}
