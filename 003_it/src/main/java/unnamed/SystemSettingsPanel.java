/*
 * Builds the general settings tab as five bordered sections, each with text fields, a Save button
 * that starts disabled, a shared document watcher and a save listener. Watchers call this panel's
 * update methods on every edit, and those enable Save only when the section's fields pass their
 * check. Save listeners read the package-visible fields directly and submit through the frame's
 * tool. Every field is also registered in the inherited components map under a configuration key,
 * and the load methods hand incoming maps to the inherited applyValues. While the inherited
 * readOnly flag is set, the update methods never re-enable a button.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolFrame;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import it.brilevik.gatemarket.util.Market;

public class SystemSettingsPanel extends AbstractToolPanel {
    /**
     * Text fields are package-visible so the watcher and save-listener classes can read them
     * directly, while the Save buttons stay private because only this panel toggles them.
     */
    JTextField ip;
    JTextField port;
    private JButton saveICWS;
    JTextField qFromMarket;
    JTextField qManagerFromMarket;
    JTextField qChannelFromMarket;
    JTextField qToMarket;
    JTextField qManagerToMarket;
    JTextField qChannelToMarket;
    private JButton saveCCG;
    JTextField maxPositionLimits;
    JTextField maxTradeLimits;
    JTextField maxCustomPortfolios;
    JTextField maxStandardPortfolios;
    private JButton saveRisk;
    /**
     * The only field of the connection section, and the only one checkConnection looks at.
     */
    JTextField maxConnectionAttempts;
    private JButton saveConnection;
    JTextField maxUploadLines;
    JTextField maxUploadSize;
    private JButton saveMaxUpload;

    public SystemSettingsPanel(AdminToolFrame adminToolFrame) {
        super(adminToolFrame);
    }

    @Override
    protected JPanel createContentPanel() {
        JPanel jPanel = new JPanel();
        // The five groups stack top to bottom in the
        // order added below.
        jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.PAGE_AXIS));
        // The create methods assign the fields that setReadOnly and the update methods
        // dereference, so those methods need this to have run first or they hit a null field.
        jPanel.add(createIcwsPanel());
        jPanel.add(createCcgPanel());
        jPanel.add(createRiskPanel());
        jPanel.add(createConnectionPanel());
        jPanel.add(createUploadPanel());
        return jPanel;
    }

    @Override
    protected void setReadOnly() {
        // Disables all fields and all five Save buttons, and each update method returns early
        // while the inherited readOnly flag is set, so later document events cannot turn a Save
        // back on.
        this.ip.setEnabled(false);
        this.port.setEnabled(false);
        this.saveICWS.setEnabled(false);
        this.qFromMarket.setEnabled(false);
        this.qManagerFromMarket.setEnabled(false);
        this.qChannelFromMarket.setEnabled(false);
        this.qToMarket.setEnabled(false);
        this.qManagerToMarket.setEnabled(false);
        this.qChannelToMarket.setEnabled(false);
        this.saveCCG.setEnabled(false);
        this.maxPositionLimits.setEnabled(false);
        this.maxTradeLimits.setEnabled(false);
        this.maxCustomPortfolios.setEnabled(false);
        this.maxStandardPortfolios.setEnabled(false);
        this.saveRisk.setEnabled(false);
        this.maxConnectionAttempts.setEnabled(false);
        this.saveConnection.setEnabled(false);
        this.maxUploadLines.setEnabled(false);
        this.maxUploadSize.setEnabled(false);
        this.saveMaxUpload.setEnabled(false);
    }

    final void updateIcwsSaveState() {
        if (this.readOnly) {
            return;
        }
        // Save is allowed only for a dotted IPv4 address and a non-empty port up to 65535
        this.saveICWS.setEnabled(this.ip.getText().matches("^(([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])\\.){3}([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])$") && this.port.getText().length() > 0 && Integer.parseInt(this.port.getText()) <= 65535);
    }

    /**
     * Enables CCG Save only when all six queue, manager and channel fields are non-empty, and
     * since isEmpty does not trim, a single space counts as filled.
     */
    final void updateCcgSaveState() {
        if (this.readOnly) {
            return;
        }
        this.saveCCG.setEnabled(!this.qFromMarket.getText().isEmpty() && !this.qManagerFromMarket.getText().isEmpty() && !this.qChannelFromMarket.getText().isEmpty() && !this.qToMarket.getText().isEmpty() && !this.qManagerToMarket.getText().isEmpty() && !this.qChannelToMarket.getText().isEmpty());
    }

    /**
     * Applies the same all-non-empty rule to the four risk limits, and the numeric values
     * themselves are not range-checked here.
     */
    final void updateRiskSaveState() {
        if (this.readOnly) {
            return;
        }
        this.saveRisk.setEnabled(!this.maxPositionLimits.getText().isEmpty() && !this.maxTradeLimits.getText().isEmpty() && !this.maxCustomPortfolios.getText().isEmpty() && !this.maxStandardPortfolios.getText().isEmpty());
    }

    /**
     * This only toggles the connection Save button, enabling it whenever the attempts field holds
     * any text at all.
     */
    final void checkConnection() {
        if (this.readOnly) {
            return;
        }
        this.saveConnection.setEnabled(!this.maxConnectionAttempts.getText().isEmpty());
    }

    /**
     * Save is enabled only when both the lines field and the file size field are non-empty.
     */
    final void updateUploadSaveState() {
        if (this.readOnly) {
            return;
        }
        this.saveMaxUpload.setEnabled(!this.maxUploadLines.getText().isEmpty() && !this.maxUploadSize.getText().isEmpty());
    }

    /**
     * Builds the IP and port rows, and both fields share one IcwsFieldWatcher, so an edit to
     * either re-validates the pair together.
     */
    private JPanel createIcwsPanel() {
        IcwsFieldWatcher icwsFieldWatcher = new IcwsFieldWatcher(this);
        // Both fields share one preferred size, and each section picks its own width (446, 345,
        // 299, 370, 415) with a height of 22.
        Dimension dimension = new Dimension(446, 22);
        JPanel jPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel jPanel2 = new JPanel(new GridBagLayout());
        JLabel jLabel = new JLabel("IP Address");
        this.ip = new JTextField();
        this.ip.setHorizontalAlignment(SwingConstants.RIGHT);
        this.ip.setPreferredSize(dimension);
        this.ip.setDocument(new RestrictedTextDocument(15));
        // The listener is added only after setDocument has replaced the field's document, because
        // a listener attached to the original document would stop hearing edits.
        this.ip.getDocument().addDocumentListener(icwsFieldWatcher);
        jLabel.setLabelFor(this.ip);
        JLabel jLabel2 = new JLabel("Port number");
        this.port = new JTextField();
        this.port.setHorizontalAlignment(SwingConstants.RIGHT);
        this.port.setPreferredSize(dimension);
        this.port.setDocument(new RestrictedTextDocument(5, "\\d+"));
        this.port.getDocument().addDocumentListener(icwsFieldWatcher);
        jLabel2.setLabelFor(this.port);
        this.saveICWS = new JButton("Save");
        // Stays disabled until an edit fires the watcher and updateIcwsSaveState finds a valid
        // address and port.
        this.saveICWS.setEnabled(false);
        this.saveICWS.addActionListener(new SaveIcwsListener(this));
        addGridComponent(jLabel, jPanel2, 0, 1, 1, 1);
        addGridComponent(this.ip, jPanel2, 1, 1, 2, 1);
        addGridComponent(jLabel2, jPanel2, 0, 2, 1, 1);
        addGridComponent(this.port, jPanel2, 1, 2, 2, 1);
        addGridComponent(this.saveICWS, jPanel2, 3, 3, 1, 1);
        jPanel2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "ICWS CCG Connection Params"));
        // Registers the two fields in the inherited components map under IP and Port, and every
        // section uses different keys.
        this.components.put("IP", this.ip);
        this.components.put("Port", this.port);
        jPanel.add(jPanel2);
        return jPanel;
    }

    /**
     * Builds six rows for the inbound and outbound queue, queue manager and channel. Unlike the
     * other sections, these fields keep their default document and default text alignment, so no
     * restricted document limits what is typed.
     */
    private JPanel createCcgPanel() {
        CcgFieldWatcher ccgFieldWatcher = new CcgFieldWatcher(this);
        Dimension dimension = new Dimension(345, 22);
        JPanel jPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel jPanel2 = new JPanel(new GridBagLayout());
        JLabel jLabel = new JLabel("Queue From Market");
        this.qFromMarket = new JTextField();
        this.qFromMarket.setPreferredSize(dimension);
        jLabel.setLabelFor(this.qFromMarket);
        // All six fields share the one ccgFieldWatcher, so any edit reruns the six-field check.
        this.qFromMarket.getDocument().addDocumentListener(ccgFieldWatcher);
        JLabel jLabel2 = new JLabel("Queue Manager From Market");
        this.qManagerFromMarket = new JTextField();
        this.qManagerFromMarket.setPreferredSize(dimension);
        jLabel2.setLabelFor(this.qManagerFromMarket);
        this.qManagerFromMarket.getDocument().addDocumentListener(ccgFieldWatcher);
        JLabel jLabel3 = new JLabel("Channel From Market");
        this.qChannelFromMarket = new JTextField();
        this.qChannelFromMarket.setPreferredSize(dimension);
        jLabel3.setLabelFor(this.qChannelFromMarket);
        this.qChannelFromMarket.getDocument().addDocumentListener(ccgFieldWatcher);
        JLabel jLabel4 = new JLabel("Queue To Market");
        this.qToMarket = new JTextField();
        this.qToMarket.setPreferredSize(dimension);
        jLabel4.setLabelFor(this.qToMarket);
        this.qToMarket.getDocument().addDocumentListener(ccgFieldWatcher);
        JLabel jLabel5 = new JLabel("Queue Manager To Market");
        this.qManagerToMarket = new JTextField();
        this.qManagerToMarket.setPreferredSize(dimension);
        jLabel5.setLabelFor(this.qManagerToMarket);
        this.qManagerToMarket.getDocument().addDocumentListener(ccgFieldWatcher);
        JLabel jLabel6 = new JLabel("Channel To Market");
        this.qChannelToMarket = new JTextField();
        this.qChannelToMarket.setPreferredSize(dimension);
        jLabel6.setLabelFor(this.qChannelToMarket);
        this.qChannelToMarket.getDocument().addDocumentListener(ccgFieldWatcher);
        this.saveCCG = new JButton("Save");
        this.saveCCG.setEnabled(false);
        // SaveCcgListener reads the six fields in from-market then to-market order, matching the
        // row order built here.
        this.saveCCG.addActionListener(new SaveCcgListener(this));
        addGridComponent(jLabel, jPanel2, 0, 1, 1, 1);
        addGridComponent(this.qFromMarket, jPanel2, 1, 1, 2, 1);
        addGridComponent(jLabel2, jPanel2, 0, 2, 1, 1);
        addGridComponent(this.qManagerFromMarket, jPanel2, 1, 2, 2, 1);
        addGridComponent(jLabel3, jPanel2, 0, 3, 1, 1);
        addGridComponent(this.qChannelFromMarket, jPanel2, 1, 3, 2, 1);
        addGridComponent(jLabel4, jPanel2, 0, 4, 1, 1);
        addGridComponent(this.qToMarket, jPanel2, 1, 4, 2, 1);
        addGridComponent(jLabel5, jPanel2, 0, 5, 1, 1);
        addGridComponent(this.qManagerToMarket, jPanel2, 1, 5, 2, 1);
        addGridComponent(jLabel6, jPanel2, 0, 6, 1, 1);
        addGridComponent(this.qChannelToMarket, jPanel2, 1, 6, 2, 1);
        addGridComponent(this.saveCCG, jPanel2, 3, 7, 2, 1);
        jPanel2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "CCG Connection Params"));
        // The registered keys differ from the field names, so qFromMarket is stored as
        // QueueFromMarket and qChannelFromMarket as ChannelFromMarket.
        this.components.put("QueueFromMarket", this.qFromMarket);
        this.components.put("QueueManagerFromMarket", this.qManagerFromMarket);
        this.components.put("ChannelFromMarket", this.qChannelFromMarket);
        this.components.put("QueueToMarket", this.qToMarket);
        this.components.put("QueueManagerToMarket", this.qManagerToMarket);
        this.components.put("ChannelToMarket", this.qChannelToMarket);
        jPanel.add(jPanel2);
        return jPanel;
    }

    /**
     * Builds four limit rows, each given its own RestrictedTextDocument with 2 and a digit
     * pattern, all watched by one RiskFieldWatcher.
     */
    private JPanel createRiskPanel() {
        RiskFieldWatcher riskFieldWatcher = new RiskFieldWatcher(this);
        Dimension dimension = new Dimension(299, 22);
        JPanel jPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel jPanel2 = new JPanel(new GridBagLayout());
        JLabel jLabel = new JLabel("Max Position Limits per Member");
        this.maxPositionLimits = new JTextField();
        this.maxPositionLimits.setHorizontalAlignment(SwingConstants.RIGHT);
        this.maxPositionLimits.setPreferredSize(dimension);
        // Each field needs its own document instance, because one shared document would make all
        // four fields show the same text.
        this.maxPositionLimits.setDocument(new RestrictedTextDocument(2, "\\d+"));
        this.maxPositionLimits.getDocument().addDocumentListener(riskFieldWatcher);
        jLabel.setLabelFor(this.maxPositionLimits);
        JLabel jLabel2 = new JLabel("Max Trade Limits per Member");
        this.maxTradeLimits = new JTextField();
        this.maxTradeLimits.setHorizontalAlignment(SwingConstants.RIGHT);
        this.maxTradeLimits.setPreferredSize(dimension);
        this.maxTradeLimits.setDocument(new RestrictedTextDocument(2, "\\d+"));
        this.maxTradeLimits.getDocument().addDocumentListener(riskFieldWatcher);
        jLabel2.setLabelFor(this.maxTradeLimits);
        JLabel jLabel3 = new JLabel("Max Custom Portfolios per Member");
        this.maxCustomPortfolios = new JTextField();
        this.maxCustomPortfolios.setHorizontalAlignment(SwingConstants.RIGHT);
        this.maxCustomPortfolios.setPreferredSize(dimension);
        this.maxCustomPortfolios.setDocument(new RestrictedTextDocument(2, "\\d+"));
        this.maxCustomPortfolios.getDocument().addDocumentListener(riskFieldWatcher);
        jLabel3.setLabelFor(this.maxCustomPortfolios);
        JLabel jLabel4 = new JLabel("Max Standard Portfolios per Member");
        this.maxStandardPortfolios = new JTextField();
        this.maxStandardPortfolios.setHorizontalAlignment(SwingConstants.RIGHT);
        this.maxStandardPortfolios.setPreferredSize(dimension);
        this.maxStandardPortfolios.setDocument(new RestrictedTextDocument(2, "\\d+"));
        this.maxStandardPortfolios.getDocument().addDocumentListener(riskFieldWatcher);
        jLabel4.setLabelFor(this.maxStandardPortfolios);
        this.saveRisk = new JButton("Save");
        this.saveRisk.setEnabled(false);
        this.saveRisk.addActionListener(new SaveRiskListener(this));
        addGridComponent(jLabel, jPanel2, 0, 1, 1, 1);
        addGridComponent(this.maxPositionLimits, jPanel2, 1, 1, 2, 1);
        addGridComponent(jLabel2, jPanel2, 0, 2, 1, 1);
        addGridComponent(this.maxTradeLimits, jPanel2, 1, 2, 2, 1);
        addGridComponent(jLabel3, jPanel2, 0, 3, 1, 1);
        addGridComponent(this.maxCustomPortfolios, jPanel2, 1, 3, 2, 1);
        addGridComponent(jLabel4, jPanel2, 0, 4, 1, 1);
        addGridComponent(this.maxStandardPortfolios, jPanel2, 1, 4, 2, 1);
        addGridComponent(this.saveRisk, jPanel2, 5, 5, 1, 1);
        jPanel2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Risk Configuration Params"));
        // The registered keys repeat the field names with a leading capital letter.
        this.components.put("MaxPositionLimits", this.maxPositionLimits);
        this.components.put("MaxTradeLimits", this.maxTradeLimits);
        this.components.put("MaxCustomPortfolios", this.maxCustomPortfolios);
        this.components.put("MaxStandardPortfolios", this.maxStandardPortfolios);
        jPanel.add(jPanel2);
        return jPanel;
    }

    /**
     * A single-field section whose document is built with 3 and a pattern that starts with 1 to 9,
     * unlike the plain digit pattern used for the port and risk fields.
     */
    private JPanel createConnectionPanel() {
        ConnectionFieldWatcher connectionFieldWatcher = new ConnectionFieldWatcher(this);
        Dimension dimension = new Dimension(370, 22);
        JPanel jPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel jPanel2 = new JPanel(new GridBagLayout());
        JLabel jLabel = new JLabel("Max Connection Attempts");
        this.maxConnectionAttempts = new JTextField();
        this.maxConnectionAttempts.setHorizontalAlignment(SwingConstants.RIGHT);
        this.maxConnectionAttempts.setPreferredSize(dimension);
        this.maxConnectionAttempts.setDocument(new RestrictedTextDocument(3, "[1-9][0-9]*"));
        this.maxConnectionAttempts.getDocument().addDocumentListener(connectionFieldWatcher);
        jLabel.setLabelFor(this.maxConnectionAttempts);
        this.saveConnection = new JButton("Save");
        this.saveConnection.setEnabled(false);
        // Save submits under LoginAttemptLimit, the same key registered below, so the two strings
        // must change together.
        this.saveConnection.addActionListener(new SaveConnectionListener(this));
        addGridComponent(jLabel, jPanel2, 0, 1, 1, 1);
        addGridComponent(this.maxConnectionAttempts, jPanel2, 1, 1, 2, 1);
        addGridComponent(this.saveConnection, jPanel2, 3, 3, 1, 1);
        jPanel2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Connections Configuration Params"));
        this.components.put("LoginAttemptLimit", this.maxConnectionAttempts);
        jPanel.add(jPanel2);
        return jPanel;
    }

    /**
     * Builds the two upload limits, entry count and size in KB, with the same arguments 4 and
     * leading-non-zero pattern for both, watched by one UploadFieldWatcher.
     */
    public JPanel createUploadPanel() {
        UploadFieldWatcher uploadFieldWatcher = new UploadFieldWatcher(this);
        Dimension dimension = new Dimension(415, 22);
        JPanel jPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel jPanel2 = new JPanel(new GridBagLayout());
        // Both labels are created first, and each is linked to its field with setLabelFor once
        // that field exists.
        JLabel jLabel = new JLabel("Max file entries");
        JLabel jLabel2 = new JLabel("Max file size in KB");
        this.maxUploadLines = new JTextField();
        this.maxUploadLines.setHorizontalAlignment(SwingConstants.RIGHT);
        this.maxUploadLines.setPreferredSize(dimension);
        this.maxUploadLines.setDocument(new RestrictedTextDocument(4, "[1-9][0-9]*"));
        this.maxUploadLines.getDocument().addDocumentListener(uploadFieldWatcher);
        jLabel.setLabelFor(this.maxUploadLines);
        this.maxUploadSize = new JTextField();
        this.maxUploadSize.setHorizontalAlignment(SwingConstants.RIGHT);
        this.maxUploadSize.setPreferredSize(dimension);
        this.maxUploadSize.setDocument(new RestrictedTextDocument(4, "[1-9][0-9]*"));
        this.maxUploadSize.getDocument().addDocumentListener(uploadFieldWatcher);
        jLabel2.setLabelFor(this.maxUploadSize);
        this.saveMaxUpload = new JButton("Save");
        this.saveMaxUpload.setEnabled(false);
        // SaveUploadListener sends the lines limit and the size limit as two separate submit
        // calls.
        this.saveMaxUpload.addActionListener(new SaveUploadListener(this));
        addGridComponent(jLabel, jPanel2, 0, 1, 1, 1);
        addGridComponent(this.maxUploadLines, jPanel2, 1, 1, 2, 1);
        addGridComponent(jLabel2, jPanel2, 0, 2, 1, 1);
        addGridComponent(this.maxUploadSize, jPanel2, 1, 2, 2, 1);
        addGridComponent(this.saveMaxUpload, jPanel2, 3, 3, 1, 1);
        jPanel2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Massive Upload Limits"));
        // These are the same keys SaveUploadListener submits with, so load and save use matching
        // names.
        this.components.put("MassiveUploadLinesLimit", this.maxUploadLines);
        this.components.put("MassiveUploadFileSize", this.maxUploadSize);
        jPanel.add(jPanel2);
        return jPanel;
    }

    /**
     * All five load methods are identical: each passes its map to the inherited applyValues, so
     * nothing here limits a map to its own section's fields.
     */
    public void loadIcwsSettings(Map map) {
        applyValues(map);
    }

    public void loadCcgSettings(Map map) {
        applyValues(map);
    }

    public void loadRiskSettings(Map map) {
        applyValues(map);
    }

    public void loadConnectionSettings(Map map) {
        applyValues(map);
    }

    public void loadUploadSettings(Map map) {
        applyValues(map);
    }
}
