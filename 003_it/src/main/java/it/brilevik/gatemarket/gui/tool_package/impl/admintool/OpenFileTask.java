/*
 * Shows the given value in an error dialog, hides the progress view and rebuilds the frame's tree,
 * in that order.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

class OpenFileTask implements Runnable{
    final String value;
    final AdminTool outer;
    
    OpenFileTask(final AdminTool outer, String value){
        this.outer = outer;
        this.value = value;
    }
    
    @Override
    public void run() {
        outer.showErrorDialog(value);
        
            outer.hideProgress();
        
        //Show the new structure:
        outer.frame.resetTree();
    }
}
