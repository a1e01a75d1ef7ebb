package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

class ReloadTask implements Runnable{
    final AdminTool outer;
    
    ReloadTask(final AdminTool outer){
        this.outer = outer;
    }
    
    @Override
    public void run() {
        // Refreshes the tool.
        outer.refreshTool();
    } //run
}
