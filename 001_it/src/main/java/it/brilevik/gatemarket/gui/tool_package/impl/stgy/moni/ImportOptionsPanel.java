package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/** How the rows of an import are made: all at once or one after the other; with their external links or not. */
class ImportOptionsPanel extends JPanel {
    private final JRadioButton parallel;
    private final JCheckBox externalLinks;

    ImportOptionsPanel(int rows, ToolIdentifier tid, Boolean hasExternalLinks) {
        super(new GridLayout(0, 1));
        add(new JLabel(rows + " " + ToolInstance.getI18NString(tid, "IMPORTROWS")));
        parallel = new JRadioButton(ToolInstance.getI18NString(tid, "IMPORTPARALLEL"), true);
        JRadioButton sequential = new JRadioButton(ToolInstance.getI18NString(tid, "IMPORTSEQUENTIAL"));
        ButtonGroup group = new ButtonGroup();
        group.add(parallel);
        group.add(sequential);
        add(parallel);
        add(sequential);
        externalLinks = new JCheckBox(ToolInstance.getI18NString(tid, "IMPORTEXTLNKS"), Boolean.TRUE.equals(hasExternalLinks));
        externalLinks.setEnabled(Boolean.TRUE.equals(hasExternalLinks));
        add(externalLinks);
    }

    /** 0: every row at once, 1: one after the other */
    int getImportMode() {
        return parallel.isSelected() ? 0 : 1;
    }

    boolean isImportExternalLinks() {
        return externalLinks.isSelected();
    }
}
