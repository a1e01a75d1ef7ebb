/*
 * Window of the series tool; it holds a SeriesTablePanel and saves its settings as a chain of
 * chunks.
 */
package it.brilevik.gatemarket.clearing.tools.series;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolFrame;

import java.util.ArrayList;
import java.util.List;

import unnamed.Constants;
import unnamed.Instrument;
import unnamed.ToolWindow;

public class SeriesToolFrame extends ClearingAdapterToolFrame {
	private SeriesTablePanel seriesToolPanel;
	
	public SeriesToolFrame(String mTitle, String sessionId,
						   ToolWindow mContext) {
		super(mContext);
		super.setSaveToolFrame(true);
		this.setTitle(mTitle);
		this.seriesToolPanel = new SeriesTablePanel(this);
		this.getContentPane().add(this.seriesToolPanel);
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	public SeriesTablePanel getSeriesToolPanel() {
		return seriesToolPanel;
	}

	@Override
	public void setFrameData(String key, String value) {
		// Keys starting with TABLE_ restore table state; every other key is taken as a filter
		// chunk.
		if (key.startsWith("TABLE_"))
			setTableValue(key, value);
		else
			storeFilterChunk(key, value);
	}
	
	/**
	 * Each chunk gets a chain tag: a lone chunk is -1, otherwise the first is 1, the last 0 and
	 * each one in between 2. For three chunks the tags are 1, 2, 0. No chunks gives an empty
	 * array. Both lists must hold StringBuffer elements, since they are cast below.
	 */
	@Override
	public String[] getFrameData() {
		List settingsList = new ArrayList();
		settingsList.addAll(buildTableList());
		settingsList.addAll(buildFilterChunks());
		
		String[] chunks = new String[settingsList.size()];
		StringBuffer buffer;

		// each chunk is tagged with its position in the chain
		for(int i = 0; i < settingsList.size(); i++) {
			buffer = (StringBuffer)settingsList.get(i);
			if(i == 0) {
				if(settingsList.size() == 1)
					buffer.append("chain").append(Constants.FIELD_SEPARATOR).append("-1").append(Constants.ENTRY_SEPARATOR);
				else
					buffer.append("chain").append(Constants.FIELD_SEPARATOR).append("1").append(Constants.ENTRY_SEPARATOR);
			}
			else if(i == settingsList.size() - 1)
				buffer.append("chain").append(Constants.FIELD_SEPARATOR).append("0").append(Constants.ENTRY_SEPARATOR);
			else
				buffer.append("chain").append(Constants.FIELD_SEPARATOR).append("2").append(Constants.ENTRY_SEPARATOR);
			
			chunks[i] = buffer.toString();
		}
		
		return chunks;
	}
	
	public void updateData(Instrument ps) {

		seriesToolPanel.onSeriesChanged(ps);
	}
}
