/*
 * Turns a window-close request on the SerieInfoDialog into a call to its dismiss method, which
 * hides the dialog and re-enables its owner.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogCloseListener extends WindowAdapter
{
	final SerieInfoDialog calledObj;

	DialogCloseListener (SerieInfoDialog calledObj)
	{
		this.calledObj = calledObj;
	}

	@Override
	public void windowClosing (WindowEvent e)
	{
		calledObj.dismiss();
	}
}
