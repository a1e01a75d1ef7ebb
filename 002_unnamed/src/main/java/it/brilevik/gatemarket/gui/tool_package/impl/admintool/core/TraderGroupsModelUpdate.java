/*
 * Task that adds one segment node to the open trader groups dialog, building the SegmentGroup
 * through getOrCreate from the stored id, description and users.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.util.List;

import unnamed.SegmentGroup;

class TraderGroupsModelUpdate implements Runnable{
	final String id;
	final String descr;
	final List users;
	final boolean allInclusive;
	final LeiAdminToolFrame frame;
	TraderGroupsModelUpdate(LeiAdminToolFrame adminToolFrame, String id, String descr, List users, boolean allInclusive) {
		this.frame = adminToolFrame;
		this.id = id;
		this.descr = descr;
		this.users = users;
		this.allInclusive = allInclusive;
	}
	
    @Override
    public void run() {
    	if (frame.traderGroupsDialog != null) {
    		SegmentGroup segmentGroup = null;
    		// If any of id, descr or users is null, the dialog receives a null segment group,
    		// still with the allInclusive flag.
    		if (id != null && descr != null && users != null)
    			segmentGroup = SegmentGroup.getOrCreate(id, descr, users);
    		frame.traderGroupsDialog.addSegmentNode(segmentGroup, allInclusive);
    	}
    }
}
