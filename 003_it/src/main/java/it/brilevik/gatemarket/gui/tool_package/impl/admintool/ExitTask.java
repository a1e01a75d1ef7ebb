package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

class ExitTask implements Runnable{
    final AdminTool outer;
    
    ExitTask(final AdminTool outer){
        this.outer = outer;
    }
    
    @Override
    public void run() {
        // Refreshes the tool.
        outer.refreshTool();
    } //run
}
