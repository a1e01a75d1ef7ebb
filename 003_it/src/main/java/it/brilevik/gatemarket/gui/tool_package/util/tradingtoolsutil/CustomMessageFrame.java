/*
 * Shows a small, fixed-size message window with a type icon, a scrolling message area and an OK
 * button. The constructor builds the layout, then sizes, titles, fills and centres the frame and
 * makes it visible, so creating one shows it at once. Releasing the mouse on OK runs
 * MessageFrameMouseListener, which hides the frame and gives focus back to the component set
 * through setComponent. A HeaderGroup key listener is also attached to the button.
 */
package it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.ToolFrame;
import it.brilevik.gatemarket.gui.util.GuiResources;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.TitledBorder;

import unnamed.TextAreaScrollPane;

public class CustomMessageFrame extends ToolFrame {

    private TextAreaScrollPane msgArea;
    private JButton okButton;
    private JLabel icon;
    Component component = null;

    public CustomMessageFrame(String message, String type, int msgType) {
        // buildLayout must run first, because setMessage and setIconForType use the fields it
        // creates.
        this.buildLayout();
        this.setSize(450, 150);
        this.setResizable(false);
        this.setTitle(type);
        this.setMessage(message);

        this.setIconForType(msgType);
        // Centering reads getSize, so it must follow setSize; earlier the frame would be placed as
        // if it had no size.
        this.centerOnScreen();
        this.setVisible(true);
        this.toFront();
    }

    /**
     * The starting focus source will be reset when the user closes the dialog
     */
    public void setComponent(Component component) {
        this.component = component;
    }

    /**
     * Codes follow JOptionPane's numbering: 1 information, 0 error, 2 warning. Any other value
     * leaves the label without an icon and the frame icon unchanged.
     */
    public void setIconForType(int type) {
        if (type == 1) {
            icon.setIcon(GuiResources.informationIcon);
            this.setIconImage(GuiResources.informationIcon.getImage());
        } else if (type == 0) {
            icon.setIcon(GuiResources.errorIcon);
            this.setIconImage(GuiResources.errorIcon.getImage());
        } else if (type == 2) {
            icon.setIcon(GuiResources.warningIcon);
            this.setIconImage(GuiResources.warningIcon.getImage());
        }
    }

    /**
     * The frame stays 450 by 150 and is not resizable, so a size set here has to fit within that.
     */
    public void setMessageAreaSize(Dimension d) {
        msgArea.setPreferredSize(d);
        msgArea.updateUI();
    }

    public void setOkButtonSize(Dimension d) {
        okButton.setPreferredSize(d);
        okButton.updateUI();
    }

    private void buildLayout() {
        // Style 0 is Font.PLAIN.
        Font font = new Font("Dialog", 0, 13);
        JPanel content = new JPanel();
        // FlowLayout places icon, message and button left to right, wrapping to a new row when the
        // width runs out.
        content.setLayout(new FlowLayout());

        // icon for the message type
        icon = new JLabel();
        icon.setOpaque(false);

        msgArea = new TextAreaScrollPane();
        msgArea.setPreferredSize(new Dimension(400, 70));
        TitledBorder tb = BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder(), "Message");
        msgArea.setBorder(tb);
        msgArea.setAreaFont(font);
        msgArea.setAreaEnabled(false);

        okButton = new JButton("OK");
        okButton.setPreferredSize(new Dimension(200, 40));

        okButton.addKeyListener(
                new HeaderGroup(this));
        // The window is closed on mouse release, handled by MessageFrameMouseListener.
        okButton.addMouseListener(
                new MessageFrameMouseListener(this));

        content.add(icon);
        content.add(msgArea);
        content.add(okButton);

        this.getContentPane().add(content);
    }

    public void setMessage(String message) {
        msgArea.setText(message);
    }

    public void centerOnScreen() {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Example: on a 1920 by 1080 screen the 450 by 150 frame goes to (735, 465).
        this.setLocation((screenSize.width - this.getSize().width) / 2, (screenSize.height - this.getSize().height) / 2);
    }

    /**
     * Demo entry point that tries the Windows look and feel, prints the exception and carries on
     * with the default if it fails, then shows a sample using code 2, the warning icon, titled
     * "Error".
     */
    public static void main(String[] args) {
        try {
            javax.swing.UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        }
        catch (java.lang.ClassNotFoundException e) {
            e.printStackTrace();
        }
        catch (InstantiationException e) {
            e.printStackTrace();
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        catch (UnsupportedLookAndFeelException e) {
            e.printStackTrace();
        }

        new CustomMessageFrame(
                "PPPPPPPPPPPPPPPPPPPPPPPPPP: \n<AAAAAA>PPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPP",
                "Error", 2);
    }
}
