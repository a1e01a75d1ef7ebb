/*
 * Connects the email settings panel to the notifications tool. It parses up to three stored
 * addresses from a properties string and pushes them into the panel. It forwards saves to the tool
 * and runs the matching completion when the tool reports the request as done. The saved state is
 * announced to the frame as property changes.
 */
package it.brilevik.gatemarket.clearing.tools.notifications;

import java.util.HashMap;
import java.util.Properties;

import javax.swing.JOptionPane;

import it.brilevik.gatemarket.gui.util.GuiPalette;
import it.brilevik.gatemarket.util.PropertiesParser;
import unnamed.Constants;

public class EmailsConfigController {
    private NotificationsTool tool;
    private EmailsConfigPanel panel;
    /**
     * Maps request ids, as boxed Long, to the runnable to run when that request completes. Entries
     * are removed on completion, and all of them are dropped by clear.
     */
    private HashMap pendingRunnables;
    private String[] storedEmails = new String[3];
    
    private boolean saved;
    private NotificationsToolFrame frame;
    private boolean[] emailValid = new boolean[] { false, false, false };
    
    public EmailsConfigController(NotificationsTool tool, NotificationsToolFrame frame) {
        this.tool = tool;
        this.frame = frame;
        
        pendingRunnables = new HashMap();
        panel = new EmailsConfigPanel(this);
    }

    public EmailsConfigPanel getPanel() {
        return panel;
    }

    public void saveEmails(String[] emails, final Runnable runnable) {
        // Every slot is marked not valid while a save is in flight. Only a later loadEmails sets
        // the slots again.
        emailValid = new boolean[] { false, false, false };
        tool.storeEmails(emails, new RequestCallback() {
            @Override
            public void setRequestId(long requestId) {
                // The runnable is registered only once the tool supplies an id through this
                // callback. completeRequest with that id then finds it.
                pendingRunnables.put(requestId, runnable);
            }
        });
    }

    public void loadEmails(final String title, String emails, boolean initialLoad) {
        Properties props = PropertiesParser.parse(emails, Constants.PROPERTIES_SEPARATOR);

        // Reads keys Email1 to Email3. A missing key becomes an empty string, so storedEmails
        // never holds null. An address counts as valid only when it is non-blank after trimming.
        for(int i=0; i<3; i++) {
            String email = props.getProperty("Email"+(i+1));
            
            if (email == null) email = "";
            
            this.storedEmails[i] = email.trim();
            this.emailValid[i] = !email.trim().isEmpty();
        }
        
        if (initialLoad) {
            frame.firePropertyChange("numberOfStoredEmails", 0L, 1L);
        }
        
        GuiPalette.runOnEdt(new Runnable() {
            @Override
            public void run() {
                // The panel receives this same array instance, so later loads also change the
                // panel's stored emails.
                panel.setStoredEmails(storedEmails);
            }
        });
    }

    public boolean[] getEmailValid() {
        return emailValid;
    }

    public void clear() {
        emailValid = new boolean[] { false, false, false };
        panel.clear();
        pendingRunnables.clear();
    }

    public void completeRequest(final String title, long requestId) {
        // An unknown or already completed id yields null, so nothing runs, but the confirmation
        // message below is still shown.
        final Runnable runnable = (Runnable) pendingRunnables.remove(requestId);

        if (runnable != null) {
            GuiPalette.runOnEdt(runnable);
        }
        
        GuiPalette.runOnEdt(new Runnable() {
            @Override
            public void run() {
                JOptionPane.showMessageDialog(panel, "Emails stored!", title, JOptionPane.INFORMATION_MESSAGE);
            }
        });
    }

    public void setSaved(boolean saved) {
        boolean oldValue = this.saved;
        this.saved = saved;
        // The old and new saved state are sent as the byte values 0 and 1.
        this.frame.firePropertyChange("emailsStored", oldValue ? (byte) 1 : (byte) 0, saved ? (byte) 1 : (byte) 0);
    }
}
