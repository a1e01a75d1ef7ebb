/*
 * Non-modal dialog for creating or modifying a member's market operator, edited as a Grant of id,
 * description and market name. The market combo box is filled from the names of the applications
 * selected in the owner's tree; in modify mode it is preset to the operator's market and locked.
 * The Operator listener classes reach the package-visible widgets: OK is enabled only while the id
 * field has text, Enter clicks OK or the focused button, and OK, cancel and the window-close
 * control all end in close. saveOperator builds a fresh Grant from the widgets and hands it to the
 * owner's tool.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.LeiAdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.UndoableTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class OperatorDialog extends JDialog
{
    private LeiAdminToolFrame owner;
    private String toolId;
    private String memberCode;
    /**
     * Operator being modified; null in create mode. Its id is sent as the original key when
     * saving.
     */
    private Grant operator;
    private boolean modify;

    // I costanti delle componenti li inizializzo tutti quanti insieme in fondo al codice della classe!

    /**
     * Costruttore
     */
    public OperatorDialog(LeiAdminToolFrame owner, String title, String memberCode)
    {
        super(owner,title,false);

        this.owner = owner;
        // Resolved before buildComponents, which looks up every widget text by it.
        this.toolId = this.owner.getTool().getToolUnit().getToolId();

        this.memberCode = memberCode;
        this.modify = false;

        buildComponents();
    }


    /**
     * Costruttore
     */
    public OperatorDialog(LeiAdminToolFrame owner, String title, String memberCode, Grant operator)
    {
        super(owner,title,false);

        this.owner = owner;
        this.toolId = this.owner.getTool().getToolUnit().getToolId();

        this.memberCode = memberCode;
        this.operator = operator;
        this.modify = true;
        
        // The combo box and fields only exist after the build, so presetting them must follow it.
        buildComponents();

        // inizializzo la comboBox del mercato
        this.mktComboBox.setSelectedItem(this.operator.getMarketName());
        // Locked so a modification keeps the operator in the same market.
        this.mktComboBox.setEnabled(false);

        // A non-empty id fires the document listener and enables OK.
        this.idTextField.setText(this.operator.getId());
        this.descriptionTextField.setText(this.operator.getDescription());
    }

    private void buildComponents()
    {
        this.addWindowListener(new OperatorDialogCloseAdapter(this));

        OperatorDialogEnterListener enterListener = new OperatorDialogEnterListener(this);
        OperatorIdDocumentListener idDocumentListener = new OperatorIdDocumentListener(this);        
        OperatorDialogKeyAdapter keyAdapter = new OperatorDialogKeyAdapter(this);

        //costruisco i componenti grafici

        //istanzio i JButton
        this.okButton = new JButton(ResourceBundleRegistry.getString(this.toolId,"OPERATOR_OK_BUTTON"));
        this.okButton.setPreferredSize(new Dimension(73,26));
        // Stays disabled until the id field has text.
        this.okButton.setEnabled(false);
        this.okButton.addKeyListener(keyAdapter);
        this.okButton.addActionListener(new OperatorOkListener(this));

        this.cancelButton = new JButton(ResourceBundleRegistry.getString(this.toolId,"OPERATOR_CANCEL_BUTTON"));
        this.cancelButton.setPreferredSize(new Dimension(73,26));
        this.cancelButton.addKeyListener(keyAdapter);
        this.cancelButton.addActionListener(new OperatorCancelListener(this));

        //istanzio il buttonPanel
        this.buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        this.buttonPanel.add(this.okButton);
        this.buttonPanel.add(this.cancelButton);

        // istanzio la comboBox del mercato e il suo pannello
        this.mktLabel = new JLabel(ResourceBundleRegistry.getString(this.toolId,"OPERATOR_MARKET_LABEL"));
        this.mktLabel.setPreferredSize(new Dimension(LABEL_WIDTH,LABEL_HEIGTH));
        
        // Items come from getMarketNames; with an empty tree selection the box is empty and
        // getSelectedItem later yields null.
        this.mktComboBox = new JComboBox(new Vector(this.getMarketNames()));
        this.mktComboBox.setPreferredSize(new Dimension(TEXTFIELD_WIDTH,TEXTFIELD_HEIGTH));

        this.mktPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        this.mktPanel.add(this.mktLabel);
        this.mktPanel.add(this.mktComboBox);


        //istanzio i JLabel, i JTextField e i relativi JPanel
        this.idLabel = new JLabel(ResourceBundleRegistry.getString(this.toolId,"OPERATOR_ID_LABEL"));
        this.idLabel.setPreferredSize(new Dimension(LABEL_WIDTH,LABEL_HEIGTH));
        this.idTextField = new UndoableTextField();
        this.idTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH,TEXTFIELD_HEIGTH));
        // Enter here clicks OK; a disabled OK ignores doClick, so an empty id is never submitted
        // from the keyboard.
        this.idTextField.addActionListener(enterListener);
        this.idTextField.getDocument().addDocumentListener(idDocumentListener);
        this.idPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        this.idPanel.add(this.idLabel);
        this.idPanel.add(this.idTextField);

        this.descriptionLabel = new JLabel(ResourceBundleRegistry.getString(this.toolId,"OPERATOR_DESCR_LABEL"));
        this.descriptionLabel.setPreferredSize(new Dimension(LABEL_WIDTH,LABEL_HEIGTH));
        this.descriptionTextField = new UndoableTextField();
        this.descriptionTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH,TEXTFIELD_HEIGTH));
        this.descriptionTextField.addActionListener(enterListener);
        // aggiungo anche al descriptionTextField il medesimo documentListener dell'ID:
        // l'OK viene abilitato solo se l'ID non e' vuoto
        this.descriptionTextField.getDocument().addDocumentListener(idDocumentListener);
        this.descriptionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        this.descriptionPanel.add(this.descriptionLabel);
        this.descriptionPanel.add(this.descriptionTextField);

        //istanzio il panel centrale:
        this.mainPanel = new JPanel(new GridLayout(3,1));

        this.mainPanel.setBorder(new EtchedBorder());
        // Grid rows stack top to bottom: market, id, description.
        this.mainPanel.add(this.mktPanel);
        this.mainPanel.add(this.idPanel);
        this.mainPanel.add(this.descriptionPanel);

        //aggiungo i pannelli principali alla finestra
        this.getContentPane().add(this.mainPanel, BorderLayout.CENTER);
        this.getContentPane().add(this.buttonPanel, BorderLayout.SOUTH);

        // Size is fixed after pack computes it from the preferred sizes.
        this.setResizable(false);
        this.pack();
    }


    // funzioni invocate dai listeners:

    /**
     * Salva l'operatore inserito
     */
    final void saveOperator()
    {
        // Both branches build a new Grant from the widgets as id, description, market; modify mode
        // also passes the original id so the key can change, e.g. from OP1 to OP2.
        if(!this.modify)
            this.owner.getTool().createMarketOperator(this.memberCode,
                                             new Grant(this.idTextField.getText(),
                                                        this.descriptionTextField.getText(),
                                                        (String)this.mktComboBox.getSelectedItem()));
        else
            this.owner.getTool().modifyMarketOperator(this.memberCode,
                                                this.operator.getId(),
                                                new Grant(this.idTextField.getText(),
                                                        this.descriptionTextField.getText(),
                                                        (String)this.mktComboBox.getSelectedItem()));
        // Closes right after the call in either mode, without inspecting any outcome.
        this.close();
    }

    /**
     * Chiude la finestra
     */
    final void cancel()
    {
        this.close();
    }


    /**
     * Chiude la finestra
     */
    final void close()
    {
        // Shared exit path: hide, re-enable and raise the owner frame, then dispose.
        this.setVisible(false);
        this.owner.setEnabled(true);
        this.owner.toFront();
        this.dispose();
    }

    /**
     * Restituisce i nomi dei mercati disponibili
     */
    private List getMarketNames()
    {
        // Collects, in iteration order, the name of each element of the owner's tree selection;
        // every element must be an Application or the cast fails.
        List names = new Vector();

        Iterator apps = this.owner.getTreeSelection().iterator();
        while(apps.hasNext())
        {
            Application app = (Application)apps.next();

            names.add(app.getName());
        }
        return names;
    }

    // componenti del modulo grafico
    // visibili ai listener dello stesso package

    JPanel mainPanel;
    /**
     * Package-private so the Operator listener classes can read the id field and click or toggle
     * OK.
     */
    JPanel buttonPanel;
    JButton okButton;
    JButton cancelButton;

    JPanel mktPanel;
    JLabel mktLabel;
    JComboBox mktComboBox;

    JPanel idPanel;
    JLabel idLabel;
    UndoableTextField idTextField;

    JPanel descriptionPanel;
    JLabel descriptionLabel;
    UndoableTextField descriptionTextField;


    // COSTANTI GENERALI DELLA GRAFICA
    private static final int LABEL_WIDTH = 130;
    private static final int LABEL_HEIGTH = 16;

    private static final int TEXTFIELD_WIDTH = 200;
    private static final int TEXTFIELD_HEIGTH = 25;
    private static final int TEXTFIELD_COLUMNS = 25;
}
