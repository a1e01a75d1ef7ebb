/*
 * Renders a GTable header cell as a JList whose items are the lines of the column title, with
 * ArrowCellRenderer drawing the sort icon on the first item. For the header row the title stays on
 * one line while it fits the column and is split at its line breaks when it does not. The icon
 * comes from getSortIcon, which reads the sorting columns and directions from the GTable's
 * RowController3.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Renderizza una colonna dell'intestazione di una <code>GTable</code>
 *
 */
public class MultiLineSortHeaderRenderer extends JList implements TableCellRenderer {
    /**
     * Used only to measure how much width a sort icon adds when the table is sorted.
     */
    public static ImageIcon exampleIcon = new SortIcon(0, "");
    private GTable table;
    private FontMetrics fontMetrics;
    
    /**
     * Set on each render call and read afterwards by getSortIcon and ArrowCellRenderer, so both
     * see the column rendered most recently.
     */
    TableColumn tbColumn;
    
    boolean showArrow;
    
    /** 
     * Costruisce il renderer impostando tutti i dati in modo da emulare l'aspetto
     * delle intestazioni di default.
     */
    
    public MultiLineSortHeaderRenderer() {
        super();
        setOpaque(true);
        Color fg = UIManager.getColor("TableHeader.foreground");
        Color bg = UIManager.getColor("TableHeader.background");
        this.fontMetrics = this.getFontMetrics(this.getFont());
        
        this.setForeground(fg);
        this.setBackground(bg);
        // Every line gets the font height plus 2 pixels, so the header grows by one such step for
        // each title line.
        this.setFixedCellHeight(this.getFontMetrics(this.getFont()).getHeight() + 2);
        this.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        this.setCellRenderer(new ArrowCellRenderer(this));
        this.showArrow = true;
    }
    
    public void setFont(Font font) {
        super.setFont(font);
        if (font != null) {
            // The cell height is recomputed whenever the font changes, so lines are not clipped.
            this.setFixedCellHeight(this.getFontMetrics(font).getHeight() + 2);
        }
    }
    
    public void setShowArrow(boolean show) {
        this.showArrow = show;
    }
    
    public Component getTableCellRendererComponent(JTable table, Object value, 
                                                   boolean isSelected, boolean hasFocus, 
                                                   int row, int column) {
        // The first table passed in is kept for good, so one renderer instance serves only one
        // GTable.
        if (this.table == null) {
            this.table = (GTable)table;
        }
        
        tbColumn=table.getColumnModel().getColumn(column);
        String columnName = value == null ?
                            "" : value.toString();
        Vector items;
        
        if (row == -1) {
            RowController3 tm = this.table.getRowController();
            // Example: a 120-pixel title plus 15 pixels of padding and, if the table is sorted, a
            // 10-pixel icon needs 145 pixels. In a 140-pixel column the title is split into lines;
            // in a 150-pixel column it stays on one line.
            int extraSpace = 15;
            if (!tm.isUnsorted()) {
                extraSpace += exampleIcon.getIconWidth();
            }
            int width = fontMetrics.stringWidth(columnName) + extraSpace;
            if (tbColumn != null && width > tbColumn.getWidth()) {
                items = this.splitLines(columnName);
            }
            else {
                items = singleLineItems(columnName);
            }
        }
        else {
            // Rows other than -1 are always split at line breaks, with no width check.
            items = this.splitLines(columnName);
        }

        setListData(items);

        return this;
    }
    
    private Vector singleLineItems(String columnName) {
        Vector items;
        items = new Vector();
        // Joining the lines with spaces lets the single-item list show the whole title.
        items.addElement(columnName.replaceAll("\n", " "));
        return items;
    }
    
    private Vector splitLines(String columnName) {
        Vector items;
        items = new Vector();
        
        
        BufferedReader buffer;
        
        buffer = new BufferedReader(new StringReader(columnName));
        try {
            String line;
            // readLine accepts \n, \r or \r\n as breaks, and an empty title gives an empty list.
            while((line = buffer.readLine()) != null) {
                StringBuffer temp = new StringBuffer(line);
               items.addElement(temp.toString());
            }
            buffer.close();
        }catch(IOException e) {e.printStackTrace();}
        
        return items;
    }
    
    public ImageIcon getSortIcon() {
        Byte b = null;
        ImageIcon imgIcon = SortHeaderRenderer.UNSORTED;

        if (this.table != null && table instanceof GTable) {
            RowController3 tableModel = this.table.getRowController();
            if (tableModel.isUnsorted()) {
                return imgIcon;
            }

            List fields = tableModel.getSortingColumn();
            int pos = -1;
            if ((pos = fields.indexOf(this.tbColumn.getIdentifier())) != -1) {
                List columns = tableModel.getSortingStatus();
                b = (Byte)columns.get(pos);
                // The position is 1-based, so the second sorting column gets "2"; with a single
                // sorting column no number is shown.
                String strPos = pos + 1 + "";
                if (fields.size() == 1) {
                    strPos = "";
                }

                // 2 e 1 sono i due versi dell'ordinamento
                if (b.byteValue() == 2) {
                    imgIcon = SortIcons.sortIcon(2,strPos);
                }
                else if (b.byteValue() == 1) {
                    imgIcon = SortIcons.sortIcon(1,strPos);
                }
            }
        }
        
        return imgIcon;
    }
}
