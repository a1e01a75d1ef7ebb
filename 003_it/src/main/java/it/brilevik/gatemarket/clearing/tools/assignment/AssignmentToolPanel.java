/*
 * Places a dated container of assignment views, one per date, inside a single tab titled with the
 * owner frame's title, and forwards calls to it. Filter entries for a date are read or set on
 * component 0 of that date's view. Instrument updates go to every view. Ready, connected and
 * properties calls are passed straight through.
 */
package it.brilevik.gatemarket.clearing.tools.assignment;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import unnamed.ColumnRegistry;
import unnamed.DatedToolContainer;
import unnamed.FilterManager;
import unnamed.Instrument;

public class AssignmentToolPanel extends JPanel {

    private final DatedToolContainer tabbedPane;
    AssignmentToolFrame owner;

    public AssignmentToolPanel (AssignmentToolFrame owner) {
        this.owner=owner;
	    // The owner is assigned first because AssignmentViewsTabs reads panel.owner when it
	    // creates each dated view.
	    tabbedPane = new AssignmentViewsTabs (this);
	    setLayout(new BorderLayout());
        JTabbedPane internalTab=new JTabbedPane();
        internalTab.addTab(owner.getTitle(),tabbedPane);
	    add(internalTab, BorderLayout.CENTER);
    }

    public void addEntry(String abiCode,Date date) {
        // Data component 0 of the date's view is the filter model that the ABI code is flagged in.
        FilterManager model = tabbedPane.getViewForDate(date).getDataComponent(0);
        ColumnRegistry.setFilterFlag(model, abiCode, true);
    }

    public void applyUpdate(Instrument update) {
        ((AssignmentViewsTabs)tabbedPane).applyUpdate(update);
    }
    public List getEntries(Date date) {
        FilterManager model = tabbedPane.getViewForDate(date).getDataComponent(0);
        // A new list is created on each call and ColumnRegistry fills it from that filter model,
        // so callers never share it.
        List abiCodes = new ArrayList();
        ColumnRegistry.setFilterList(model, abiCodes);
        return abiCodes;
    }

   public AssignmentView getView(Date date) {
       return (AssignmentView) tabbedPane.getViewForDate(date);
    }

    public void setReady(boolean state) {
        tabbedPane.setActive(state);
    }
    public void setConnected(boolean state) {
            tabbedPane.setViewsEnabled(state);
    }
    public void applyProperties(Properties properties, String filterName) {
        tabbedPane.getView(filterName).loadData(properties,0);
    }
 }
