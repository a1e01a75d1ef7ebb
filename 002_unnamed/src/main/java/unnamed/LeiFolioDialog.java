/*
 * Non-modal dialog for entering a portfolio id and description for one member, used to create a
 * new folio or, when built with an existing Folio, to modify it. buildComponents wires the widgets
 * to the Folio listener classes, which call back into saveFolio, cancel and close through
 * package-visible fields. OK starts disabled and the document listener enables it only while the
 * id field holds text; Enter in a field or on a focused button clicks that button. OK, cancel and
 * the window-close control all end in close, which hides and disposes the dialog and hands focus
 * back to the owner frame.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.LeiAdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.UndoableTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class LeiFolioDialog extends JDialog
{
    /**
     * Frame that parents the dialog; its tool supplies the tool id for text lookups and receives
     * the create or modify call.
     */
    private LeiAdminToolFrame owner;
    private String toolId;
    private String memberCode;
    /**
     * Folio being edited; set only by the modifying constructor, null in create mode, and read for
     * its original id when saving.
     */
    private Folio folio;
    /**
     * Selects createPortfolio or modifyPortfolio in saveFolio.
     */
    private boolean modify;

    // i costanti delle componenti li inizializzo tutti quanti insieme in fondo al codice della classe!

    /**
     * Costruttore
     */
    public LeiFolioDialog(LeiAdminToolFrame owner, String title, String memberCode)
    {
        super(owner,title,false);

        this.owner = owner;
        // Resolved before buildComponents, because every label and button text is looked up by
        // this tool id.
        this.toolId = this.owner.getTool().getToolUnit().getToolId();

        this.memberCode = memberCode;
        this.modify = false;

        buildComponents();
    }


    /**
     * Costruttore
     */
    public LeiFolioDialog(LeiAdminToolFrame owner, String title, String memberCode, Folio folio)
    {
        super(owner,title,false);

        this.owner = owner;
        this.toolId = this.owner.getTool().getToolUnit().getToolId();

        this.memberCode = memberCode;
        this.folio = folio;
        this.modify = true;

        // The text fields only exist after the build, so filling them must come after it.
        buildComponents();

        // Setting a non-empty id fires the document listener, which enables OK at once for an
        // existing folio.
        this.idTextField.setText(this.folio.getId());
        this.descriptionTextField.setText(this.folio.getDescription());
    }

    private void buildComponents()
    {
        this.addWindowListener(new FolioDialogCloseAdapter(this));

        FolioDialogEnterListener enterListener = new FolioDialogEnterListener(this);
        FolioIdDocumentListener idDocumentListener = new FolioIdDocumentListener(this);
        FolioDialogKeyAdapter keyAdapter = new FolioDialogKeyAdapter(this);


        //istanzio i JButton
        this.okButton = new JButton(ResourceBundleRegistry.getString(this.toolId,"FOLIO_OK_BUTTON"));
        this.okButton.setPreferredSize(new Dimension(73,26));
        // Stays disabled until the id field receives text, so an empty id cannot be submitted.
        this.okButton.setEnabled(false);
        this.okButton.addKeyListener(keyAdapter);
        this.okButton.addActionListener(new FolioOkListener(this));

        this.cancelButton = new JButton(ResourceBundleRegistry.getString(this.toolId,"FOLIO_CANCEL_BUTTON"));
        this.cancelButton.setPreferredSize(new Dimension(73,26));
        this.cancelButton.addKeyListener(keyAdapter);
        this.cancelButton.addActionListener(new FolioCancelListener(this));

        //istanzio il buttonPanel
        this.buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        this.buttonPanel.add(this.okButton);
        this.buttonPanel.add(this.cancelButton);

        // istanzio i JLabel e i JTextField
        this.idLabel = new JLabel(ResourceBundleRegistry.getString(this.toolId,"FOLIO_ID_LABEL"));
        this.idLabel.setPreferredSize(new Dimension(LABEL_WIDTH,LABEL_HEIGTH));
        this.idTextField = new UndoableTextField(TEXTFIELD_COLUMNS);
        this.idTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH,TEXTFIELD_HEIGTH));
        // Enter in the field clicks OK through the enter listener; while OK is disabled, doClick
        // fires no action, so nothing is saved.
        this.idTextField.addActionListener(enterListener);
        this.idTextField.getDocument().addDocumentListener(idDocumentListener);
        this.idPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        this.idPanel.add(this.idLabel);
        this.idPanel.add(this.idTextField);

        this.descriptionLabel = new JLabel(ResourceBundleRegistry.getString(this.toolId,"FOLIO_DESCR_LABEL"));
        this.descriptionLabel.setPreferredSize(new Dimension(LABEL_WIDTH,LABEL_HEIGTH));
        this.descriptionTextField = new UndoableTextField(TEXTFIELD_COLUMNS);
        this.descriptionTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH,TEXTFIELD_HEIGTH));
        this.descriptionTextField.addActionListener(enterListener);

        // aggiungo anche al descriptionTextField il medesimo documentListener dell'ID:
        // l'OK viene abilitato solo se l'ID non e' vuoto
        this.descriptionTextField.getDocument().addDocumentListener(idDocumentListener);
        this.descriptionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        this.descriptionPanel.add(this.descriptionLabel);
        this.descriptionPanel.add(this.descriptionTextField);

        //istanzio il panel centrale:
        this.mainPanel = new JPanel(new GridLayout(2,1));

        this.mainPanel.setBorder(new EtchedBorder());
        this.mainPanel.add(this.idPanel);
        this.mainPanel.add(this.descriptionPanel);

        //aggiungo i pannelli principali alla finestra
        this.getContentPane().add(this.mainPanel, BorderLayout.CENTER);
        this.getContentPane().add(this.buttonPanel, BorderLayout.SOUTH);

        // Size is fixed: pack derives it from the preferred sizes set above and resizing is
        // blocked.
        this.setResizable(false);
        this.pack();
    }


    // funzioni invocate dai listeners:

    /**
     * Salva il folio inserito
     */
    final void saveFolio()
    {
        // Create mode sends only the typed id; modify mode also sends the folio's original id
        // first, so the id itself can change, e.g. renaming P1 to P2 passes P1 then P2.
        if(!this.modify)
            this.owner.getTool().createPortfolio(this.memberCode,
                                         this.idTextField.getText(),
                                         this.descriptionTextField.getText());
        else
            this.owner.getTool().modifyPortfolio(this.memberCode,
                                            this.folio.getId(),
                                            this.idTextField.getText(),
                                            this.descriptionTextField.getText());

        // The dialog closes right after the call in both modes; no outcome of the request is
        // inspected.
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
        // Hide first, then re-enable and raise the owner, then release the dialog; this one path
        // serves OK, cancel and the window-close adapter.
        this.setVisible(false);
        this.owner.setEnabled(true);
        this.owner.toFront();
        this.dispose();
    }

    // componenti del modulo grafico
    // visibili ai listener dello stesso package

    JPanel mainPanel;
    /**
     * Package-private so the listener classes can read the id field and click or enable OK.
     */
    JPanel buttonPanel;
    JButton okButton;
    JButton cancelButton;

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
    /**
     * Column count given to both text fields; their preferred pixel size is also set explicitly.
     */
    private static final int TEXTFIELD_COLUMNS = 25;
}
