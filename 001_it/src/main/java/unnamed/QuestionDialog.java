/*
 * A dialog that hosts a caller-supplied panel and can also show a JOptionPane question above it.
 * showQuestion makes the dialog modal, builds the option pane, adds it to the north of the content
 * pane, packs, attaches listeners and binds Enter on each button. releaseQuestion undoes this,
 * saving the pane's answer for getValue, then disposes the dialog. Enable, visibility and close
 * requests are wrapped in runnables that run at once on the event dispatch thread or are queued
 * there from any other thread. setLocationRelativeTo puts the dialog below its invoker and keeps
 * it on the invoker's screen.
 */
package unnamed;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import it.brilevik.gatemarket.gui.dock.impl.options.ShortcutItem;
import it.brilevik.gatemarket.gui.dock.impl.options.ItemRegistry;
import it.brilevik.gatemarket.gui.dock.impl.options.RegistryListener;
import it.brilevik.gatemarket.gui.util.laf.LafWindowBase;

public class QuestionDialog extends LafWindowBase implements RegistryListener{
    /**
     * Shared by every instance and applied both to the hosted panel and to each option pane: a
     * 2-pixel black line drawn outside a raised bevel.
     */
    public static Border lineBorder = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.BLACK, 2),
			                                                            BorderFactory.createRaisedBevelBorder() );
	ComponentAdapter compAdapt;
	JComponent relativeTo;
	
	/**
	 * Set by showQuestion and cleared by releaseQuestion, so it is null before a question is shown
	 * and after it is released.
	 */
	JOptionPane optionPane;
	private PropertyChangeListener /*java.beans.PropertyChangeListener*/ propertyChangeQuestionsListener;
	private ComponentAdapter /*java.awt.event.ComponentAdapter*/ questionsAdapter;
	private java.awt.event.WindowAdapter questionsWndAdapter;
    
	
	public QuestionDialog(Frame parent, JPanel contentBox) {
		super(parent);
		initLayout(parent, contentBox);
	}

    public QuestionDialog(Dialog parent, JPanel contentBox) {
        super(parent);
        initLayout(parent, contentBox);
    }
    
    public void setModal(boolean modal) {
        super.setModal( modal);
    }
    
    private void initLayout(Window parent, JPanel contentBox){
		// This starting size only lasts until showQuestion calls pack, which resizes the dialog to
		// fit the option pane and the panel.
		setSize(new Dimension(450, 120));
		Container contentPane = this.getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(contentBox, BorderLayout.CENTER);
		contentBox.setBorder(lineBorder);
    }
    
    
    /**
     * Esegue l'abilitazione asincrona (nel thread AWT)
     * <br>dell'oggetto corrente nel thread java.awt
     * @param curComp Componente di riferimento
     * @param enabled Stato di abilitazione da impostare
     */ 
    public void updateOnEventThread(boolean enabled, final JComponent curComp){
        // On the dispatch thread the runnable finishes before this method returns; from any other
        // thread it is only queued, so the change shows up later.
        final Runnable enableLater = new EnableRunnable( this, enabled, curComp);
        // Esegue il runner nell'awt thread
        if ( SwingUtilities.isEventDispatchThread())
            enableLater.run();
        else
            SwingUtilities.invokeLater( enableLater);
    }/*updateOnEventThread*/
    
    public void setVisible(boolean visible){
        superSetVisible( visible);
    }
    protected void superSetVisible(boolean visible){
        // Modality is switched off before hiding.
        if ( !visible){
            setModal( false);
        }
        super.setVisible( visible);
    }

    
	public  void setComponentVisibleLater(boolean visible, final Component request){
        final Runnable runVisLater = new VisibleRunnable( this, request, visible);
        // Esegue il runner nell'awt thread
        if ( SwingUtilities.isEventDispatchThread())
            runVisLater.run();
        else
            SwingUtilities.invokeLater( runVisLater);
	}

	public void setLocationRelativeTo(Component c) {
		// Holds the first Window or Applet found by walking up from c, or c itself when it is one;
		// it supplies the screen used for clamping.
		Container sourceFrame = null;
		if(c != null) {
			if ((c instanceof Window) || (c instanceof Applet)) {
				sourceFrame = (Container)c;
			} else {
				Container p;
				for (p = c.getParent(); p != null; p = p.getParent()) {
					if ((p instanceof Window) || (p instanceof Applet)) {
						sourceFrame = p;
						break;
					}
				}
			}
		}
		// Centers on the default screen size whenever c is null or not showing, or it has no
		// showing Window or Applet ancestor, because getLocationOnScreen needs a showing
		// component.
		if ((c == null || !c.isShowing()) || (sourceFrame==null) || (!sourceFrame.isShowing()) ){
			Dimension paneSize = getSize();
			Dimension screenSize = getToolkit().getScreenSize();
			setLocation((screenSize.width - paneSize.width) >> 1, (screenSize.height - paneSize.height) >> 1);
		} else {
			Dimension invokerSize = c.getSize();
			Point invokerScreenLocation = c.getLocationOnScreen();
			
			Rectangle bounds = this.getBounds();
			// The dialog is centered horizontally under the invoker: with the invoker at (100,200)
			// sized 200x30 and the dialog 450 wide, dx = 100 - 225 + 100 = -25 and dy = 230, and
			// the left-edge check below then moves dx to the screen's x.
			int dx = (invokerSize.width >> 1) - (bounds.width >> 1);
			dx += invokerScreenLocation.x;
			int dy = invokerSize.height;
			dy += invokerScreenLocation.y;
			GraphicsConfiguration gc = sourceFrame.getGraphicsConfiguration();
			Rectangle scrBounds = gc.getBounds();
			// If the dialog would run past the bottom of the screen it is lifted to touch the
			// bottom edge and moved beside the invoker: to its right when the invoker's center
			// lies in the left half of the screen, otherwise to its left.
			if ((dy + bounds.height) > (scrBounds.y + scrBounds.height)) {
				dy = scrBounds.y + scrBounds.height - bounds.height;
				if((invokerScreenLocation.x - scrBounds.x + (invokerSize.width >> 1)) < (scrBounds.width >> 1)) {
					dx = invokerScreenLocation.x + invokerSize.width;
				} else {
					dx = invokerScreenLocation.x - bounds.width;
				}
			}
			if ((dx + bounds.width) > (scrBounds.x + scrBounds.width)) {
				dx = scrBounds.x + scrBounds.width - bounds.width;
			}
			// Coordinates past the left or top edge are reset to the screen origin.
			if (dx < scrBounds.x)
				dx = scrBounds.x;
			if (dy < scrBounds.y)
				dy = scrBounds.y;
			setLocation(dx, dy);
		}
	}
    
    /**
     * Metodo di implementazione dell'interfaccia
     * <br><code>RegistryListener</code>
     */
    public void onChanged(ItemRegistry event){
        // Repaints only when the registry contains the ShortcutItem class, and ignores any other
        // registry change.
        if ( event.contains(ShortcutItem.class))
            this.repaint();
    }/*onChanged*/
    
	public void close(){
        Runnable disposeLater = new CloseRunnable( this);
        // Esegue il runner nell'awt thread
        if ( SwingUtilities.isEventDispatchThread())
            disposeLater.run();
        else
            SwingUtilities.invokeLater( disposeLater);
	}

	public void showQuestion(Object message, int questionType, int optionType,
            Object[] options, Object[] selectionValues, 
            Object initialSelectionValue){
        this.setModal( true);
		// A null icon lets JOptionPane use the default icon for questionType.
		optionPane = new JOptionPane(message, questionType, optionType, null, options);
        propertyChangeQuestionsListener = new QuestionPropertyListener( this);
        optionPane.addPropertyChangeListener( propertyChangeQuestionsListener);
		optionPane.setBorder( QuestionDialog.lineBorder);
        // Supplying selection values turns the pane into an input pane that offers those choices.
        if(selectionValues != null) {
            optionPane.setWantsInput(true);
            optionPane.setSelectionValues(selectionValues);
        }
        if(initialSelectionValue != null) {
            optionPane.setInitialSelectionValue(initialSelectionValue);
        }
		Container contentPane = getContentPane();
		contentPane.add(optionPane, BorderLayout.NORTH);
		// Packing after adding the pane sizes the dialog to fit both the question and the hosted
		// panel.
		pack();
		questionsAdapter = new OptionPaneShownListener( this);
        questionsWndAdapter = new OptionPaneWindowListener( this);
        this.addWindowListener( questionsWndAdapter);
		addComponentListener( questionsAdapter);
        // Called after the option pane is added so that its buttons are among the components
        // reached.
        registerEnterKeys(contentPane);
	}//showQuestion

	public void registerEnterKeys(Container container){
		// Walks the component tree depth-first and binds every JButton it reaches, but it does not
		// search inside a button's own children.
		Component[] compList = container.getComponents();
		for (int i = 0; i < compList.length; i++) {
			registerEnterKeysFor(compList[i]);
		}
	}
	
    private void registerEnterKeysFor(Component cur){
        if (cur instanceof JButton) {
            bindEnterKey( (JButton)cur);
        }
        else
            registerEnterKeys(((Container)cur));
    }

    /**
     * Binds Enter press and release to the actions the button already uses for Space press and
     * release, so Enter works like Space on the focused button. Both bindings are needed, since
     * the press arms the button and the release clicks it.
     */
    public void bindEnterKey(JButton jb) {
        // Associazione del tasto ENTER al bottone corrente
        jb.registerKeyboardAction(
        jb.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, false)),
        KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false),
                JComponent.WHEN_FOCUSED);
        jb.registerKeyboardAction(
        jb.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, true)),
        KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true),
                JComponent.WHEN_FOCUSED);
    } /*bindEnterKey*/
	
	/**
	 * Mirrors registerEnterKeys and removes the Enter bindings from every button reached on the
	 * same walk.
	 */
	public void unregisterEnterKeys(Container container){
		Component[] compList = container.getComponents();
		for (int i = 0; i < compList.length; i++) {
			unregisterEnterKeysFor(compList[i]);
		}
	}
	
    private void unregisterEnterKeysFor(Component cur){
        if (cur instanceof JButton) {
            unbindEnterKey( (JButton)cur);
        }
        else
            unregisterEnterKeys(((Container)cur));
    }/*unregisterEnterKeysFor*/

    public void unbindEnterKey(JButton jb) {
        // Rimozione dell'associazione del tasto ENTER dal bottone corrente
        jb.unregisterKeyboardAction(
        KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false));
        jb.unregisterKeyboardAction(
        KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true));
    } /*unbindEnterKey*/

	/**
	 * Metodo di rilascio dei risorse da parte dell'oggetto grafico
	 *
	 */
	final void releaseQuestion(){
		// Unbinds Enter while the option pane's buttons are still in the content pane, so they are
		// reached by the walk.
		unregisterEnterKeys( this.getContentPane());
		if (questionsAdapter != null) {
			removeComponentListener(questionsAdapter);
			questionsAdapter = null;
		}
        if ( questionsWndAdapter != null){
            removeWindowListener( questionsWndAdapter);
            questionsWndAdapter = null;
        }
        if ( optionPane != null){
            // The answer is copied before the pane is detached and dropped, which keeps it
            // available through getValue after disposal.
            questionReturnValue = optionPane.getValue();
            this.getContentPane().remove( optionPane);
            optionPane.removeAll();
            optionPane.removePropertyChangeListener( propertyChangeQuestionsListener);
            propertyChangeQuestionsListener = null;
            optionPane = null;
        }
		// Packing after the pane is removed shrinks the dialog back to the hosted panel before it
		// is disposed.
		pack();
		dispose();
	}

	public JOptionPane getOptionPane(){
		return optionPane;
	}

    /**
     * Holds JOptionPane.UNINITIALIZED_VALUE until releaseQuestion copies the option pane's value
     * into it, so callers can tell that no answer has been recorded yet.
     */
    private Object questionReturnValue = JOptionPane.UNINITIALIZED_VALUE;
	public Object getValue(){
		return questionReturnValue;
	}
	
}//QuestionDialog
