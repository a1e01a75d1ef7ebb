/*
 * Shows desk Point items in the desk combo box by the text of the matching desk button.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class DeskListCellRenderer extends DefaultListCellRenderer {
	  Point point;
	  String txt;
	  final FrameDeskTable deskTable;
	 
	  DeskListCellRenderer(FrameDeskTable deskTable2) {
		  super();
	      deskTable=deskTable2;
	 }
	 
	  public Component getListCellRendererComponent(JList list, Object value,
	         int index, boolean isSelected, boolean cellHasFocus) {
	      point = (Point) value;
	      // Indexes buttonArray by x as the row and y as the column, so setDesks must have
	      // supplied the buttons before the list renders.
	      txt = deskTable.buttonArray[point.x][point.y].getText();
	      return super.getListCellRendererComponent(list, txt, index,
	            isSelected, cellHasFocus);
	   }
	 
	  public boolean isOpaque() {
	      return true;
	   }
	}
