/*
 * Reports the server's answer to a sub-account submit on the event thread, choosing the dialog by
 * operation name. For single submits it shows either an error dialog with the server message or an
 * executed notice, then hides the tool's progress dialog. For
 * SubmitDeleteSubAccountClientCodeLinkChange in multiple-submit mode, it looks up the row index
 * stored for the response's OBJ_ID in submitNotifyAssociation, passes the outcome to the frame and
 * removes that entry. Unknown operation names do nothing.
 */
package it.brilevik.gatemarket.clearing.tools.subaccounts;

import it.brilevik.gatemarket.util.ToolIdentifier;

import javax.swing.JOptionPane;

import unnamed.ResourceBundleRegistry;

 class SubmitResultRunnable implements Runnable {
	final String operation;
	final boolean success;
	final String message;
	final ToolIdentifier response;
	final SubAccountsTool tool;
	
	/**
	 * The server message is read only for its OBJ_ID property, and only in the multiple-submit
	 * branch.
	 */
	SubmitResultRunnable(SubAccountsTool aTool, String aOperation, boolean isSuccess, String aMessage, ToolIdentifier serverMessage) {
		tool = aTool;
		operation = aOperation;
		success = isSuccess;
		message = aMessage;
		response = serverMessage;
	}
	
	public void run() {
		if(operation.equals("SubmitSubAccountParameterChange")) {
			if(!success) {
				// Error dialogs use the server message as body and the general error text plus the
				// operation name as title.
				JOptionPane.showMessageDialog(tool.subAccountsToolFrame, message, 
	    				ResourceBundleRegistry.getString("MSG_ERROR_MESSAGE_GENERAL") + " " + operation,
	    				JOptionPane.ERROR_MESSAGE);
			} else {
				JOptionPane.showMessageDialog(tool.subAccountsToolFrame, ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "INFO_MESSAGE_EXECUTED"),
		    				ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE"),
		    				JOptionPane.INFORMATION_MESSAGE);
		    }
			
			tool.hideProgress();
		} else if(operation.equals("SubmitSubAccountParameter")) {
			if(!success) {
				JOptionPane.showMessageDialog(tool.subAccountsToolFrame, message, 
	    				ResourceBundleRegistry.getString("MSG_ERROR_MESSAGE_GENERAL") + " " + operation,
	    				JOptionPane.ERROR_MESSAGE);
			} else {
				JOptionPane.showMessageDialog(tool.subAccountsToolFrame, ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "INFO_MESSAGE_EXECUTED"),
		    				ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE"),
		    				JOptionPane.INFORMATION_MESSAGE);
		    }
			
			tool.hideProgress();
		} else if(operation.equals("SubmitSubAccountClientCodeLink")) {
			if(!success) {
				JOptionPane.showMessageDialog(tool.subAccountsToolFrame, message, 
		    			ResourceBundleRegistry.getString("MSG_ERROR_MESSAGE_GENERAL") + " " + operation,
					    JOptionPane.ERROR_MESSAGE);
			} else {
				// Client code link operations confirm with INFO_MESSAGE_EXECUTED_CUSTOM rather
				// than INFO_MESSAGE_EXECUTED.
				JOptionPane.showMessageDialog(tool.subAccountsToolFrame, ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "INFO_MESSAGE_EXECUTED_CUSTOM"),
		    				ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE"),
		    				JOptionPane.INFORMATION_MESSAGE);
			}	
			
			tool.hideProgress();
		} else if(operation.equals("SubmitSubAccountClientCodeLinkChange") || 
				operation.equals("SubmitSubAccountClientCodeLinkDelete")) {
			// Change and delete share this branch and differ only in the operation name shown in
			// an error title.
			if(!success) {
				JOptionPane.showMessageDialog(tool.subAccountsToolFrame, message, 
		    			ResourceBundleRegistry.getString("MSG_ERROR_MESSAGE_GENERAL") + " " + operation,
					    JOptionPane.ERROR_MESSAGE);
			} else {
				JOptionPane.showMessageDialog(tool.subAccountsToolFrame, ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "INFO_MESSAGE_EXECUTED_CUSTOM"),
		    				ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE"),
		    				JOptionPane.INFORMATION_MESSAGE);
			}
			
			tool.hideProgress();
		} else if(operation.equals("SubmitDeleteSubAccountClientCodeLinkChange")) {
			if(!success) {
				if(!tool.multipleSubmit) {
					JOptionPane.showMessageDialog(tool.subAccountsToolFrame, message, 
			    			ResourceBundleRegistry.getString("MSG_ERROR_MESSAGE_GENERAL") + " " + operation,
						    JOptionPane.ERROR_MESSAGE);
				} else {
					// The stored index is turned to text and parsed as an int, so any value whose
					// string form is a decimal integer works; if the OBJ_ID maps to 3, row 3
					// receives the result.
					tool.subAccountsToolFrame.handleSubmitResult(success, message, Integer.parseInt(tool.submitNotifyAssociation.get(response.getProperty("OBJ_ID")).toString()));
					// Each entry is removed once its result has been passed on.
					tool.submitNotifyAssociation.remove(response.getProperty("OBJ_ID"));
				}
			} else {
				if(!tool.multipleSubmit) {
					JOptionPane.showMessageDialog(tool.subAccountsToolFrame, ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "INFO_MESSAGE_EXECUTED"),
		    				ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE"),
		    				JOptionPane.INFORMATION_MESSAGE);
				} else {
					tool.subAccountsToolFrame.handleSubmitResult(success, message, Integer.parseInt(tool.submitNotifyAssociation.get(response.getProperty("OBJ_ID")).toString()));
					tool.submitNotifyAssociation.remove(response.getProperty("OBJ_ID"));
				}
			}
			
			// In multiple-submit mode this runnable never hides the progress dialog.
			if(!tool.multipleSubmit) {	
				tool.hideProgress();
			}	
		}
	}
}
