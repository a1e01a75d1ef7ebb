/*
 * Tears down a reporting frame when the message is handled. It clears the frame's actions, panels,
 * controllers and saved data, then detaches listeners from the window, tree, menu and toolbar
 * items and nulls those fields. Next it disposes the three controller maps, empties the member
 * view and thread maps, and finally calls the frame's releaseResources. The frame's fields are
 * read and written directly as shared state. Each listener is removed while both the component and
 * the listener field are still set, and only then are the fields nulled, so that order must be
 * kept.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.toolframe;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import unnamed.Service;
import unnamed.SerializableMessage;
import unnamed.ResultMessage2;

class FrameDestroyMessage extends ResultMessage2 {
   final AbstractReportingToolFrame frame;

   FrameDestroyMessage(AbstractReportingToolFrame frame) {
      this.frame = frame;
   }

   @Override
   public String getLabel() {
      return "Frame destroy";
   }

   @Override
   public String toString() {
      return "Frame destroy";
   }

   @Override
   public void handle(SerializableMessage message) {
      this.frame.clearActions();
      this.frame.clearPanels();
      this.frame.clearControllers();
      this.frame.clearSavedData();
      this.frame.removeWindowListener(this.frame.wndAdpater);
      if (this.frame.root != null) {
         this.frame.root.removeAllChildren();
         this.frame.root.removeFromParent();
         this.frame.root = null;
      }

      this.frame.wndAdpater = null;
      this.frame.listener = null;
      // The tree, its popup listener and the load-member menu item are torn down together only
      // when a tree exists; without this guard removeMouseListener would be called on a null tree.
      if (this.frame.tree != null) {
         this.frame.tree.removeMouseListener(this.frame.popupListener);
         this.frame.popupListener = null;
         this.frame.tree = null;
         this.frame.menuItem_LoadMember.removeActionListener(this.frame.actionLoadMember);
         this.frame.actionLoadMember = null;
         this.frame.menuItem_LoadMember = null;
      }

      // Unlike the tree block, no null check guards jPanel and jSplitPane, so both must have been
      // built before this message is handled.
      this.frame.jPanel.removeAll();
      this.frame.jPanel = null;
      this.frame.jSplitPane.setLeftComponent(null);
      this.frame.jSplitPane.setRightComponent(null);
      this.frame.jSplitPane.removeAll();
      this.frame.jSplitPane = null;
      // Query and send-now each share one action listener between a menu item and a toolbar
      // button; a non-null action field is taken to mean both of its components exist.
      if (this.frame.action_QueryData != null) {
         this.frame.menuItem_Query.removeActionListener(this.frame.action_QueryData);
         this.frame.toolBarItem_Query.removeActionListener(this.frame.action_QueryData);
         this.frame.action_QueryData = null;
         this.frame.menuItem_Query = null;
         this.frame.toolBarItem_Query = null;
      }

      if (this.frame.action_SendNow != null) {
         this.frame.menuItem_SendNow.removeActionListener(this.frame.action_SendNow);
         this.frame.toolBarItem_SendNow.removeActionListener(this.frame.action_SendNow);
         this.frame.action_SendNow = null;
         this.frame.menuItem_SendNow = null;
         this.frame.toolBarItem_SendNow = null;
      }

      // Each of the three controller maps is passed, together with the frame, to the frame's
      // static dispose helper.
      AbstractReportingToolFrame.dispose(this.frame, this.frame.filesControllers);
      AbstractReportingToolFrame.dispose(this.frame, this.frame.transactionsControllers);
      AbstractReportingToolFrame.dispose(this.frame, this.frame.transactionActivityControllers);
      Set entries;
      Iterator iterator;
      Map.Entry entry;
      if (this.frame.memberViews != null) {
         entries = this.frame.memberViews.entrySet();

         // The setValue(null) in the loop update runs after each next(), so every member view
         // entry is blanked before the map is cleared and dropped.
         for(iterator = entries.iterator(); iterator.hasNext(); entry.setValue(null)) {
            entry = (Map.Entry)iterator.next();
         }

         this.frame.memberViews.clear();
         this.frame.memberViews = null;
      }

      if (this.frame.threads != null) {
         entries = this.frame.threads.entrySet();

         Map memberThreads;
         Map.Entry threadEntry;
         Service member;
         // Cancel every running thread of each member before clearing the maps.
         for(iterator = entries.iterator(); iterator.hasNext(); ReportingConstants.clearMap(memberThreads)) {
            entry = (Map.Entry)iterator.next();
            member = (Service)entry.getKey();
            memberThreads = (Map)entry.getValue();
            Set threadEntries = memberThreads.entrySet();

            // For each thread key of a member, the inner loop update calls cancelThread with that
            // key and the member. The outer loop update then clears that member's map with
            // clearMap, and the outer thread map itself is cleared last.
            for(Iterator threadIterator = threadEntries.iterator(); threadIterator.hasNext(); AbstractReportingToolFrame.cancelThread(this.frame, (String)threadEntry.getKey(), member)) {
               threadEntry = (Map.Entry)threadIterator.next();
            }
         }

         ReportingConstants.clearMap(this.frame.threads);
      }

      // Subclass cleanup runs after all shared teardown; in TransactionReportingFrame it detaches
      // and empties the tabbed pane.
      this.frame.releaseResources();
   }
}
