package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import javax.swing.JScrollBar;
import javax.swing.table.TableCellEditor;

class ScrollToEditorRunnable implements Runnable
{
  final TableCellEditor    editor;

  final MouseEventRedirector redirector;

  ScrollToEditorRunnable(MouseEventRedirector redirector, TableCellEditor cellEditor)
  {
    this.redirector = redirector;
    this.editor = cellEditor;
  }

  public void run()
  {
    // Scrolls to the bottom, where the new row is, then focuses the condition editor.
    JScrollBar vBar = redirector.panel.scrollTable.getVerticalScrollBar();
    if (vBar != null) {
      vBar.setValue(vBar.getMaximum());
    }
    ((CondsCellEditor) editor).getCondPanel().requestFocus();
    redirector.panel.table.repaint();
  }
}
