package it.brilevik.gatemarket.clearing.tools.exerciserequesthistory;

import it.brilevik.gatemarket.util.ToolIdentifier;

class EarlyDeleteResultRunnable implements Runnable {

    final ExerciseRequestHistoryTool tool;
    final boolean isPositiveFeedback;
    final String statusMessage;
    final ToolIdentifier response;
    final String panelName;
    private final Object associatedItem;
    EarlyDeleteResultRunnable(ExerciseRequestHistoryTool tool, boolean isPositiveFeedback, String statusMessage, ToolIdentifier response, String panelName) {
        this.tool = tool;
        this.isPositiveFeedback = isPositiveFeedback;
        this.statusMessage = statusMessage;
        this.response = response;
        this.panelName = panelName;
        this.associatedItem = tool.submitNotifyAssociation.get(response.getProperty("OBJ_ID"));
    }

    public void run() {
        // The caller removes the map entry before this runs on the EDT, so the associated item is
        // looked up when this runnable is created.
        tool.exerciseRequestHistoryToolFrame.getPanel().updateItem(isPositiveFeedback, statusMessage, Integer.parseInt(associatedItem.toString()), panelName);
    }

}
