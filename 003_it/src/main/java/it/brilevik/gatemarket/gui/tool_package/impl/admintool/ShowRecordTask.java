/*
 * Updates the frame's node for the GroupMember captured at construction, calling updateMemberNode
 * with its flag set to false.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import unnamed.GroupMember;

class ShowRecordTask implements Runnable{
    
    final GroupMember member;

    final AdminTool outer;

    ShowRecordTask(final AdminTool outer, final GroupMember member) {
        this.outer = outer;
        this.member = member;
    }
    
    @Override
    public void run() {
    	outer.frame.updateMemberNode(member, false);
    }

}
