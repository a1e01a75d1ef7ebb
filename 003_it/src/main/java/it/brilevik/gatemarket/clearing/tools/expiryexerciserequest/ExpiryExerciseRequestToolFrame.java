/*
 * Hosts the expiry exercise request panel in a frame whose state is saved as chunked user
 * settings. When settings are restored, items with a TABLE_ prefix go to table state and all other
 * items to filter state. When settings are saved, table chunks and then filter chunks are gathered
 * and each one is tagged with a chain marker showing its position in the sequence. It also
 * forwards instrument updates and enabling to the panel.
 */
package it.brilevik.gatemarket.clearing.tools.expiryexerciserequest;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolFrame;

import java.util.ArrayList;
import java.util.List;

import unnamed.Constants;
import unnamed.Instrument;
import unnamed.ToolWindow;

/**
 * Frame that is saved as user settings and restored from them through setFrameData.
 */
public class ExpiryExerciseRequestToolFrame extends ClearingAdapterToolFrame {
	
	private ExpiryExerciseRequestPanel expiryExerciseRequestToolPanel;
	
	public ExpiryExerciseRequestToolFrame(String title, ToolWindow aContext) {
		super(aContext);
		super.setSaveToolFrame(true);
		this.setTitle(title);
		expiryExerciseRequestToolPanel = new ExpiryExerciseRequestPanel(this);
		getContentPane().add(expiryExerciseRequestToolPanel);
	}

	public ExpiryExerciseRequestPanel getRequestPanel() {
		return expiryExerciseRequestToolPanel;
	}

	@Override
	public void setFrameData(String item, String value) {
		// The prefix decides the target: for example "TABLE_x" restores table state, and any other
		// item restores a filter chunk.
		if (item.startsWith("TABLE_")) {
			setTableValue( item, value );
		} else {
			storeFilterChunk( item, value );
		}
	}

	@Override
	public String[] getFrameData() {

		List<StringBuffer> l = new ArrayList<StringBuffer>(); 
		l.addAll(buildTableList());
		l.addAll(buildFilterChunks());
		
		String[] strings = new String[l.size()];
		
		// The chain markers are -1 for a single chunk; otherwise 1 for the first, 2 for each
		// middle chunk and 0 for the last. Three chunks give 1, 2, 0. An empty list gives an empty
		// array.
		for (int i = 0; i < l.size(); i++) {
			StringBuffer params = l.get(i);
			if (i == 0) {
				if (l.size() == 1) {
					params.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("-1").append(Constants.ENTRY_SEPARATOR);
				} else {
					params.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("1").append(Constants.ENTRY_SEPARATOR);
				}
			} else {
				if (i == l.size()-1) {
					params.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("0").append(Constants.ENTRY_SEPARATOR);
				} else {
					params.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("2").append(Constants.ENTRY_SEPARATOR);
				}
			}
			strings[i] = params.toString();
		}
		
		return strings;
	}

	public void applyUpdate(Instrument object) {
		expiryExerciseRequestToolPanel.putInstrumentFields(object);
		
	}

	public void setActive(boolean b) {
		expiryExerciseRequestToolPanel.setFilterEnabled(b);
		
	}

}
