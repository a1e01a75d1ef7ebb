/*
 * Frame of the assignment tool that holds one AssignmentToolPanel and converts its saved settings
 * to and from text chunks. Restored items are routed to tables or filters by name, and
 * getFrameData joins table and filter chunks, tagging each one with its position in the chain.
 */
package it.brilevik.gatemarket.clearing.tools.assignment;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolFrame;

import java.util.ArrayList;
import java.util.List;

import unnamed.Constants;
import unnamed.Instrument;

public class AssignmentToolFrame extends ClearingAdapterToolFrame {

	private AssignmentToolPanel assignmentToolPanel;

	public AssignmentToolFrame(String title, AssignmentTool tool) {
		super(tool);
        super.setSaveToolFrame(true);
		setTitle(title);

		assignmentToolPanel = new AssignmentToolPanel(this);
		getContentPane().add(assignmentToolPanel);
	}

	/**
	 * Return the AssignmentToolPanel
	 */
	public AssignmentToolPanel getAssignmentToolPanel() {
		return assignmentToolPanel;
	}
	
    @Override
    public void setFrameData(String name, String value) {
    	if (name.startsWith("TABLE_")) 
    		setTableValue(name, value);
    	else 
    		storeFilterChunk(name, value);
    }

    @Override
    public String[] getFrameData() {
        List chunk = new ArrayList();
        chunk.addAll(buildTableList());
        chunk.addAll(buildFilterChunks());

        String[] a = new String[chunk.size()];

        // The chain tag marks each chunk's place: -1 for a lone chunk, otherwise 1 for the first,
        // 0 for the last and 2 in between, so three chunks get 1, 2, 0. Every chunk must be a
        // StringBuffer, and no chunks give an empty array.
        for (int i = 0; i < chunk.size(); i++) {
            StringBuffer sb = (StringBuffer) chunk.get(i);
            if (i == 0) {
            	if (chunk.size() == 1) {
            		sb.append("chain" + Constants.KEY_SEPARATOR + "-1" + Constants.ENTRY_SEPARATOR);
            	}
            	else {
            		sb.append("chain" + Constants.KEY_SEPARATOR + "1" + Constants.ENTRY_SEPARATOR);
            	}
            }
            else if (i == chunk.size() -1) 
        		sb.append("chain" + Constants.KEY_SEPARATOR + "0" + Constants.ENTRY_SEPARATOR);
            else
            	sb.append("chain" + Constants.KEY_SEPARATOR + "2" + Constants.ENTRY_SEPARATOR);

            a[i] = sb.toString();
        }

        return a;
    }

    public void updateIntradaySerie(Instrument s) {
    	assignmentToolPanel.applyUpdate(s);
    }

}
