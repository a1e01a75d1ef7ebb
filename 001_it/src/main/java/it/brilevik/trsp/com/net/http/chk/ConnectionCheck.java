package it.brilevik.trsp.com.net.http.chk;

import it.brilevik.trsp.com.net.http.adm.Admin;

import java.awt.BorderLayout;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessControlException;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import unnamed.ContextRegistry;
import unnamed.DialogWindowListener;
import unnamed.FrameOptions;
import unnamed.Log;

/**
 * Standalone window that sends a check command to the server given by the "url" property and shows
 * the reply.
 */
public class ConnectionCheck extends JFrame {

    JTextArea jTextArea;
    URL url;
    Admin admin;
    
    /**
     * No param are needed at the moment.
     */
    public static void main(String[] args) {
        new ConnectionCheck();
    }

    // Looks up a system property, falling back to the "jnlp." and "javaws." prefixed names.
    private String getProperty(String name) {
        String s;

        try {
            s = System.getProperty(name);
            if (s == null) { s = System.getProperty("jnlp." + name); }
            if (s == null) { s = System.getProperty("javaws." + name); }
        } catch (AccessControlException ace) {
            s = System.getProperty("jnlp." + name);
            if (s == null) { s = System.getProperty("javaws." + name); }
        }
        return(s);
    }
    
    public ConnectionCheck() {
        FrameOptions opts;
        
        // These options are set before Admin is created and before initStreamFactory runs.
        opts = ContextRegistry.getInstance();
        
        // A property that is not found is passed on as null.
        opts.setProperty(
            "trsp.band.monitor", 
            getProperty("trsp.band.monitor"
            )
        );
        opts.setProperty(
            "trsp.packed.mode.resolver.impl", 
            getProperty("trsp.packed.mode.resolver.impl"
            )
        );
        opts.setProperty(
            "trsp.defSckConnectionTOut",
            getProperty("trsp.defSckConnectionTOut"
            )
        );
        opts.setProperty(
            "trsp.defSckReadTOut", 
            getProperty("trsp.defSckReadTOut")
        );
        // Routes logging to ChkFileLogger at FINEST level.
        opts.setProperty("trsp.logger.impl","it.brilevik.trsp.com.net.http.chk.ChkFileLogger");
        opts.setProperty("trsp.logger.file","logchk/trsp/chk");
        opts.setProperty("trsp.logger.level",Level.FINEST.toString());
        
        try {
            // A missing or malformed url leaves url null; the title and the test button then show
            // "url=?".
            url = new URL(getProperty("url"));
        } catch (MalformedURLException mue) { mue.printStackTrace(); }
        
        admin = new Admin();
        
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setTitle("Connectivity Test");
        getContentPane().setLayout(new BorderLayout());

        JScrollPane aJScrollPane;
        JPanel aJPanel;
        JButton jButton_test,
                jButton_copy;

        jTextArea = new JTextArea();
        jTextArea.setTabSize(8);
        jTextArea.setWrapStyleWord(false);

        aJScrollPane = new JScrollPane(jTextArea);
        aJScrollPane.setWheelScrollingEnabled(true);
        aJScrollPane.getVerticalScrollBar().setValueIsAdjusting(true);
        aJScrollPane.setBorder(BorderFactory.createTitledBorder((url == null ? "url=?" : url.getHost() + ":" + url.getPort())));
        getContentPane().add(aJScrollPane, BorderLayout.CENTER);

        aJPanel = new JPanel();

        jButton_test = new JButton("Test");
        jButton_test.addActionListener(new TestButtonListener(this));
        aJPanel.add(jButton_test);

        jButton_copy = new JButton("Copy Content");
        jButton_copy.addActionListener(new CopyContentListener(this));
        aJPanel.add(jButton_copy);

        getContentPane().add(aJPanel, BorderLayout.SOUTH);

        setSize(400, 300);
        setVisible(true);

        // Runs after the window is shown, so the frame appears before the stream factory is ready.
        admin.initStreamFactory();
        
        jTextArea.append(opts.toString() + "\n");
        jTextArea.append(">jvm ver. " + System.getProperty("java.runtime.version") + "\n");
        jTextArea.append(">ver. " + DialogWindowListener.version + "\n");
        jTextArea.append(">logging in " + System.getProperty("user.dir") + "\n");
        
        if (Log.isLoggable(Level.INFO)) {
            Log.log(Level.INFO,"Connection check initialized");
        }
    }
}
