/*
 * Builds an admin-tool panel with two groups of connection fields, RTF and SAIL, each with a
 * primary address, an optional secondary address and a Save button. Each group's fields share one
 * DocumentListener that calls that group's validate method on every edit, so the Save button is
 * enabled only while the group's input passes the checks. The Save buttons' ActionListeners read
 * the package-private fields directly and submit the values through the owning frame's tool.
 * createContentPanel must run before setReadOnly or either validate method, because the build
 * methods are what create the fields. setReadOnly disables every input for good.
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
import javax.swing.event.DocumentListener;

public class ConnectionSettingsPanel extends AbstractToolPanel
{
private static final String IP_REGEX = "^(([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])\\.){3}([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])$";

/**
 * Package-private so the listener classes in this package can read the text when validating and
 * saving.
 */
JTextField ipRtf;
JTextField portRtf;
JTextField linkIdentifier;
private JButton saveRtf;

/**
 * Secondary RTF address; it may be left entirely empty.
 */
JTextField ipRtfBk;
JTextField portRtfBk;

JTextField ipSail;
JTextField portSail;
JTextField username;
/**
 * Its isModified flag goes out with every SAIL save, and refreshPassword clears it.
 */
ResettablePasswordField password;
private JButton saveSail;

JTextField ipSailBk;
JTextField portSailBk;

public ConnectionSettingsPanel(AdminToolFrame frame)
{
   super(frame);
}

@Override
protected JPanel createContentPanel()
{
   // The RTF group is stacked above the SAIL group.
   JPanel panel = new JPanel();
   panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
   
   panel.add(buildRtfPanel());
   panel.add(buildSailPanel());
   
   return panel;
}

@Override
protected void setReadOnly()
{
   // Every input and both Save buttons are disabled. The validate methods check readOnly, so later
   // edits cannot re-enable a button.
   ipRtf.setEnabled(false);
   portRtf.setEnabled(false);
   ipRtfBk.setEnabled(false);
   portRtfBk.setEnabled(false);
   linkIdentifier.setEnabled(false);
   saveRtf.setEnabled(false);
   
   ipSail.setEnabled(false);
   portSail.setEnabled(false);
   ipSailBk.setEnabled(false);
   portSailBk.setEnabled(false);
   username.setEnabled(false);
   password.setEnabled(false);
   saveSail.setEnabled(false);
}

final void validateRtfFields()
{
   // Without this return, a document event after setReadOnly could turn the Save button back on.
   if (readOnly) return;
   
   // Port text is checked for being non-empty and at most 65535; its document already limits it to at
   // most five digits.
   boolean enabled = ipRtf.getText().matches(IP_REGEX) && !portRtf.getText().isEmpty() && Integer.parseInt(portRtf.getText()) <= 65535 && !linkIdentifier.getText().isEmpty();
   
   // the secondary address is optional, but a secondary port needs a valid secondary IP
   if (enabled && !ipRtfBk.getText().isEmpty())
   {
      enabled = ipRtfBk.getText().matches(IP_REGEX) && !portRtfBk.getText().isEmpty() && Integer.parseInt(portRtfBk.getText()) <= 65535;
   }
   else if (enabled && !portRtfBk.getText().isEmpty())
   {
      // A secondary port with no secondary IP, such as IP "" and port "8080", disables Save. If
      // both are empty, the result of the primary checks stands.
      enabled = false;
   }
   
   saveRtf.setEnabled(enabled);
}

final void validateSailFields()
{
   if (readOnly) return;
   
   // Because of the && short-circuit, Integer.parseInt runs only once the port text is known to be
   // non-empty. A SAIL save also needs a non-empty username and password.
   boolean enabled = ipSail.getText().matches(IP_REGEX) && !portSail.getText().isEmpty() && Integer.parseInt(portSail.getText()) <= 65535 && !username.getText().isEmpty() && !new String(password.getPassword()).isEmpty();
   
   // the secondary address is optional, but a secondary port needs a valid secondary IP
   if (enabled && !ipSailBk.getText().isEmpty())
   {
      enabled = ipSailBk.getText().matches(IP_REGEX) && !portSailBk.getText().isEmpty() && Integer.parseInt(portSailBk.getText()) <= 65535;
   }
   else if (enabled && !portSailBk.getText().isEmpty())
   {
      enabled = false;
   }
   
   saveSail.setEnabled(enabled);
}

private JPanel buildRtfPanel()
{
   // One listener for all five fields, so editing any of them revalidates the whole RTF group.
   DocumentListener dl = new RtfFieldListener(this);
   
   Dimension fieldDimension = new Dimension(381,22);
   
   JPanel outerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
   JPanel panel = new JPanel(new GridBagLayout());
   
   // IP Primary
   JLabel ipLblRtf = new JLabel("Primary IP Address");
   ipRtf = new JTextField();
   ipRtf.setHorizontalAlignment(JTextField.RIGHT);
   ipRtf.setPreferredSize(fieldDimension);
   ipRtf.setDocument(new RestrictedTextDocument(15));
   ipRtf.getDocument().addDocumentListener(dl);
   ipLblRtf.setLabelFor(ipRtf);
   
   // Port Primary
   JLabel portLblRtf = new JLabel("Primary Port number");
   portRtf = new JTextField();
   portRtf.setHorizontalAlignment(JTextField.RIGHT);
   portRtf.setPreferredSize(fieldDimension);
   portRtf.setDocument(new RestrictedTextDocument(5, "\\d+"));
   portRtf.getDocument().addDocumentListener(dl);
   portLblRtf.setLabelFor(portRtf);
   
   // Link Identifier
   JLabel linkIdLbl = new JLabel("Link Identifier");
   linkIdentifier = new JTextField();
   linkIdentifier.setHorizontalAlignment(JTextField.RIGHT);
   linkIdentifier.setPreferredSize(fieldDimension);
   linkIdentifier.setDocument(new RestrictedTextDocument(15));
   linkIdentifier.getDocument().addDocumentListener(dl);
   linkIdLbl.setLabelFor(linkIdentifier);
   
   // IP Backup
   JLabel ipLblBkRtf = new JLabel("Secondary IP Address");
   ipRtfBk = new JTextField();
   ipRtfBk.setHorizontalAlignment(JTextField.RIGHT);
   ipRtfBk.setPreferredSize(fieldDimension);
   ipRtfBk.setDocument(new RestrictedTextDocument(15));
   ipRtfBk.getDocument().addDocumentListener(dl);
   ipLblBkRtf.setLabelFor(ipRtfBk);
   
   // Port Backup
   JLabel portLblBkRtf = new JLabel("Secondary Port number");
   portRtfBk = new JTextField();
   portRtfBk.setHorizontalAlignment(JTextField.RIGHT);
   portRtfBk.setPreferredSize(fieldDimension);
   portRtfBk.setDocument(new RestrictedTextDocument(5, "\\d+"));
   portRtfBk.getDocument().addDocumentListener(dl);
   portLblBkRtf.setLabelFor(portRtfBk);
   
   // Save button
   saveRtf = new JButton("Save");
   // Starts disabled, because the empty fields cannot pass validation until the first edit
   // triggers validateRtfFields.
   saveRtf.setEnabled(false);
   saveRtf.addActionListener(new RtfSaveListener(this));
   
   addGridComponent(ipLblRtf, panel, 0, 1, 1, 1);
   addGridComponent(ipRtf, panel, 1, 1, 2, 1);
   addGridComponent(portLblRtf, panel, 0, 2, 1, 1);
   addGridComponent(portRtf, panel, 1, 2, 2, 1);
   addGridComponent(ipLblBkRtf, panel, 0, 3, 1, 1);
   addGridComponent(ipRtfBk, panel, 1, 3, 2, 1);
   addGridComponent(portLblBkRtf, panel, 0, 4, 1, 1);
   addGridComponent(portRtfBk, panel, 1, 4, 2, 1);
   addGridComponent(linkIdLbl, panel, 0, 5, 1, 1);
   addGridComponent(linkIdentifier, panel, 1, 5, 2, 1);
   addGridComponent(saveRtf, panel, 6, 6, 1, 1);
   
   panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "RTF Connection Params"));
   outerPanel.add(panel);
   
   // Registers the fields in the inherited components map. Primary keys end in 1 and secondary
   // keys end in 2. The Save button is not registered.
   components.put("IPRTF1", ipRtf);
   components.put("PortRTF1", portRtf);
   components.put("LinkIdentifier", linkIdentifier);
   
   components.put("IPRTF2", ipRtfBk);
   components.put("PortRTF2", portRtfBk);
   
   return outerPanel;
}

private JPanel buildSailPanel()
{
   // Shared by all six SAIL inputs, including the password, so any edit reruns validateSailFields.
   DocumentListener dl = new SailFieldListener(this);
   
   Dimension fieldDimension = new Dimension(381,22);
   
   JPanel outerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
   JPanel panel = new JPanel(new GridBagLayout());
   
   // IP Primary
   JLabel ipLblSail = new JLabel("Primary IP Address");
   ipSail = new JTextField();
   ipSail.setHorizontalAlignment(JTextField.RIGHT);
   ipSail.setPreferredSize(fieldDimension);
   ipSail.setDocument(new RestrictedTextDocument(15));
   ipSail.getDocument().addDocumentListener(dl);
   ipLblSail.setLabelFor(ipSail);
   
   // Port Primary
   JLabel portLblSail = new JLabel("Primary Port number");
   portSail = new JTextField();
   portSail.setHorizontalAlignment(JTextField.RIGHT);
   portSail.setPreferredSize(fieldDimension);
   portSail.setDocument(new RestrictedTextDocument(5, "\\d+"));
   portSail.getDocument().addDocumentListener(dl);
   portLblSail.setLabelFor(portSail);
   
   // IP Backup
   JLabel ipLblBkSail = new JLabel("Secondary IP Address");
   ipSailBk = new JTextField();
   ipSailBk.setHorizontalAlignment(JTextField.RIGHT);
   ipSailBk.setPreferredSize(fieldDimension);
   ipSailBk.setDocument(new RestrictedTextDocument(15));
   ipSailBk.getDocument().addDocumentListener(dl);
   ipLblBkSail.setLabelFor(ipSailBk);
   
   // Port Backup
   JLabel portLblBkSail = new JLabel("Secondary Port number");
   portSailBk = new JTextField();
   portSailBk.setHorizontalAlignment(JTextField.RIGHT);
   portSailBk.setPreferredSize(fieldDimension);
   portSailBk.setDocument(new RestrictedTextDocument(5, "\\d+"));
   portSailBk.getDocument().addDocumentListener(dl);
   portLblBkSail.setLabelFor(portSailBk);
   
   // Username
   JLabel usernameLbl = new JLabel("Username");
   username = new JTextField();
   username.setHorizontalAlignment(JTextField.RIGHT);
   username.setPreferredSize(fieldDimension);
   username.setDocument(new RestrictedTextDocument(15));
   username.getDocument().addDocumentListener(dl);
   usernameLbl.setLabelFor(username);
   
   // Password
   JLabel passwordLbl = new JLabel("Password");
   password = new ResettablePasswordField();
   password.setHorizontalAlignment(JTextField.RIGHT);
   password.setPreferredSize(fieldDimension);
   password.setDocument(new RestrictedTextDocument(15));
   password.getDocument().addDocumentListener(dl);
   passwordLbl.setLabelFor(password);
   
   // Save button
   saveSail = new JButton("Save");
   // Starts disabled for the same reason as the RTF Save button.
   saveSail.setEnabled(false);
   saveSail.addActionListener(new SailSaveListener(this));
   
   addGridComponent(ipLblSail, panel, 0, 1, 1, 1);
   addGridComponent(ipSail, panel, 1, 1, 2, 1);
   addGridComponent(portLblSail, panel, 0, 2, 1, 1);
   addGridComponent(portSail, panel, 1, 2, 2, 1);
   addGridComponent(ipLblBkSail, panel, 0, 3, 1, 1);
   addGridComponent(ipSailBk, panel, 1, 3, 2, 1);
   addGridComponent(portLblBkSail, panel, 0, 4, 1, 1);
   addGridComponent(portSailBk, panel, 1, 4, 2, 1);
   addGridComponent(usernameLbl, panel, 0, 5, 1, 1);
   addGridComponent(username, panel, 1, 5, 2, 1);
   addGridComponent(passwordLbl, panel, 0, 6, 1, 1);
   addGridComponent(password, panel, 1, 6, 2, 1);
   addGridComponent(saveSail, panel, 7, 7, 1, 1);
   
   panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "SAIL Connection Params"));
   outerPanel.add(panel);
   
   components.put("IPSail1", ipSail);
   components.put("PortSail1", portSail);
   
   components.put("IPSail2", ipSailBk);
   components.put("PortSail2", portSailBk);
   
   // Unlike the RTF group, the SAIL credentials are registered as well.
   components.put("Username", username);
   components.put("Password", password);
   
   return outerPanel;
}

@Override
protected void prepareSave()
{
   // Only when the username text is non-null and non-empty is the password field told to
   // fillRandomText. With an empty username, the password field is left unchanged.
   if (username.getText() != null && !username.getText().isEmpty())
   {
      password.fillRandomText();
   }
   
}

public void refreshPassword()
{
   // Clears the password field's modification state, which SailSaveListener reads through
   // isModified on the next save.
   password.resetModification();
}

public void loadValues(Map values)
{
   // The raw map is passed straight to the inherited applyValues.
   this.applyValues(values);
}
}
