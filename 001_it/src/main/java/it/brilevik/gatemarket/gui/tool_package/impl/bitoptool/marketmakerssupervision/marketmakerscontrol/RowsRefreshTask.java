package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakerscontrol;

import java.util.List;

import unnamed.ServerResponse;

/**
 * Runnable that applies a server response to the given rows, marking them failed with the response
 * message or clearing their status.
 */
class RowsRefreshTask implements Runnable
{

	final List rows;  final ServerResponse data;  final ControlPanelHolder owner;
	
	RowsRefreshTask(ControlPanelHolder ui, List rows, ServerResponse data)
	{
		this.owner = ui;
		this.rows = rows;
		this.data = data;
	}

	@Override
	public void run()
	{
		((MarketMakersControlPanel)owner.ui).markRowsStatus(rows, data.isSuccess(), data.getMessage());
	}
}
