/*
 * Opens a progress dialog over the admin frame, with a localized title and operation text, and
 * disables interaction with the frame. It returns at once if a dialog is already open, so repeated
 * calls show only one; ProgressHideTask undoes both steps.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.ProgressDialog;

import unnamed.ResourceBundleRegistry;

class ProgressShowTask implements Runnable{
    final AdminTool outer;
    
    ProgressShowTask(final AdminTool outer){
        this.outer = outer;
    }
    
    @Override
    public void run() {
    	if (outer.progView!=null) return;                                             // The progress view is already shown.
    	                                              
        // Stored in the shared field that ProgressHideTask checks and clears.
        outer.progView = new ProgressDialog(outer.frame, 
        		                            ResourceBundleRegistry.getString(outer.getToolUnit().getToolId(), "PROGRESS_VIEW_TITLE"),
        		                            ResourceBundleRegistry.getString(outer.getToolUnit().getToolId(), "PROGRESS_VIEW_OPERATION"));
        
        outer.frame.setInteractive(false);
        outer.progView.setVisible(true);
    }

}
