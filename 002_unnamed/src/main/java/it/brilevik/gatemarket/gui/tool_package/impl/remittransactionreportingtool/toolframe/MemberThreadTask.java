/*
 * Runs one subscription for a member and thread key while holding that member's lock for the key.
 * If the subscribe succeeds, the task waits for a response; if it fails, it removes the member
 * server's service from the member's view panel. Afterwards it removes the key from the frame's
 * thread map and drops the member's entry once that map is empty.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.toolframe;

import java.util.Map;

import unnamed.RemitMember;
import unnamed.RemitMemberPanel;

class MemberThreadTask implements Runnable {
	
	final RemitMember member;
	final String threadKey;
	
	final AbstractReportingToolFrame frame;
	
	MemberThreadTask(AbstractReportingToolFrame frame, RemitMember member, String threadKey)
	{
		this.frame = frame;
		this.member = member;
		this.threadKey = threadKey;
	}
	
	@Override
	public void run()
	{
		boolean interrupted = false;
		Object lock = this.member.getLock(this.threadKey);

		System.out.println(this.threadKey);
				
		final Boolean bSubscribed;
		synchronized( lock )
		{			
			bSubscribed = this.member.trySubscribe(this.threadKey);
					
			// trySubscribe returns a Boolean; a null result would throw when it is unboxed here.
			if(bSubscribed.booleanValue() == true)
			{
				try { this.member.awaitResponse(this.threadKey); }
				catch (InterruptedException e) { interrupted = true; }
			}
			else
			{
				RemitMemberPanel mmpView = (RemitMemberPanel)this.frame.memberViews.get(this.member); 
				if(mmpView != null)
				{
					final String server = this.member.getServer();
	
					int statusCode = this.member.getStatus(server);					
					mmpView.removeService(server, statusCode);
				}
			}

			// If the wait was interrupted, or the frame has no thread map, the bookkeeping below
			// is skipped.
			if((this.frame.threads == null) || (interrupted == true))
				return;
			
			Map<String, Object> threadMap = this.frame.threads.get(this.member);
			if(threadMap != null)
			{
				threadMap.remove(this.threadKey);
		
				if(threadMap.size() == 0)
					this.frame.threads.remove(this.member);
			}
		}
	}
}
