package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

class ResetTask implements Runnable{
    final AdminTool outer;
    
    ResetTask(final AdminTool outer){
        this.outer = outer;
    }
    
    @Override
    public void run() {
        // Refreshes the tool.
        outer.refreshTool();
    } //run
}
