/*
 * Applies a radio button's action command as the dialog's type, passing byListener true so no
 * event is fired again. It then shows the card with the same name.
 */
package unnamed;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PortfolioTypeListener implements ActionListener{
	final PortfolioDialog dialog;
	PortfolioTypeListener(final PortfolioDialog dialog){	this.dialog=dialog;	}
	@Override
	public void actionPerformed(ActionEvent event) {
		String commandString=event.getActionCommand();
		dialog.selectPortfolioType(commandString,true);
		((CardLayout)dialog.cardPanel.getLayout()).show(dialog.cardPanel,commandString);	
	}
}
