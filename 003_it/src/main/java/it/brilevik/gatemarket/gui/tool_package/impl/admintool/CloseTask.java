package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

class CloseTask implements Runnable{
    final AdminTool outer;
    
    CloseTask(final AdminTool outer){
        this.outer = outer;
    }
    
    @Override
    public void run() {
        // Refreshes the tool.
        outer.refreshTool();
    } //run
}
