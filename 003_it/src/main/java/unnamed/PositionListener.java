/*
 * Forwards events from the position delta table to the owning WhatIfPanel: an activated row is
 * handed to the table's addPosition, and a refresh is requested only when that call returns 0.
 * Completion and added-row events go straight to the action handler.
 */
package unnamed;

import java.util.List;
import java.util.Map;

class PositionListener implements PositionsListener
{
	final WhatIfPanel owner;
	
	PositionListener(WhatIfPanel panel)
	{
		this.owner = panel;
	}

	@Override
	public void onRowActivated(Map row)
	{
		if(owner.positionDeltaListTablePanel.addPosition(row) == 0)
			owner.actionHandler.onRefresh();
	}

	@Override
	public void onCompleteChanged(boolean complete)
	{
		owner.actionHandler.onCompleteChanged(complete);
	}

	@Override
	public void onRowsAdded(List rowsAdded)
	{
		owner.actionHandler.onRowsAdded(rowsAdded);
	}
	
	
}
