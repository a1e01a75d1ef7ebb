/*
 * Clears the text of every FilterTextField in its FilterPanel when the panel's clear button fires.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearFilterListener implements ActionListener {

        final FilterPanel panel;
                
        ClearFilterListener(FilterPanel panel) {
            this.panel = panel;
        }
        
        @Override
        public void actionPerformed(ActionEvent e) {
            panel.clearAllFilters();
        }
        
    }
