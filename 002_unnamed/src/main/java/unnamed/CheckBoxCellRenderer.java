/*
 * Paints Boolean cells as one shared check box labelled "active" in green or "inactive" in cyan,
 * with the shade alternating between even and odd rows. A null value clears the box and uses the
 * even or odd default cell background. getInstance creates the single renderer lazily under a
 * lock, so every table using it shares one component whose four state colours are looked up once,
 * at construction.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class CheckBoxCellRenderer
    extends JCheckBox
    implements TableCellRenderer {
	private Color greenEven = TableDefaults.getColor("Table.greenEven");
	private Color greenOdd = TableDefaults.getColor("Table.greenOdd");
	private Color cyanEven = TableDefaults.getColor("Table.cyanEven");
	private Color cyanOdd = TableDefaults.getColor("Table.cyanOdd");
    private Font font = new Font("Dialog", 0, 10);
    private static CheckBoxCellRenderer checkBoxCellRenderer;
  private CheckBoxCellRenderer() {
  }

  public static synchronized CheckBoxCellRenderer getInstance() {
    if (checkBoxCellRenderer == null) {
      checkBoxCellRenderer = new CheckBoxCellRenderer();
    }
    return checkBoxCellRenderer;
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus, int row,
                                                 int column) {
      this.setFont(table.getFont());
      // The column must hold Boolean values or null; any other type throws ClassCastException
      // here.
      Boolean boo = (Boolean) value;
      if (boo != null) {
          this.setEnabled(true);
          this.setSelected(boo.booleanValue());
          if(boo.booleanValue()){
        	  this.setText("active");
        	  // Row parity picks the shade: row 4 gets greenEven and row 5 gets greenOdd.
        	  if(row%2==0){
        		  this.setBackground(greenEven);
        	  
        	  }
        	  else{
        		  this.setBackground(greenOdd);
        	  }
          }
          else{
        	  this.setText("inactive");
        	  if(row%2==0){
        		  this.setBackground(cyanEven);
        	  
        	  }
        	  else{
        		  this.setBackground(cyanOdd);
        	  }
          }
          
        
      }
      else {
          // One instance paints every cell, so each branch resets check state, text and
          // background; otherwise the previous cell's look would carry over.
          this.setSelected(false);
          this.setText(null);
          if (row % 2 == 0) {
              this.setBackground(TableDefaults.getColor(
                      "Table.evenCellBackground"));
            }
            else {
              this.setBackground(TableDefaults.getColor(
                      "Table.oddCellBackground"));
            }
       
      }
      // isSelected and hasFocus are not read, so selected rows get the same colours as the rest.
      this.setForeground(TableDefaults.getColor("Table.cellForeground"));
      return this;
  }

}
