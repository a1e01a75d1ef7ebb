/*
 * Renders each RowHeaderList entry by returning the JCheckBox that is stored as the list value
 * itself, restyled for the current selection state. The list therefore paints the same box objects
 * that the dialog reads and toggles.
 */
package it.brilevik.gatemarket.gui.util.sheettable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

/****************************************************************************
 * A JList cell renderer implementing an interactive list of JCheckBox's     
 *****************************************************************************/
public class CheckBoxListRenderer implements ListCellRenderer 
{
    /************************************/
    /*          Instance variables      */
    /************************************/
    final RowHeaderList list;
  
    /**********************************************
     * Constructor
     **********************************************/
    protected CheckBoxListRenderer(RowHeaderList list){
      this.list = list;
    }

    /**********************************************
     * Returns the check box of the given list cell, 
     * drawn with a highlight border if it is selected.     
     ***********************************************/
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) 
    {
      // List elements must be JCheckBox instances; any other value type fails this cast with a
      // ClassCastException.
      JCheckBox checkBox = (JCheckBox) value;
      
      // The whole list background is set on every cell paint, so an unselected cell, which reads
      // list.getBackground() below, always comes out light gray.
      list.setBackground(Color.LIGHT_GRAY);
      
      // Selected cells take the list's selection colours and unselected ones take the list
      // colours, so the highlight follows the selection without any per-box state.
      checkBox.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
      checkBox.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
      
      checkBox.setEnabled(list.isEnabled());
      
      checkBox.setFont(new Font("Dialog", Font.PLAIN, 12));
      
      // Focus painting is turned off and border painting is turned on, so only the border chosen
      // below marks the selected row.
      checkBox.setFocusPainted(false);
      checkBox.setBorderPainted(true);
      
      // Selected cells get the look and feel's focus highlight border, and all other cells get the
      // shared noFocusBorder from RowHeaderList.
      checkBox.setBorder(isSelected ? UIManager.getBorder("List.focusCellHighlightBorder") : RowHeaderList.noFocusBorder);

      return checkBox;
    }
}
