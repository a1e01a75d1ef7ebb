/*
 * Etched border that reports the fixed insets it was given instead of its own, so a selected cell
 * keeps its layout. The two-argument getBorderInsets copies them into the caller's object.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.border.EtchedBorder;

class InsetEtchedBorder extends EtchedBorder
{
	final Insets borderInsets;
	final CellStyle cellStyle;
	
	InsetEtchedBorder( CellStyle cellStyle,
					   int etchType, 
					   Color highlightColor,
					   Color shadowColor,
					   Insets borderInsets ) 
	{
		
		super( etchType, highlightColor, shadowColor );
		this.cellStyle = cellStyle;
		this.borderInsets = borderInsets;
	}

	@Override
	public Insets getBorderInsets( Component c ) 
	{
		return this.borderInsets;
	}

	@Override
	public Insets getBorderInsets( Component c, Insets insets ) 
	{
		insets.set( borderInsets.top, borderInsets.left, borderInsets.bottom, borderInsets.right );
		return insets;
	}
	
}
