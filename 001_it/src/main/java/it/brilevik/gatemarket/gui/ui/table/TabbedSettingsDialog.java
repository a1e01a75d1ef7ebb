/*
 * Non-modal dialog that holds settings pages as tabs on its left side, above a right-aligned row
 * of OK, Cancel, Help and Font buttons. The buttons take their labels and font from the
 * TextSettings and ContainerSettings it is given. Each button listener and the window listener
 * receive this dialog, and the TableListener set through setListener is kept in a package-visible
 * field. On the first setVisible call the dialog is centred on its owner frame.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import unnamed.TextSettings;

/**
 * Finestra di dialogo per contenere 'layout' per la tavola.
 *
 */
public class TabbedSettingsDialog extends JDialog {

    private JTabbedPane tabbedPane;
    private ContainerSettings containerSettings;
    private TextSettings textSettings;
    TableListener listener;
    protected Component owner;
    private boolean firstOpen;

    /**
     * Costruttore
     *
     */
    public TabbedSettingsDialog( Frame frame, ContainerSettings containerSettings, TextSettings textSettings) {

        // false makes the dialog non-modal, so the owner frame stays usable while it is open.
        super( frame, false );

        this.owner = frame;
        this.containerSettings = containerSettings;
        this.textSettings = textSettings;

        firstOpen = true;
        init();

    }

    private void init(){

        tabbedPane = new JTabbedPane();
        tabbedPane.setTabPlacement( JTabbedPane.LEFT );

    	JPanel panel = new JPanel();
    	JButton ok = new JButton();
    	JButton bCancel = new JButton();
    	JButton fontButton =new JButton();
    	JButton helpButton =new JButton();

        addWindowListener(
            new DialogWindowListener( this )
        );

        getContentPane().add( tabbedPane, BorderLayout.CENTER );

        panel.setLayout( new FlowLayout( FlowLayout.RIGHT ) );

        ok.setFont( containerSettings.getFont() );
        ok.setText( textSettings.getOkButton() );
        panel.add( ok );

        bCancel.setFont( containerSettings.getFont() );
        bCancel.setText( textSettings.getCancelButton() );
        panel.add( bCancel );

        helpButton.setFont(containerSettings.getFont());
        helpButton.setText( textSettings.getHelpLabel() );
        panel.add( helpButton );

        fontButton.setFont(containerSettings.getFont());
        fontButton.setText( textSettings.getFont() );
        panel.add( fontButton );

        getContentPane().add( panel, BorderLayout.SOUTH );

        ok.addActionListener( new QuoteSelectionListener(this) );
        bCancel.addActionListener( new CancelButtonListener( this ) );
        helpButton.addActionListener( new HelpButtonListener( this ) );
        fontButton.addActionListener( new FontButtonListener (this) );

        // The size is fixed at 815 by 410 pixels and cannot be changed, so tab content has to fit
        // that space.
        setSize( 815, 410 );
        setResizable( false );
        setTitle( textSettings.getSettingsDialogTitle() );

    }

    public void setListener( TableListener listener ){

        this.listener = listener;

    }

    public void addTab( String title, JPanel panel ){

        tabbedPane.addTab( title, panel );

    }

    public void setVisible( boolean visible ){

        // Runs on the first call whether it shows or hides, so a first setVisible(false) uses up
        // the centring.
        if( firstOpen ){

        	setLocationRelativeTo( owner );
        	firstOpen = false;

        }

        super.setVisible( visible );

    }

    public void removeTab( Component component ){

        int index = tabbedPane.indexOfComponent( component );
        // A component that is not in the pane gives -1 and is ignored.
        if( index != - 1 ){

            tabbedPane.remove( index );

        }

    }

    /**
     * Drops only the listener and owner references; the window itself is not disposed here.
     */
    public void destroy(){

        listener = null;
        owner = null;

    }

}
