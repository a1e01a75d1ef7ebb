package it.brilevik.gatemarket.main.support;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTable;

/** What a window's tables show, as the user reads it: the view's rows, each cell's text as its renderer draws it. */
public class Shown
{
    /**
     * The row of the window's showing tables (the halves of a split table, side by side) one of whose cells shows the
     * key: its column titles to its cells' texts, with VIEW_ROW its row in the view; null when no row shows the key.
     */
    public static Map<String, String> row(Window w, String key) throws Exception
    {
        return Desk.onEdt(() -> {
            List<JTable> tables = new ArrayList<JTable>();
            for (Component c : Desk.find(w, JTable.class.getName()))
                if (c.isShowing())
                    tables.add((JTable) c);
            for (JTable t : tables)
                for (int r = 0; r < t.getRowCount(); r++)
                    for (int k = 0; k < t.getColumnCount(); k++)
                        if (key.equals(text(t, r, k)))
                        {
                            Map<String, String> row = new LinkedHashMap<String, String>();
                            for (JTable half : tables)
                                for (int col = 0; r < half.getRowCount() && col < half.getColumnCount(); col++)
                                    row.put(half.getColumnName(col), text(half, r, col));
                            row.put("VIEW_ROW", String.valueOf(r));
                            return row;
                        }
            return null;
        });
    }

    /** The text the cell shows. */
    public static String text(JTable t, int r, int k)
    {
        Component cell = t.prepareRenderer(t.getCellRenderer(r, k), r, k);
        return cell instanceof JLabel ? ((JLabel) cell).getText() : String.valueOf(t.getValueAt(r, k));
    }
}
