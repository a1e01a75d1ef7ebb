/*
 * Hides the progress view and then rebuilds the frame's tree to show the updated structure.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

class RefreshViewTask implements Runnable{
    final AdminTool outer;
    
    RefreshViewTask(final AdminTool outer){
        this.outer = outer;
    }
    
    @Override
    public void run() {
        outer.hideProgress();
        
        //Show the new structure:
        outer.frame.resetTree();
    } 
}
