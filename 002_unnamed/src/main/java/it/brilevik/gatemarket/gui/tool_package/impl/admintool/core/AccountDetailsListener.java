/*
 * Opens the user information view for the Account held by the node selected in the admin panel's
 * tree, passing along the panel's market connections.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.Account;

class AccountDetailsListener implements ActionListener
{
  final LeiAdminTreePanel panel;
  
  AccountDetailsListener(
    LeiAdminTreePanel p)
  {
    panel = p;
  }
  
  @Override
  public void actionPerformed(
    ActionEvent e)
  {
    // Requires a tree selection whose last node holds an Account, or this line or the cast fails.
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) panel.tree.getSelectionPath().getLastPathComponent();
    Account selectedAccount = (Account) node.getUserObject();
    panel.owner.showUserInfo(selectedAccount, panel.getMarketConnections());
  }
}
