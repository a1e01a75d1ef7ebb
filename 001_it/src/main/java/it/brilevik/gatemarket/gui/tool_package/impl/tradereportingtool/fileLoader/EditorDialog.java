/*
 * Small window holding a time selector above an OK button, which DialogCellEditor uses to pick a
 * cell's time. It loads the cell text into the selector and mirrors every date change back into
 * the editor's text field, so the cell shows the choice. It returns the selector's text as the
 * edit result.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader;

import it.brilevik.gatemarket.gui.util.TimeSelector.TimeSelectionListener;
import it.brilevik.gatemarket.gui.util.TimeSelector.TimeSelector;
import it.brilevik.gatemarket.gui.util.laf.LafWindowBase;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;

class EditorDialog
    extends LafWindowBase
    implements TimeSelectionListener, KeyListener {
  JButton ok;
  TimeSelector timeSelector;
  final DialogCellEditor cellEditor;

  public EditorDialog(DialogCellEditor cellEditor, JFrame jf) {
    super(jf, false);
    this.cellEditor = cellEditor;
    setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
    ok = new JButton("ok");
    // false forbids a null time, and the format comes from ReportFieldFormatter.TIME_FORMAT.
    timeSelector = new DialogTimeSelector(this, false, cellEditor);
    timeSelector.addTimeSelectionListener(this);
    timeSelector.setFormat(ReportFieldFormatter.TIME_FORMAT);

    Container container = getContentPane();
    container.setLayout(new BorderLayout());
    container.add(timeSelector, BorderLayout.CENTER);
    add(ok, BorderLayout.SOUTH);
    ok.addKeyListener(this);
  }

  /**
   * DialogCellEditor calls this once per dialog; a second call would register a second close
   * adapter.
   */
  public void addActionListener(ActionListener l) {
    ok.addActionListener(l);
    addWindowListener(new WindowCloseAdapter(this));
  }

  public void setValue(String v) {
    timeSelector.setTimeText(v);
  }

  public Object getCellEditorValue() {
    return timeSelector.getTimeText();
  }

  public void keyPressed(KeyEvent ke) {
  }

  /**
   * Enter on the OK button clicks it and finishes the edit; on any other source it moves focus
   * onward.
   */
  public void keyReleased(KeyEvent ke) {
    Component target = (Component) ke.getSource();
    if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
      if (target == ok)
        ok.doClick();
      else
        target.transferFocus();
    }
  }

  public void keyTyped(KeyEvent ke) {
  }

  @Override
  public void onDateChanged(Date d) {
    JTextField jf = (JTextField) cellEditor.getComponent();
    jf.setText(timeSelector.getTimeText());

  }
}
