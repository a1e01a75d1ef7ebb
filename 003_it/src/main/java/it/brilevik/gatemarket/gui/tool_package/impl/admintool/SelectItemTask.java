/*
 * Handles a reply string. Any value other than exactly "No Data" is shown as an error and the tree
 * is rebuilt; "No Data" marks the availability tracker ready and refreshes the views.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

class SelectItemTask implements Runnable{
    final AdminTool outer;
    final String value;
    
    SelectItemTask(final AdminTool outer, final String value){
        this.outer = outer;
        this.value = value;
    }
    
    @Override
    public void run() {
        // A null value would throw NullPointerException here.
        if (!value.equals("No Data")) {
            outer.showErrorDialog(value);
            //Show the new structure:
            outer.frame.resetTree();
        }  
        else{
            outer.infoAvail.setReady();
            outer.refreshViews();
        }
    } //run
}
