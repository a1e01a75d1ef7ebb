package unnamed;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.Date;
import java.util.List;

/**
 * Tool rettifica trasferimenti titoli eseguiti
 *
 */
public class TransferDialog
	extends BaseDialog
{

	/**
	 * Crea il pannello per la gestione e lo aggiunge al contentpane
	 * della finestra di dialog.
	 * @param parent
	 * @param title
	 * @param modal
	 * @param tool
	 * @param defaultDate
	 */
	public TransferDialog(Frame parent, String title, boolean modal, 
			ToolWindow tool
			, Date defaultDate)
	{
		// The panel is built by the superclass path only if not already set, then packed into the
		// content pane.
		super(parent, title, modal);
		
		if( (TransferPanel)multipleSelectionDialogPanel == null)
		{
			multipleSelectionDialogPanel = new TransferPanel(tool, this, defaultDate);
		}
		getContentPane().add(multipleSelectionDialogPanel);
		pack();
	}
	
	/**
	 * Carica i dati nel pannello per la gestione.
	 * @param selectedRows
	 */
	public void loadRows(List selectedRows)
	{
		// Fixed size is applied on every load, overriding the packed size.
		Dimension d = new Dimension(750, 400);
		setSize(d);

		((TransferPanel)multipleSelectionDialogPanel).loadRows(selectedRows);
	}

	/**
	 * Aggiorna il pannello di gestione.
	 * @param succES
	 * @param errDesc
	 * @param rowNum
	 */
	public void refresh(boolean succES, String errDesc, int rowNum)
	{
		((TransferPanel)multipleSelectionDialogPanel).addResult(succES, errDesc, rowNum);
	}
}
