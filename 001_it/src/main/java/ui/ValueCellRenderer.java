/*
 * Renders a two-column property table. Row 0 is bold; column 0 and rows 0 to 2 of column 1 are
 * plain text. Row 3 is formatted using the TypeDefinition in cell (1,1), row 4 is drawn by a
 * CheckBoxCellRenderer, and later rows are blank.
 */
package ui;

import it.brilevik.gatemarket.typedef.TypeDefinition;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class ValueCellRenderer extends DefaultTableCellRenderer {

    private CheckBoxCellRenderer checkRenderer=new CheckBoxCellRenderer();

    public ValueCellRenderer() {
        super();
    }

    public Component getTableCellRendererComponent
                            (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        if (row==0) setFont(ColorScheme.fontBold);
        else setFont(ColorScheme.fontPlain);

        if (column==0) {
              setIcon(null);
              setText(value==null ? null : value.toString());
              return this;
        }

        if (row==0 | row==1 | row==2) {
             setIcon(null);
             setText(value==null ? null : value.toString());

        }else if (row==3) {
            if (value!=null) {
                   // Cell (1,1) must hold a TypeDefinition; its icon and formatter then shape row
                   // 3.
                   TypeDefinition typeDef=(TypeDefinition)table.getValueAt(1,1);
                   Icon icon=typeDef.getIcon(value); setIcon(icon);
                   java.text.Format fmt=typeDef.getFormatter();
                   // A formatter exception is swallowed, leaving the text that super already set
                   // from value.toString().
                   try {
                   if (fmt != null)   setText(fmt.format(value));
                   else   setText(value.toString());
                   }catch( Exception e ) {}
                   icon=null;fmt=null;typeDef=null;
            }
            else {
               setIcon(null);
               setText(null);
            }

        }else if (row==4) {
            return checkRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        } else {
             setIcon(null);
             setText(null);
        }

        return this;
    }

}
