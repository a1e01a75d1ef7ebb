package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

class UpdateTask implements Runnable{
    final AdminTool outer;
    
    UpdateTask(final AdminTool outer){
        this.outer = outer;
    }
    
    @Override
    public void run() {
        // Refreshes the tool.
        outer.refreshTool();

    } //run


}
