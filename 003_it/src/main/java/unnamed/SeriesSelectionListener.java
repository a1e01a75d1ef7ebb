/*
 * Relays events from the bond list to WhatIfPanel: an activated series row becomes a new position
 * through addPositionFromSeries, while completion and reset go to the action handler.
 */
package unnamed;

import java.util.Map;

class SeriesSelectionListener implements PositionsListener
{
	final WhatIfPanel owner;

	SeriesSelectionListener(WhatIfPanel whatIfPanel)
	{
		this.owner = whatIfPanel;
	}

	@Override
	public void onRowActivated(Map map)
	{
		owner.addPositionFromSeries(map);
	}

	@Override
	public void onCompleteChanged(boolean complete)
	{
		owner.actionHandler.onCompleteChanged(complete);
	}

	@Override
	public void onReset()
	{
		owner.actionHandler.onReset();
	}
}
