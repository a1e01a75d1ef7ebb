/*
 * Updates the frame's user node for the captured UserRecord, calling updateUserNode with its flag
 * false.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import unnamed.UserRecord;

class ShowTableTask implements Runnable{
    final UserRecord table;
    final AdminTool outer;
    
    ShowTableTask(final AdminTool outer, final UserRecord table){
        this.outer = outer;
        this.table = table;
    }
    
    @Override
    public void run() {
        outer.frame.updateUserNode(table, false);
    }

}
