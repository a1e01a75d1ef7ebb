/*
 * OK button handler that sends every connection the user changed in the panel to the owner's tool,
 * then closes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

class MktConnOkListener implements ActionListener
	{
		final MktConnDialog dialog;

		MktConnOkListener(MktConnDialog dialog)
		{
			this.dialog = dialog;
		}

		public void actionPerformed(ActionEvent e)
		{
			// Only services whose check box was modified are returned, and each already carries
			// its rebuilt allowed-users string.
			List selectedConns = dialog.mktConnDialogPanel.getSelectedConnections();
			Iterator iter = selectedConns.iterator();
			while(iter.hasNext()) {
				ToolDefinition aux = (ToolDefinition)iter.next();
				//qui faccio update del pocket!!!
				dialog.owner.getTool().setTRXMarketConnection(aux.getUrl(), aux.getId(),
						aux.getCategory(), aux.getMemberId(), aux.getAllowedUsers(),
						aux.getNotes(), aux.getUserName(), aux.getPassword());
			}
			
			dialog.closeDialog();
		}
	}
