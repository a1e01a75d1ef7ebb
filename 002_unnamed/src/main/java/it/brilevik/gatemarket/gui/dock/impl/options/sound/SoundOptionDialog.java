/*
 * Builds a modal or modeless dialog around a JOptionPane, reached through static factories for a
 * frame or a dialog parent. Each constructor passes through initDialog and buildContent, which lay
 * out the pane, attach the window, component and property listeners, and bind Enter to every
 * button in the content tree. Closing always goes through the option pane's value: the close box
 * sets CLOSED_OPTION and a pane button sets its own value. OptionValueListener then calls
 * closeDialog, which hides the dialog and the parent's glass pane.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

class SoundOptionDialog extends JDialog {
	
	/**
	 * Package-visible so the listener classes can read and reset its value; it is created once in
	 * buildContent.
	 */
	JOptionPane optionPane;

	/**
	 * Passes null option values, so the pane shows the default buttons for optionType.
	 */
	public static SoundOptionDialog createForFrame(JFrame frame,
												   boolean modal,
												   String title,
												   Object options,
												   int messageType,
												   int optionType
												  ) {
		return createForFrame(frame, modal, title, options, messageType, optionType, null);
	}

	public static SoundOptionDialog createForFrame(JFrame frame,
												   boolean modal,
												   String title,
												   Object options,
												   int messageType,
												   int optionType,
												   Object[] optionValues) {
		return new SoundOptionDialog(frame, modal, title, options, messageType, optionType, optionValues);		
	}
	
	public static SoundOptionDialog createForDialog(JDialog dialog, 
													boolean modal, 
												    String title, 
												    Object options,
												    int messageType,
												    int optionType
												   ) {
		return new SoundOptionDialog(dialog, modal, title, options, messageType, optionType);
	}
	
	/**
	 * Chains to the seven-argument dialog constructor with null option values.
	 */
	private SoundOptionDialog(JDialog parentDialog, boolean modal, String title, Object options, int messageType, int optionType) {
		this(parentDialog, modal, title, options, messageType, optionType, null);
	}
	
	private SoundOptionDialog(JDialog parentDialog, boolean modal, String title, Object options, int messageType, int optionType, Object[] optionValues) {
		super(parentDialog);
		initDialog(parentDialog, modal, title, options, messageType, optionType, optionValues);
	}
	
	private SoundOptionDialog(JFrame parentFrame, boolean modal, String title, Object options, int messageType, int optionType, Object[] optionValues) {
		super(parentFrame);
		initDialog(parentFrame, modal, title, options, messageType, optionType, optionValues);		
	}
	
	/*
	 * Shows the parent's glass pane (blocking mouse input) unless hide is set, in which case it is hidden.
	 */
	private void updateGlassPane(Container parent, boolean hide)
	{
		// A null parent has no glass pane, and a Window that is neither JFrame nor JDialog also
		// returns below.
		if(parent == null)
			return;
		
		Component glassPane = null;
		if(parent instanceof JFrame) {
			JFrame f = (JFrame) parent;
			glassPane = f.getGlassPane();
		} else if(parent instanceof JDialog) {
			JDialog d = (JDialog) parent;
			glassPane = d.getGlassPane();
		} else
			return;
		
		// A visible glass pane that has mouse listeners catches the mouse input meant for the
		// parent's components.
		if(!hide) {
			glassPane.setVisible(true);

			// Adapters are added only when none exist, so repeated calls do not stack listeners.
			if(glassPane.getMouseListeners().length == 0)
				glassPane.addMouseListener(new GlassPaneMouseAdapter(this));

			if(glassPane.getMouseMotionListeners().length == 0)
				glassPane.addMouseMotionListener(new GlassPaneMouseMotionAdapter(this));			
		} else {
			glassPane.setVisible(false);
		}
	}
	
	public JOptionPane getOptionPane() {
		return this.optionPane;
	}
			
	/**
	 * Modality is set before the content is built, so it is in place before any setVisible call.
	 */
	private void initDialog(Window parent, boolean modal, String title, Object options, int messageType, int optionType, Object[] optionValues) {
		this.setModal(modal);
		buildContent(parent, title, options, messageType, optionType, optionValues);
	}
	
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}
	
	/**
	 * After JDialog releases its resources, finalize is called directly, and any Throwable is
	 * printed rather than thrown.
	 */
	@Override
	public void dispose() {
		super.dispose();
		try {
			finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}		
	}
	
	private void buildContent(Window parent, String title, Object options, int messageType, int optionType, Object[] optionValues) {
		
		this.setTitle(title);
		// The close box does nothing by itself. DialogWindowAdapter turns it into CLOSED_OPTION
		// and hides the dialog.
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		
		// The options argument becomes the pane's message and optionValues its buttons; the icon
		// is left null.
		optionPane = new JOptionPane(options, messageType, optionType, null, optionValues);
		Container cp = this.getContentPane();
		cp.add(optionPane, BorderLayout.CENTER);
		
		// When the look and feel draws the frame, the native title bar is dropped and the root
		// pane takes a style from unnamed.MessageDialog for messageType.
		if(JDialog.isDefaultLookAndFeelDecorated()) {
			boolean supportsWindowDecorations = UIManager.getLookAndFeel().getSupportsWindowDecorations();
			if(supportsWindowDecorations) {
				this.setUndecorated(true);
				this.getRootPane().setWindowDecorationStyle(unnamed.MessageDialog.decorationStyleFor(messageType));
			}
		}
		
		// pack sizes the dialog to the option pane before resizing is turned off.
		this.pack();
		// Takes the parent so that a close request can also hide the parent's glass pane.
		super.addWindowListener(new DialogWindowAdapter(this, parent));
		this.addComponentListener(new DialogComponentAdapter(this));
		optionPane.addPropertyChangeListener(new OptionValueListener(this, parent));
		this.setResizable(false);
		
		// Runs after the pane is added, so its buttons are already in the tree to be bound.
		bindButtons(cp);
	}
	
    /* Funzione per tener traccia degli eventi sui componenti 
     * del dialogo
     */    
    public void bindButtons(Container container){
    	
        /*Navigating through the hierarchy of the dialog's child components*/
        Component component;
        // Only direct children are walked here; bindComponent recurses into non-buttons, so a
        // JButton at any depth is reached.
        Component[] container_members = container.getComponents(); 
        for(int i = 0; i < container_members.length; i++) {
            component = container_members[i];
            bindComponent(component);
        }
    }
    
    private void bindComponent(Component component) {
        if(component instanceof JButton) //buttons get the Enter key binding
          bindEnterKey((JButton)component);
        else { //otherwise it is treated as a container and recursed
          // JComponent extends Container, so a leaf such as a JLabel passes the cast and ends the
          // recursion with no children.
          bindButtons((Container)component); //recursive call
        }
    }
    
    /*------------------------------------------------------
     * Is called by the above function with @param JButton  
     *------------------------------------------------------ */
    public void bindEnterKey(JButton button) {

    	/*------------------------------------------------------
    	 * Enter triggers the same actions as Space on the button
    	 *------------------------------------------------------ */
    	ActionListener pressAction = button.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, false));
    	// Reuses the action that the button's UI maps to a Space press, so Enter arms the focused
    	// button.
    	button.registerKeyboardAction(pressAction,
    			KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), JComponent.WHEN_FOCUSED);

    	// The Space release completes the click, so mapping it as well makes a full Enter press
    	// fire the button.
    	ActionListener relAction = button.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, true));
    	button.registerKeyboardAction(relAction,
    			KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true), JComponent.WHEN_FOCUSED);		
    }
    
	/*
	 * Hides the dialog and the parent's glass pane.
	 */
	void closeDialog(Window parent) {
		// Hiding instead of disposing keeps the dialog and its optionPane value readable after it
		// closes.
		setVisible(false);
		// Hides the parent's glass pane so the parent gets mouse input back.
		updateGlassPane(parent, true);
	}
}
