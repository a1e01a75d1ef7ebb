/*
 * Updates the frame's group node for the captured GroupInfo, calling updateGroupNode with its flag
 * false.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import unnamed.GroupInfo;

class ShowSeriesTask implements Runnable{
    
    final GroupInfo series;
    final AdminTool outer;
    
    ShowSeriesTask(final AdminTool outer, final GroupInfo gi){
        this.outer = outer;
        this.series = gi;
    }
    
    @Override
    public void run() {
        outer.frame.updateGroupNode(series, false);
    }

}
