package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

class ApplyTask implements Runnable{
    final AdminTool outer;
    
    ApplyTask(final AdminTool outer){
        this.outer = outer;
    }
    
    @Override
    public void run() {
        // Shows the progress view while the request runs; the reply hides it.
        outer.showProgress();

    } //run


}
