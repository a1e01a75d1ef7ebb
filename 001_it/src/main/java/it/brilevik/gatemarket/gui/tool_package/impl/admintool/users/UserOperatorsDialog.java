/*
 * Shows a non-modal dialog with a two-column table, one row per market name of the member, pairing
 * the market with a choice of the user's operator there. Each row's choices are the member's
 * operator ids for that market, with a blank placeholder at the front meaning no operator, and the
 * current choice starts as the user's operator id or the placeholder. On OK, applyChanges compares
 * each row's original and current choice and calls the owning tool to remove or set the user's
 * operator, numbering the calls with a counter. Closing, with or without changes, hides and
 * disposes the dialog and re-enables and raises the owner frame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.FunctionalityLevelValue;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import test.MessageBundleStrings;
import test.FontAndLocaleProvider;
import unnamed.Member2;
import unnamed.ResourceBundleRegistry;
import unnamed.Operator;
import unnamed.User;

/**
 * Dialog to choose the operator of the user on each market of the member.
 */
public class UserOperatorsDialog extends JDialog {
  /**
   * Two spaces stand for "no operator"; it is put first in every choice list and compared with
   * equals in applyChanges.
   */
  private static final String EMPTY_OPERATOR = "  ";

  private Member2 member;
  private User user;
  private DeskAdminToolFrame owner;
  private String toolId;

  private JPanel buttonPanel;
  private JButton okButton;
  private JButton cancelButton;

  private ComboAwareTable table;
  private KeyedTableModel tableModel;
  /**
   * Sequence number passed with each tool call made by one applyChanges run; reset to 0 at its
   * end.
   */
  private int count = 0;

  public UserOperatorsDialog(DeskAdminToolFrame owner, String title, Member2 member, User user) {
    super(owner, title, false);
    this.owner = owner;
    this.toolId = this.owner.getTool().getToolUnit().getToolId();
    this.member = member;
    this.user = user;
    addWindowListener(new WindowCloseListener(this));

    // initTable must run first, since refreshRows fills the model and packs the table it creates.
    initTable();
    refreshRows();

    okButton = new JButton(ResourceBundleRegistry.getString(this.toolId, "OPERATORS_OK_BUTTON"));
    okButton.addActionListener(new SecondActionListener(this));
    okButton.setPreferredSize(new Dimension(73, 26));
    cancelButton = new JButton(ResourceBundleRegistry.getString(this.toolId, "OPERATORS_CANCEL_BUTTON"));
    cancelButton.addActionListener(new FirstActionListener(this));
    cancelButton.setPreferredSize(new Dimension(73, 26));

    buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);

    setResizable(false);
    pack();
  }

  private void initTable() {
    List keys = new LinkedList();
    // Key "0" is the market column and "1" the operator column; the model is built with "0", and
    // rows are maps from these keys to cell values.
    keys.add("0");
    keys.add("1");

    List columns = new LinkedList();
    columns.add(new ColumnInfo("0",
                               ResourceBundleRegistry.getString(this.toolId, "OPERATORS_MKTNAME_COLUMN_HEADER"),
                               150));
    columns.add(new ColumnInfo("1",
                               ResourceBundleRegistry.getString(this.toolId, "OPERATORS_OPNAME_COLUMN_HEADER"),
                               150));

    tableModel = new KeyedTableModel("0");
    table = new ComboAwareTable(tableModel,
                                new FontAndLocaleProvider(),
                                new MessageBundleStrings());
    tableModel.addColumns(keys);
    table.addColumns(columns);

    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    table.show("0", true);
    table.show("1", true);
  }

  /**
   * Fills the table with a row for each market site of the member
   */
  public void refreshRows() {
    // Removes rows 0 through count minus 1, clearing the table; skipped when it is already empty.
    if (tableModel.getRowCount() > 0)
      tableModel.removeRow(0, tableModel.getRowCount() - 1);

    Iterator iterator = member.getMarketNames().iterator();
    while (iterator.hasNext()) {
      try {
        Map newrow;
        String marketName = (String) iterator.next();
        // Example: operators with ids op1 and op2 give ["  ", "op1", "op2"], so the first choice
        // is always the placeholder.
        List opIdList = toIdList(member.getOperators(marketName));
        opIdList.add(0, EMPTY_OPERATOR);
        newrow = createRow(marketName, opIdList);
        tableModel.addRow(newrow);
      } catch (TableException e) {
        e.printStackTrace();
      }
    }
    table.packAllColumns();
  }

  /**
   * Returns a <code>Map</code> containing the market and the operator choice of the user,
   * to be added to the table.
   */
  private Map createRow(String marketId, List opIdList) {
    HashMap row = new HashMap();

    row.put("0", marketId);
    // Row starts on the user's operator for this market, or on the placeholder when the user has
    // none.
    String operatorId = user.getOperatorId(marketId);
    if (operatorId != null)
      row.put("1", new FunctionalityLevelValue(opIdList, operatorId));
    else
      row.put("1", new FunctionalityLevelValue(opIdList, EMPTY_OPERATOR));
    return row;
  }

  /**
   * Questo metodo viene invocato per fare i cambiamenti
   */
  final void applyChanges() {
    for (int i = 0; i < tableModel.getRowCount(); i++) {
      Map row = tableModel.getRow(i);

      FunctionalityLevelValue flLevel = (FunctionalityLevelValue) row.get("1");
      // Three cases call the tool: a set operator changed to blank removes it, a set operator
      // changed to another sets the new one, and blank changed to an operator sets it. Example:
      // two such rows get counts 0 and 1.
      if (flLevel.isModified()) { // the choice has been changed
        if (!flLevel.getOriginalName().equals(EMPTY_OPERATOR)) {
          if (flLevel.getName().equals(EMPTY_OPERATOR)) {
            // Operator cleared: remove the user from this market site
            owner.getTool().removeUserMarketOperator(member.getMemberCode(),
                             (String) row.get("0"), user.getId(), count);
            count++;
          } else if (! flLevel.getName().equals(flLevel.getOriginalName())) {
            // Operator has changed
            owner.getTool().setUserMarketOperator(member.getMemberCode(),
                             (String) row.get("0"), user.getId(), flLevel.getName(), count);
            count++;
          }
        } else {
          if (! flLevel.getName().equals(EMPTY_OPERATOR)) {
            // Operator set where there was none
            owner.getTool().setUserMarketOperator(member.getMemberCode(),
                             (String) row.get("0"),
                             user.getId(),
                             flLevel.getName(),
                             count);
            count++;
          }
        }
      }
    }
    // Counter goes back to 0 so a later run numbers its calls from 0 again; the dialog closes even
    // when nothing changed.
    count = 0;
    closeDialog();
  }

  /**
   * Si occupa di chiudere la finestra senza applicare le modifiche
   */
  final void cancel() {
    closeDialog();
  }

  /**
   * Si occupa di chiudere la finestra
   */
  final void closeDialog() {
    // Hides the dialog, gives input back to the owner and brings it forward before releasing the
    // dialog's resources.
    setVisible(false);
    owner.setEnabled(true);
    owner.toFront();
    dispose();
  }

  /**
   * Maps each Operator to its id in list order; the result is a Vector, so refreshRows can insert
   * the placeholder at index 0.
   */
  private List toIdList(List list) {
    Vector opIdList = new Vector();
    Iterator it = list.iterator();
    while (it.hasNext())
      opIdList.add(((Operator) it.next()).getId());
    return opIdList;
  }
}
