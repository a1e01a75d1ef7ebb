/*
 * Tool frame hosting a by-positions panel built for today's date, with frame saving switched on.
 * Its frame data travels as key/value strings: in setFrameData, keys starting with "TABLE_" go to
 * table settings and all others to filter chunks, while getFrameData joins the table list and the
 * filter chunks and tags each with a chain marker for its place in the sequence.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest.bypositions;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolFrame;
import it.brilevik.gatemarket.clearing.tools.exerciserequest.ExerciseRequestTool;

import java.util.ArrayList;
import java.util.List;

import unnamed.Constants;
import unnamed.Instrument;

public class EarlyExerciseByPositionsToolFrame extends ClearingAdapterToolFrame {

	private ByPositionsPanel panel;

	public EarlyExerciseByPositionsToolFrame(String title, ExerciseRequestTool tool) {
		super(tool);
		super.setSaveToolFrame(true);
		this.setTitle(title);
		this.panel = new ByPositionsPanel(this, ClearingConstants.today);
		this.getContentPane().add(this.panel);
	}
	
	

	public ByPositionsPanel getPanel() {
		return panel;
	}



	public void setPanelEnabled(boolean enabled) {
		this.panel.setPanelEnabled(enabled);
	}

	@Override
	public void setFrameData(String key, String value) {
		if (key.startsWith("TABLE_")) {
			this.setTableValue(key, value);
		}
		else {
			this.storeFilterChunk(key, value);
		}
	}

	@Override
	public String[] getFrameData() {
		List chunks = new ArrayList();
		chunks.addAll(this.buildTableList());
		chunks.addAll(this.buildFilterChunks());
		// With zero chunks the loop never runs and an empty array is returned.
		String[] ret = new String[chunks.size()];
		for (int i = 0; i < chunks.size(); i++) {
			// Each element must be a StringBuffer; any other type fails this cast.
			StringBuffer sb = (StringBuffer) chunks.get(i);
			// chain marker: -1 single chunk, 1 first, 2 middle, 0 last
			if (i == 0) {
				if (chunks.size() == 1) {
					sb.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("-1").append(Constants.ENTRY_SEPARATOR);
				}
				else {
					sb.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("1").append(Constants.ENTRY_SEPARATOR);
				}
			}
			else if (i == chunks.size() - 1) {
				sb.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("0").append(Constants.ENTRY_SEPARATOR);
			}
			else {
				sb.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("2").append(Constants.ENTRY_SEPARATOR);
			}
			ret[i] = sb.toString();
		}
		return ret;
	}

	public void showPosition(Instrument position) {
		this.panel.showPosition(position);
	}

	
}
