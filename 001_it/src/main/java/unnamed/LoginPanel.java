/*
 * Builds a small login form with a caption row followed by a user row and a password row, and
 * hands back what was typed. The constructor stores the tool unit and the caption before calling
 * initComponents, which needs both to build the labels. getUser and getPassword read the live
 * fields each time they are called. getPassword returns either the raw password or the
 * EncrypterFactory result, depending on a global ClientConfig flag.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.util.ClientConfig;
import it.brilevik.gatemarket.util.EncrypterFactory;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class LoginPanel extends JPanel {
     private ToolIdentifier unit;
     private String fieldLabel;
     private static final Insets EMPTY_INSETS = new Insets(2,2,2,2);
     private static final Dimension LABEL_PREF_SIZE = new Dimension(70, 21);
     private static final Dimension FIELD_PREF_SIZE = new Dimension(200, 21);
     private JPasswordField passwordField;
     private JTextField user;

     /**
      * @param unit Used for the localized labels.
      * @param fieldLabel Displayed on top side of panel.
      */
     public LoginPanel(ToolIdentifier unit, String fieldLabel) {
        // Both fields must be set before initComponents runs, because it reads them for the
        // caption and for the localized label lookups.
        this.unit = unit;
        this.fieldLabel = fieldLabel;
        initComponents();
     }

     private void initComponents() {
        setLayout(new BorderLayout(5,5));
        // The grid sits inside a left-aligned FlowLayout with zero gaps, so it keeps its preferred
        // size instead of being stretched over the whole CENTER area.
        JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        JPanel gridPanel = new JPanel(new GridBagLayout());
        JLabel infoLabel = new JLabel(fieldLabel);
        // Row 0 holds the caption, which spans three columns. Rows 1 and 2 put the label in column
        // 0 and the field in column 1.
        addToGrid(gridPanel, infoLabel, 0, 0, 3, 1, GridBagConstraints.BOTH,
            GridBagConstraints.WEST, EMPTY_INSETS);
        // The label text is the localized string under key USER for this unit. Right alignment
        // plus the fixed 70x21 preferred size keep both labels lined up against their fields.
        JLabel userLabel = new JLabel(ToolInstance.getI18NString(unit, "USER"));
        userLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        userLabel.setPreferredSize(LABEL_PREF_SIZE);
        user = new JTextField();
        user.setPreferredSize(FIELD_PREF_SIZE);
        addToGrid(gridPanel, userLabel, 0, 1, 1, 1, GridBagConstraints.BOTH,
            GridBagConstraints.WEST, EMPTY_INSETS);
        addToGrid(gridPanel, user, 1, 1, 1, 1, GridBagConstraints.BOTH,
            GridBagConstraints.EAST, EMPTY_INSETS);
        JLabel passwordLabel = new JLabel(ToolInstance.getI18NString(unit, "PASSWORD"));
        passwordLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        passwordLabel.setPreferredSize(LABEL_PREF_SIZE);
        passwordField = new JPasswordField();
        passwordField.setPreferredSize(FIELD_PREF_SIZE);
        addToGrid(gridPanel, passwordLabel, 0, 2, 1, 1, GridBagConstraints.BOTH,
            GridBagConstraints.WEST, EMPTY_INSETS);
        addToGrid(gridPanel, passwordField, 1, 2, 1, 1, GridBagConstraints.BOTH,
            GridBagConstraints.EAST, EMPTY_INSETS);
        topPanel.add(gridPanel);
        add(topPanel, BorderLayout.CENTER);
     }

     public String getUser() {
       return user.getText();
     }

     public String getPassword() {
       // JPasswordField.getPassword returns a char array, and it becomes a String here so it can
       // be returned or encrypted.
       String localP = new String(passwordField.getPassword());
       // The global flag is read on every call, so changing it alters the result of later calls
       // without rebuilding the panel.
       if (ClientConfig.encryptionDisabled) {
         return localP;
       }
       else {
         return EncrypterFactory.encrypt(localP);
       }
     }

     private static void addToGrid(JComponent container, Component component, int gridx, int gridy,
         int gridwidth, int gridheight, int fill, int anchor, Insets insets) {
       // Each call gets a fresh constraints object. weightx and weighty stay at their default of
       // 0, so the grid does not spread extra space over its cells.
       GridBagConstraints constraints = new GridBagConstraints();
       constraints.gridx = gridx;
       constraints.gridy = gridy;
       constraints.gridwidth = gridwidth;
       constraints.gridheight = gridheight;
       constraints.fill = fill;
       constraints.insets = insets;
       constraints.anchor = anchor;
       container.add(component, constraints);
     }
}
