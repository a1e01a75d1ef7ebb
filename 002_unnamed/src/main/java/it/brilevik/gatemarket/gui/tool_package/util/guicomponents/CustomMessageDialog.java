/*
 * Shows a small message box with a type-dependent icon, a message area and an OK button, and can
 * afterwards return focus to a chosen component. Each constructor builds the widgets, sizes and
 * titles the dialog, fills in the message and icon, positions it and shows it at once.
 * super(parent) gives a modeless dialog, so setVisible returns immediately and setComponent can
 * still be called after construction. Pressing Enter or Escape on the OK button, or clicking it,
 * disposes the dialog and then calls focusComponent.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.TitledBorder;

import unnamed.MessageTextArea;
import unnamed.UiResources;

public class CustomMessageDialog extends JDialog
{
  // UI
  private MessageTextArea msgArea;
  private JButton okButton;
  private JLabel icon;
  private java.awt.Component component = null;

  public CustomMessageDialog(JFrame parent, String message, String title, int type)
  {
    super(parent);
    // Must run before setMessage and setMessageType, which use the msgArea and icon it creates.
    initComponents();
    setSize(450, 150);
    setResizable(false);
    setTitle(title);
    setMessage(message);
    setMessageType(type);
    // The size is set before this point because centerOnScreen reads getSize. With a 1920x1080
    // screen, the 450x150 dialog lands at (735, 465).
    if (parent == null)
      centerOnScreen();
    else
      setLocationRelativeTo(parent);
    setVisible(true);
    toFront();
  }

  // constructor
  public CustomMessageDialog(JDialog parent, String message, String title, int type)
  {
    super(parent);
    initComponents();
    setSize(450, 150);
    setResizable(false);
    setTitle(title);
    setMessage(message);
    setMessageType(type);
    if (parent == null)
      centerOnScreen();
    else
      setLocationRelativeTo(parent);
    setVisible(true);
    toFront();
  }

  public void setComponent(java.awt.Component comp)
  {
    component = comp;
  }

  /**
   * Does nothing when no component was set. A text field gets focus with all its text selected. A
   * combo box gets its editor text selected, but only when it has a selected item.
   */
  final void focusComponent()
  {
    if (component != null)
    {
      component.requestFocus();
      if (component instanceof JTextField)
      {
        JTextField tf = (JTextField)component;
        String txt = tf.getText();
        tf.setSelectionStart(0);
        if (txt != null)
          tf.setSelectionEnd(txt.length());
      }
      else if (component instanceof JComboBox)
      {
        JComboBox jcb = (JComboBox)component;
        Object dataO=jcb.getSelectedItem();
        if (dataO==null) {}
        else
        {
          // The selected item is cast to String and the editor component to JTextField, so the
          // combo box must hold strings and use a text-field editor.
          String data = (String)dataO;
          JTextField tf = (JTextField)jcb.getEditor().getEditorComponent();
          if (tf==null) {}
          else
          {
            tf.requestFocus();
            tf.setSelectionStart(0);
            if (data != null)
              tf.setSelectionEnd(data.length());
          }
        }
      }
      else if (component instanceof AutoCompleteComboBox)
      {
        AutoCompleteComboBox jcb = (AutoCompleteComboBox)component;
        Object dataO=jcb.getSelectedItem();
        if (dataO==null) {}
        else
        {
          String data = (String)dataO;
          JTextField tf = (JTextField)jcb.getEditor().getEditorComponent();
          if (tf==null) {}
          else
          {
            tf.requestFocus();
            tf.setSelectionStart(0);
            if (data != null)
              tf.setSelectionEnd(data.length());
          }
        }
      }
    }
  }

  // Sets the icon matching the message type
  public void setMessageType(int type)
  {
    // Types other than information, error and warning leave the icon unchanged, which on a new
    // dialog means no icon.
    if (type == JOptionPane.INFORMATION_MESSAGE)
    {
      icon.setIcon(UiResources.infoIcon);
    }
    else if (type == JOptionPane.ERROR_MESSAGE)
    {
      icon.setIcon(UiResources.genericErrorIcon);
    }
    else if (type == JOptionPane.WARNING_MESSAGE)
    {
      icon.setIcon(UiResources.genericWarningIcon);
    }

  }

  private void initComponents()
  {
    Font tempFont = new Font("Dialog", Font.PLAIN, 13);
    JPanel mainP = new JPanel();
    mainP.setLayout(new FlowLayout());
    icon = new JLabel();
    icon.setOpaque(false);
    msgArea = new MessageTextArea();
    msgArea.setPreferredSize(new Dimension(400, 70));
    TitledBorder titledBorder = BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder(), "Message");
    msgArea.setBorder(titledBorder);
    msgArea.setAreaFont(tempFont);
    msgArea.setAreaEnabled(false);
    okButton = new JButton("OK");
    okButton.setPreferredSize(new Dimension(200, 40));
    // Enter and Escape both act like the OK button, and other keys are ignored. These keys are
    // heard only while the OK button has focus.
    okButton.addKeyListener(new java.awt.event.KeyListener()
    {
      public void keyTyped(KeyEvent e)
      {

      }

      public void keyPressed(KeyEvent event)
      {
        if (event.getKeyCode() == event.VK_ENTER)
        {
          // The dialog is disposed before focusComponent so that the focus request goes to the
          // target component once the dialog is gone.
          CustomMessageDialog.this.dispose();
          focusComponent();
        }
        else if (event.getKeyCode() == event.VK_ESCAPE)
        {
          CustomMessageDialog.this.dispose();
          focusComponent();
        }
      }

      public void keyReleased(KeyEvent e)
      {

      }
    });
    okButton.addMouseListener(new java.awt.event.MouseListener()
    {
      public void mouseExited(MouseEvent e)
      {
      }

      // Uses mouseClicked, which fires only when press and release happen without the mouse
      // moving, so pressing and then dragging off the button leaves the dialog open.
      public void mouseClicked(MouseEvent e)
      {
        CustomMessageDialog.this.dispose();
        focusComponent();
      }

      public void mousePressed(MouseEvent e)
      {
      }

      public void mouseReleased(MouseEvent e)
      {
      }

      public void mouseEntered(MouseEvent e)
      {
      }
    });

    mainP.add(icon);
    mainP.add(msgArea);
    mainP.add(okButton);

    getContentPane().add(mainP);
  }

  public void setMessageAreaSize(Dimension d)
  {
    msgArea.setPreferredSize(d);
    msgArea.updateUI();
  }

  public void setOkButtonSize(Dimension d)
  {
    okButton.setPreferredSize(d);
    okButton.updateUI();
  }

  public void setMessage(String msg)
  {
    msgArea.setText(msg);
  }

  public void centerOnScreen()
  {
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Centers by halving the free space on each axis. If the dialog is larger than the screen, the
    // result is negative and the dialog extends past the top-left edge.
    int x = (screenSize.width - getSize().width) / 2;
    int y = (screenSize.height - getSize().height) / 2;
    setLocation(x, y);
  }

  /**
   * Test entry point that switches to the Windows look and feel. Any failure is only printed, and
   * the default look and feel stays.
   */
  public static void main(String[] args)
  {
    try
    {
      UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    }
    catch (ClassNotFoundException ex)
    {
      ex.printStackTrace();
    }
    catch (InstantiationException ex)
    {
      ex.printStackTrace();
    }
    catch (IllegalAccessException ex)
    {
      ex.printStackTrace();
    }
    catch (UnsupportedLookAndFeelException ex)
    {
      ex.printStackTrace();
    }
    String msg="PPPPPPPPPPPPPPPPPPPPPPPPPP: \n<AAAAAA>PPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPP";
  }
  /**
   * Lets callers put focus on OK so that Enter or Escape closes the dialog straight away.
   */
  public void focusOkButton()
  {
    okButton.requestFocus();
  }
}
