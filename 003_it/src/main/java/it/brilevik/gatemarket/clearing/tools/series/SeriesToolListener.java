/*
 * Opens the series window from its menu item. The first action runs the tool's init on the frame
 * and then either resets and maximizes the table or applies the saved settings kept by SeriesTool.
 * Every action then shows the frame and resets the panel.
 */
package it.brilevik.gatemarket.clearing.tools.series;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SeriesToolListener implements ActionListener {
	final SeriesTool tool;

	SeriesToolListener(SeriesTool tool) {
		this.tool = tool;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (tool.firstTime) {
			tool.firstTime = false;
			tool.init(tool.seriesToolFrame);
			if (tool.frameSettings == null) {
				tool.seriesToolFrame.getSeriesToolPanel().resetTable();
				tool.seriesToolFrame.pack();
				tool.seriesToolFrame.setExtendedState(Frame.MAXIMIZED_BOTH);
			}
			else {
				String settingsChunk = tool.frameSettings.toString();
				tool.seriesToolFrame.applySettings(settingsChunk);
				tool.frameSettings.delete(0, tool.frameSettings.length());
				tool.frameSettings = null;
			}
		}
		tool.seriesToolFrame.setVisible(true);
		tool.seriesToolFrame.getSeriesToolPanel().reset();
	}
}
