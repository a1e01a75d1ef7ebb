/*
 * On OK, stores the panel's selected series, then notifies its listener.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener
{
	final SerieInfoPanel calledObj;

	OkButtonListener (SerieInfoPanel calledObj)
	{
		this.calledObj = calledObj;
	}

	@Override
	public void actionPerformed (ActionEvent e)
	{
		calledObj.confirmSelection();
		// Runs even when no row is selected and nothing was stored.
		calledObj.actionListener.onSeriesSelected();
	}
}
