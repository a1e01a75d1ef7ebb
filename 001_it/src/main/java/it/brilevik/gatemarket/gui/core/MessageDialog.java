/*
 * Builds a JDialog that hosts a JOptionPane and is owned by either a JFrame or a JDialog. The
 * static factories pick a constructor by owner type, and every constructor runs initDialog and
 * then initOptionPane. Those set modality, title and close behaviour, add the pane, apply
 * look-and-feel decorations when available, pack, register listeners that receive this dialog and
 * the owner window, and rebind Enter on each button. The chosen option is read back through
 * getValue, and closeDialog hides the dialog and then the owner's glass pane.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

public class MessageDialog extends JDialog {

    private static MouseAdapter mouseAdapter = new EmptyMouseAdapter();
    private static MouseMotionAdapter mouseMotionAdapter = new EmptyMouseMotionAdapter();
    /**
     * Created in initOptionPane, which every constructor reaches through initDialog, so it is set
     * once construction finishes.
     */
    JOptionPane optionPane;

    public static MessageDialog createFrameDialog( final JFrame owner, final boolean modal, final String title, final Object message, final int messageType, final int optionType ) {
        // Passing null options makes the pane build its standard buttons from optionType alone.
        return createFrameDialogWithOptions( owner, modal, title, message, messageType, optionType, null );
    }

    public static MessageDialog createFrameDialogWithOptions( final JFrame owner, final boolean modal, final String title, final Object message, final int messageType, final int optionType, final Object[] options ) {
        return new MessageDialog( owner, modal, title, message, messageType, optionType, options );
    }

    public static MessageDialog getMessagePane( final Window parent, final boolean modal, final String title, final Object message, final int messageType, final int optionType ) {
        // A JDialog parent gets a child dialog and anything else is cast to JFrame. A null parent
        // therefore yields a frame dialog with no owner, and a Window that is neither type throws
        // ClassCastException.
        final MessageDialog dialog = parent instanceof JDialog ? createChildDialog( ( JDialog )parent, modal, title, message, messageType, optionType )
            : createFrameDialog( ( JFrame )parent, modal, title, message, messageType, optionType );
        // Centring runs after the constructor has packed the dialog, so the packed size is used;
        // with a null parent the dialog is centred on the screen.
        dialog.setLocationRelativeTo( parent );
        return dialog;
    }

    public static MessageDialog createChildDialog( final JDialog owner, final boolean modal, final String title, final Object message, final int messageType, final int optionType ) {
        return new MessageDialog( owner, modal, title, message, messageType, optionType );
    }

    private MessageDialog( final JDialog owner, final boolean modal, final String title, final Object message, final int messageType, final int optionType ) {
        this( owner, modal, title, message, messageType, optionType, null );

    }

    private MessageDialog( final JDialog owner, final boolean modal, final String title, final Object message, final int messageType, final int optionType, final Object[] options ) {
        // The owner can only be given to the superclass constructor, because JDialog offers no way
        // to change it later.
        super( owner );
        initDialog( owner, modal, title, message, messageType, optionType, options );
    }

    public MessageDialog( final JFrame owner, final boolean modal, final String title, final Object message, final int messageType, final int optionType, final Object[] options ) {
        super( owner );
        initDialog( owner, modal, title, message, messageType, optionType, options );
    }

    /**
     * The flag works inverted: false shows the owner's glass pane and attaches listeners built
     * with this dialog, while true hides it. Listeners are added only when the glass pane has
     * none, so repeated calls do not stack duplicates, but any listener already present also stops
     * them being added.
     */
    private void setGlassPaneBlocking( final Container container, final boolean visible ) {
        if( container == null ) return;

        Component glassPane;
        if( container instanceof JFrame ) glassPane = ( ( JFrame )container ).getGlassPane(); else {
            if( !( container instanceof JDialog ) ) return;
            glassPane = ( ( JDialog )container ).getGlassPane();
        }
        if( !visible ) {
            glassPane.setVisible( true );
            if( glassPane.getMouseListeners().length == 0 ) glassPane.addMouseListener( new GlassMouseListener( this ) );
            if( glassPane.getMouseMotionListeners().length == 0 ) glassPane.addMouseMotionListener( new GlassMouseMotionListener( this ) );
        }
        else glassPane.setVisible( false );
    }

    public JOptionPane getOptionPane() {
        return optionPane;
    }

    /**
     * The option the user picked, or null while none is picked (the pane's UNINITIALIZED_VALUE).
     */
    public Object getValue() {
        return optionPane.getValue() == JOptionPane.UNINITIALIZED_VALUE ? null : optionPane.getValue();
    }

    private void initDialog( final Window window, final boolean modal, final String title, final Object message, final int messageType, final int optionType, final Object[] options ) {
        setModal( modal );
        // initOptionPane later replaces it with DO_NOTHING_ON_CLOSE.
        setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
        initOptionPane( window, title, message, messageType, optionType, options );
    }

    @Override
	public void setVisible( final boolean visible ) {
        super.setVisible( visible );
    }

    @Override
	public void dispose() {
        super.dispose();
        try { finalize(); }
        catch( final Throwable t ) { t.printStackTrace(); }
    }

    private void initOptionPane( final Window window, final String title, final Object message, final int messageType, final int optionType, final Object[] options ) {
        setTitle( title );
        setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
        // A null icon lets the pane choose the icon that matches messageType, and null options
        // make it create the standard buttons for optionType.
        optionPane = new JOptionPane( message, messageType, optionType, null, options );
        final Container contentPane = getContentPane();
        contentPane.add( optionPane, "Center" );
        // With decorated look and feel windows the native frame is dropped and style
        // ERROR_DIALOG is drawn instead.
        if( JDialog.isDefaultLookAndFeelDecorated() && UIManager.getLookAndFeel().getSupportsWindowDecorations() ) {
            // This must run before pack, because pack makes the dialog displayable and
            // setUndecorated then throws IllegalComponentStateException.
            setUndecorated( true );
            getRootPane().setWindowDecorationStyle( JRootPane.ERROR_DIALOG );
        }
        // Packing after the pane is added sizes the dialog to the pane's preferred size, and
        // setResizable(false) below then keeps that size.
        pack();
        super.addWindowListener( new WindowClosingListener( this, window ) );
        addComponentListener( new ShownResetListener( this ) );
        optionPane.addPropertyChangeListener( new ValueChangeListener( this, window ) );
        setResizable( false );
        // Runs last so it reaches the buttons the pane created in its constructor.
        bindButtons( contentPane );
    }

    /**
     * Walks the component tree depth first and rebinds Enter on each JButton it finds; nested
     * panels are reached through bindComponent.
     */
    public void bindButtons( final Container container ) {
        for( final Component component : container.getComponents() ) bindComponent( component );
    }

    private void bindComponent( final Component comp ) {
        // Any non-button is treated as a container and descended into. A leaf with no children
        // ends the recursion because its component list is empty.
        if( comp instanceof JButton ) bindEnterKey( ( JButton )comp );
        else bindButtons( ( Container )comp );
    }

    public void bindEnterKey( final JButton button ) {
        // Maps Enter press and release to the actions of Space, so Enter clicks the
        // focused button rather than the default one.
        button.registerKeyboardAction( button.getActionForKeyStroke( KeyStroke.getKeyStroke( KeyEvent.VK_SPACE, 0, false ) ), KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0, false ), JComponent.WHEN_FOCUSED );
        button.registerKeyboardAction( button.getActionForKeyStroke( KeyStroke.getKeyStroke( KeyEvent.VK_SPACE, 0, true ) ), KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0, true ), JComponent.WHEN_FOCUSED );
    }

    /**
     * Hides the dialog without disposing it, so the option pane and its value stay readable
     * through getValue. Passing true to setGlassPaneBlocking hides the owner's glass pane.
     */
    void closeDialog( final Window window ) {
        setVisible( false );
        setGlassPaneBlocking( window, true );
    }
}
