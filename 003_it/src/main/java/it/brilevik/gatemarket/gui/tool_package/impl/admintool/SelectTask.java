/*
 * Handles a reply: any value other than "No Data" is shown as an error and the tree rebuilt; "No
 * Data" marks the tracker loaded and refreshes the views.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

class SelectTask implements Runnable{
    final String value;
    final AdminTool outer;
    
    SelectTask(final AdminTool outer, final String value){
        this.outer = outer;
        this.value = value;
    }

    @Override
    public void run() {
        // Only the exact text "No Data" is treated as success; null throws NullPointerException.
        if (!value.equals("No Data")) {
            outer.showErrorDialog(value);
            //Show the new structure:
            outer.frame.resetTree();
        }
        else {
            outer.infoAvail.setLoaded();
            outer.refreshViews();
        }
    

    } //run




}
