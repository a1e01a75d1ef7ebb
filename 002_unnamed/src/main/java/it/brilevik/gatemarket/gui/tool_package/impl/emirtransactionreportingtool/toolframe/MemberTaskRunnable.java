/*
 * Runs one keyed task for a member while holding the member's lock for that key. It either
 * subscribes and waits for a status, or refreshes the server status on the member's panel. It then
 * unregisters the key from the frame's thread map.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.toolframe;

import java.util.Map;

import unnamed.Service;
import unnamed.AbstractMemberPanel;

class MemberTaskRunnable implements Runnable {
   final Service member;
   final String threadKey;
   final AbstractReportingToolFrame frame;

   MemberTaskRunnable(AbstractReportingToolFrame frame, Service member, String threadKey) {
      this.frame = frame;
      this.member = member;
      this.threadKey = threadKey;
   }

   @Override
   public void run() {
      Object lock = this.member.getLock(this.threadKey);
      System.out.println(this.threadKey);
      synchronized(lock) {
         boolean interrupted = false;
         // When subscribeIfNeeded returns true, the thread blocks in awaitStatus. Otherwise the
         // panel for this member, if one exists, has its server status cleared using the member's
         // current status for its server.
         if (this.member.subscribeIfNeeded(this.threadKey)) {
            try {
               this.member.awaitStatus(this.threadKey);
            } catch (InterruptedException e) {
               interrupted = true;
            }
         } else {
            AbstractMemberPanel panel = (AbstractMemberPanel)this.frame.memberViews.get(this.member);
            if (panel != null) {
               String server = this.member.getServer();
               panel.clearServerStatus(server, this.member.getStatus(server));
            }
         }

         // An interrupted thread stays registered for the member.
         if (this.frame.threads != null && !interrupted) {
            Map memberThreads = (Map)this.frame.threads.get(this.member);
            if (memberThreads != null) {
               memberThreads.remove(this.threadKey);
               // A member whose last key is removed is dropped from the thread map, so no empty
               // inner map is left behind.
               if (memberThreads.size() == 0) {
                  this.frame.threads.remove(this.member);
               }
            }
         }

      }
   }
}
