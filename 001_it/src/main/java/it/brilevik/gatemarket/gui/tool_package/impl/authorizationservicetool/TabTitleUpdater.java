/*
 * Runnable that rewrites tab titles with row counters. It first restores every entry in frame.maps
 * to its plain title and default foreground. Then, for each table in UiUtils.TABLES, it counts the
 * visible rows and those whose FilterStatus is "On", and adds both counts to the table's own tab
 * entry and to every ancestor entry reached through frame.maps. Finally, each entry that gathered
 * counts gets a red HTML title followed by its counters.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.UIManager;

import unnamed.UiUtils;

class TabTitleUpdater implements Runnable
{
    final AuthorizationServiceToolFrame frame;
    
    TabTitleUpdater(AuthorizationServiceToolFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public void run() {
        // Resetting first means tabs that gain no counts below keep the plain title.
        for (Iterator iter = frame.maps.values().iterator(); iter.hasNext();) {
            TabEntry be = (TabEntry) iter.next();
            TabbedPanel tabpane = be.tabbedPane;
            int idx = be.index;
            String title = be.title;
            tabpane.setForegroundAt(idx, UIManager
                    .getColor("TabbedPane.foreground"));
            tabpane.setTitleAt(idx, title);
        }
    
    
        // Counts filtered and visible rows by tab pane
        // (Every tab pane appears once at most)
        GTable[] ica = UiUtils.TABLES;
        // Maps each TabEntry to a QuoteSelectionListener that serves here only as a holder of two
        // running counts.
        Map df = new HashMap();
        for (int i = 0; i != ica.length; ++i) {
            GTable table = ica[i];
            RowController3 rc = table.getRowController();
            KeyedTableModel mod = (KeyedTableModel) table.getModel();
            int filtered = 0;
            int visible = table.getRowCount();
            for (int j = 0; j != visible; ++j) {
                Object row = rc.convertRowViewToRowKey(j);
    
                Object status = mod.getValueAt(row, "FilterStatus");
                // The status may be wrapped, so it is unwrapped before comparing. Calling equals
                // on the literal also handles a null status.
                if ("On".equals((String) (UiUtils.isWrapper(status) ? UiUtils.unwrap(status) : status))) {
                    ++filtered;
                }
            }
    
            // Every table in TABLES needs an entry in frame.maps, because the entry is
            // dereferenced on the next line.
            TabEntry be = (TabEntry) frame.maps.get(table);
            TabbedPanel tabpane = be.tabbedPane;
    
            // update counters for the table's own tab entry
            if (visible > 0) {
                QuoteSelectionListener tu = (QuoteSelectionListener) df
                        .get(be);
                if (tu == null) {
                    tu = new QuoteSelectionListener(frame);
                    df.put(be, tu);
                }
                tu.filteredCount += filtered;
                tu.totalCount += visible;
    
                // update counters for all of parents
                be = (TabEntry) frame.maps.get(tabpane);
                // The walk climbs through each entry's tabbedPane until frame.maps has no entry
                // for it. Example: a table with 10 visible rows, 3 of them filtered, inside pane
                // P, where P is a tab of an unmapped outer pane, adds 3 and 10 to the table's
                // entry and to P's entry, then stops.
                while (be != null) {
                    tu = (QuoteSelectionListener) df.get(be);
                    if (tu == null) {
                        tu = new QuoteSelectionListener(frame);
                        df.put(be, tu);
                    }
                    tu.filteredCount += filtered;
                    tu.totalCount += visible;
                    be = (TabEntry) frame.maps.get(be.tabbedPane);
                }
            }
        }
    
        // Update tab pane titles
        Iterator iter = df.entrySet().iterator();
        for (; iter.hasNext();) {
            Entry entry = (Entry) iter.next();
            TabEntry menu = (TabEntry) entry.getKey();
            QuoteSelectionListener tu = (QuoteSelectionListener) entry.getValue();
            int itemCount = tu.totalCount;
            int qfCount = tu.filteredCount;
    
            String title = menu.title;
            StringBuilder stitle = new StringBuilder();
            stitle.append("<html>");
            stitle.append("<FONT COLOR=RED>").append(title).append("</FONT>");
            // The title text is always red, and the two color arguments style the appended
            // counters.
            UiUtils.appendCounters(stitle, qfCount, itemCount, "#66FF33", "yellow");
            stitle.append("</html>");
            // Only entries that gained counts are replaced here; tables with no visible rows leave
            // their entries untouched.
            menu.tabbedPane.setTitleAt(menu.index, stitle.toString());
        }
    }
    
}
