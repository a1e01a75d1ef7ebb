/*
 * Shows a small borderless window with an indeterminate progress bar and a scrolling read-only
 * text area that lists every pending message. Callers add messages under keys and remove them by
 * key. Each change rewrites the text from the whole map. removeMessage reports when no messages
 * remain, so the caller knows when to close the dialog, and disposing the dialog also clears the
 * map.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;

public class ProgressMessageDialog extends JDialog
{
    JPanel mainPanel;
    JPanel progBarPanel;
    JProgressBar progBar;
    JScrollPane descriptionPanel;
    JTextArea descriptionLabel;
    
    private MessageMap3 messages;
    
    public ProgressMessageDialog(Frame owner, String title)
    {
        // false makes the dialog non-modal, so the owner window keeps taking input while progress
        // is shown.
        super(owner, title, false);
        // Undecorated, so no title bar or window frame is drawn.
        setUndecorated(true);
        messages = new MessageMap3(this); 
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
       
        
        descriptionLabel = new JTextArea();
        descriptionLabel.setEditable(false);
        descriptionPanel = new JScrollPane(descriptionLabel);
        descriptionPanel.setPreferredSize(new Dimension(400,70));
        
        progBar = new JProgressBar();
        progBar.setIndeterminate(true);
        progBarPanel = new JPanel();
        progBar.setPreferredSize(new Dimension(400,15));
        progBarPanel.add(progBar);
        progBarPanel.setOpaque(true);
        
        mainPanel = new JPanel(new BorderLayout(2,2));
        // Blank labels pad the east, west and north edges of the content.
        mainPanel.add(new JLabel(" "),BorderLayout.EAST);
        mainPanel.add(new JLabel(" "),BorderLayout.WEST);
        mainPanel.add(new JLabel(" "),BorderLayout.NORTH);
        mainPanel.add(descriptionPanel, BorderLayout.CENTER);
        mainPanel.add(progBarPanel, BorderLayout.SOUTH);
        mainPanel.setBorder(BorderFactory.createRaisedBevelBorder());
        mainPanel.setOpaque(true);
              
        // The panels take the look and feel's tooltip background colour.
        Color col = UIManager.getDefaults().getColor("ToolTip.background");
        progBarPanel.setBackground(col);
        mainPanel.setBackground(col);
        
        getContentPane().add(mainPanel);
        // pack runs before setLocationRelativeTo so that the final size is known when the dialog
        // is centred on the owner.
        pack();
        setResizable(false);
        setLocationRelativeTo(owner);
    }

    public void dispose()
    {
        super.dispose();
        TransactionReportingConfig.clearMap(messages);
    }
    
    public void setVisible(boolean b)
    {
        super.setVisible(b);
    }
    
    /**
     * Reusing a key replaces that key's message instead of adding another line.
     */
    public void addMessage(String key, String message)
    {
        messages.put(key, message);
        updateMessage();
    }
    
    private void updateMessage()
    {
        descriptionLabel.setText(messages.toString());
    }
    
    public boolean removeMessage(String key)
    {
        messages.remove(key);
        updateMessage();
        // True once the map is empty, which includes the case where the removed key was never
        // present and no messages were left.
        return messages.size() == 0;
    }
}
