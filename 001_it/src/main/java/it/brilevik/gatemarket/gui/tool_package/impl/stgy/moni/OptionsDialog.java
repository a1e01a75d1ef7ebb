package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolInstance;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The strategy monitor's options: the options every monitor shares (MonitorOptions, saved with
 * the monitors' settings) and the flags new instances start with (MonitorFlags). OK keeps them,
 * Cancel drops the changes; Refresh Tabs applies the tab options at once.
 */
class OptionsDialog extends JDialog {

    private final JCheckBox dynamicTabs;
    private final JCheckBox secondOption;
    private final JCheckBox thirdOption;
    private final JCheckBox debugMode;
    private final JCheckBox dryRun;
    private final JCheckBox strictMode;
    private final JCheckBox autoStart;

    OptionsDialog(StgyMonitorToolFrame frame) {
        super(frame, ToolInstance.getI18NString(frame.getToolIdentifier(), "OPTIONS"), true);
        JPanel options = new JPanel(new GridLayout(0, 1));
        options.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        options.add(dynamicTabs = new JCheckBox(ToolInstance.getI18NString(frame.getToolIdentifier(), "DYNAMIC_TABS")));
        options.add(secondOption = new JCheckBox(ToolInstance.getI18NString(frame.getToolIdentifier(), "SECOND_OPTION")));
        options.add(thirdOption = new JCheckBox(ToolInstance.getI18NString(frame.getToolIdentifier(), "THIRD_OPTION")));
        options.add(debugMode = new JCheckBox(ToolInstance.getI18NString(frame.getToolIdentifier(), "DEBUG_MODE")));
        options.add(dryRun = new JCheckBox(ToolInstance.getI18NString(frame.getToolIdentifier(), "DRY_RUN")));
        options.add(strictMode = new JCheckBox(ToolInstance.getI18NString(frame.getToolIdentifier(), "STRICT_MODE")));
        options.add(autoStart = new JCheckBox(ToolInstance.getI18NString(frame.getToolIdentifier(), "AUTO_START")));
        JButton ok = new JButton(ToolInstance.getI18NString(frame.getToolIdentifier(), "OK"));
        ok.addActionListener(new SaveAndCloseListener(this));
        JButton cancel = new JButton(ToolInstance.getI18NString(frame.getToolIdentifier(), "CANCEL"));
        cancel.addActionListener(new CloseDialogListener(this));
        JButton refresh = new JButton(ToolInstance.getI18NString(frame.getToolIdentifier(), "REFRESH_TABS"));
        refresh.addActionListener(new RefreshTabsListener(this, frame));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(refresh);
        buttons.add(ok);
        buttons.add(cancel);
        getRootPane().setDefaultButton(ok);
        getContentPane().add(options, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(frame);
    }

    /** the boxes show the options as they stand */
    void load() {
        dynamicTabs.setSelected(MonitorOptions.dynamicTabs);
        secondOption.setSelected(MonitorOptions.secondOption);
        thirdOption.setSelected(MonitorOptions.thirdOption);
        debugMode.setSelected(MonitorFlags.debugMode);
        dryRun.setSelected(MonitorFlags.dryRun);
        strictMode.setSelected(MonitorFlags.strictMode);
        autoStart.setSelected(MonitorFlags.autoStart);
    }

    /** the options take the boxes' values */
    void store() {
        MonitorOptions.dynamicTabs = dynamicTabs.isSelected();
        MonitorOptions.secondOption = secondOption.isSelected();
        MonitorOptions.thirdOption = thirdOption.isSelected();
        MonitorFlags.debugMode = debugMode.isSelected();
        MonitorFlags.dryRun = dryRun.isSelected();
        MonitorFlags.strictMode = strictMode.isSelected();
        MonitorFlags.autoStart = autoStart.isSelected();
    }
}
