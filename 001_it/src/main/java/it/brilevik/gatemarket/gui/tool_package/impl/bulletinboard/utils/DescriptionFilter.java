/*
 * Filters table rows by each row's Description text. A row passes when the filter list is null or
 * empty, or when any list entry, used as a wildcard pattern, matches one of the comma-separated
 * names in the description. The row data is looked up in the table's KeyedTableModel by row key,
 * under the column named by the inherited name field, and a missing row object rejects the row.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.util.GuiConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import unnamed.ValueListFilter;
import unnamed.ExtendedRow;

public class DescriptionFilter extends ValueListFilter implements ListProvider {

    public DescriptionFilter() {
    }

    @Override
    public List getList() {
        return list;
    }

    @Override
    public boolean accept(Map row, Object h, GTable kmodel) {
        if (list == null || list.isEmpty())
            return true;

        ExtendedRow rowData = (ExtendedRow) ((KeyedTableModel) kmodel.getModel()).getValueAt(h, name);
        if (rowData == null)
            return false;

        // Description holds comma separated names, optionally followed by '/' and more names
        String description = (String) rowData.get("Description");
        // Only the first '/' splits the text. Names before and after it are pooled, and
        // StringTokenizer drops empty tokens, so "A,,B/C" yields A, B and C.
        int index = description.indexOf('/');
        String instrDescription = null;
        String instrStrings = null;
        if (index != -1) {
            instrDescription = description.substring(0, index);
            instrStrings = description.substring(index + 1);
        } else
            instrDescription = description;

        List splittedStrings = new ArrayList();
        StringTokenizer st = new StringTokenizer(instrDescription, ",");
        while (st.hasMoreTokens()) {
            String s = st.nextToken();
            splittedStrings.add(s);
        }

        if (instrStrings != null) {
            st = new StringTokenizer(instrStrings, ",");
            while (st.hasMoreTokens()) {
                String s = st.nextToken();
                splittedStrings.add(s);
            }
        }

        boolean strResult = false;
        int i = 0;
        // Both loops stop at the first match. An entry that still has no '*' after normalisation
        // gets one appended, so "AB" is compiled from "AB*". matches() needs the whole name to fit
        // the pattern, not just part of it.
        while (i < this.list.size() && !strResult) {
            String str = (String) this.list.get(i);
            str = GuiConstants.normalizePattern(str);
            StringBuilder sb = new StringBuilder().append(str);
            if (sb.indexOf("*") == -1)
                sb.append('*');
            Pattern pattern = GuiConstants.compileWildcard(sb.toString());
            Iterator ii = splittedStrings.iterator();
            while (ii.hasNext() && !strResult)
                strResult = pattern.matcher((CharSequence) ii.next()).matches();
            i++;
        }

        return strResult;
    }
}
