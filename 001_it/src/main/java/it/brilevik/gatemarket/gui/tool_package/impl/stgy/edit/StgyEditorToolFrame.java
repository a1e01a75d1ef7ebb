/*
 * Strategy editor window: it keeps the strategy class and monitor frame it was opened for, and
 * builds an EditorDataComponent that feeds session messages back into its on...Message handlers.
 * setTool must come before initFrame, because initComponents passes the tool as the data
 * component's channel. The message handlers take no action; only onTransportEvent changes visible
 * state, locking the status bar while the link is down.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.edit;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyTool;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorToolFrame;

import java.awt.BorderLayout;

import javax.swing.JMenuBar;

import it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData;
import it.brilevik.gatemarket.messages.toolapi.cback.LoginNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.UnsubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageStatus;
import it.brilevik.trsp.TrspEvent;

/**
 * La finestra dell'editor di strategie.
 */
public class StgyEditorToolFrame extends OptionListenerToolFrame {

    private StgyMonitorToolFrame monitorToolFrame;

    private StgyTool tool;

    private EditorDataComponent dataComponent;

    private StgyClass stgyClass;

    public StgyEditorToolFrame(StgyClass sc, StgyMonitorToolFrame mtf) {

        super();

        stgyClass = sc;
        monitorToolFrame = mtf;

        // The same "edit" type string is given to the data component in initComponents.
        setType("edit");
    }

    public void setTool(StgyTool tool) {
        this.tool = tool;
    }

    /**
     * Builds the status bar first, then the data component, layout and menu bar; call it once,
     * after setTool.
     */
    public void initFrame() {

        createStatusBar();
        initComponents();
    }

    public EditorDataComponent getDataComponent() {
        return dataComponent;
    }

    private void initComponents() {

        // Uses the inherited toolIdentifier as the unit and this frame as the handler target; a
        // tool that is still null is passed on without a check.
        dataComponent = new EditorDataComponent("edit", tool, toolIdentifier, this);

        getContentPane().setLayout(new BorderLayout());

        // creo la menu bar vera e propria
        setJMenuBar(iniMenuBar());
    }

    private JMenuBar iniMenuBar() {

        // Returned with no menus added.
        JMenuBar mb = new JMenuBar();

        return mb;
    }

    public void closeFrame() {
    }

    public void onDestroy() {
    }

    public void onInquireDataMessage(InquireMessageData msg) {
    }

    public void onInquireMessage(InquireMessageNotify msg) {
    }

    public void onLoginMessage(LoginNotify msg) {
    }

    public void onSubmitMessage(SubmitMessageNotify msg) {
    }

    public void onSubscribeMessage(SubscribeMessageNotify msg) {
    }

    public void onSubscribeDataMessage(SubscribeMessageData msg) {
    }

    public void onSubscribeStatusMessage(SubscribeMessageStatus msg) {
    }

    public void onUnitStatusMessage(ToolIdentifierStatusData msg) {
    }

    public void onUnsubscribeMessage(UnsubscribeMessageNotify msg) {
    }

    public void onTransportEvent(TrspEvent evt) {

        // blocca la status bar quando il collegamento e' giu'
        setStatusBarLocked("LNK_DOWN".equals(evt.getEventId()), evt.getDescription());
    }

    public void fatalErrorAndClose(String body) {
    }

}
