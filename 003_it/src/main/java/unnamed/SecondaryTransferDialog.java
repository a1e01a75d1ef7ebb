/*
 * Hosts a DeliveryTransferDialog panel. The constructor creates the panel once and packs the
 * dialog, loadRows resizes the dialog and hands it the rows, and refresh forwards each row's
 * outcome to the panel's addResult.
 */
package unnamed;

import java.awt.Dimension;
import java.util.Date;
import java.util.List;

public class SecondaryTransferDialog
	extends BaseDialog
{
	public SecondaryTransferDialog(ToolHost toolHost, String title, boolean modal
			, ToolWindow tool
			, Date defaultDate)
	{
		super(toolHost.getFrame(), title, modal);
		
		// The inherited panel field is created only while it is still null.
		if( (DeliveryTransferDialog)multipleSelectionDialogPanel == null)
		{
			multipleSelectionDialogPanel = new DeliveryTransferDialog(tool, this, defaultDate);
		}
		getContentPane().add(multipleSelectionDialogPanel);
		pack();
	}
	
	public void loadRows(List selectedRows)
	{
		// Runs after the pack in the constructor, so this fixed 750×400 size replaces the packed
		// size each time rows are loaded.
		setSize( new Dimension(750, 400) );
		((DeliveryTransferDialog)multipleSelectionDialogPanel).loadSelectedRows(selectedRows);
	}

	/**
	 * Aggiorna il pannello di gestione.
	 * @param succES
	 * @param errDesc
	 * @param rowNum
	 */
	public void refresh(boolean succES, String errDesc, int rowNum)
	{
		((DeliveryTransferDialog)multipleSelectionDialogPanel).addResult(succES, errDesc, rowNum);
	}
}
