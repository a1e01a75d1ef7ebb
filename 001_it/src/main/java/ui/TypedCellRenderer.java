/*
 * Styles table cells by the kind of MarketNode set through setCurr. TransferPayload,
 * MarketClassNode and RelationTypeLookup nodes each have their own font rules, with column 0 in
 * the normal color and the other columns grey. A null node or null value blanks the cell. Any
 * other node type shows the value's text with the styling super applied.
 */
package ui;

import it.brilevik.gatemarket.typedef.ParamType;
import it.brilevik.gatemarket.typedef.TypeDefinition;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import unnamed.MarketClassNode;
import unnamed.RelationTypeLookup;
import unnamed.MarketNode;
import unnamed.TransferPayload;

class TypedCellRenderer extends DefaultTableCellRenderer {

    /**
     * Node whose type picks the styling; until it is set, every cell renders blank.
     */
    private MarketNode curr;

    public TypedCellRenderer() { super(); }

    public void setCurr(MarketNode node){ curr=node;}
    public MarketNode getCurr(){ return curr;}

    public Component getTableCellRendererComponent
                            (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Cleared on every call because only the data style sets an icon and the same component
        // draws every cell.
        setIcon(null);

        if (curr==null) setText(null);
        else
        if (value==null) setText(null);
        else {

             setText(value.toString());

             if (curr instanceof TransferPayload)
                  applyDataStyle(table,value,row,column);

             else if (curr instanceof MarketClassNode)
                  applyClassStyle(table,value,row,column);

             else if (curr instanceof RelationTypeLookup) {
                  applyRelationStyle(table,value,row,column);

             }
        }

        return this;
    }

    private void applyDataStyle(JTable table, Object value, int row, int column) {
        if (column==0) setForeground(ColorScheme.foreNormal); else  setForeground(ColorScheme.foreGrey);

        if (row==0) setFont(ColorScheme.fontBold);
        else {
            if (column==0) setFont(ColorScheme.fontBold);
            else setFont(ColorScheme.fontPlain);

            // For a non-composite TypeDefinition, only column 1 of the last row shows the
            // ParamType's icon and text, e.g. cell (4,1) of a five-row table.
            if (!((TypeDefinition)curr.getElement()).isComposite())
               if (column==1 & row==table.getRowCount()-1 & value!=null) {
                   setIcon(((TypeDefinition)curr.getElement()).getIcon(((ParamType)value).getValue()));
                   setText(((ParamType)value).toText((TypeDefinition)curr.getElement()));
               }

        }
    }

    private void applyClassStyle(JTable table, Object value, int row, int column) {
        if (column==0) setForeground(ColorScheme.foreNormal); else  setForeground(ColorScheme.foreGrey);
        // Values are cast to String here. Row 0 and text starting with "Key" or "Field" are bold.
        // Text starting with "    Predef." is italic, as is a column 1 cell whose column 0 starts
        // with "    Predef." or "Field". Everything else is plain.
        if (row==0 || ((String)value).startsWith("Key") || ((String)value).startsWith("Field")) setFont(ColorScheme.fontBold);

         else if (((String)value).startsWith("    Predef.") || (column==1 && (((String)table.getValueAt(row,0)).startsWith("    Predef.") || ((String)table.getValueAt(row,0)).startsWith("Field")) ))
                 setFont(ColorScheme.fontItalic);

       else setFont(ColorScheme.fontPlain);
    }

    private void applyRelationStyle(JTable table, Object value, int row, int column) {

        if (column==0) setForeground(ColorScheme.foreNormal); else  setForeground(ColorScheme.foreGrey);

        if (row==0) setFont(ColorScheme.fontBold);
        else  setFont(ColorScheme.fontPlain);

    }

}
