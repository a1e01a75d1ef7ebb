/*
 * Handles a reply: any text other than "No Data" is shown as an error and the tree rebuilt; "No
 * Data" records an outcome on the tracker with both flags true and refreshes the views.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

class SelectPageTask implements Runnable{
    final AdminTool outer;
    final String value;
    
    SelectPageTask(final AdminTool outer, final String value){
        this.outer = outer;
        this.value = value;
    }
    
    @Override
    public void run() {
        // Only the exact string "No Data" counts as success; null would throw
        // NullPointerException.
        if (!value.equals("No Data")) {
            outer.showErrorDialog(value);
            //Show the new structure:
            outer.frame.resetTree();
        }
        else {
            outer.infoAvail.countOutcome(true, true);
            outer.refreshViews();
        }

    } //run

}
