package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

class StopTask implements Runnable{
    final AdminTool outer;
    
    StopTask(final AdminTool outer){
        this.outer = outer;
    }
    
    @Override
    public void run() {
        // Refreshes the tool.
        outer.refreshTool();
    } //run
}
