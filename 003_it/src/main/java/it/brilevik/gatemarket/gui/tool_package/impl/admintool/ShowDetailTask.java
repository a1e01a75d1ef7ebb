/*
 * Passes the MemberToolInfo captured at construction to the frame's updateTool when run.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import unnamed.MemberToolInfo;

class ShowDetailTask implements Runnable{
    final MemberToolInfo detail;
    final AdminTool outer;

    ShowDetailTask(final AdminTool outer, MemberToolInfo detail) {
        this.outer = outer;
        this.detail = detail;
    }

    @Override
    public void run() {
        outer.frame.updateTool(detail);
    }//run

}
