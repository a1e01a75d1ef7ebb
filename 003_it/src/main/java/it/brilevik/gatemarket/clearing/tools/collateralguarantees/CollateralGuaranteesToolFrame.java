/*
 * Holds one CollateralGuaranteesPanel dated ClearingConstants.today and converts the frame's saved
 * settings in both directions: setFrameData routes incoming items, and getFrameData builds the
 * outgoing chain of records.
 */
package it.brilevik.gatemarket.clearing.tools.collateralguarantees;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolFrame;

import java.util.ArrayList;
import java.util.List;

import unnamed.Constants;
import unnamed.ToolWindow;

public class CollateralGuaranteesToolFrame extends ClearingAdapterToolFrame {
	private CollateralGuaranteesPanel collateralGuaranteesToolPanel;
	
public CollateralGuaranteesToolFrame(String title, ToolWindow toolInstance) {
	super(toolInstance);
	// Turns on saving of this frame's settings, which getFrameData then produces.
	super.setSaveToolFrame(true);
	setTitle(title);
	collateralGuaranteesToolPanel = new CollateralGuaranteesPanel(this,ClearingConstants.today);
	getContentPane().add(collateralGuaranteesToolPanel);
}

public CollateralGuaranteesPanel getCollateralGuaranteesToolPanel() {
	return collateralGuaranteesToolPanel;
}

@Override
public void setFrameData(String key, String value) {
	// Keys starting "TABLE_" go to the table. Every other key is stored as a filter chunk.
	if ( key.startsWith("TABLE_") ) {
		setTableValue(key, value);
    } else {
    	storeFilterChunk(key, value);
    }		
}

/**
 * Table records come first, then filter chunks, and each record gets a chain field marking its
 * place: -1 for a single record, 1 for the first of several, 0 for the last, and 2 for any in
 * between. With three records the markers are 1, 2, 0; with none the array is empty. The field is
 * appended to the returned buffers themselves, and every element must be a StringBuffer or the
 * cast fails.
 */
@Override
public String[] getFrameData() {
	List result = new ArrayList();
	List list = buildTableList();
	result.addAll(list);
	List listFilter = buildFilterChunks();
	result.addAll(listFilter);
	String[] savedData = new String[result.size()];
	for (int j = 0; j < result.size(); j++) {
		StringBuffer sb = (StringBuffer)result.get(j);
		if (j == 0) {
			if (result.size() == 1)
				sb.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("-1").append(Constants.FIELD_SEPARATOR);
			else
				sb.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("1").append(Constants.FIELD_SEPARATOR);
		} else if (j == result.size()-1)
			sb.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("0").append(Constants.FIELD_SEPARATOR);
		else
			sb.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("2").append(Constants.FIELD_SEPARATOR);
		savedData[j] = sb.toString();
	}
	return savedData;
}
}
