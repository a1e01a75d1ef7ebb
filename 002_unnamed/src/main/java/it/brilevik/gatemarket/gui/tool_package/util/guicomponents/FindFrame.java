/*
 * Provides a find dialog for a JTable. The user types text, chooses case and whole-cell matching,
 * a direction, and whether to scan along rows or down columns. Each of the four search methods
 * finishes the current row or column past the selected cell, then moves on to the next rows or
 * columns. Null and empty cells are skipped, and every other cell goes to matchCell or
 * containsCell, which select a hit through the event queue. Background threads come from
 * startSearch and runInThread. setSearchingState and stopSearch switch the buttons and cursors
 * between the busy and idle states, and a failed scan reports through one reused warning dialog.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import unnamed.UiResources;

/**
 * A dialog bound to an owner frame and to one table at a time. The constructor builds the panels,
 * hooks up the keyboard and window listeners, and shows the dialog at once.
 */
public class FindFrame  extends JDialog {

  /**
   *
   Search algorithm :
   1- find on row
   2- find on column
   3 - find forward
   4- find backward
   5- find case
   6- find match

   */

  Cursor cursorWait ;
  /**
   * Put back on both this dialog and the owner frame when a search stops or the dialog hides,
   * replacing the wait cursor set by setSearchingState.
   */
  Cursor cursorDefault = new Cursor(Cursor.DEFAULT_CURSOR);

  JTable table;

  JComboBox cmbFindWhat;

  private JCheckBox chCaseSensitive, chWholeWord;

  JRadioButton radioForward;
  private JRadioButton radioBack;
  private ButtonGroup optionsButtons;

  /**
   * Cached by setTable from the current table so that selectCell can set the row and the column
   * selection separately; with cell selection on, the two together pick out one cell.
   */
  private ListSelectionModel rowSelectionModel;
  private ListSelectionModel columnSelectionModel;
  ArrayList listOfTextToFind = new ArrayList();
  JComboBox cmbFindFor;
  private JFrame ownFrame;

  /**
   * Holds only the thread started by runInThread; stopSearch interrupts it and then sets it back
   * to null.
   */
  private Thread thread;
  private JButton btFind, btCancel, btClose;
  String msgNoString = "Please enter a string to find";
  String msgEmtpyTable = "Search string failed. Table is empty";

  private String msgBackwardRowSearchFailed = "Backward row search failed";
  private String msgForwardRowSearcFailed = "Forward row search failed";
  private String msgBackwardColumnSearchFailed = "Backward column search failed";
  private String msgForwardColSearchFailed = "Forward column search failed";
  static FindFrame findFrame;
  private FindFrameF3KeyListener F3Adapter;
  private CustomMessageDialog msgDlg;

  /**
   * Demo entry point: opens a frame with a 100000 by 100 table whose cells all hold "value ", plus
   * a FIND button wired to FindFrameOpener. If the Windows look and feel cannot be loaded, the
   * exception is printed and the default look and feel stays in place.
   */
  public static void main(String[] arg){
    try{
      UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    }catch(ClassNotFoundException e){
      e.printStackTrace();
    }catch(InstantiationException e){
      e.printStackTrace();
    }catch(IllegalAccessException e){
      e.printStackTrace();
    }catch(UnsupportedLookAndFeelException e){
      e.printStackTrace();
    }
    JFrame f = new JFrame();
    int rows = 100000;
    int columns = 100;
    String[] titles = new String[columns];
    for(int i=0;i<columns;i++){
      titles[i] = "col"+i;
    }
    Object[][] values = new Object[rows][columns];
    String value = "value ";
    for(int i=0;i<rows;i++){
      for(int j=0;j<columns;j++){
        values[i][j] = value;
      }
    }
    JTable table = new JTable(values,titles);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    // Cell selection lets the row and column selection models mark a single cell together, which
    // is how a search hit is shown.
    table.setCellSelectionEnabled(true);
    JScrollPane scroller = new JScrollPane(table);
    f.getContentPane().setLayout(new BorderLayout());
    JPanel panel = new JPanel();
    JButton bt = new JButton("FIND");
    bt.addActionListener(new FindFrameOpener(f,table));
    panel.add(bt);

    f.getContentPane().add(scroller,BorderLayout.CENTER);
    f.getContentPane().add(panel,BorderLayout.NORTH);
    f.setSize(500,200);
    f.setResizable(true);
    f.setVisible(true);
  }


  /**
   * F3Adapter is created before setTable so that setTable has a listener to attach to the table.
   * The dialog becomes visible at the end of construction, centred on the owner by the setVisible
   * override.
   */
  public FindFrame(JFrame owner,JTable table) {
    super(owner);
    initCursor();
    ownFrame = owner;

    F3Adapter = new FindFrameF3KeyListener(this);
    setTable(table);
    getContentPane().setLayout(new BorderLayout());
    JPanel findWhatPanel = buildFindPanel();
    JPanel btnPanel = buildButtonPanel();
    getContentPane().add(findWhatPanel,BorderLayout.CENTER);
    getContentPane().add(btnPanel,BorderLayout.EAST);
    addWindowListener(new FindFrameWindowListener(this));
    addKeyListener(new FindFrameEnterKeyListener(this));

    setSize(520,150);
    setResizable(false);
    setVisible(true);
  }

  /**
   * Builds the wait cursor from the search.gif resource, with its hot spot at pixel (1,1).
   */
  private void initCursor(){
    cursorWait = Toolkit.getDefaultToolkit().createCustomCursor(UiResources.loadIcon("res/search.gif").getImage(),
                                                                new Point(1,1),"find");

  }

  /**
   * Centres the dialog on the owner every time it is shown, not only the first time.
   */
  public void setVisible(boolean b){
    if(b) setLocationRelativeTo(ownFrame);
    super.setVisible(b);
  }

  private JPanel buildFindPanel(){
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT ));
    panel.add(new JLabel("Find What"));

    cmbFindWhat = new JComboBox();
    cmbFindWhat.setEditable(true);
    cmbFindWhat.setPreferredSize(new Dimension(320,20));
    // The listener goes on the editor component because an editable combo box sends typed keys to
    // its editor rather than to the combo box itself.
    cmbFindWhat.getEditor().getEditorComponent().addKeyListener(new FindFrameEnterListener(this));
    panel.add(cmbFindWhat);
    JPanel optionPanel =  buildOptionsPanel();
    panel.add(optionPanel);

    JPanel directionPanel =  buildDirectionPanel();
    panel.add(directionPanel);

    return panel;

  }

  private JPanel buildButtonPanel(){
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    btFind = new JButton("Find Next");
    Dimension size = new Dimension(100,25);
    btFind.setPreferredSize(size);
    // Find Next responds through a mouse listener and the Enter key listener, not through an
    // action listener.
    btFind.addMouseListener(new FindFrameMouseListener(this));
    btFind.addKeyListener(new FindFrameEnterListener(this));
    btCancel = new JButton("Cancel");
    btCancel.setPreferredSize(size);
    btCancel.addActionListener(new FindFrameNextListener(this));

    btClose = new JButton("Close");
    btClose.setPreferredSize(size);
    btClose.addActionListener(new FindFrameReplaceListener(this));

    btFind.setEnabled(true);
    // Starts in the idle state with only Cancel disabled; setSearchingState reverses this while a
    // search runs.
    btCancel.setEnabled(false);
    btClose.setEnabled(true);

    panel.add(btFind);
    panel.add(btCancel);
    panel.add(btClose);
    panel.setPreferredSize(new Dimension(110,25));

    return panel;
  }

  /**
   * The thread is kept only in a local variable, so the thread field is untouched and stopSearch
   * does not interrupt this thread. It runs at maximum priority, while runInThread uses minimum
   * priority.
   */
  final void startSearch(){
    Runnable runnable = new FindFrameRunnable(this);
    Thread th = new Thread(runnable);
    th.setPriority(Thread.MAX_PRIORITY);
    th.start();

  }

  /**
   * Does nothing when no runInThread thread is recorded, so a second call after a stop has no
   * effect.
   */
  final void stopSearch(){
    if(thread != null){
      ownFrame.setCursor(cursorDefault);
      this.setCursor(cursorDefault);
      btCancel.setEnabled(false);
      btClose.setEnabled(true);
      btClose.setFocusable(true);
      btFind.setEnabled(true);
      // Interrupting asks the worker to end its scan at the next row or column. The buttons and
      // cursors are reset first, so the dialog is usable again right away.
      thread.interrupt();
      thread = null;
    }
  }

  private JPanel buildDirectionPanel(){
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    optionsButtons = new ButtonGroup();
    radioForward =
    new JRadioButton("Forward",true);
    radioForward.addKeyListener(new FindFrameEnterListener(this));
    optionsButtons.add(radioForward);
    panel.add(radioForward);

    radioBack = new JRadioButton("Backward");
    radioBack.addKeyListener(new FindFrameEnterListener(this));
    optionsButtons.add(radioBack);
    panel.add(radioBack);
    JLabel find = new JLabel("Find:");
    String[] findFor = {"For rows","For columns"};
    cmbFindFor = new JComboBox(findFor);
    cmbFindFor.addKeyListener(new FindFrameEnterListener(this));

    panel.add(find);
    panel.add(cmbFindFor);
    panel.setPreferredSize(new Dimension(190,90));
    panel.setBorder(BorderFactory.createTitledBorder ("Directions"));

    return panel;
  }

  private JPanel buildOptionsPanel(){
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    chCaseSensitive = new JCheckBox("Match Case");
    chCaseSensitive.addKeyListener(new FindFrameEnterListener(this));
    panel.add(chCaseSensitive);

    chWholeWord = new JCheckBox("Match Whole Word Only");
    chWholeWord.addKeyListener(new FindFrameEnterListener(this));
    panel.add(chWholeWord);

    panel.setPreferredSize(new Dimension(190,90));

    panel.setBorder(BorderFactory.createTitledBorder ("Options"));

    return panel;
  }

  /**
   * Moves the F3 listener from the previous table, if there is one, to the new table, so only one
   * table answers F3. The table must not be null, because its selection models are read right
   * away.
   */
  public void setTable(JTable table){
    if(this.table != null){
      this.table.removeKeyListener(F3Adapter);
    }
    this.table = table;
    rowSelectionModel = table.getSelectionModel();
    columnSelectionModel = table.getColumnModel().getSelectionModel();
    this.table.addKeyListener(F3Adapter);
  }

  final void startWaitTask(){
    Runnable runnable = new FindTextRunnable(this);
    Thread thread = null;
    runInThread(runnable);
  }

  /**
   * Sleeps 200 ms. If interrupted, it sets the interrupt flag again so the isInterrupted checks in
   * the search loops still see the stop request.
   */
  final void pause(){
    try{
      Thread.sleep(200);
    }catch(InterruptedException e){
        Thread.currentThread().interrupt();
    }
  }

  /**
   * Stores the thread in the field before starting it, so that stopSearch can interrupt it later.
   */
  private void runInThread(Runnable runnable){
    thread = new Thread(runnable);
    thread.setPriority(Thread.MIN_PRIORITY);
    thread.start();
  }

  final void cancelSearch(){
    stopSearch();
  }

  /**
   * The warning dialog is created on first use and reused after that, so its sizes are set only
   * once. Later calls just swap the message, centre it on this dialog and set the component again.
   */
  public void showWarning(String message,Component component){
    if(msgDlg == null){
      msgDlg = new CustomMessageDialog(this,message,"Warning",JOptionPane.WARNING_MESSAGE);
      msgDlg.setOkButtonSize(new Dimension(100,30));
      msgDlg.setMessageAreaSize(new Dimension(300,70));
      msgDlg.setSize(new Dimension(350,140));
      msgDlg.setComponent(component);
      msgDlg.setVisible(true);
    }else{
      msgDlg.setMessage(message);
      msgDlg.setLocationRelativeTo(this);
      msgDlg.setComponent(component);
      msgDlg.setVisible(true);
    }
  }

  /**
   * Busy state: Find and Close are disabled and Close stops taking focus, Cancel is enabled, and
   * both windows show the wait cursor until stopSearch or hideDialog resets it.
   */
  final void setSearchingState(){
    btFind.setEnabled(false);
    btClose.setEnabled(false);
    btClose.setFocusable(false);
    btCancel.setEnabled(true);
    ownFrame.setCursor(cursorWait);
    this.setCursor(cursorWait);
  }

  /**
   * search backward
   * @param stringToBeSearched String
   */
  final void searchBackwardInRow(String stringToBeSearched){
    int rowCount = table.getRowCount();
    int columnCount = table.getColumnCount();
    int currentColumn = table.getSelectedColumn();
    // With no selected column, the first loop starts at columnCount-1, so the whole current row is
    // scanned; for example, 100 columns gives columns 99 down to 0.
    if(currentColumn == -1) currentColumn = columnCount;
    int currentRow = table.getSelectedRow();
    // With no selected row, the scan begins on the last row.
    if(currentRow == -1) currentRow = rowCount - 1;
    boolean match = false;
    // search current row
    String msg = "";
    // Only cells to the left of the selected one are checked. The selected cell itself is skipped,
    // so repeating the search moves on past the last hit.
    for(int i=currentColumn-1;i>=0;i--){
      Object value = table.getValueAt(currentRow,i);
      // Null cells and cells whose text is empty are never compared.
      if(value == null) continue;
      msg = value.toString();
      if(msg.length() == 0) continue;
      if(chWholeWord.isSelected()){
        match = matchCell(msg,stringToBeSearched,currentRow,i);
      }else{
        match = containsCell(msg,stringToBeSearched,currentRow,i);
      }
      if(match) break;
    }
    if(match) return;
    // search previous row
    for(int i= currentRow-1;i>=0;i--){
      // The check runs once per row; a stopped search returns here without showing the failure
      // warning.
      if(Thread.currentThread().isInterrupted()) return;
      for(int j=columnCount-1;j>=0;j--){
        Object value = table.getValueAt(i,j);
        if(value == null) continue;
        msg = value.toString();
        if(msg.length() == 0) continue;
        if(chWholeWord.isSelected()){
          match = matchCell(msg,stringToBeSearched,i,j);
        }else{
          match = containsCell(msg,stringToBeSearched,i,j);
        }
        if(match){
          // Setting both indices to -1 before the break makes the outer loop's i-- give -2, so
          // that loop ends too and the first hit stops the whole scan.
          i=-1;
          j=-1;
          break;
        }
      }
    }
    if(match) return;
    // Reached only when nothing from the start point back to cell (0,0) matched; the search does
    // not wrap around.
    showWarning(msgBackwardRowSearchFailed,cmbFindWhat);
  }

  /**
   * search forward
   * @param toSearch String
   */
  final void searchForwardInRow(String toSearch){
    int currentColumn = table.getSelectedColumn();
    int currentRow = table.getSelectedRow();
    // With no selection both indices are -1. The row becomes 0 but the column stays -1, so the
    // first loop covers all of row 0 starting at column 0.
    if(currentRow == -1) currentRow = 0;
    int rowCount = table.getRowCount();
    int columnCount = table.getColumnCount();
    boolean match = false;
    String msg = "";
    for(int i=currentColumn+1;i<columnCount;i++){
      Object value = table.getValueAt(currentRow,i);
      if(value == null) continue;
      msg = value.toString();
      if(msg.length() == 0) continue;
      if(chWholeWord.isSelected()){
        match = matchCell(msg,toSearch,currentRow,i);
      }else{
        match = containsCell(msg,toSearch,currentRow,i);
      }
      if(match) break;
    }
    if(match) return;
    // search rows after current;
    for(int i=currentRow+1;i<rowCount;i++){
      if(Thread.currentThread().isInterrupted()) return;
      for(int j=0;j<columnCount;j++){
        Object value = table.getValueAt(i,j);
        if(value == null) continue;
        msg = value.toString();
        if(msg.length() == 0) continue;
        if(chWholeWord.isSelected()){
          match = matchCell(msg,toSearch,i,j);
        }else{
          match = containsCell(msg,toSearch,i,j);
        }
        if(match){
          // Setting i to rowCount before the break lets i++ push it past the bound, so the outer
          // loop ends on the first hit.
          i = rowCount;
          j= columnCount;
          break;
        }
      }
    }
    if(match) return;
    // No wrap-around: if nothing matches from the start point to the last cell, the warning is
    // shown.
    showWarning(msgForwardRowSearcFailed,cmbFindWhat);
  }

  final void searchBackwardInColumn(String toSearch){
    int rowCount = table.getRowCount();
    int columnCount = table.getColumnCount();
    int currentColumn = table.getSelectedColumn();
    if(currentColumn == -1) currentColumn = columnCount - 1;
    int currentRow = table.getSelectedRow();
    // With no selection, the scan starts at the bottom of the last column, because currentRow =
    // rowCount makes the first loop begin at rowCount-1.
    if(currentRow == -1) currentRow = rowCount;
    boolean match = false;
    String msg = "";
    // Walks up the current column above the selected cell, then moves left through earlier
    // columns, each scanned from bottom to top.
    for(int i=currentRow-1;i>=0;i--){
      Object value = table.getValueAt(i,currentColumn);
      if(value == null) continue;
      msg = value.toString();
      if(msg.length() == 0) continue;
      if(chWholeWord.isSelected()){
        match = matchCell(msg,toSearch,i,currentColumn);
      }else{
        match = containsCell(msg,toSearch,i,currentColumn);
      }
      if(match){
        i= -1;
        break;
      }
    }
    if(match) return;
    // search previous columns
    for(int i=currentColumn-1;i>=0;i--){
      if(Thread.currentThread().isInterrupted()) return;
      for(int j=rowCount-1;j>=0;j--){
        Object value = table.getValueAt(j,i);
        if(value == null) continue;
        msg = value.toString();
        if(msg.length() == 0) continue;
        if(chWholeWord.isSelected()){
          match = matchCell(msg,toSearch,j,i);
        }else{
          match = containsCell(msg,toSearch,j,i);
        }
        if(match){
          i = -1;
          j = -1;
          break;
        }
      }
    }
    if(match) return;
    showWarning(msgBackwardColumnSearchFailed,cmbFindWhat);
  }


  final void searchForwardInColumn(String toSearch){
    int currentColumn = table.getSelectedColumn();
    if(currentColumn == -1) currentColumn = 0;
    // A currentRow of -1 (no selection) makes the first loop start at row 0, so the first column
    // is scanned in full.
    int currentRow = table.getSelectedRow();
    int rowCount = table.getRowCount();
    int columnCount = table.getColumnCount();

    boolean match = false;
    String msg = "";
    for(int i =currentRow+1;i<rowCount;i++){
      Object value =table.getValueAt(i,currentColumn);
      if(value == null) continue;
      msg = value.toString();
      if(msg.length() == 0) continue;
      if(chWholeWord.isSelected()){
        match = matchCell(msg,toSearch,i,currentColumn);
      }else{
        match = containsCell(msg,toSearch,i,currentColumn);
      }
      if(match){
        i = rowCount;
        break;
      }
    }
    if(match) return;
    // search next columns
    for(int i=currentColumn+1;i<columnCount;i++){
      if(Thread.currentThread().isInterrupted()) return;
      for(int j=0;j<rowCount;j++){
        Object value = table.getValueAt(j,i);
        if(value == null) continue;
        msg = value.toString();
        if(msg.length() == 0) continue;
        if(chWholeWord.isSelected()){
          match = matchCell(msg,toSearch,j,i);
        }else{
          match = containsCell(msg,toSearch,j,i);
        }
        if(match){
          j= rowCount;
          i= columnCount;
          break;
        }
      }
    }
    if(match) return;
    showWarning(msgForwardColSearchFailed,cmbFindWhat);
  }

  /**
   * Whole-word mode compares the entire cell text, not words within it. With the demo cell "value
   * " and the search "value", equals fails because of the trailing space, while containsCell would
   * match. Without Match Case, both strings are upper-cased first. A hit also selects the cell.
   */
  private boolean matchCell(String msg,String toSearch,int i,int j){
    boolean match = false;
    if(!chCaseSensitive.isSelected()){
      msg = msg.toUpperCase();
      toSearch = toSearch.toUpperCase();
    }
    if(msg.equals(toSearch)){
      match = true;
      selectCell(i,j);
    }
    return match;
  }
  /**
   * A substring test. With Match Case off, searching "alu" in the cell "value " compares "ALU"
   * with "VALUE " and finds it at index 1. As in matchCell, a hit selects the cell before true is
   * returned.
   */
  private boolean containsCell(String msg,String toSearch,int i,int j){
    boolean match = false;
    if(!chCaseSensitive.isSelected()){
      msg = msg.toUpperCase();
      toSearch = toSearch.toUpperCase();
    }
    if(msg.indexOf(toSearch) != -1){
      match = true;
      selectCell(i,j);
    }
    return match;
  }

  /**
   * The selection change is queued on the event dispatch thread instead of being made directly by
   * the calling thread. invokeLater runs tasks in the order they are posted, so the row and column
   * intervals are set before SelectCellRunnable runs.
   */
  private void selectCell(final int row,final int column){
    SwingUtilities.invokeLater(new Runnable(){
      public void run(){
        rowSelectionModel.setSelectionInterval(row,row);
        columnSelectionModel.setSelectionInterval(column,column);
      }
    });
    selectCellLater(row,column);
  }

  private void selectCellLater(int row,int column){
    SwingUtilities.invokeLater(new SelectCellRunnable(this,row,column));
  }

  final void closeDialog(){
    hideDialog();
  }
  final void hideDialog(){
    // Resets the owner frame's cursor too; otherwise the frame would keep the wait cursor after
    // the dialog is hidden.
    ownFrame.setCursor(cursorDefault);
    this.setCursor(cursorDefault);
    setVisible(false);
  }
}
