package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

/** The search type chosen (member or MktOrdID): the search starts again from its hint. */
class MemberItemListener implements ActionListener {

    MemberItemListener(OboOrderBookPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        panel.search.setText(((JCheckBoxMenuItem) event.getSource()).getName());
        panel.applyValuesFilter(false, null, null, false);
        panel.setSearchColor(java.awt.Color.GRAY, null);
    }

    final OboOrderBookPanel panel;
}
