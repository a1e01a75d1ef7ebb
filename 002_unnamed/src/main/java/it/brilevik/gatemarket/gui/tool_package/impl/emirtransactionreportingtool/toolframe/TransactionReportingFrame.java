/*
 * Shows each member as a tab in a JTabbedPane, titled with the member's name, on top of the shared
 * reporting frame. Tabs are found by title, so lookup, selection and removal all go through a
 * linear search over titles. Creating a member panel builds it with activity, transaction and file
 * controllers, then adds and selects its tab. Saving state has each panel fill a map keyed by
 * member code and appends the encoded chunks. Teardown detaches the listeners and empties the
 * pane.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.toolframe;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingWindowsUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

import unnamed.AbstractMemberPanel;
import unnamed.Constants;
import unnamed.MemberPanelFactory;
import unnamed.Service;
import unnamed.TabPopupAdapter;
import unnamed.TradeConstants;

public class TransactionReportingFrame extends AbstractReportingToolFrame {
   public JTabbedPane tabbedPane;
   public TabPopupAdapter tabMouseListener;
   public ChangeListener changeListener;

   @Override
   protected void removeMember(Service member) {
      // The tab is removed first and the inherited removal runs after; a member with no matching
      // title gets only the inherited part.
      int index = this.indexOfTab(member.getName());
      if (index != -1) {
         this.tabbedPane.removeTabAt(index);
      }

      super.removeMember(member);
   }

   @Override
   protected void collectState(List state) {
      super.collectState(state);
      this.addTabStates(state);
   }

   @Override
   public JComponent createComponent() {
      this.tabbedPane = new JTabbedPane();
      // The popup and change listeners are installed only when getMaxRows equals the full
      // functionality level; otherwise both fields stay null, which releaseResources checks.
      if (this.listener.getMaxRows() == ToolInstance.FUNCTIONALITY_LEVEL_ALL) {
         this.tabMouseListener = new TabPopupAdapter(this);
         this.tabbedPane.addMouseListener(this.tabMouseListener);
         this.changeListener = new SelectCellTask(this);
         this.tabbedPane.addChangeListener(this.changeListener);
      }

      return this.tabbedPane;
   }

   @Override
   public Service getSelectedMember() {
      int selectedIndex = this.tabbedPane.getSelectedIndex();
      // Each tab component is cast to AbstractMemberPanel, so only member panels should be added
      // as tabs; an index of -1 means no tab is selected.
      return selectedIndex == -1 ? null : ((AbstractMemberPanel)this.tabbedPane.getComponentAt(selectedIndex)).getMember();
   }

   @Override
   public void releaseResources() {
      if (this.tabbedPane != null) {
         if (this.tabMouseListener != null) {
            this.tabbedPane.removeMouseListener(this.tabMouseListener);
            this.tabMouseListener.destroy();
            this.tabMouseListener = null;
         }

         if (this.changeListener != null) {
            this.tabbedPane.removeChangeListener(this.changeListener);
            this.changeListener = null;
         }

         // Tabs are removed from index 0 until none remain, then removeAll clears anything left
         // before the pane field is dropped.
         while(this.tabbedPane.getTabCount() > 0) {
            this.tabbedPane.getComponentAt(0);
            this.tabbedPane.removeTabAt(0);
            Object component = null;
         }

         this.tabbedPane.removeAll();
         this.tabbedPane = null;
      }

   }

   @Override
   public void selectMember(String name) {
      int index = this.indexOfTab(name);
      if (index != -1) {
         this.tabbedPane.setSelectedIndex(index);
      }

   }

   @Override
   protected void loadData(List data) {
      Runnable task = new TableKeyAdapter(this, data);
      // Loading runs through TableKeyAdapter on the event dispatch thread: at once when already on
      // it, otherwise queued with invokeLater.
      if (SwingUtilities.isEventDispatchThread()) {
         task.run();
      } else {
         SwingUtilities.invokeLater(task);
      }

   }

   // Appends one "Item<n>" entry per encoded tab state to the saved window state.
   private void addTabStates(List state) {
      String userName = this.getSession().getUserName();
      long windowId = this.getWindowId();
      Map panelStates = new HashMap();
      int componentCount = this.tabbedPane.getComponentCount();

      for(int i = 0; i < componentCount; ++i) {
         AbstractMemberPanel panel = (AbstractMemberPanel)this.tabbedPane.getComponentAt(i);
         HashMap panelState = new HashMap();
         // Panel states are keyed by member code, so if two panels' members share a code, only the
         // later state is kept.
         panelStates.put(panel.getMember().getCode(), panelState);
         panel.saveState(panelState, userName, windowId);
      }

      // splitSettings turns the whole map into a list of strings. Each string becomes one entry
      // holding the user name, window id, an Item index and the data, each written as key, equals
      // sign, value and semicolon. With two chunks the entries carry Item0 and Item1.
      List encoded = DockingWindowsUtils.splitSettings(panelStates);
      int itemCount = encoded.size();

      for(int item = 0; item < itemCount; ++item) {
         StringBuffer buffer = (new StringBuffer()).append(TradeConstants.USER_NAME_KEY).append(Constants.equalsSign).append(userName).append(Constants.semicolonSign);
         buffer.append(TradeConstants.WINDOW_ID_KEY).append(Constants.equalsSign).append(windowId).append(Constants.semicolonSign);
         buffer.append(TradeConstants.ITEM_KEY).append(Constants.equalsSign).append("Item").append(item).append(Constants.semicolonSign);
         buffer.append(TradeConstants.DATA_LOWER_KEY).append(Constants.equalsSign).append((String)encoded.get(item)).append(Constants.semicolonSign);
         state.add(buffer);
      }

   }

   @Override
   public AbstractMemberPanel createMemberPanel(Service member) {
      // The member name becomes the tab title that indexOfTab later matches, so two members with
      // the same name resolve to the first such tab.
      AbstractMemberPanel panel = MemberPanelFactory.create(member, this.createActivityController(member), this.createTransactionController(member), this.createFileController(member), this.listener);
      this.tabbedPane.addTab(member.getName(), panel);
      this.tabbedPane.setSelectedComponent(panel);
      return panel;
   }

   // Returns the index of the tab with the given title, or -1 if there is none.
   private int indexOfTab(String title) {
      int tabCount = this.tabbedPane.getTabCount();
      boolean found = false;

      int index;
      // The loop index is kept after the break; the found flag tells a match at the last index
      // apart from running off the end, where index equals tabCount.
      for(index = 0; index < tabCount; ++index) {
         if (this.tabbedPane.getTitleAt(index).equals(title)) {
            found = true;
            break;
         }
      }

      return found ? index : -1;
   }

   @Override
   public AbstractMemberPanel getMemberPanel(Service member) {
      int index = this.indexOfTab(member.getName());
      return index == -1 ? null : (AbstractMemberPanel)this.tabbedPane.getComponentAt(index);
   }

   // Lets the deferred loader run the inherited loading.
   static void superLoadData(TransactionReportingFrame frame, List data) {
      frame.loadDataFromSuper(data);
   }

   /**
    * Calls the inherited loadData directly, bypassing this class's override, which hands loading
    * to TableKeyAdapter.
    */
   private void loadDataFromSuper(List data) {
      super.loadData(data);
   }
}
