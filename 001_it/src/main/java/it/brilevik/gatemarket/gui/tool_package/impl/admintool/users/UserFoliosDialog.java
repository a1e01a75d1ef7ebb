/*
 * Shows one check box per folio of a member, pre-checked for the folios the user already has, and
 * writes the checked set back through the owner's tool. The constructor resolves the tool id used
 * for localized labels and builds the boxes once. confirm joins the checked folio ids into one
 * string and passes it, with the member code and user id, to setUserPortfolio. cancel and the
 * window-close event only close, which re-enables and raises the owner frame and disposes this
 * modeless dialog.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.CheckBoxList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

import unnamed.ResourceBundleRegistry;
import unnamed.User;
import unnamed.Folio;
import unnamed.Constants;
import unnamed.Member2;

@SuppressWarnings({"serial"})
public class UserFoliosDialog extends JDialog {
    
    private DeskAdminToolFrame owner;
    private String toolId;
    private Member2 member;
    private User user;
    
    private static final int LABEL_WIDTH = 130;
    private static final int LABEL_HEIGTH = 16;
    private static final int TEXTFIELD_WIDTH = 200;
    private static final int TEXTFIELD_HEIGTH = 25;
    private static final int TEXTFIELD_COLUMNS = 25;
    
    // Holds the check boxes built in initComponents, in member folio order; getSelectedFolioNames
    // reads their selected state when confirm runs.
    private Vector/*<JCheckBox>*/ checkBoxes;
    
    JPanel mainPanel;
    JPanel buttonPanel;
    JButton okButton;
    JButton cancelButton;
    
    CheckBoxList serverList;        
    
    public UserFoliosDialog(DeskAdminToolFrame owner, String title, Member2 member, User user) {
        
        super(owner, title, false);
        
        this.owner = owner;
        this.toolId = this.owner.getTool().getToolUnit().getToolId();
        this.member = member;
        this.user = user;
        
        initComponents();
    }
    
    private void initComponents() {
        
        addWindowListener(new FoliosWindowListener(this));
        
        /** crea bottoni */
        okButton = new JButton(ResourceBundleRegistry.getString(toolId, "USRFOLIOS_OK_BUTTON"));
        okButton.setPreferredSize(new Dimension(73, 26));
        okButton.addActionListener(new OkActionListener(this));
        cancelButton = new JButton(ResourceBundleRegistry.getString(toolId, "USRFOLIOS_CANCEL_BUTTON"));
        cancelButton.setPreferredSize(new Dimension(73, 26));
        cancelButton.addActionListener(new CancelActionListener(this));
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        
        this.checkBoxes = buildCheckBoxes();
        this.serverList = new CheckBoxList(checkBoxes);
        this.mainPanel = new JPanel(new BorderLayout());
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        mainPanel.setBorder(new EtchedBorder());
        mainPanel.add(new JScrollPane(serverList));
        
        getContentPane().add(mainPanel, BorderLayout.CENTER);        
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        
        setResizable(false);
        pack();
    }
    
    // Sends the member code, the user id and the joined ids of the checked folios to the tool,
    // then closes. When nothing is checked, an empty string is sent.
    final void confirm() {
        this.owner.getTool().setUserPortfolio(this.member.getMemberCode(), this.user.getId(), this.getSelectedFolioNames());
        close();
    }
    
    final void cancel() {
        close();
    }
    
    // Shared exit for confirm, cancel and the window-close listener: it hides the dialog,
    // re-enables and raises the owner frame, then disposes this dialog's window resources.
    final void close() {
        setVisible(false);
        owner.setEnabled(true);
        owner.toFront();
        dispose();
    }
    
    // Builds one box per folio in member.getFolios() order, checked when the user's folio id list
    // contains that id. Ids the user holds that match no member folio get no box, so confirm
    // leaves them out of what it sends.
    private Vector buildCheckBoxes() {
        
        List/*<String>*/ userFolios = this.user.getFolioIds();
        Vector boxes = new Vector();
        
        for (Object object : member.getFolios()) {
            Folio tmpFolio = (Folio)object;
            String folioId = tmpFolio.getId();
            if(userFolios.contains(folioId)) {
                boxes.add(new JCheckBox(folioId, true));
            } else {
                boxes.add(new JCheckBox(folioId, false));
            }
        }
        
        return boxes;
    }
    
    // Appends each checked box's text followed by Constants.FOLIO_SEPARATOR, so the result ends
    // with a separator. For example, boxes A checked, B unchecked and C checked give A, separator,
    // C, separator.
    private String getSelectedFolioNames() {
        
        StringBuffer buff = new StringBuffer();
        Iterator it = checkBoxes.iterator();
        
        while(it.hasNext()) {
            
            JCheckBox box = (JCheckBox)it.next();
            
            if ( box.isSelected() ) {
                buff.append(box.getText()).append(Constants.FOLIO_SEPARATOR);
            }
        }
        
        return new String(buff);
    }
}
