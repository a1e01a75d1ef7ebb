package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.util.Map;

import unnamed.ServiceMember;
import unnamed.MemberView;

/**
 * Runs one job for a member and key while holding that member's per-key lock, so jobs for the same
 * key never overlap.
 */
class MemberTaskRunnable implements Runnable {
    private final ServiceMember member;
    private final String key;
    private final AbstractReportingToolFrame frame;

    MemberTaskRunnable(AbstractReportingToolFrame frame, ServiceMember member, String key) {
        this.frame = frame;
        this.member = member;
        this.key = key;
    }

    @Override
    public void run() {
        // Synchronize on the member lock for this key
        Object memberGrabber = member.getLock(this.key);
        System.out.println(this.key);
        synchronized (memberGrabber) {
            boolean interrupted = false;
            // Inquire if needed, then update the view with the server state;
            // the job is removed at the bottom of execution
            if (member.needsInquiry(this.key))
                // inquire
                try {
                    member.inquire(this.key);
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            if (!interrupted) {
                // Get the view and update it
                MemberView memberView = frame.memberViews.get(member);
                // The member may have no open view, in which case the update is skipped.
                if (memberView != null) {
                    String host = member.getServer();
                    memberView.clearServerStatus(host, member.getStatus(host));
                }
            }

            // Remove from the map
            if (this.frame.threads != null && !interrupted) {
                Map threadMap = (Map) this.frame.threads.get(member);
                if (threadMap != null) {
                    // Remove the key from it
                    threadMap.remove(key);
                    if (threadMap.isEmpty())
                        // Remove the link between this member and
                        // the map
                        this.frame.threads.remove(member);
                }
            }
        }
    }
}
