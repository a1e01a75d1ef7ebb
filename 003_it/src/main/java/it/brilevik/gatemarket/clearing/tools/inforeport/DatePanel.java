/*
 * Holds the date picker header of the info report panel, which starts at a copy of
 * ClearingConstants.today. Picker actions go to a DateSelectionHandler, and the panel hands out a
 * DateChangeValidator as its refresh listener. lastDate, today and entryField are package-visible
 * so that the validator can read and reset them.
 */
package it.brilevik.gatemarket.clearing.tools.inforeport;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JLabel;

import org.jdesktop.swingx.JXDatePicker;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import unnamed.FilterPanel;
import unnamed.ResourceBundleRegistry;

/**
 * Header panel for the info report tool providing a date picker.
 */
public class DatePanel extends FilterPanel {
    private JLabel dateLabel;
    /**
     * Each field holds its own clone, so changing lastDate or today leaves the shared
     * ClearingConstants.today object untouched.
     */
    Date lastDate = (Date)ClearingConstants.today.clone();
    Date today = (Date)ClearingConstants.today.clone();
    JXDatePicker entryField;

    public DatePanel(InfoReportPanel panel) {
        super(panel);
        // reset calls entryField.setDate, so entryField must already have been created by
        // initComponents at this point.
        reset();
    }

    public Date getSelectedDate() {
        return entryField.getDate();
    }

    @Override
    public void reset() {
        entryField.setDate(today);
    }

    @Override
    public String getMarketId() {
        return null;
    }

    @Override
    protected ActionListener createRefreshListener() {
        return new DateChangeValidator(this);
    }

    @Override
    protected void initComponents() {
        entryField = new JXDatePicker();
        entryField.addActionListener(new DateSelectionHandler(this));
        
        // With the text editor read-only, the date can only be changed through the picker's popup.
        entryField.getEditor().setEditable(false);
        dateLabel = new JLabel(ResourceBundleRegistry.getString(toolPanel.getToolId(), "DATE"));
        add(dateLabel);
        add(entryField);
        setBackground(new Color(0x16202C));
    }

    @Override
    protected void onEnabledChanged(boolean enabled) {
        // Do nothing
    }
}
