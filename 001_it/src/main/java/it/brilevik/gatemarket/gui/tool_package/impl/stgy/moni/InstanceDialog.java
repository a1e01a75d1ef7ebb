package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyTool;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import unnamed.ModifiedParamsSubmitTool;
import unnamed.LaunchInstanceThread;

/**
 * The parameters of a class's new instance (load) or of an instance's change. OK loads one
 * instance a combination of the values given (each made and started at the strategy server), or
 * sends the instance's new values (Submit.SM.ModInpVarsVal); a mandatory parameter without a
 * value keeps the dialog open.
 */
public class InstanceDialog extends JDialog implements ActionListener {

    private final ParamPanel paramPanel;
    private final int action;
    private final Instance instance;
    private final StgyTool manager;
    private final StgyMonitorToolFrame monitor;

    public InstanceDialog(ParamPanel paramPanel, String title, int action, Instance instance, int statusW, int statusF,
            List selectedInstances, StgyTool manager, JFrame monitor) {
        super(monitor, title, true);
        this.paramPanel = paramPanel;
        this.action = action;
        this.instance = instance;
        this.manager = manager;
        this.monitor = (StgyMonitorToolFrame) monitor;
        paramPanel.setParentWindow(this);
        JButton ok = new JButton(ToolInstance.getI18NString(manager.getToolUnit(), "OK"));
        ok.setActionCommand("OK");
        ok.addActionListener(this);
        JButton cancel = new JButton(ToolInstance.getI18NString(manager.getToolUnit(), "CANCEL"));
        cancel.addActionListener(this);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getRootPane().setDefaultButton(ok);
        getContentPane().add(paramPanel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(monitor);
    }

    public void showNonModal() {
        setModal(false);
        setVisible(true);
    }

    public void actionPerformed(ActionEvent e) {
        if (!"OK".equals(e.getActionCommand())) {
            dispose();
            return;
        }
        List rows = new ArrayList();
        boolean[] asUser = new boolean[1];
        boolean[] autoRemoval = new boolean[1];
        boolean[] viewOutput = new boolean[1];
        String[] cid = new String[1];
        boolean[] schedule = new boolean[1];
        String[] startEnd = new String[2];
        paramPanel.collectRows(rows, asUser, autoRemoval, viewOutput, cid, schedule, startEnd);
        StringBuffer details = new StringBuffer();
        for (int i = 0; i < rows.size(); i++) {
            if (!StgyMonitorToolFrame.checkMandatory((String[]) rows.get(i), paramPanel.getStgyClass().getParams(), null, false,
                    details, manager.getToolUnit(), monitor)) {
                JOptionPane.showMessageDialog(this, details.toString(), ToolInstance.getI18NString(manager.getToolUnit(), "WARNING"),
                        JOptionPane.WARNING_MESSAGE);
                return;
            }
        }
        for (int i = 0; i < rows.size(); i++) {
            final String[] values = (String[]) rows.get(i);
            if (action == ParamPanel.MODE_LOAD || instance == null) {
                Instance created = new Instance(paramPanel.getStgyClass(), null, false);
                created.setParamValues(values);
                created.setAutoRemoval(autoRemoval[0]);
                created.setViewOutput(viewOutput[0]);
                created.setCid(cid[0]);
                created.setSchedule(schedule[0], startEnd[0], startEnd[1]);
                new LaunchInstanceThread(monitor, created).start();
            } else {
                new ModifiedParamsSubmitTool(monitor, instance, values, instance.getParamValues(), false).start();
            }
        }
        dispose();
    }
}
