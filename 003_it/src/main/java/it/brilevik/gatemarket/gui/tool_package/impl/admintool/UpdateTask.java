package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

class UpdateTask implements Runnable{
    final AdminTool outer;
    
    UpdateTask(final AdminTool outer){
        this.outer = outer;
    }
    
    @Override
    public void run() {
        // Shows the progress view while the request runs; the reply hides it.
        outer.showProgress();

    } //run


}
