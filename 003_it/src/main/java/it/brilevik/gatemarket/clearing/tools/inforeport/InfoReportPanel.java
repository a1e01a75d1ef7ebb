/*
 * Lays out the info report tool's main panel, starting at ClearingConstants.today through the
 * DatedToolPanel constructor. The filter panel, which createFilterPanel makes a DatePanel, goes
 * north, and addCenterPane puts a tabbed pane in the center. The table, row, state and data hooks
 * of the base class are empty or return null, so this panel supplies no table, table state, rows
 * or data component.
 */
package it.brilevik.gatemarket.clearing.tools.inforeport;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Map;

import javax.swing.JTabbedPane;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import unnamed.DatedToolPanel;
import unnamed.FilterManager;
import unnamed.FilterPanel;
import unnamed.TablePanel;

/**
 * Main panel for the info report tool, providing a DatePanel for selecting the business date.
 */
public class InfoReportPanel extends DatedToolPanel {
    public InfoReportPanel(InfoReportToolFrame frame) {
        super(frame, ClearingConstants.today);
        setLayout(new BorderLayout());
        add(getFilterPanel(), BorderLayout.NORTH);
    }

    public void addCenterPane(JTabbedPane panel) {
        add(panel, BorderLayout.CENTER);
    }

    public void reset() {
        // Only marks the panel active again; the picked date is reset separately by
        // DatePanel.reset.
        super.setActive(true);
    }

    @Override
    protected TablePanel getTablePanel() {
        return null;
    }

    @Override
    public void restoreTableState(Map tableState) {
    }

    @Override
    public Map getTableState() {
        return null;
    }

    @Override
    public FilterManager getDataComponent(int selectionStatus) {
        return null;
    }

    @Override
    public void loadData(Map data, int selectionStatus) {
    }

    @Override
    public void filterRows(String filterText) {
    }

    @Override
    public List getRows() {
        return null;
    }

    @Override
    public String getComponentName() {
        // The name is set from the frame's current title on every call, so it follows any title
        // change.
        setName(getFrame().getTitle());
        return getName();
    }

    @Override
    protected FilterPanel createFilterPanel() {
        // The DatePanel keeps this panel as its toolPanel, which it uses for the tool id, the
        // frame and the date updates.
        return new DatePanel(this);
    }

    @Override
    protected void destroy() {
        // Do nothing
    }

    @Override
    public void refreshTable() {
        // Do nothing
    }

    @Override
    public void applyFilters(Map filters) {
        // Do nothing
    }
}
