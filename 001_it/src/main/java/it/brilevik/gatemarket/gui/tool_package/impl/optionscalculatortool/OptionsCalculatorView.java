/*
 * Builds and shows the calculator window and acts as host for its panel. showFrame sets the title,
 * the frame type, the close behaviour and the icon, then adds an OptionsCalculatorPanel that talks
 * back to this view. Calculation requests pass to the OptionsDataComponent, and results return
 * through updatePanel and setInputFields. dispose releases the panel, the data component and the
 * tracked listener bindings, in that order.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.optionscalculatortool;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.util.ListenerBinding;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.WindowConstants;

import unnamed.DataComponent;
import unnamed.SessionChannel;

/**
 * Frame for the calculator. Identity, logging and data-component bookkeeping are delegated to the
 * OptionsDataComponent it was built with.
 */
public class OptionsCalculatorView extends OptionListenerToolFrame implements OptionsCalculatorHost {

    /**
     * Set to null by dispose, so the delegating methods below must not be called after it.
     */
    private OptionsDataComponent listener;
    private OptionsCalculatorPanel panel;

    /**
     * Cleanup tasks added by addTrackedListener; dispose runs each of them once and then drops the
     * list.
     */
    private List<Runnable> disposers = new ArrayList();

    public OptionsCalculatorView(OptionsDataComponent listener) {
        super();
        this.listener = listener;
        setResizable(false);
    }

    @Override
    public String[] getFrameData() {
        return super.getFrameData();
    }

    @Override
    public void setFrameDataSetting() {
        super.setFrameDataSetting();
    }

    @Override
    public void setFrameData(String wsName, String name) {
        super.setFrameData(wsName, name);
    }

    public void showFrame() {
        setTitlePrefix("Options Calculator");
        setTitleSuffix("");
        // This type string matches the frame type that OptionsCalculatorTool checks before it
        // builds a component for an open-frame reply.
        setType("OptionsCalculator");
        setSaveEnabled(true);
        // With DISPOSE_ON_CLOSE, closing the window runs dispose below, which also releases the
        // data component.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setIcon(OptionsCalculatorTool.OPTIONS_CALCULATOR_ICON);
        // The panel must be added before pack so the packed size includes it, and centring uses
        // that packed size.
        initComponents();
        pack();
        setInCenterOfScreen();
        setVisible(true);
    }

    private void initComponents() {
        getContentPane().add(createPanel(), BorderLayout.CENTER);
    }

    private JComponent createPanel() {
        // Kept for updatePanel and setInputFields, which therefore assume showFrame has already
        // run.
        panel = new OptionsCalculatorPanel(this);
        return panel;
    }

    @Override
    public void dispose() {
        // Each field is nulled after release, so a second dispose call skips those steps; the data
        // component unregisters itself from the tool as it is disposed.
        super.dispose();

        if (panel != null) {
            panel.dispose();
            panel = null;
        }

        if (listener != null) {
            listener.dispose();
            listener = null;
        }

        if (disposers != null) {
            for (Runnable binder : disposers)
                binder.run();
            disposers.clear();
            disposers = null;
        }
    }

    /**
     * Adds the listener and records the Runnable that ListenerBinding.bind returns, so dispose can
     * run it.
     */
    private void addTrackedListener(AbstractButton button, ActionListener listener) {
        button.addActionListener(listener);
        disposers.add(ListenerBinding.bind(button, listener));
    }

    @Override
    public int getToolID() {
        return listener.getToolID();
    }

    @Override
    public String getUserName() {
        return listener.getUserName();
    }

    @Override
    public String getMemberName() {
        return listener.getMemberName();
    }

    @Override
    public SessionChannel getSessionChannel() {
        return listener.getSessionChannel();
    }

    @Override
    public void removeDataComponent(DataComponent dataComponent) {
        listener.removeDataComponent(dataComponent);
    }

    @Override
    public void addDataComponent(DataComponent dataComponent) {
        listener.addDataComponent(dataComponent);
    }

    @Override
    public boolean isLog(Level level) {
        return listener.isLog(level);
    }

    @Override
    public void log(Level level, String message) {
        listener.log(level, message);
    }

    @Override
    public void requestCalculation(String businessDate, String strikeDate, String interest, String volatility, String marketPrice, String ulValue, String strikePrice, String dayCounting, String binTimeDivision,
            String dateAmount) {
        setWaitingState(false);
        // The data component builds the inquiry from these ten values and sends it through the
        // tool.
        listener.requestCalculation(businessDate, strikeDate, interest, volatility, marketPrice, ulValue, strikePrice, dayCounting, binTimeDivision, dateAmount);
    }

    /**
     * The panel shows wait and errorText, and setWaitingState(true) is applied only when wait is
     * false.
     */
    public void updatePanel(boolean wait, String errorText) {
        panel.setStatus(wait, errorText);
        if (!wait)
            setWaitingState(true);
    }

    public void setWaitingState(boolean waiting) {
        setWaitState(waiting);
    }

    public void setInputFields(String businessDate, String strikeDate, String interest, String volatility, String marketPrice, String ulValue, String strikePrice, String dayCounting,
            String binTimeDivision) {
        panel.updateResults(businessDate, strikeDate, interest, volatility, marketPrice, ulValue, strikePrice, dayCounting, binTimeDivision);
    }

}
