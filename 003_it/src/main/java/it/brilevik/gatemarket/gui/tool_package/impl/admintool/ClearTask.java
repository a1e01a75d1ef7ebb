package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

class ClearTask implements Runnable{
    final AdminTool outer;
    
    ClearTask(final AdminTool outer){
        this.outer = outer;
    }
    
    @Override
    public void run() {
        // Refreshes the tool.
        outer.refreshTool();
    } //run
}
