/*
 * Holds the tool's one ExerciseRequestHistoryPanel and forwards tool callbacks to it: submit
 * results, intraday series, market status and tab selection. For saved user settings, setFrameData
 * routes incoming items by the prefix of their name. getFrameData packs tables and filters into
 * string chunks, each tagged with its position in the chain.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequesthistory;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolFrame;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

import unnamed.Constants;
import unnamed.Instrument;
import unnamed.ToolWindow;

public class ExerciseRequestHistoryToolFrame extends ClearingAdapterToolFrame {

	/**
	 * Both names start with TABLE_, so setFrameData sends them to setTableValue rather than to the
	 * filter store.
	 */
	public static String TABLE_EXREQHIST_EARLY		= "TABLE_EXREQHIST_EARLY";
	public static String TABLE_EXREQHIST_EXCEPTION	= "TABLE_ASSIGNMENT";
  	
  	private ExerciseRequestHistoryPanel exerciseRequestHistoryToolPanel;

	public ExerciseRequestHistoryToolFrame(String frameTitle, ToolWindow mainFrame) {
		
		super(mainFrame);
		
		super.setSaveToolFrame(true);		
		setTitle(frameTitle);

		exerciseRequestHistoryToolPanel = new ExerciseRequestHistoryPanel(this, mainFrame.getToolUnit().getToolId());
		getContentPane().add(exerciseRequestHistoryToolPanel);
    
	}

	public ExerciseRequestHistoryPanel getPanel() {
		return exerciseRequestHistoryToolPanel;
	}
	
	/**
	 * A name starting with TABLE_, such as TABLE_ASSIGNMENT, restores a table. Any other name is
	 * kept as a filter chunk.
	 */
	@Override
	public void setFrameData(String itemName, String itemValue) {
		if (itemName.startsWith("TABLE_")) {
			setTableValue(itemName, itemValue);
        } else {
        	storeFilterChunk(itemName, itemValue);
        }
	}

	@Override
	public String[] getFrameData() {
        List data = new ArrayList();
        data.addAll(buildTableList());
        data.addAll(buildFilterChunks());

        String[] result = new String[data.size()];
        // chain marker: -1 single chunk, 1 first, 2 middle, 0 last
        for (int i = 0; i < data.size(); i++) {
            StringBuffer bu = (StringBuffer) data.get(i);
            if (i == 0) {
            	if (data.size() == 1) {
            		bu.append("chain").append(Constants.VALUE_SEPARATOR).append("-1").append(Constants.FIELD_SEPARATOR);
            	} else {
            		bu.append("chain").append(Constants.VALUE_SEPARATOR).append("1").append(Constants.FIELD_SEPARATOR);
            	}
            } else if (i == data.size()-1) {
            	bu.append("chain").append(Constants.VALUE_SEPARATOR).append("0").append(Constants.FIELD_SEPARATOR);		
            } else {
            	bu.append("chain").append(Constants.VALUE_SEPARATOR).append("2").append(Constants.FIELD_SEPARATOR);		
            }
            result[i] = bu.toString();
        }
        return result;
    }
	
	public void showSubmitResult(boolean isPositiveFeedback, String statusMessage, int itemNumber, String panelName) {
		exerciseRequestHistoryToolPanel.updateItem(isPositiveFeedback, statusMessage, itemNumber, panelName);
	}
	
	public void showIntradaySerie(Instrument instrument) {
		exerciseRequestHistoryToolPanel.applyUpdate(instrument);
	}
	
	public void setMarketStatus(boolean open) {
		exerciseRequestHistoryToolPanel.setActive(open);
	}
	
	/**
	 * Selects the first tab whose title equals the given text. If none matches, the current
	 * selection stays.
	 */
	public void selectTab(String title) {
		JTabbedPane tPane = exerciseRequestHistoryToolPanel.getTabbedPane();
		for (int j = 0; j < tPane.getComponentCount(); j++) {
			if (title.equals(tPane.getTitleAt(j))) {
				tPane.setSelectedIndex(j);
				break;
			}
		}
	}
	
}
