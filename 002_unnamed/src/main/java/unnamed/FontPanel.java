/*
 * Builds a font chooser with three combos for family, style and size and a preview label below
 * them. Each combo has an item listener that calls one of the package-level setPreview methods.
 * Each of these derives a new font from the preview label's current one, changing only family,
 * style or size, stores it on the label, marks the panel changed and fires a FontChange property
 * event. getPreviewFont hands the result out, and setValue moves the combos to a given font, so
 * any selection it changes reaches the preview through the listeners.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

public class FontPanel extends JPanel
{
   protected ContainerSettings containerSettings;
   private JLabel  labelPreview;
   /**
    * Set by every setPreview method and not cleared anywhere here, so it tells whether any preview
    * change happened since construction.
    */
   private boolean changed;

        // Struts resized by the set...StrutWidth methods
   protected Component horizontalStrutFontName;
   protected Component horizontalStrutFontStyle;
   protected Component horizontalStrutFontSize;
   protected TextSource textSettings;

    public FontPanel( ContainerSettings containerSettings_, TextSource textSettings_ )
    {
        containerSettings = containerSettings_;
        textSettings = textSettings_;
        
         GridBagConstraints gridBagConstraints;

        JPanel  topPanel         = new JPanel();
        JLabel  labelFontDesc    = new JLabel();
        comboFontName        = new JComboBox();
        JLabel  labelFontStyle   = new JLabel();
        comboFontStyle       = new JComboBox();
        JLabel  labelFontSize    = new JLabel();
        comboFontSize        = new JComboBox();
        southPanel      = new JPanel();
        labelPreview     = new JLabel();

        topPanel.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 0, 0, 13);
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        topPanel.add(labelFontDesc, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        topPanel.add(comboFontName, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 0, 0, 13);
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        topPanel.add(labelFontStyle, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        topPanel.add(comboFontStyle, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(0, 0, 0, 13);
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        topPanel.add(labelFontSize, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        topPanel.add(comboFontSize, gridBagConstraints);

            // Dimensions of the style and size combo boxes
        Dimension dim = new Dimension( 90, 21 );
            // Dimensions of the three labels
        Dimension dimLabels = new Dimension (70, 26 );
        
        // Family names of the fonts on the local graphics environment; each becomes one plain
        // 12-point Font entry of the name combo.
        String[] fontNames =
            GraphicsEnvironment.getLocalGraphicsEnvironment().
                    getAvailableFontFamilyNames();
    
        Font[] fonts = new Font[fontNames.length];
        for( int i=0; i<fontNames.length; i++ )
        {
            fonts[i] = new Font( fontNames[i], Font.PLAIN, 12 );
        }

            
            // Must agree with the Font style constants
        String[] fontStyleNames = { textSettings.getPlainStyleText(), 
            textSettings.getBoldStyleText(), 
            textSettings.getItalicStyleText(), 
            textSettings.getBoldItalicStyleText()
        };

        // Four entries, one per style constant 0 to 3, each a 12-point Dialog font in that style,
        // so entry index equals style; the style renderer and setSelectedIndex below depend on
        // this.
        Font[] fontStyles = new Font[4];
        for( int i=0; i<fontStyles.length; i++ )
        {
            fontStyles[i] = new Font("Dialog", i, 12 );
        }

        // Offered sizes as strings; the combo is editable, so other sizes can be typed and
        // FontSizeListener parses them.
        String[] fontSizeNames = { "3", "4", "5", "6", "7", "8", "9", "10",
                    "11", "12", "13", "14", "15", "16", "17", "18",
                    "19", "20", "22", "24", "27", "30", "34", "39",
                    "45", "51", "60" };

        setLayout(new BorderLayout());

        topPanel.setBorder(
             BorderFactory.createTitledBorder(
                 textSettings.getFontBorderText()) );

        labelFontDesc.setText( textSettings.getFontNameText() );
        labelFontDesc.setHorizontalAlignment( SwingConstants.RIGHT );
        labelFontDesc.setPreferredSize( dimLabels );
        labelFontDesc.setFont( containerSettings.getFont() );

        comboFontName.setFont( containerSettings.getFont() );
        comboFontName.setPreferredSize( new Dimension( 210, 21 ) );

        comboFontName.setModel(
            new DefaultComboBoxModel( fonts ));

        comboFontName.setRenderer(
            new FontNameRenderer( this, fontNames ) );

        // The listener is attached before the selection below, so a selection change at this point
        // already updates the preview and sets changed.
        comboFontName.addItemListener( new FontNameListener ( this ) );
        Font font = containerSettings.getFont();
        // The combo only moves to this font if it equals one of the plain 12-point entries,
        // comparing name, style and size; otherwise the first family, which the model selects on
        // creation, stays selected.
        comboFontName.setSelectedItem( font );

        horizontalStrutFontName = Box.createHorizontalStrut( 1 );

        labelFontStyle.setText( textSettings.getFontStyleText() );
        labelFontStyle.setHorizontalAlignment( SwingConstants.RIGHT );
        labelFontStyle.setPreferredSize( dimLabels );
        labelFontStyle.setFont( containerSettings.getFont() );

        comboFontStyle.setPreferredSize( dim );
        comboFontStyle.setModel(
             new DefaultComboBoxModel( fontStyles ) );

        comboFontStyle.setRenderer(
            new FontStyleRenderer( this, fontStyleNames ) );

        comboFontStyle.setFont( containerSettings.getFont() );
        comboFontStyle.addItemListener( new FontStyleListener ( this ) );
        // Style entries are Dialog fonts, so this only matches a 12-point Dialog font; the
        // index-based selection further down covers other fonts.
        comboFontStyle.setSelectedItem( font );

        horizontalStrutFontStyle = Box.createHorizontalStrut( 1 );        
        horizontalStrutFontStyle.setVisible( true );
        horizontalStrutFontStyle.setBackground ( Color.CYAN );

        labelFontSize.setFont( containerSettings.getFont() );
        labelFontSize.setText( textSettings.getFontSizeText() );
        labelFontSize.setHorizontalAlignment( SwingConstants.RIGHT );
        labelFontSize.setPreferredSize( dimLabels );

        comboFontSize.setFont( containerSettings.getFont() );
        comboFontSize.setPreferredSize( dim );
        comboFontSize.setModel( new DefaultComboBoxModel( fontSizeNames ) );
        comboFontSize.setEditable( true );
        comboFontSize.addItemListener( new FontSizeListener ( this ) );
        // Index 9 is "12", matching the 12-point entries used elsewhere.
        comboFontSize.setSelectedItem( fontSizeNames[9] );

        horizontalStrutFontSize = Box.createHorizontalStrut( 1 );

        add( topPanel, BorderLayout.WEST );

        southPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        southPanel.setBorder(
            javax.swing.BorderFactory.createTitledBorder(
                        textSettings.getPreviewBorderText() ) );

        // The preview label takes the container font here, replacing whatever the earlier
        // selections put on it; the style and size selections that follow then derive from this
        // font.
        labelPreview.setFont( containerSettings.getFont() );
        // Works because style index equals style constant, e.g. an italic font (2) selects the
        // third entry.
        comboFontStyle.setSelectedIndex( font.getStyle() );
        // The size combo is editable, so a size missing from the list, such as 25, is still
        // selected as the string "25".
        comboFontSize.setSelectedItem( String.valueOf( font.getSize() ) );
        labelPreview.setText( textSettings.getPreviewText() );
        labelPreview.setVerticalAlignment(SwingConstants.CENTER);
        labelPreview.setHorizontalAlignment(SwingConstants.CENTER);
        
        labelPreview.setPreferredSize( new Dimension(300, 40) );
        // BorderLayout stretches the south component to the full width, so only the height of 90
        // takes effect.
        southPanel.setPreferredSize(new Dimension(10, 90 ));
        southPanel.add(labelPreview);
        add( southPanel, BorderLayout.SOUTH );
    }

/**
* Sets the width of the font name strut.
*/
    public void setFontNameStrutWidth( int width )
    {
        // Box.createHorizontalStrut returns a Box.Filler, so this cast holds for the strut made in
        // the constructor; changeShape sets minimum, preferred and maximum sizes, fixing the width
        // while the height may grow.
        Box.Filler aux = ( Box.Filler ) horizontalStrutFontName;
        aux.changeShape
        (
            new Dimension( width, 0 ),
            new Dimension( width, 0 ),
            new Dimension( width, Short.MAX_VALUE )
        );
    }

/**
* Sets the width of the font style strut.
*/
    public void setFontStyleStrutWidth( int newWidth )
    {
        Box.Filler aux = ( Box.Filler ) horizontalStrutFontStyle;
        aux.changeShape
        (
            new Dimension( newWidth, 0 ),
            new Dimension( newWidth, 0 ),
            new Dimension( newWidth, Short.MAX_VALUE )
        );
    }

/**
* Sets the width of the font size strut.
*/
    public void setFontSizeStrutWidth( int newWidth )
    {
        Box.Filler aux = ( Box.Filler ) horizontalStrutFontSize;
        aux.changeShape
        (
            new Dimension( newWidth, 0 ),
            new Dimension( newWidth, 0 ),
            new Dimension( newWidth, Short.MAX_VALUE )
        );
    }

/**
* Sets the font preview area height in pixels
*/
    public void setPreviewHeight( int newHeight )
    {
        // Only the height matters here, since BorderLayout stretches the south panel's width.
        southPanel.setPreferredSize(
            new Dimension( 10, newHeight ) );
    }

    final void setPreviewStyle( int newStyle )
    {
            /* Keep the same previous size & name but change style */
        Font oldFont = labelPreview.getFont();
        // deriveFont with an int changes only the style, keeping family and size.
        Font newFont = oldFont.deriveFont( newStyle );

        labelPreview.setFont( newFont );
        changed = true;
        // Component.firePropertyChange sends nothing when old and new fonts are equal, so
        // reselecting the current style fires no event.
        firePropertyChange( "FontChange", oldFont, newFont );
    }

    final void setPreviewSize( int newSize )
    {
            /* Keep the same previous style & name but change size */
        Font oldFont = labelPreview.getFont();
        // The float cast picks the size overload; deriveFont with an int would treat the number as
        // a style. E.g. 18 gives an 18-point font of the same family and style.
        Font newFont = oldFont.deriveFont( (float)newSize );
        labelPreview.setFont( newFont );
        changed = true;
        firePropertyChange( "FontChange", oldFont, newFont );
    }

    final void setPreviewFont( Font newFont )
    {
            /* Preserve previous font size & style. Change
             font name (that is family!!!) */
        Font oldFont = labelPreview.getFont();
        int style = oldFont.getStyle();
        int size = oldFont.getSize();
        // A new Font is built instead of derived so that the family can change: a Bold 14 preview
        // plus a chosen family gives that family in Bold 14.
        Font f = new Font( newFont.getName(), style, size );

        labelPreview.setFont( f );
        changed = true;
        firePropertyChange( "FontChange", oldFont, f );
    }

    public boolean isChanged()
    {
        return changed;
    }

/**
* Returns the Font for the preview label. */
    public Object getPreviewFont()
    {
            // Returns a copy of the preview font
        Font f = labelPreview.getFont();
        // Deriving with the same style returns a new Font equal to the preview font rather than
        // the label's own instance.
        return f.deriveFont( f.getStyle() );
    }
    
    public void setValue( Object o )
    {
        Font f = ( Font ) o;
        // Reduced to plain 12 point so it can equal a name combo entry, since those all share that
        // style and size.
        Font ff = f.deriveFont( Font.PLAIN, 12.0f );
        comboFontName.setSelectedItem( ff );
        
        // Rebuilt as a 12-point Dialog font in the same style so it can equal one of the style
        // entries.
        ff = new Font("Dialog", f.getStyle(), 12 );
        comboFontStyle.setSelectedItem( ff );

        // Sizes are matched as strings, e.g. 14 becomes "14".
        comboFontSize.setSelectedItem( String.valueOf( f.getSize() ) );
    }
    
    protected JComboBox comboFontName;
    protected JComboBox comboFontStyle;
    protected JComboBox comboFontSize;
    protected JPanel southPanel;
}
