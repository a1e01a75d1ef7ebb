/*
 * Resolves how each table cell is drawn, where a cell is named by a row object and a column key.
 * Each attribute sits in up to three tiers of maps: per cell (row object to an inner map of column
 * key to value), per row object, and per column key. A lookup walks them in that order, takes the
 * first non-null hit and otherwise returns a current default. Foreground and background first
 * check ColorPair sources. The constructor registers the instance as a model listener so deleted
 * rows lose their styles, and destroy clears and nulls every map, so it must be the last call.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.text.Format;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import unnamed.FormatterFactory;
import unnamed.TypedValue;

/**
 * Deals with cell style and rendering information: fonts, alignments,
 * foreground and background colors, borders, renderers and formats.
 * <p>
 * A value is looked up first for the row object and column key together,
 * then for the row object alone, then for the column key alone, and falls
 * back to the default when none of them is set.
 */
public class CellStyle implements GTableModelListener 
{
    /**
     * Per-cell fonts. Each row object maps to an inner map from column key to Font. An inner map
     * is created on the first set and stays, even once emptied, until rowsDeleted or destroy drops
     * the row.
     */
    private Map objectFontMaps = new HashMap();
    
    /**
     * The alignment map holds boxed Integer values. There is no call that removes a single entry;
     * only rowsDeleted and destroy drop them.
     */
    private Map objectAlignmentMaps;
    /**
     * Per-cell colours are keyed like the font maps, but the inner values are CellColor holders.
     * The setters reuse a holder and update it in place rather than replacing it.
     */
    private Map objectBackgroundMaps;
    private Map objectForegroundMaps;
    /**
     * Per-cell renderers. setRenderer stores even a null renderer as an entry, and getRenderer's
     * null check then treats that entry as absent.
     */
    private Map objectRendererMaps;
    /**
     * Per-cell formats. setFormat creates the inner map only when the format is non-null.
     */
    private Map objectFormatMaps;
    private Map objectBorderMaps = new HashMap();
    
    /**
     * Row tier. Each map goes straight from row object to value and is read only when the per-cell
     * tier has no entry for the requested column key.
     */
    private Map objectFonts;
    private Map objectAlignments;
    private Map objectBackgrounds;
    private Map objectForegrounds;
    private Map objectRenderers;
    private Map objectFormats;
    private Map objectBorders;
    
    /**
     * Column tier, keyed by column key. It is read last before the current default, so any row or
     * cell setting outranks it.
     */
    private Map keyFonts;
    private Map keyAlignments;
    private Map keyBackgrounds;
    private Map keyForegrounds;
    private Map keyRenderers;
    private Map keyFormats;
    private Map keyBorders;
    
    /**
     * Fallbacks used when no tier matches. The constructor fills them from the UIManager table
     * defaults. defaultAlignment is the exception and stays 0 until setDefaultAlignment is called.
     */
    private Font currentFont;
    private int defaultAlignment;
    private CellColor foreground;
    private CellColor background;
    private Border currentBorder;
    
    /**
     * Both start null, so getRenderer and getFormat return null for an unstyled cell until
     * setDefaultRenderer or setDefaultFormat is called.
     */
    private CellRenderer defaultRenderer;
    private Format defaultFormat;
    
    /**
     * Colours and font captured from the UI defaults. setForegroundValue(null) and its siblings
     * restore the current value by pointing it back at these objects, not by copying them.
     */
    private CellColor defaultBackground;
    private CellColor defaultForeground;
    private CellColor defaultSelectionBackground;
    private CellColor defaultSelectionForeground;
    private Font defaultFont;
    private CellColor selectionBackground;
    private CellColor selectionForeground;
    
    /**
     * Row object to (column key to ColorPair). This is the highest-priority source for
     * getForeground and getBackground, filled by setColorSource and emptied by removeColorSource.
     */
    private Map objectColorSources;
    /**
     * Named colours. Every CellColor this class creates is handed this same map, and putColor adds
     * or removes its entries.
     */
    private Map colors;
    
    /**
     * 2 pixels top and bottom and 4 left and right. It is the starting border and the fallback
     * whenever setDefaultBorder gets null.
     */
    private static final Border emptyBorder = BorderFactory.createEmptyBorder( 2, 4, 2, 4 );
    /**
     * Read once when the class loads. A selected cell's border uses this colour as its highlight
     * and a brighter shade of it as its shadow.
     */
    private static Color selectionBorderColor = UIManager.getColor( "Tree.selectionBorderColor" );
    private static Color selectionBorderShade = selectionBorderColor.brighter();
    
    /**
     * Creates the style with the UI defaults and registers it with the table.
     * 
     * @param table GTable
     */
    public CellStyle( GTable table ) 
    {
    	// Init maps
        this.objectAlignmentMaps = new HashMap();
        this.objectBackgroundMaps = new HashMap();
        this.objectForegroundMaps = new HashMap();
        this.objectRendererMaps = new HashMap();
        this.objectFormatMaps = new HashMap();
        this.objectFonts = new HashMap();
        this.objectBorders = new HashMap();
        this.objectAlignments = new HashMap();
        this.objectBackgrounds = new HashMap();
        this.objectForegrounds = new HashMap();
        this.objectRenderers = new HashMap();
        this.objectFormats = new HashMap();
        this.keyBorders = new HashMap();
        this.keyFonts = new HashMap();
        this.keyAlignments = new HashMap();
        this.keyBackgrounds = new HashMap();
        this.keyForegrounds = new HashMap();
        this.keyRenderers = new HashMap();
        this.keyFormats = new HashMap();
        this.colors = new HashMap();
        this.objectColorSources = new HashMap();
        
        // Set Default Foreground, and Foreground
        this.defaultForeground = new CellColor( this.colors );
        // Each UI default colour becomes the value of its own CellColor holder, which is built
        // over the shared named-colour map.
        this.defaultForeground.setValue( 
        		UIManager.getDefaults().getColor( "Table.foreground" ));
        // foreground starts as the very same holder as defaultForeground, not a copy. A non-null
        // setForegroundValue therefore writes into that shared holder until a null value re-points
        // foreground at the default. The three colours below are set up the same way.
        this.foreground = this.defaultForeground;
        
        // Set Default Background, and Background
        this.defaultBackground = new CellColor( this.colors );
        this.defaultBackground.setValue( 
        		UIManager.getDefaults().getColor( "Table.background" ));
        this.background = this.defaultBackground;
        
        // Set Default Selection Background, and Selection Background
        this.defaultSelectionBackground = new CellColor( this.colors );
        this.defaultSelectionBackground.setValue( 
        		UIManager.getDefaults().getColor( "Table.selectionBackground" ));
        this.selectionBackground = this.defaultSelectionBackground;
        
        // Set Default Selection Foreground, and Selection Foreground
        this.defaultSelectionForeground = new CellColor( this.colors );
        this.defaultSelectionForeground.setValue( 
        		UIManager.getDefaults().getColor( "Table.selectionForeground" ));
        this.selectionForeground = this.defaultSelectionForeground;
        
        // currentFont is what getFont returns when no tier matches. setDefaultFont(null) restores
        // this value.
        this.defaultFont = UIManager.getFont( "Table.font" );
        this.currentFont = this.defaultFont;
        this.currentBorder = emptyBorder;
        
        // Registers as the table's model listener. Only rowsDeleted does any work, dropping
        // the styles of deleted rows.
        table.addGTableModelListener( this ); // it implements already GTableModelListener
    }
    
    /**
     * Returns the live map that every CellColor here was constructed with, not a copy. Changes
     * made through it skip the lock that putColor takes.
     */
    public Map getColors() 
    { 
    	// These are named colors
        return this.colors; 
    }
    
    /**
     * 
     * @param name String	
     * @param color Color
     */
    public synchronized void putColor( String name, Color color ) 
    {
        // A null colour removes the name instead of storing a null mapping.
        if( color == null ) this.colors.remove( name );
        else 				this.colors.put( name, color );
    }
    
    /**
     * null value means use default
     * 
     * @param value Object
     */
    public synchronized void setSelectionForegroundValue( Object value )
    {
        // A fresh holder is made only if setSelectionForeground(CellColor) left this null, so
        // setValue has a target. A null value then re-points to the default holder, and any other
        // value is written into the current holder, which may be the default holder itself.
        if( this.selectionForeground == null )
        	this.selectionForeground = new CellColor( this.colors );
        
        // Manage default
        if( value == null )
        	this.selectionForeground = this.defaultSelectionForeground;
        else
        	this.selectionForeground.setValue( value );
    }
    
    public synchronized Color getSelectionForeground()
    {
        // Asks the holder for its Color on every call rather than keeping a Color here.
        return this.selectionForeground.getColor();
    }
    
    /**
     * 
     * @return CellColor
     */
    public CellColor getSelectionForegroundValue()
    {
        return this.selectionForeground;
    }
    
    /**
     * 
     * @param value Object -> null = default
     */
    public synchronized void setSelectionBackgroundValue( Object value )
    {
        // Same steps as setSelectionForegroundValue, applied to the selection background holder.
        if( this.selectionBackground == null ) 
        	this.selectionBackground = new CellColor( this.colors );
        
        // Manage default
        if( value == null ) 
        	this.selectionBackground = this.defaultSelectionBackground;
        else 				
        	this.selectionBackground.setValue( value );
    }
    
    public synchronized Color getSelectionBackground() 
    {
        return this.selectionBackground.getColor();
    }
    
    /**
     * 
     * @return  CellColor
     */
    public CellColor getSelectionBackgroundValue()
    {
    	return this.selectionBackground;
    }
    
    
    /**
     * 
     * @return Color
     */
    public Color getBackgroundColor()
    {
        // Returns only the current default background. Cell, row and column settings are ignored
        // here; getBackground(object, key) applies them.
        return this.background.getColor();
    }
    
    /**
     * 
     * @param object Object
     * @param key String
     * @param border Border
     */
    public synchronized void setBorder( Object object, String key, Border border )
    {
        // Find the row's inner border map or create it. The inner map is kept even after its last
        // key is removed.
        Map m = (Map) this.objectBorderMaps.get( object );
        if( m == null ) 
        {
            m = new HashMap();
            this.objectBorderMaps.put( object, m );
        } // if
     
        // A null border removes only this cell's entry, so getBorder falls through to the row,
        // column or default border.
        if( border == null )
        	m.remove( key );
        else
        	m.put( key, border );
    }
    
    /**
     * 
     * @param object Object
     * @param key String
     * @param font Font
     */
    public synchronized void setFont( Object object, String key, Font font ) 
    {
        // Same find-or-create step as setBorder, applied to fonts.
        Map m = (Map) this.objectFontMaps.get( object );
        if( m == null ) {
            m = new HashMap();
            this.objectFontMaps.put( object, m );
        } // if
        
        if( font == null ) 	m.remove( key );
        else 				m.put( key, font );
    }
    
    /**
     * 
     * @param border Border
     */
    public synchronized void setDefaultBorder( Border border ) 
    {
        // A null border restores the 2/4-pixel empty border, so cells are never left without a
        // default border.
        this.currentBorder = ( border == null ? emptyBorder : border );
    }
    
    /**
     * 
     * @param font Font
     */
    public synchronized void setDefaultFont( Font font )
    {
    	// A null font restores the UI default font captured in the constructor, or the font given
    	// later to setDefaultFontValue.
    	if( font == null ) this.currentFont = this.defaultFont;
    	else 			   this.currentFont = font;
    }
    
    /**
     * 
     * @param object Object
     * @param key String
     * @param alignment int
     */
    public synchronized void setAlignment( Object object, String key, int alignment ) 
    {
        // Boxed because the maps hold objects. getAlignment unboxes it with a cast to Integer, so
        // only Integer values may enter these maps.
        Integer value = ValueBoxes.toCachedInteger( alignment );
        Map m = (Map) this.objectAlignmentMaps.get( object );
        if( m == null )
        {
            m = new HashMap();
            this.objectAlignmentMaps.put( object, m );
        } // if
        m.put( key, value );
    }
    
    /**
     * 
     * @param alignment int
     */
    public synchronized void setDefaultAlignment( int alignment ) 
    {
        this.defaultAlignment = alignment;
    }
    
    /**
     * 
     * @param object Object
     * @param key String
     * @param value Object
     */
    public synchronized void setForeground( Object object, String key, Object value )
    {
        // A null value removes the cell entry. Otherwise the cell's existing CellColor holder is
        // reused and updated, so a holder already reached through getObjectForegroundMaps reflects
        // the new value.
        Map m = (Map) this.objectForegroundMaps.get( object );
        if( m == null ) 
        {
            m = new HashMap();
            this.objectForegroundMaps.put( object, m );
        } // if
        
        if( value == null ) m.remove( key );
        else 
        {
            CellColor vb = (CellColor) m.get( key );
            if( vb == null ) 
            {
                vb = new CellColor( this.colors );
                m.put( key, vb );
            } // if
            vb.setValue( value );
        } // else
    }
    
    /**
     * null value means use default
     * 
     * @param value Object
     */
    public synchronized void setForegroundValue( Object value )
    {
        // Create a holder if setForeground(CellColor) left none. A null value then re-points to
        // the default, and any other value is written into the current holder. Without an earlier
        // reset, that holder is defaultForeground itself.
        if( this.foreground == null ) this.foreground = new CellColor( this.colors );
        if( value == null )	this.foreground = this.defaultForeground;
        else 				this.foreground.setValue( value );
    }
    
    /**
     * 
     * @param object Object
     * @param key String
     * @param value Object
     */
    public synchronized void setBackground( Object object, String key, Object value )
    {
        Map m = (Map) this.objectBackgroundMaps.get( object );
        if( m == null ) 
        {
            m = new HashMap();
           this.objectBackgroundMaps.put( object, m );
        }
        if( value == null ) m.remove( key );
        else {
            CellColor vb = (CellColor) m.get( key );
            if( vb == null ) 
            {
                vb = new CellColor( this.colors );
                m.put( key, vb );
            } // if
            vb.setValue( value );
        } // else
    }
    
    /**
     * 
     * @param value Object
     */
    public synchronized void setBackgroundValue( Object value )
    {
        // Same steps as setForegroundValue. A non-null value is written into whichever holder
        // background currently references.
        if( this.background == null ) this.background = new CellColor( this.colors );
        
        if( value == null ) this.background = this.defaultBackground;
        else 				this.background.setValue( value );
    }
    
    /**
     * 
     * @param object Object
     * @param border Border
     */
    public synchronized void setObjectBorder( Object object, Border border )
    {
        // Row-level border for every column of the row. Removing it hands the row back to the
        // column or default border, while per-cell borders still win.
        if( border == null ) this.objectBorders.remove( object );
        else 				 this.objectBorders.put( object, border );
    }
    
    /**
     * setObjectFont
     * 
     * @param object Object
     * @param font Font
     */
    public synchronized void setObjectFont( Object object, Font font )
    {
    	// Row-level font. A null font removes it, leaving per-cell fonts in place.
    	if( font == null ) this.objectFonts.remove( object );
    	else 			   this.objectFonts.put( object, font );
    }
    
    /**
     * 
     * @param object Object
     * @param alignment int
     */
    public synchronized void setObjectAlignment( Object object, int alignment )
    {
        // There is no removal counterpart. The entry stays until rowsDeleted or destroy.
        this.objectAlignments.put( object, ValueBoxes.toCachedInteger( alignment ) );
    }
    
    /**
     * 
     * @param object Object
     * @param value Object
     */
    public synchronized void setBackground( Object object, Object value )
    {
        // Row-level background shared by every column of the row. A null value removes only this
        // row holder and leaves per-cell entries untouched.
        if( value == null ) 
        {
            this.objectBackgrounds.remove( object );
        }
        else {
            CellColor vb = (CellColor) this.objectBackgrounds.get( object );
            if( vb == null )
            {
                vb = new CellColor( this.colors );
                this.objectBackgrounds.put( object, vb );
            } // if
            vb.setValue( value );
        } // else
    }
    
    /**
     * 
     * @param object Object
     * @param value Object
     */
    public synchronized void setForeground( Object object, Object value ) 
    {
        // Same as the row-level background: the holder is reused when present, and a null value
        // removes it.
        if( value == null )
        {
            this.objectForegrounds.remove( object );
        }
        else 
        {
            CellColor vb = (CellColor) this.objectForegrounds.get( object );
            if( vb == null ) 
            {
                vb = new CellColor( this.colors );
                this.objectForegrounds.put( object, vb );
            } // if
            vb.setValue( value );
        } // else
    }
    
    /**
     * setKeyBorder
     * 
     * @param key String
     * @param border Border
     */
    public synchronized void setKeyBorder( String key, Border border ) 
    {
    	// Column-level border, used for any row that has no cell or row border for this key.
    	if( border == null ) this.keyBorders.remove( key );
    	else 				 this.keyBorders.put( key, border );
    }
    
    /**
     * setKeyFont
     * 
     * @param key String
     * @param font Font
     */
    public synchronized void setKeyFont( String key, Font font )
    {
    	if( font == null ) this.keyFonts.remove( key );
    	else 			   this.keyFonts.put( key, font );
    }
    
    /**
     * 
     * @param key String
     * @param alignment int
     */
    public synchronized void setKeyAlignment( String key, int alignment )
    {
        // Column-level alignment. It can be overwritten but never cleared.
        this.keyAlignments.put( key, ValueBoxes.toCachedInteger( alignment ) );
    }
    
    /**
     * 
     * @param key String
     * @param value Object
     */
    public synchronized void setKeyBackground( String key, Object value )
    {
        // Column-level background holder, created on first use and then updated in place.
        if( value == null ) 
        {
            this.keyBackgrounds.remove( key );
        }
        else 
        {
            CellColor vb = (CellColor) this.keyBackgrounds.get( key );
            if( vb == null )
            {
                vb = new CellColor( this.colors );
                this.keyBackgrounds.put( key, vb );
            } // if
            vb.setValue( value );
        } // else
    }
    
    /**
     * 
     * @param key String
     * @param value Object
     */
    public synchronized void setKeyForeground( String key, Object value )
    {
        if( value == null ) 
        {
            this.keyForegrounds.remove( key );
        }
        else 
        {
            CellColor vb = (CellColor) this.keyForegrounds.get( key );
            if( vb == null ) 
            {
                vb = new CellColor( this.colors );
                this.keyForegrounds.put( key, vb );
            } // if
            vb.setValue( value );
        } // else
    }
    
    /**
     * setDefaultRenderer
     * 
     * @param renderer CellRenderer
     */
    public synchronized void setDefaultRenderer( CellRenderer renderer )
    {
    	// May be null. getRenderer returns this value when no tier matches.
    	this.defaultRenderer = renderer;
    }
    
    /**
     * Setting renderer for particular key.
     * 
     * @param key String
     * @param renderer CellRenderer
     */
    public synchronized void setKeyRenderer( String key, CellRenderer renderer ) 
    {
        // A null renderer is stored as an entry, and getRenderer's null check makes it behave as
        // absent.
        this.keyRenderers.put( key, renderer );
    }
    
    /**
     * 
     * @param object Object
     * @param renderer CellRenderer
     */
    public synchronized void setObjectRenderer( Object object, CellRenderer renderer )
    {
        // Same as setKeyRenderer: null is stored and later treated as absent.
        this.objectRenderers.put( object, renderer );
    }
    
    /**
     * Setting a renderer.
     * 
     * @param object Object
     * @param key String
     * @param renderer CellRenderer
     */
    public synchronized void setRenderer( Object object, String key, CellRenderer renderer )
    {
        // Find-or-create of the row's inner renderer map. The entry is then stored as given, null
        // included.
        Map m = (Map) this.objectRendererMaps.get( object );
        if( m == null ) 
        {
            m = new HashMap();
            this.objectRendererMaps.put( object, m );
        } // if
        m.put( key, renderer );
    }
    
    /**
     * 
     * @param format Format
     */
    public synchronized void setDefaultFormat( Format format ) 
    {
    	this.defaultFormat = format;
    }
    
    /**
     * setKeyFormat
     * 
     * @param key String
     * @param format Format
     */
    public synchronized void setKeyFormat( String key, Format format ) 
    {
    	if( format == null ) this.keyFormats.remove( key );
    	else 				 this.keyFormats.put( key, format );
    	
    }
    
    /**
     * setObjectFormat
     * 
     * @param object Object
     * @param format Format
     */
    public synchronized void setObjectFormat( Object object, Format format ) 
    {
    	if( format == null ) this.objectFormats.remove( object );
    	else 				 this.objectFormats.put( object, format );
    }
    
    /**
     * 
     * @param object Object
     * @param key String
     * @param format Format
     */
    public synchronized void setFormat( Object object, String key, Format format )
    {
        Map m = (Map) this.objectFormatMaps.get( object );
        if( m == null ) 
        {
            // Clearing a format on a row that has no map returns early instead of creating an
            // empty inner map.
            if( format == null ) return;
            m = new HashMap();
            this.objectFormatMaps.put( object, m );
        } // if
        
        if( format == null ) m.remove( key );
        else 				 m.put( key, format );
    }
    
    /**
     * 
     * @param object Object
     * @param key String
     * @return CellRenderer
     */
    public synchronized CellRenderer getRenderer( Object object, String key )
    {
        // Order is cell, then row, then column, then default. Example: after setKeyRenderer("qty",
        // R1) and setObjectRenderer(row7, R2), getRenderer(row7, "qty") returns R2 because the row
        // tier is read before the column tier, while getRenderer(row8, "qty") returns R1.
        CellRenderer renderer = this.defaultRenderer;
        boolean foundit = false;
        Map m = (Map) this.objectRendererMaps.get( object );
        if( m != null ) 
        {
            Object r = m.get( key );
            if( r != null )
            {
                foundit = true;
                renderer = (CellRenderer) r;
            } // if
        } // if
        // foundit marks a cell hit rather than comparing with defaultRenderer, because the default
        // may be null or the same renderer as a stored one.
        if( !foundit ) 
        {
            Object r = this.objectRenderers.get( object );
            if( r != null )
            {
                renderer = (CellRenderer) r;
            }
            else {
                r = this.keyRenderers.get( key );
                if( r != null )	renderer = (CellRenderer) r;
            } // if
        } // if
        
        return renderer;
    }
    
    /**
     * 
     * @param object Object
     * @param key Object
     * @return int
     */
    public synchronized int getAlignment( Object object, Object key ) 
    {
    	// Same order as getRenderer. Example: with only setKeyAlignment("price", 4),
    	// getAlignment(row, "price") finds nothing at the cell and row tiers and returns 4, while
    	// any other column returns defaultAlignment.
    	int alignment = this.defaultAlignment;
        boolean foundit = false;
        Map m = (Map) this.objectAlignmentMaps.get( object );
        if( m != null ) 
        {
            Object box = m.get( key );
            if( box != null )
            {
                alignment = ( (Integer) box ).intValue();
                foundit = true;
            } // if
        } // if
        if( !foundit ) 
        {
            Object box = this.objectAlignments.get( object );
            if( box != null ) 
            {
                alignment = ( (Integer) box ).intValue();
            } 
            else 
            {
                box = this.keyAlignments.get( key );
                if( box != null ) alignment = ( (Integer) box ).intValue();
            } // if
        } // if
        
        return alignment;
    }
    
    public synchronized Border getDefaultBorder() 
    {
        return this.currentBorder;
    }
    
    public synchronized Font getCurrentFont() 
    {
        return this.currentFont;
    }
    
    /**
     * 
     * @param object Object
     * @param key Object
     * @return Font
     */
    public synchronized Font getFont( Object object, Object key ) 
    {
        // Same fallback order, ending at currentFont rather than the UI default, so setDefaultFont
        // reaches every unstyled cell.
        Font font = this.currentFont;
        boolean foundit = false;
        Map m = (Map) this.objectFontMaps.get( object );
        if( m != null ) 
        {
            Object f = m.get( key );
            if( f != null ) 
            {
                foundit = true;
                font = (Font) f;
            } // if
        } // if
        if( !foundit ) 
        {
            Object f = this.objectFonts.get( object );
            if( f != null ) 
            {
                font = (Font) f;
            }
            else {
                f = this.keyFonts.get( key );
                if( f != null ) 
                {
                    font = (Font) f;
                } // if
            } // else
        } // if
        
        return font;
    }
    
    /**
     * 
     * @param object Object
     * @param key Object
     * @return Format
     */
    public synchronized Format getFormat( Object object, Object key ) 
    {
        // Same order again, ending at defaultFormat, which may be null.
        Format format = this.defaultFormat;
        boolean foundit = false;
        Map m = (Map) this.objectFormatMaps.get( object );
        if( m != null ) 
        {
            Object f = m.get( key );
            if( f != null ) 
            {
                foundit = true;
                format = (Format) f;
            } // if
        } // if
        if( !foundit ) 
        {
            Object f = this.objectFormats.get( object );
            if( f != null ) 
            {
                format = (Format) f;
            }
            else {
                f = this.keyFormats.get( key );
                if( f != null ) 
                {
                    format = (Format) f;
                } // if
            } // else
        } // if
        
        return format;
    }
    
    /**
     * getForeground
     * 
     * @param object Object
     * @param key Object
     * @return Color
     */
    public synchronized Color getForeground( Object object, Object key )
    {
        // Five tiers: a ColorPair source for the cell, then the cell holder, the row holder, the
        // column holder and finally the current foreground holder. Only the chosen holder is asked
        // for its colour.
        CellColor vb = this.foreground;
        boolean foundit = false;
        Map m = (Map) this.objectColorSources.get( object );
        if( m != null ) 
        {
            Object n = m.get( key );
            if( n != null ) 
            {
                foundit = true;
                vb = ( (ColorPair) n ).getForeground();
            } // if
        } // if
        if( !foundit ) 
        {
            m = (Map) this.objectForegroundMaps.get( object );
            if( m != null ) {
                Object cb = m.get( key );
                if( cb != null ) 
                {
                    foundit = true;
                    vb = (CellColor) cb;
                } // if
            } // if
            if( !foundit ) {
                Object cb = this.objectForegrounds.get( object );
                if( cb != null ) {
                    vb = (CellColor) cb;
                }
                else {
                    cb = this.keyForegrounds.get( key );
                    if( cb != null ) 
                    {
                        vb = (CellColor) cb;
                    } // if
                } // else
            } // if
        } // if
        
        // The chosen holder is turned into a Color only here, after every lookup.
        return vb.getColor();
    }
    
    /**
     * 
     * @param object Object
     * @param key Object
     * @param selected boolean
     * @param component Component
     * @return Border
     */
    public synchronized Border getBorder( Object object, Object key, boolean selected, Component component )
    {
        // Lookup as for fonts. A selected cell then gets an etched border in the selection colours
        // that keeps the insets of the border it replaces, so cell content does not shift when
        // selection changes.
        Border border = this.currentBorder;
        boolean foundit = false;
        
        Map m = (Map) this.objectBorderMaps.get( object );
        if( m != null ) {
            Object b = m.get( key );
            if( b != null ) {
                foundit = true;
                border = (Border) b;
            } // if
        } // if
        if( !foundit )
        {
            Object b = this.objectBorders.get( object );
            if( b != null ) 
            {
                border = (Border) b;
            }
            else {
                b = this.keyBorders.get( key );
                if( b != null ) {
                    border = (Border) b;
                } // if
            } // else
        } // if
        // A null border has no insets to copy, so a selected cell with no border stays without
        // one.
        if( selected && border != null ) {
            // If reading the insets or building the border throws, the exception is swallowed and
            // the unselected border is returned.
            try {//use same insets
                Insets insets = border.getBorderInsets( component );
                border = new InsetEtchedBorder( this, 
                					EtchedBorder.RAISED, 
                					selectionBorderColor, 
                					selectionBorderShade, 
                					insets );
            } catch( Exception any ) {}
        } // if
        
        return border;
    }
    
    /**
     * getBackground
     * 
     * @param object Object
     * @param key Object
     * @return Color
     */
    public synchronized Color getBackground( Object object, Object key ) 
    {
        // Mirrors getForeground. Example: after setKeyBackground("price", a) and
        // setBackground(row1, b), getBackground(row1, "price") returns b's colour because the row
        // tier beats the column tier, while getBackground(row2, "price") returns a's colour.
        CellColor vb = this.background;
        boolean foundit = false;
        Map m = (Map) this.objectColorSources.get( object );
        if( m != null ) {
            Object n = m.get( key );
            if( n != null )
            {
                foundit = true;
                vb = ( (ColorPair) n ).getBackground();
            } // if
        }
        if( !foundit ) {
            m = (Map) this.objectBackgroundMaps.get( object );
            if( m != null ) 
            {
                Object cb = m.get( key );
                if( cb != null )
                {
                    foundit = true;
                    vb = (CellColor) cb;
                }
            }
            if( !foundit ) {
                Object cb = this.objectBackgrounds.get( object );
                if( cb != null ) 
                {
                    vb = (CellColor) cb;
                }
                else {
                    cb = this.keyBackgrounds.get( key );
                    if( cb != null ) 
                    {
                        vb = (CellColor) cb;
                    } // if
                } // else
            } // if
        } // if
        
        return vb.getColor();
    }
    
    /**
     * setColorSource
     * 
     * @param object Object
     * @param key String
     * @param color ColorPair
     */
    public synchronized void setColorSource( Object object, 
    										 String key, 
    										 ColorPair color ) 
    {
        // Find-or-create. A pair stored here outranks every other foreground and background
        // setting for that cell.
        Map m = (Map) this.objectColorSources.get( object );
        if( m == null ) 
        {
            m = new HashMap();
            this.objectColorSources.put( object, m );
        } // if
        
        // Unlike the colour setters, a null pair is stored. getForeground and getBackground skip a
        // null entry, so it acts as absent.
        m.put( key, color );
    }
    
    /**
     * removeColorSource
     * 
     * @param object Object
     * @param key String
     */
    public synchronized void removeColorSource( Object object, 
    										    String key ) 
    {
        // The null check on the outer map lets this run after destroy has nulled it.
        Map m = null;
        if( this.objectColorSources != null ) 
        {
            m = (Map) this.objectColorSources.get( object );
        }
        if( m != null ) 
        {
            m.remove( key );
            // The row's inner map is dropped once empty, and setColorSource recreates it when
            // needed.
            if( m.size() == 0 ) 
            {
                this.objectColorSources.remove( object );
            } // if
        } // if
    }
    
    /**
     * Always false. Apart from rowsDeleted, these listener methods change no state.
     */
    @Override
    public synchronized boolean cellUpdated( GTableModelEvent change )
    {
        return false;
    }
    
    @Override
    public synchronized boolean rowsUpdated( GTableModelEvent change ) 
    {
        return false;
    }
    
    // Drops every style stored for the cleared rows
    @Override
    public synchronized boolean rowsDeleted( GTableModelEvent change )
    {
        // Each row key in the event is removed from every row-keyed map. Column-key maps, named
        // colours and defaults stay as they are.
        List keys = change.getRowKeys();
        for( int i = 0; i < keys.size(); i++ )
        {
            Object key = keys.get( i );
            
            // The removed inner map is also cleared, so code still holding it through
            // getObjectFontMaps sees it empty.
            Map m = (Map) this.objectFontMaps.remove( key );
            if( m != null ) m.clear();
            
            m = (Map) this.objectBorderMaps.remove( key );
            if( m != null ) m.clear();
            
            m = (Map) this.objectAlignmentMaps.remove( key );
            if( m != null ) m.clear();
            
            m = (Map) this.objectBackgroundMaps.remove( key );
            if( m != null ) m.clear();
            
            m = (Map) this.objectForegroundMaps.remove( key );
            if( m != null ) m.clear();
            
            m = (Map) this.objectRendererMaps.remove( key );
            if( m != null ) m.clear();
            
            m = (Map) this.objectFormatMaps.remove( key );
            if( m != null ) m.clear();
            
            this.objectBorders.remove( key );
            this.objectFonts.remove( key );
            this.objectAlignments.remove( key );
            this.objectBackgrounds.remove( key );
            this.objectForegrounds.remove( key );
            this.objectRenderers.remove( key );
            this.objectFormats.remove( key );
            // ColorPair sources are dropped too, since they would otherwise outrank any colour the
            // row gets later.
            this.objectColorSources.remove( key );
        } // for
        
        return false;
    }
    
    @Override
    public synchronized boolean rowsInserted( GTableModelEvent change ) 
    {
        return false;
    }
    
    @Override
    public synchronized boolean dataChanged( GTableModelEvent change ) 
    {
        return false;
    }
    
    @Override
    public synchronized boolean structureChanged( GTableModelEvent change )
    {
        return false;
    }
    
    //--------------------------------------------------------------------------
    public Map getObjectAlignmentMaps()
    {
        // From here on, getters hand out the live internal maps without locking, so changes made
        // through them skip the synchronization used by the setters and lookups.
        return this.objectAlignmentMaps;
    }
    
    public Map getObjectBackgroundMaps()
    {
        return this.objectBackgroundMaps;
    }
    
    public Map getKeyAlignments()
    {
        return this.keyAlignments;
    }
    
    public Map getKeyBackgrounds()
    {
        return this.keyBackgrounds;
    }
    
    public Map getKeyBorders()
    {
        return this.keyBorders;
    }
    
    public Map getKeyFonts()
    {
        return this.keyFonts;
    }
    
    public Map getKeyForegrounds()
    {
        return this.keyForegrounds;
    }
    
    public Map getKeyFormats()
    {
        return this.keyFormats;
    }
    
    public Map getKeyRenderers()
    {
        return this.keyRenderers;
    }
    
    public int getDefaultAlignment()
    {
        return this.defaultAlignment;
    }
    
    public CellColor getBackground() 
    {
        return this.background;
    }
    
    public CellColor getForeground() 
    {
        return this.foreground;
    }
    
    public Format getDefaultFormat( )
    {
        return this.defaultFormat;
    }
    
    public CellRenderer getDefaultRenderer()
    {
        return this.defaultRenderer;
    }
    
    public Map getObjectBorderMaps()
    {
        return this.objectBorderMaps;
    }
    
    public Map getObjectFontMaps()
    {
        return objectFontMaps;
    }
    
    public Map getObjectForegroundMaps()
    {
        return this.objectForegroundMaps;
    }
    
    public Map getObjectFormatMaps()
    {
        return this.objectFormatMaps;
    }
    
    public CellColor getDefaultBackground()
    {
        return this.defaultBackground;
    }
    
    public Font getDefaultFont()
    {
        return this.defaultFont;
    }
    
    public CellColor getDefaultForeground()
    {
        return this.defaultForeground;
    }
    
    public CellColor getDefaultSelectionBackground()
    {
        return this.defaultSelectionBackground;
    }
    
    public CellColor getDefaultSelectionForeground()
    {
        return this.defaultSelectionForeground;
    }
    
    public Map getObjectRendererMaps()
    {
        return this.objectRendererMaps;
    }
    
    public Map getObjectAlignments()
    {
        return this.objectAlignments;
    }
    
    public Map getObjectBackgrounds() 
    {
        return this.objectBackgrounds;
    }
    
    public Map getObjectBorders()
    {
        return this.objectBorders;
    }
    
    public Map getObjectFonts()
    {
        return this.objectFonts;
    }
    
    public Map getObjectForegrounds()
    {
        return this.objectForegrounds;
    }
    
    public Map getObjectFormats()
    {
        return this.objectFormats;
    }
    
    public Map getObjectRenderers()
    {
        return this.objectRenderers;
    }
    
    public Map getObjectColorSources()
    {
        return this.objectColorSources;
    }
    
    /**
     * These plain setters replace holder references without locking. setDefaultBackground does not
     * move background, which keeps its earlier holder until setBackgroundValue(null) re-points it.
     */
    public void setDefaultBackground( CellColor defaultBackground )
    {
        this.defaultBackground = defaultBackground;
    }
    
    /**
     * Changes only the fallback. currentFont keeps its value until setDefaultFont(null) takes this
     * one.
     */
    public void setDefaultFontValue( Font defaultFont )
    {
        this.defaultFont = defaultFont;
    }
    
    public void setDefaultForeground( CellColor defaultForeground )
    {
        this.defaultForeground = defaultForeground;
    }
    
    public void setDefaultSelectionBackground( CellColor defaultSelectionBackground ) 
    {
        this.defaultSelectionBackground = defaultSelectionBackground;
    }

    public void setDefaultSelectionForeground( CellColor defaultSelectionForeground ) 
    {
        this.defaultSelectionForeground = defaultSelectionForeground;
    }
    
    /**
     * Passing null here makes the next setSelectionBackgroundValue create a fresh holder.
     */
    public void setSelectionBackground( CellColor selectionBackground )
    {
        this.selectionBackground = selectionBackground;
    }

    public void setSelectionForeground( CellColor selectionForeground )
    {
        this.selectionForeground = selectionForeground;
    }
    
    public void setBackground( CellColor background ) 
    {
        this.background = background;
    }
    
    public void setForeground( CellColor foreground )
    {
        this.foreground = foreground;
    }
    
    /**
     * After this runs the maps are null, so it must be the last call made on the instance.
     */
    public synchronized void destroy() 
    {
        if( this.objectBorderMaps != null ) 
        {
            this.objectBorderMaps.clear();
            this.objectBorderMaps = null;
        } // if

        if( this.objectFontMaps != null )
        {
            this.objectFontMaps.clear();
            this.objectFontMaps = null;
        } // if

        if( this.objectAlignmentMaps != null ) 
        {
            this.objectAlignmentMaps.clear();
            this.objectAlignmentMaps = null;
        } // if
        
        if( this.objectBackgroundMaps != null )
        {
            this.objectBackgroundMaps.clear();
            this.objectBackgroundMaps = null;
        } // if
        
        if( this.objectForegroundMaps != null )
        {
            this.objectForegroundMaps.clear();
            this.objectForegroundMaps = null;
        } // if
        
        if( this.objectRendererMaps != null )
        {
            this.objectRendererMaps.clear();
            this.objectRendererMaps = null;
        } // if
        
        if( this.objectFormatMaps != null )
        {
            this.objectFormatMaps.clear();
            this.objectFormatMaps = null;
        } // if
        
        if( this.objectBorders != null ) 
        {
            this.objectBorders.clear();
            this.objectBorders = null;
        } // if

        if( this.objectFonts != null )
        {
            this.objectFonts.clear();
            this.objectFonts = null;
        } // if

        if( this.objectAlignments != null )
        {
            this.objectAlignments.clear();
            this.objectAlignments = null;
        } // if
        
        if( this.objectBackgrounds != null )
        {
            this.objectBackgrounds.clear();
            this.objectBackgrounds = null;
        } // if
        
        if( this.objectForegrounds != null ) 
        {
            this.objectForegrounds.clear();
            this.objectForegrounds = null;
        } // if
        
        if (this.objectRenderers != null )
        {
            this.objectRenderers.clear();
            this.objectRenderers = null;
        } // if
        if (this.objectFormats != null) 
        {
            this.objectFormats.clear();
            this.objectFormats = null;
        }// if

        if(this.keyBorders != null) 
        {
            this.keyBorders.clear();
            this.keyBorders = null;
        } // if

        if(this.keyFonts != null)
        {
            this.keyFonts.clear();
            this.keyFonts = null;
        } // if
        
        if(this.keyAlignments != null)
        {
            this.keyAlignments.clear();
            this.keyAlignments = null;
        } // if
        
        if(this.keyBackgrounds != null)
        {
            this.keyBackgrounds.clear();
            this.keyBackgrounds = null;
        } // if
        
        if(this.keyForegrounds != null) 
        {
            this.keyForegrounds.clear();
            this.keyForegrounds = null;
        } // if
        
        if(this.keyRenderers != null) 
        {
            this.keyRenderers.clear();
            this.keyRenderers = null;
        } // if

        if(this.keyFormats != null)
        {
            // Before the column formats are dropped, any that are a TypedValue are unregistered
            // from FormatterFactory, and each entry is nulled as it is visited.
            Iterator it = this.keyFormats.entrySet().iterator();
            while( it.hasNext() ) 
            {
                Map.Entry entry = (Map.Entry) it.next();
                Object t = entry.getValue();
                if(t != null && t instanceof TypedValue) 
                {
                    FormatterFactory.unregister((TypedValue) t);
                } // if
                entry.setValue( null );
            } // while
            
            this.keyFormats.clear();
            this.keyFormats = null;
        } // if

        // Holders are destroyed only after the maps are gone. Holders held inside the cell, row
        // and column maps are cleared from those maps, not destroyed.
        if( this.foreground != null ) this.foreground.destroy();
        if( this.background != null ) this.background.destroy();
        if( this.defaultBackground != null ) this.defaultBackground.destroy();
        if( this.defaultForeground != null ) this.defaultForeground.destroy();
        if( this.defaultSelectionBackground != null ) this.defaultSelectionBackground.destroy();
        if( this.defaultSelectionForeground != null ) this.defaultSelectionForeground.destroy();
        if( this.selectionBackground != null ) this.selectionBackground.destroy();
        if( this.selectionForeground != null ) this.selectionForeground.destroy();
        
        if( this.objectColorSources != null )
        {
            this.objectColorSources.clear();
            this.objectColorSources = null;
        } // if
        
        // Named colours are cleared last, after every holder built over them has been destroyed.
        if( this.colors != null )
        {
            this.colors.clear();
            this.colors = null;
        } // if
    }
}
