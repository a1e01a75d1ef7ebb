/*
 * Chooses each tree row's icon from the type of its CtrlPanelNode before the default renderer
 * draws the row. The icons are scaled to 16 by 16 once for each renderer, except type 5, which
 * uses CtrlPanelTool.ICON_MEMBER as it is. One renderer draws every row and the icons set on it
 * persist. A row with a type matching no branch, or whose user object is not a CtrlPanelNode,
 * keeps the icons of the row drawn before it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import unnamed.Constants;

class CtrlTreeCellRenderer extends DefaultTreeCellRenderer {
   private ImageIcon iconLoginStatus;
   private ImageIcon iconSystemMonitor = Constants.scaleIcon(CtrlPanelTool.ICON_SYSTEM_MONITOR, 16, 16);
   private ImageIcon iconMktConnection = Constants.scaleIcon(CtrlPanelTool.ICON_MKT_CONNECTION, 16, 16);
   private ImageIcon iconControlPanel = Constants.scaleIcon(CtrlPanelTool.ICON_CONTROL_PANEL, 16, 16);
   private ImageIcon iconLoad = Constants.scaleIcon(CtrlPanelTool.ICON_LOAD, 16, 16);

   private ImageIcon iconAutomaticServices;
   private ImageIcon iconMarketMembers;
   private ImageIcon iconLogs = Constants.scaleIcon(CtrlPanelTool.ICON_SYSTEM_LOGS, 16, 16);

   final CtrlPanelTree ctrlTree;

   public CtrlTreeCellRenderer(CtrlPanelTree tree) {
      super();
      ctrlTree = tree;
      this.iconLoginStatus = Constants.scaleIcon(CtrlPanelTool.ICON_LOGIN_STATUS, 16, 16);
      this.iconAutomaticServices = Constants.scaleIcon(CtrlPanelTool.ICON_AUTOMATIC_SERVICES, 16, 16);
      this.iconMarketMembers = Constants.scaleIcon(CtrlPanelTool.ICON_MARKET_MEMBERS, 16, 16);
   }

   @Override
   public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
      // Icons must be set before the super call, because the default renderer picks the open,
      // closed or leaf icon from them during that call.
      applyNodeIcon(value);
      super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
      return this;
   }

   private void applyNodeIcon(Object value) {
      if (value == null) {
         return;
      }
      // Assumes every row value is a DefaultMutableTreeNode, which is the only node kind
      // CtrlPanelTree inserts.
      DefaultMutableTreeNode dmn = ((DefaultMutableTreeNode) value);
      Object userObject = dmn.getUserObject();
      if (!(userObject instanceof CtrlPanelNode)) {
         return;
      }
      CtrlPanelNode cpn = (CtrlPanelNode) userObject;
      if (cpn == null) {
         return;
      }
      int type = cpn.getType();

      // Each type sets the same icon for open, closed and leaf, so a node looks the same whether
      // expanded or a leaf.
      if (type == 1) {
         setOpenIcon(iconSystemMonitor);
         setClosedIcon(iconSystemMonitor);
         setLeafIcon(iconSystemMonitor);
      } else if (type == 2 || type == 9 || type == 10) {
         setOpenIcon(iconMktConnection);
         setClosedIcon(iconMktConnection);
         setLeafIcon(iconMktConnection);
      } else if (type == 0) {
         setOpenIcon(iconControlPanel);
         setClosedIcon(iconControlPanel);
         setLeafIcon(iconControlPanel);
      } else if (type == 4) {
         setOpenIcon(iconLoad);
         setClosedIcon(iconLoad);
         setLeafIcon(iconLoad);
      } else if (type == 3) {
         setOpenIcon(iconLoginStatus);
         setClosedIcon(iconLoginStatus);
         setLeafIcon(iconLoginStatus);
      } else if (type == 5) {
         setOpenIcon(CtrlPanelTool.ICON_MEMBER);
         setClosedIcon(CtrlPanelTool.ICON_MEMBER);
         setLeafIcon(CtrlPanelTool.ICON_MEMBER);
      } else if (type == 6) {
         setOpenIcon(iconAutomaticServices);
         setClosedIcon(iconAutomaticServices);
         setLeafIcon(iconAutomaticServices);
      } else if (type == 7) {
         setOpenIcon(iconMarketMembers);
         setClosedIcon(iconMarketMembers);
         setLeafIcon(iconMarketMembers);
      } else if (type == 8) {
         setOpenIcon(iconLogs);
         setClosedIcon(iconLogs);
         setLeafIcon(iconLogs);
      }
   }
}
