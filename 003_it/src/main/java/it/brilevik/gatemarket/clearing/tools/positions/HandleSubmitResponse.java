/*
 * Turns the outcome of a submitted request into feedback for the user, chosen by request type. For
 * a single submit it shows either an error dialog with the server message or an information
 * dialog. For a multiple submit it updates a row in the frame: it finds the row number in
 * tool.submitNotifyAssociation under the OBJ_ID property, then drops that entry. Some branches
 * also close the progress view through tool.hideProgress. Unknown request types do nothing.
 */
package it.brilevik.gatemarket.clearing.tools.positions;

import it.brilevik.gatemarket.util.ToolIdentifier;

import javax.swing.JOptionPane;

import unnamed.ResourceBundleRegistry;

class HandleSubmitResponse implements Runnable {
    final PositionsTool tool;
    final String requestType;
    final boolean executed;
    final String message;
    /**
     * Supplies OBJ_ID for the row lookup, and also Date and receivedSubmitAction for
     * confirmations.
     */
    final ToolIdentifier properties;
    HandleSubmitResponse(PositionsTool param1, String param2, boolean param3, String param4, ToolIdentifier param5) {
        tool = param1;
        requestType=param2;
        executed = param3;
        message=param4;
        properties=param5;
    }
	public void run() {
        // Transfer requests add rows in multiple mode. The first else below pairs with the
        // multipleSubmit test and the second with the executed test, because a Java else binds to
        // the nearest unmatched if.
        if(requestType.equals("SubmitTransferPositionRequest")) {
            if( !executed ) 
                if( !tool.multipleSubmit ) {
                    // The dialog title is the general error string, a space, then the request type
                    // name.
                    JOptionPane.showMessageDialog(tool.positionsToolFrame,
                                                  message,
                                                  ResourceBundleRegistry.getString("MSG_ERROR_MESSAGE_GENERAL")+" "+requestType,
                                                  JOptionPane.ERROR_MESSAGE);
                }                    
                else {
                    // The stored value is converted to text and parsed, so a stored 3 or "3" gives
                    // row 3. A non-numeric value throws NumberFormatException, and a missing entry
                    // throws NullPointerException from toString.
                    tool.positionsToolFrame.addPanelEntry(executed,message,Integer.parseInt(tool.submitNotifyAssociation.get(properties.getProperty("OBJ_ID")).toString()));
                    // Removing the entry makes each OBJ_ID usable only once; a second response
                    // with the same id finds nothing and throws at the lookup above.
                    tool.submitNotifyAssociation.remove(properties.getProperty("OBJ_ID"));
                }
            else {
                if( !tool.multipleSubmit) {
                    // On success the server message is ignored, and the localised executed text is
                    // shown under the frame title.
                    JOptionPane.showMessageDialog(tool.positionsToolFrame,
                                                  ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "INFO_MESSAGE_EXECUTED"),
                                                  ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"MAIN_FRAME_TITLE"),
                                                  JOptionPane.INFORMATION_MESSAGE);
                }
                else{
                    tool.positionsToolFrame.addPanelEntry(executed,message,Integer.parseInt(tool.submitNotifyAssociation.get(properties.getProperty("OBJ_ID")).toString()));
                    tool.submitNotifyAssociation.remove(properties.getProperty("OBJ_ID"));
                }
            }
            // The progress view is closed here only for a single submit; in multiple mode this
            // branch leaves it open.
            if(!tool.multipleSubmit)
                tool.hideProgress();
            
        } else if(requestType.equals("SubmitTransferPositionDelete")) {
            // Deletes follow the same pattern as transfer requests but remove the panel row, and
            // this branch makes no hideProgress call.
            if( !executed ) 
                if( !tool.multipleSubmit ) {
                    JOptionPane.showMessageDialog(tool.positionsToolFrame,
                                                  message,
                                                  ResourceBundleRegistry.getString("MSG_ERROR_MESSAGE_GENERAL")+" "+requestType,
                                                  JOptionPane.ERROR_MESSAGE);
                }                    
                else {
                    tool.positionsToolFrame.removePanelEntry(executed,message,Integer.parseInt(tool.submitNotifyAssociation.get(properties.getProperty("OBJ_ID")).toString()));
                    tool.submitNotifyAssociation.remove(properties.getProperty("OBJ_ID"));
                }
            else {
                if( !tool.multipleSubmit) {
                    JOptionPane.showMessageDialog(tool.positionsToolFrame,
                                                  ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "INFO_MESSAGE_EXECUTED"),
                                                  ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"MAIN_FRAME_TITLE"),
                                                  JOptionPane.INFORMATION_MESSAGE);
                }
                else{
                    tool.positionsToolFrame.removePanelEntry(executed,message,Integer.parseInt(tool.submitNotifyAssociation.get(properties.getProperty("OBJ_ID")).toString()));
                    tool.submitNotifyAssociation.remove(properties.getProperty("OBJ_ID"));
                }
            }            
        } else if(requestType.equals("SubmitGrossPositionsRectification")) {
                 // Rectifications skip the multipleSubmit test. The progress view is always closed
                 // first and a row is always updated, so an OBJ_ID entry must exist even for a
                 // single submit.
                 tool.hideProgress();   
                 tool.positionsToolFrame.applyPanelEntry(executed,message,Integer.parseInt(tool.submitNotifyAssociation.get(properties.getProperty("OBJ_ID")).toString()));
                 tool.submitNotifyAssociation.remove(properties.getProperty("OBJ_ID"));
                
            } else if(requestType.equals("SubmitSubAccountTransfer")) {
            // Sub-account transfers update a row with updatePanelEntry. The braces make the
            // executed test explicit, but the branches pair up the same way as in the other
            // request types.
            if( !executed ){ 
                if( !tool.multipleSubmit ){
                    JOptionPane.showMessageDialog(tool.positionsToolFrame,
                                                  message,
                                                  ResourceBundleRegistry.getString("MSG_ERROR_MESSAGE_GENERAL")+" "+requestType,
                                                  JOptionPane.ERROR_MESSAGE);
                }
                else{
                    tool.positionsToolFrame.updatePanelEntry(executed,message,Integer.parseInt(tool.submitNotifyAssociation.get(properties.getProperty("OBJ_ID")).toString()));
                    tool.submitNotifyAssociation.remove(properties.getProperty("OBJ_ID"));
                }
            }
            else
                 if( !tool.multipleSubmit) {
                     JOptionPane.showMessageDialog(tool.positionsToolFrame,
                                                   ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "INFO_MESSAGE_EXECUTED"),
                                                   ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"MAIN_FRAME_TITLE"),
                                                   JOptionPane.INFORMATION_MESSAGE);
                 }
                 else{
                     tool.positionsToolFrame.updatePanelEntry(executed,message,Integer.parseInt(tool.submitNotifyAssociation.get(properties.getProperty("OBJ_ID")).toString()));
                     tool.submitNotifyAssociation.remove(properties.getProperty("OBJ_ID"));
                 }
        } else if(requestType.equals("SubmitTransferPositionConfirm")) {
            // Read before the executed test, so both outcomes pass the same date and action to
            // updateRectificationRow.
            String date=properties.getProperty("Date");
            String receivedSubmitAction=properties.getProperty("receivedSubmitAction");
            if( !executed ) 
                if( !tool.multipleSubmit ) {
                    JOptionPane.showMessageDialog(tool.positionsToolFrame,
                                                  message,
                                                  ResourceBundleRegistry.getString("MSG_ERROR_MESSAGE_GENERAL")+" "+requestType,
                                                  JOptionPane.ERROR_MESSAGE);
                }            
                else {
                    // Unlike the other branches, this row update also receives the confirmation
                    // date and the submit action.
                    tool.positionsToolFrame.updateRectificationRow(executed,message,Integer.parseInt(tool.submitNotifyAssociation.get(properties.getProperty("OBJ_ID")).toString()),date,receivedSubmitAction);
                    tool.submitNotifyAssociation.remove(properties.getProperty("OBJ_ID"));
                }
            
            else {
                if( !tool.multipleSubmit) {
                    JOptionPane.showMessageDialog(tool.positionsToolFrame,
                                                  ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "INFO_MESSAGE_EXECUTED"),
                                                  ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"MAIN_FRAME_TITLE"),
                                                  JOptionPane.INFORMATION_MESSAGE);
                }
                else{               
                    tool.positionsToolFrame.updateRectificationRow(executed,message,Integer.parseInt(tool.submitNotifyAssociation.get(properties.getProperty("OBJ_ID")).toString()),date,receivedSubmitAction);
                    tool.submitNotifyAssociation.remove(properties.getProperty("OBJ_ID"));
                }
            }            
            // As with transfer requests, only a single submit closes the progress view.
            if(!tool.multipleSubmit)
                tool.hideProgress();

        }        
    }
}
