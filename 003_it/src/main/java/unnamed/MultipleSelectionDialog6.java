package unnamed;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.List;

/**
 * Dialog with multiple selection on positions to be assigned
 */
public class MultipleSelectionDialog6 extends BaseDialog {

	/**
	 * Constructor<br>
	 * Used to set multiple selection panel!<br><br>
	 * 
	 * @param parent a <code>java.awt.Frame</code>
	 * @param title a <code>String</code>
     * @param isModal a <code>boolean</code>
	 * @param owner <code>ToolWindow</code>
	 */
	public MultipleSelectionDialog6(Frame parent, String title, boolean isModal, ToolWindow owner) {
		super(parent, title, isModal);
		// The panel is created only when the base dialog has not already set one.
		if (multipleSelectionDialogPanel == null) {
			multipleSelectionDialogPanel = new PositionTransferPanel(owner,this);
		}
		getContentPane().add(multipleSelectionDialogPanel);
		pack();
	}


	/**
	 * The size is fixed before rows are loaded into the panel, overriding the size set by pack.
	 */
	public void loadRows(List l) {
		setSize(new Dimension(750,400));
		((PositionTransferPanel)multipleSelectionDialogPanel).loadRows(l);
	}

	/**
	 * Shows the outcome of one submitted request in the given row.
	 */
	public void updateSelection(boolean isOk, String message,int row){
		/* imposto il messaggio nella riga corrente*/
       	multipleSelectionDialogPanel.addResult(isOk, message,row);		
	}

}
