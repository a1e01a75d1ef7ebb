/*
 * A dialog that shows a message with an icon and an OK button, and displays itself as soon as it
 * is built. Either constructor runs the same steps: initComponents builds the panel, then size,
 * title, text and icon are set, and only then is the dialog placed and shown. The icon is chosen
 * from an integer message type. An optional component can be registered, and focusComponent then
 * gives it focus and selects its whole text.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.TitledBorder;

import it.brilevik.gatemarket.gui.util.GuiResources;
import unnamed.TextAreaScrollPane;

/** 
 * A message dialog showing an icon, a read-only message area and an OK button.
 * Mainly aimed to show long warning messages.
 */
public class CustomMessageDialog extends JDialog {
    private TextAreaScrollPane msgArea;
    private JButton okButton;
    private JLabel icon;
    /**
     * Component that focusComponent acts on; while it is null, focusComponent does nothing.
     */
    private Component component = null;
    
    /**
     * The dialog is shown before the constructor returns. Since super(parent) makes it non-modal,
     * the caller keeps running while it is visible.
     */
    public CustomMessageDialog(JFrame parent, String message, String title, int messageType) {
        super(parent);
        initComponents();
        setSize(450, 150);
        setResizable(false);
        setTitle(title);
        setMessage(message);
        setMessageType(messageType);

        // The fixed size must be set first, because both centerOnScreen and setLocationRelativeTo
        // place the dialog from its current size.
        if (parent == null) centerOnScreen(); else setLocationRelativeTo(parent);
        setVisible(true);
        this.toFront();
    }
    
    /**
     * Same sequence as the frame constructor, but owned by another dialog.
     */
    public CustomMessageDialog(JDialog parent, String message, String title, int messageType) {
        super(parent);
        initComponents();
        setSize(450, 150);
        setResizable(false);
        setTitle(title);
        setMessage(message);
        setMessageType(messageType);

        if (parent == null) centerOnScreen(); else setLocationRelativeTo(parent);
        setVisible(true);
        this.toFront();
    }
        
    public void setComponent(Component component) {
        this.component = component;
    }
    
    /**
     * Requests focus and selects all text: in a JTextField directly, and in a combo box through
     * its editor field.
     */
    final void focusComponent() {
    	if (component == null)
        	return;

        component.requestFocus();
        if (component instanceof JTextField) {
            final JTextField component_ = (JTextField) component;
            final String text3 = component_.getText();
            component_.setSelectionStart(0);
            // A null text leaves only the selection start set.
            if (text3 != null) component_.setSelectionEnd(text3.length());
        }
        else if (component instanceof JComboBox) {
          final JComboBox jcb = (JComboBox) component;
            final Object item = jcb.getSelectedItem();
            if (item == null)
                return;
            // The selected item must be a String, or this cast throws ClassCastException.
            final String text = (String) item;
            // Assumes the combo editor's component is a JTextField.
            final JTextField field = (JTextField) jcb.getEditor().getEditorComponent();
            
            if (field == null)
            	return;

            field.requestFocus();
            field.setSelectionStart(0);
            if (text != null) field.setSelectionEnd(text.length());
        }
        else if (component instanceof EditableComboBox) {
            final EditableComboBox editableComboBox = (EditableComboBox) component;
            final Object item = editableComboBox.getSelectedItem();
            if (item == null)
                return;
            final String text = (String) item;
            final JTextField field = (JTextField) editableComboBox.getEditor().getEditorComponent();
            
            if (field == null)
            	return;
            
            field.requestFocus();
            field.setSelectionStart(0);
            if (text != null) field.setSelectionEnd(text.length());
        }
    }
    
    /**
     * 1 picks the information icon, 0 the error icon and 2 the warning icon; any other value
     * leaves the current icon as it is, which is none for a new dialog.
     */
    public void setMessageType(int messageType) {
        if (messageType == 1)
            icon.setIcon(GuiResources.informationIcon);
        else if (messageType == 0)
            icon.setIcon(GuiResources.errorIcon);
        else if (messageType == 2)
            icon.setIcon(GuiResources.warningIcon);
    }
    
    /**
     * Lays out icon, message area and OK button in one FlowLayout panel, in that order, and keeps
     * references to them for the setters.
     */
    private void initComponents() {
        final Font font = new Font("Dialog", Font.PLAIN, 13);

        final JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout());
        
        icon = new JLabel();
        icon.setOpaque(false);

        msgArea = new TextAreaScrollPane();
        msgArea.setPreferredSize(new Dimension(400, 70));
        final TitledBorder titledBorder = BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder(), "Message");
        msgArea.setBorder(titledBorder);
        msgArea.setAreaFont(font);
        // The message area is disabled so the user cannot edit the text.
        msgArea.setAreaEnabled(false);
        
        okButton = new JButton("OK");
        okButton.setPreferredSize(new Dimension(200, 40));
        // Both the key and mouse handlers receive this dialog, so the OK button can act on it.
        okButton.addKeyListener(new OkKeyListener(this));    
        okButton.addMouseListener(new OkMouseListener(this));

        panel.add(icon);
        panel.add(msgArea);
        panel.add(okButton);
        
        getContentPane().add(panel);
    }
    
    /**
     * updateUI refreshes the area. The dialog keeps the size set in the constructor and is not
     * resizable, so a larger area may need setSize as well.
     */
    public void setMessageAreaSize(Dimension dim) {
        msgArea.setPreferredSize(dim);
        msgArea.updateUI();
    }
    
    public void setOkButtonSize(Dimension dim) {
        okButton.setPreferredSize(dim);
        okButton.updateUI();
    }
    
    public void setMessage(String text) {
        msgArea.setText(text);
    }

    /**
     * Centers on the primary screen size; for example a 1920x1080 screen and a 450x150 dialog give
     * the location (735, 465).
     */
    public void centerOnScreen() {
        final Dimension screens = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((screens.width - getSize().width) / 2, (screens.height - getSize().height) / 2);
    }
    
    public static void main(String args[]) {
        try {
            // Any failure to set the look and feel is printed, and the current look and feel
            // stays.
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        }catch (ClassNotFoundException e) {
            e.printStackTrace();
        }catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (UnsupportedLookAndFeelException e) {
            e.printStackTrace();
        }
            
        String m = "PPPPPPPPPPPPPPPPPPPPPPPPPP: \n<AAAAAA>PPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPP";
    }
    
    public void focusOkButton() {
        okButton.requestFocus();
    }
}
