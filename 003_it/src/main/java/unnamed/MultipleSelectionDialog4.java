/*
 * Dialog that hosts a RectifyPanel for loading rows and recording selections; the panel is created
 * only if the panel field is still null.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.List;

public class MultipleSelectionDialog4 extends BaseDialog
{

	public MultipleSelectionDialog4(Frame owner, String title, boolean modal, ToolWindow toolWindow)
	{
		super(owner, title, modal);

		if (multipleSelectionDialogPanel == null)
			multipleSelectionDialogPanel = new RectifyPanel(toolWindow, this);

		this.getContentPane().add(multipleSelectionDialogPanel);

		pack();

	}

	public void setItems(List list)
	{
		// Fixes the size at 1200 by 400 after pack; the cast requires the panel to be a
		// RectifyPanel.
		this.setSize(new Dimension(1200, 400));
		((RectifyPanel) multipleSelectionDialogPanel).loadRows(list);
	}

	public void selectOption(boolean flagReservedPage, String messageId, int index)
	{
		multipleSelectionDialogPanel.addResult(flagReservedPage, messageId, index);
	}

	public void selectOptionWithFlag(boolean flagNumbered, String messageId, int index, boolean flagAll)
	{
		// flagAll moves to the first argument of addResult, ahead of flagNumbered.
		multipleSelectionDialogPanel.addResult(flagAll, flagNumbered, messageId, index);
	}

}
