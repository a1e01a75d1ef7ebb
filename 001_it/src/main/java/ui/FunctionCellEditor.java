/*
 * Base for table cell editors that edit a value either inline or in a small undecorated dialog
 * floating just above the cell. A subclass supplies the value holder and the edit component
 * through the abstract hooks. When editing starts the holder is created and filled; if a dialog is
 * needed, the component goes under an Ok/Cancel bar, the dialog is sized and shown, and the table
 * gets only a grey placeholder label. Stopping or cancelling hides the dialog, detaches the
 * component and the column-width listener, and resets the edited position to -1.
 */
package ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellEditor;

import unnamed.ContextMenuButton;

public abstract class FunctionCellEditor extends AbstractCellEditor implements TableCellEditor
{
   protected JTable table;
   protected JFrame refFrame;
   protected JLabel label;
   protected JDialog editDialog;
   protected JPanel editPanel;
   protected JPanel buttPanel;
   protected PropertyChangeListener colWidthListener;

   protected int editingRow;
   protected int editingColumn;
   /**
    * Per-edit value holder made by createInner each time editing starts and filled through
    * setInner.
    */
   protected Object inner;

   protected abstract Object createInner();
   protected abstract void setInner(Object value);
   protected abstract Object getValue();
   protected abstract Component getEditComponent();
   protected abstract boolean needsDialog();
   protected abstract void beforeEdit();
   protected abstract void afterEdit();

   public FunctionCellEditor(JTable table, JFrame refFrame)
   {
      this.table = table;
      this.refFrame = refFrame;

      label = new JLabel();
      label.setOpaque(true);
      label.setBackground(Color.LIGHT_GRAY);
      editDialog = new JDialog(this.refFrame, false);
      editDialog.setUndecorated(true);
      editDialog.setLayout(new BorderLayout());
      this.refFrame.addComponentListener(new EditDialogMoveListener(this));

      Font butFont = new Font("Dialog", Font.PLAIN, 10);
      Insets butInsets = new Insets(0, 3, 0, 3);
      buttPanel = new JPanel();
      buttPanel.setOpaque(true);
      buttPanel.setBackground(new Color(235,230,169));
      JButton okButton = new MarginButton(this, "Ok", butInsets);
      okButton.setFont(butFont);
      okButton.addActionListener(new StopEditListener(this));
      buttPanel.add(okButton);
      JButton canButton = new InsetButton(this, "Cancel", butInsets);
      canButton.setFont(butFont);
      canButton.addActionListener(new CancelEditListener(this));
      buttPanel.add(canButton);
      ClickSourceListener clickListener = new ClickSourceListener(this);
      // Enter goes to Ok unless Cancel has focus, because a focused-component binding is processed
      // before window bindings; Escape goes to Cancel. All three keys share one listener.
      okButton.registerKeyboardAction(clickListener, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
      canButton.registerKeyboardAction(clickListener, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), JComponent.WHEN_FOCUSED);
      canButton.registerKeyboardAction(clickListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);

      colWidthListener = new WidthChangeListener(this);
      editPanel = new JPanel(new BorderLayout());
      editPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
      editPanel.add(buttPanel, BorderLayout.NORTH);
      editDialog.getContentPane().add(editPanel, BorderLayout.CENTER);
   }

   public JDialog getEditDialog() { return editDialog; }

   public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
   {
      editingRow = row;
      editingColumn = column;
      inner = createInner();
      setInner(value);

      if (needsDialog())
      {
         sizeEditDialog();
         positionEditDialog();
         editPanel.add(getEditComponent(), BorderLayout.CENTER);
         editDialog.setVisible(true);
         beforeEdit();
         // Watching the column lets the dialog react to width changes; reset removes the listener
         // from the same column.
         table.getColumnModel().getColumn(column).addPropertyChangeListener(colWidthListener);
         // In dialog mode the table shows only the placeholder label while the real editing
         // happens in the dialog.
         return label;
      }
      else
      {
         Component ret = getEditComponent();
         beforeEdit();
         return ret;
      }
   }
   public void sizeEditDialog()
   {
      Dimension size = getEditComponent().getMinimumSize();
      // Adds room for the button bar and border, e.g. a 200 by 100 minimum size gives a 240 by 165
      // dialog.
      size.height += 65;
      size.width += 40;
      editDialog.setSize(size);
   }
   public void positionEditDialog()
   {
      // A row of -1, as set by reset, means no edit is in progress, so there is no cell to anchor
      // to.
      if (editingRow == -1)
         return;

      Point p = table.getLocationOnScreen();
      Rectangle r = table.getCellRect(editingRow, editingColumn, true);
      r.x += p.x;
      r.y += p.y;
      // Puts the dialog's bottom edge on the cell's top edge: with the table at screen (100, 200),
      // a cell at y 40 and a dialog 100 high, the dialog goes to y 140.
      editDialog.setLocation(r.x, r.y - editDialog.getSize().height);
      p = null;
      r = null;
   }
   public Object getCellEditorValue() { return getValue(); }
   public boolean isCellEditable(EventObject event)
   {
      // Mouse events start editing only from a double click onward; keyboard and other events
      // start it at once.
      if (event instanceof MouseEvent)
         return ((MouseEvent)event).getClickCount() >= 2;
      else
         return true;
   }
   public boolean stopCellEditing()
   {
      // The base call notifies listeners first, so the table reads getCellEditorValue before reset
      // runs afterEdit.
      super.stopCellEditing();
      reset();
      return true;
   }
   public void cancelCellEditing()
   {
      super.cancelCellEditing();
      reset();
   }
   private void reset()
   {
      editDialog.setVisible(false);
      editPanel.remove(getEditComponent());
      afterEdit();
      // Uses editingColumn before it is cleared, so the listener is removed from the column it was
      // added to.
      table.getColumnModel().getColumn(editingColumn).removePropertyChangeListener(colWidthListener);
      editingRow = -1;
      editingColumn = -1;
      editDialog.dispose();
   }
   public JTable getTable() { return table; }

   protected void addButton(ContextMenuButton button)
   {
      buttPanel.add(button);
      buttPanel.revalidate();
      buttPanel.repaint();
   }
   protected void removeButton(ContextMenuButton button)
   {
      buttPanel.remove(button);
      buttPanel.revalidate();
      buttPanel.repaint();
   }
}
