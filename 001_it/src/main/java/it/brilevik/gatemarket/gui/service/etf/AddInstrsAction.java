/*
 * Button listener that starts the frame's working-portfolio add request with no instrument list
 * and an empty message buffer.
 */
package it.brilevik.gatemarket.gui.service.etf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddInstrsAction implements ActionListener
{
	final ETFToolFrame frm;
	
	AddInstrsAction(ETFToolFrame frm)
	{
		this.frm=frm;
	}
	
	@Override
	public void actionPerformed(ActionEvent evt)
	{
		frm.addWrkInstrsReq(null, new StringBuffer());
	}
}
