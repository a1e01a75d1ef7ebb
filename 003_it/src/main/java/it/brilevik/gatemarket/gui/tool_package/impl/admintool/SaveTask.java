package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

class SaveTask implements Runnable{
    final AdminTool outer;
    
    SaveTask(final AdminTool outer){
        this.outer = outer;
    }
    
    @Override
    public void run() {
        // Refreshes the tool.
        outer.refreshTool();

    } //run


}
