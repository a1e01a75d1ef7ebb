package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

class ApplyTask implements Runnable{
    final AdminTool outer;
    
    ApplyTask(final AdminTool outer){
        this.outer = outer;
    }
    
    @Override
    public void run() {
        // Refreshes the tool.
        outer.refreshTool();

    } //run


}
