/*
 * Runnable that passes a submit notification to the control panel. The result flag chooses success
 * or failure, and the specification becomes the status message on the given rows when the submit
 * failed.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakerscontrol;

import java.util.List;

import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;

class RowsRefreshTask implements Runnable
{

	final List rows;  final SubmitMessageNotify data;  final ControlPanelHolder owner;
	
	RowsRefreshTask(ControlPanelHolder ui, List rows, SubmitMessageNotify data)
	{
		this.owner = ui;
		this.rows = rows;
		this.data = data;
	}

	@Override
	public void run()
	{
		((MarketMakersControlPanel)owner.ui).markRowsStatus(rows, data.isResult(), data.getSpecification());
	}
}
