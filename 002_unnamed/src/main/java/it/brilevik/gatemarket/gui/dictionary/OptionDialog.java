/*
 * A JDialog that embeds a JOptionPane, built by static factories for either a JFrame or a JDialog
 * parent. configure places the pane in the content pane, packs, disables resizing and the default
 * close, and wires three listeners: DialogWindowListener for closing and first focus,
 * DialogShownListener to reset the value on each show, and ValueChangeListener to close once a
 * button sets a value. Every JButton found in the content tree gets Enter bound to its Space
 * actions. close hides the dialog and its parent's glass pane without disposing it.
 */
package it.brilevik.gatemarket.gui.dictionary;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

// this dialog extends JDialog and embeds a JOptionPane
class OptionDialog extends JDialog {
	/**
	 * Package-private because the listeners read it and set its value directly.
	 */
	JOptionPane optionPane;

	 /**
	  * Neither frame factory shows the dialog; the caller must call setVisible. openForFrame is
	  * createForFrame with no custom options.
	  */
	 public static OptionDialog openForFrame(JFrame parent, boolean modal, String title, Object message, int msgType, int optType) {
		 return createForFrame(parent, modal, title, message, msgType, optType, null); 
	 }
	 
	 public static OptionDialog createForFrame(JFrame parent, boolean modal, String title, Object message, int msgType, int optType, Object[] options) {
		OptionDialog optionDialog = new OptionDialog(parent, modal, title, message, msgType, optType, options);

		return optionDialog;
	} 	 
	 
	/**
	 * The dialog is returned hidden; onSubmitNotify shows it only while its owner is visible.
	 */
	public static OptionDialog openForDialog(JDialog parent, boolean modal, String title, Object message, int msgType, int optType) {
		OptionDialog optionDialog = new OptionDialog(parent, modal, title, message, msgType, optType);

		return optionDialog;
	}	 
	 
	private OptionDialog(JDialog parent, boolean modal, String title, Object message, int msgType, int optType) {
		this(parent, modal, title, message, msgType,optType, null);
	}
	
	private OptionDialog(JDialog parent, boolean modal, String title, Object message, int msgType, int optType, Object [] options) {
		// super sets only the owner; modality is applied later in initDialog.
		super(parent);
        
		initDialog(parent, modal, title, message, msgType, optType, options);
	}
	
	private OptionDialog(JFrame parent, boolean modal, String title, Object message, int msgType, int optType, Object [] options) {
		super(parent);
		initDialog(parent, modal, title, message, msgType, optType, options);
	}

	//	 center is a derived top level window
	private void setupGlassPane(Container center, boolean hide) {
		if (center == null)  return;
		
		Component glassPane = null;
				
		if (center instanceof JFrame)
			glassPane=((JFrame) center).getGlassPane();
		else if (center instanceof JDialog)
			glassPane=((JDialog) center).getGlassPane();
		else
			return;
		
		if (!hide) {
			glassPane.setVisible(true);
			if (glassPane.getMouseListeners().length==0)
				glassPane.addMouseListener(new GlassMouseListener(this));  			
		
			if (glassPane.getMouseMotionListeners().length==0)		
				glassPane.addMouseMotionListener(new GlassMouseMotionListener(this));
		}
		else {
			glassPane.setVisible(false);				
		}
	}
	
	public JOptionPane getOptionPane() {
		return optionPane;
	}	
	
	private void initDialog(Window parent, boolean modal, String title, Object message, int msgType, int optType, Object [] options) {
		setModal(modal);	
		configure(parent, title, message, msgType, optType, options);		
	}

	@Override
	public void setVisible(boolean fl) {
		super.setVisible(fl);
	}
	
	@Override
	public void dispose() {
		super.dispose();
		try {
			finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
    private void configure(Window parent, String title, Object message, int msgType, int optType, Object [] options) {
        setTitle(title);
        
        // Closing the window therefore goes through DialogWindowListener.windowClosing, which
        // records CLOSED_OPTION and hides the dialog.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        
        // A null icon gives the look and feel's icon for the message type; null options give the
        // buttons chosen by optType.
        optionPane = new JOptionPane(message, msgType, optType, null, options);
        
        Container dialogContentPane = getContentPane();
        dialogContentPane.add(optionPane, BorderLayout.CENTER);
        
       // With decorated look and feel, the root pane draws the frame in the message type's style in place of
       // the native window decorations.
       if (JDialog.isDefaultLookAndFeelDecorated()) {
           boolean supportsWindowDecorations = 
           UIManager.getLookAndFeel().getSupportsWindowDecorations();
           if (supportsWindowDecorations) {
               setUndecorated(true);
               getRootPane().setWindowDecorationStyle(unnamed.MessageDialog.decorationStyleFor(msgType));
           }
       }
        
        // The dialog is packed to the option pane's preferred size; since resizing is turned off
        // below, that size stays fixed.
        pack();
      
        addWindowListener(new DialogWindowListener(this, parent));

    	addComponentListener(new DialogShownListener(this));
    	
        // The parent is passed so that close can hide the parent's glass pane.
        optionPane.addPropertyChangeListener(new ValueChangeListener(this, parent));
                
    	this.setResizable(false);	
    	
    	// This runs after the option pane is added, so the pane's buttons are found.
    	registerButtons(dialogContentPane);
    	
    }        
       
	/**
	 * Walks the component tree depth-first. Every component that is not a JButton is cast to
	 * Container; Swing components are all Containers, so the walk covers every nested button.
	 */
	public void registerButtons(Container container) {
		Component []  comps = container.getComponents();
        for (int i = 0; i < comps.length; i++)
          registerComponent(comps[i]);
	}	
	
	// if button binds the ENTER key
    private void registerComponent(Component c) {
        if (c instanceof JButton)
          bindEnterKey((JButton)c);
        else
        	registerButtons((Container)c);
    }

	//----------------------------------------------
	//
	// Enter key
	//
	//----------------------------------------------		
    public void bindEnterKey(JButton button){
        // Maps Enter press and release to the actions the button already uses for Space press and
        // release, so Enter activates the focused button the same way Space does.
        button.registerKeyboardAction(
            button.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, false)),
            KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), JComponent.WHEN_FOCUSED);
        
        button.registerKeyboardAction(
            button.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, true)),
            KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true), JComponent.WHEN_FOCUSED);
    }
    
    /**
     * Hides the dialog without disposing it, so onSubmitNotify can show it again later; a null
     * parent skips the glass pane step.
     */
    void close(Window parent) {
		setVisible(false); 
		setupGlassPane(parent, true);							
    }
}
