/*
 * Forwards a click on the submit button to the panel's submit, which sends the selected market and
 * participant.
 */
package it.brilevik.gatemarket.clearing.tools.onbehalfof;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubmitListener implements ActionListener 
	{
		final OnBehalfOfPanel panel;

		SubmitListener(OnBehalfOfPanel aThis)
		{
			panel = aThis;
		}
		public void actionPerformed(ActionEvent e) 
		{
			panel.submit();
		}
	}
