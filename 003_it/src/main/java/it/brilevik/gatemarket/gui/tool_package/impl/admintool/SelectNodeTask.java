/*
 * Handles a reply: a value other than "No Data" is reported as an error and the tree rebuilt; "No
 * Data" increments the tracker's confirmed count and refreshes the views.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

class SelectNodeTask implements Runnable{
    final AdminTool outer;
    final String value;
    
    SelectNodeTask(final AdminTool outer, final String value){
        this.outer = outer;
        this.value = value;
    }
    
    @Override
    public void run() {
        // The comparison is exact and case-sensitive; a null value throws NullPointerException.
        if (!value.equals("No Data")) {
            outer.showErrorDialog(value);
            //Show the new structure:
            outer.frame.resetTree();
        }
        else {
            outer.infoAvail.incrementConfirmed();
            outer.refreshViews();
        }
    }
}
