/*
 * Handles a reply: text other than "No Data" is displayed as an error and the tree rebuilt; "No
 * Data" records a true result on the tracker and refreshes the views.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

class SelectStateTask implements Runnable{
    final AdminTool outer;
    final String value;
    
    SelectStateTask(final AdminTool outer, final String value){
        this.outer = outer;
        this.value = value;
    }
    
    @Override
    public void run() {
        // The match is exact and case-sensitive; null throws NullPointerException.
        if (!value.equals("No Data")) {
            outer.showErrorDialog(value);
            //Show the new structure:
            outer.frame.resetTree();
        }
        else {
            outer.infoAvail.countResult(true);
            outer.refreshViews();
        }

    } //run


}
