package it.brilevik.gatemarket.clearing.tools.markets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrameOpenListener implements ActionListener
{
	final MarketsTool marketsTool;

	FrameOpenListener(MarketsTool mt)
	{
		marketsTool = mt;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Attaches and lays out the frame only on the first open; later opens just show it.
		if (marketsTool.firstTime)
		{
			marketsTool.firstTime = false;
			marketsTool.init(marketsTool.marketsToolFrame);

			if (marketsTool.frameSettings == null)
			{
				// No saved settings: reset the table and size the frame
				marketsTool.marketsToolFrame.getMarketsPanel().resetTable();
				marketsTool.marketsToolFrame.pack();
				marketsTool.marketsToolFrame.setInCenterOfScreen();
			} else
			{
				// Saved settings arrived: apply them
				String frameSettingsStr = marketsTool.frameSettings.toString();
				marketsTool.marketsToolFrame.applySettings(frameSettingsStr);

				// Empty memory-storage for the frame settings
				marketsTool.frameSettings.delete(0, marketsTool.frameSettings.length());
				marketsTool.frameSettings = null;
			}
		}

		marketsTool.marketsToolFrame.setVisible(true);
	}
}
