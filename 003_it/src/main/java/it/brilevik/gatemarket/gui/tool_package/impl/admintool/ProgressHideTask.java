/*
 * Closes the open progress dialog, re-enables the frame and brings it forward; when no dialog is
 * open, it does nothing.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

class ProgressHideTask implements Runnable{
    
    final AdminTool outer;
    
    ProgressHideTask(final AdminTool outer){
        this.outer = outer;
    }
    
    @Override
    public void run() {

        if (outer.progView!=null){
            outer.progView.dispose();
            outer.frame.setInteractive(true);
            outer.frame.toFront();

            // Clearing the reference lets ProgressShowTask open a fresh dialog next time.
            outer.progView=null;
        }

    }

}
