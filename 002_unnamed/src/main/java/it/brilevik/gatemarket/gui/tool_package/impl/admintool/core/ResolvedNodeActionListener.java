/*
 * Opens the portfolio-users editor for the Account in the selected tree node, first resolving the
 * account's member Catalog through the panel owner from the account's member id.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.Account;
import unnamed.Catalog;

class ResolvedNodeActionListener implements ActionListener
{
  final LeiAdminTreePanel panel;
  
  ResolvedNodeActionListener(
    LeiAdminTreePanel p)
  {
    panel = p;
  }
  
  @Override
  public void actionPerformed(
    ActionEvent e)
  {
    // Requires a tree selection whose last node holds an Account.
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) panel.tree.getSelectionPath().getLastPathComponent();
    Account selectedAccount = (Account) node.getUserObject();
    Catalog member = panel.owner.getMember(selectedAccount.getMemberId());
    panel.owner.showModifyPortfolioUsers(member,selectedAccount); 
  }
}
