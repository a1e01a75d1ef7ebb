/*
 * Loads one member for a key while holding the member's per-key lock. It subscribes and waits for
 * the status, or, when subscribing fails, clears the server status shown in the member's view.
 * Afterwards it drops the key from the frame's thread map, and drops the member too once no keys
 * remain.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.util.Map;

import unnamed.MemberView;
import unnamed.ServiceMember;

class MemberLoader implements Runnable {

	final ServiceMember member;
	final String key;
	final AbstractReportingToolFrame frame;

	MemberLoader(AbstractReportingToolFrame frame, ServiceMember member, String key) {
		this.frame = frame;
		this.member = member;
		this.key = key;
	}

	@Override
	public void run() {
		
		Object arr = member.getLock(key); 
		
		System.out.println(key);
		
		synchronized (arr) {
			
			boolean interrupt = false;
			
			if (member.subscribe(key)) {
				try {
					member.waitForStatus(key);
				} catch (InterruptedException e) {
					interrupt = true;
				}
			} else {
				
				MemberView view = (MemberView) frame.memberViews.get(member);
				if (view != null) {
					String serverName = member.getServer();
					view.clearServerStatus(serverName,member.getStatus(serverName));
				}
			}
			
			// An interrupted wait leaves the key tracked. Nothing is removed once the threads map
			// has been nulled.
			if (frame.threads != null && !interrupt) {
				Map<String, Boolean> threadMap = (Map<String, Boolean>) frame.threads.get(member);
				if (threadMap != null) {
					threadMap.remove(key);
					if (threadMap.size() == 0)
						frame.threads.remove(member);
				}
			}
		}
	}
}
