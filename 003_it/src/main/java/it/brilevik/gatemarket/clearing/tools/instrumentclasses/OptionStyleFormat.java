package it.brilevik.gatemarket.clearing.tools.instrumentclasses;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import unnamed.ResourceBundleRegistry;

/**
 * Shows option style codes: "A" as the localized American name and "E" as the European one. Any
 * other string is shown unchanged.
 */
public class OptionStyleFormat extends Format
{

	private String	toolId;

	public OptionStyleFormat( String toolId )
	{
		super();
		this.toolId = toolId;
	}

	/**
	 * 
	 * Overrides:
	 * 
	 * format in class Format
	 * 
	 */
	@Override
	public StringBuffer format( Object obj, StringBuffer toAppendTo, FieldPosition pos )
	{

		// A null value shows as an empty cell, and a value that is not a String shows through its
		// toString.
		if( obj == null ) { return toAppendTo.append( "" ); }

		if( !(obj instanceof String) ) { return toAppendTo.append( obj.toString() ); }

		String objStr = (String) obj;

		if( objStr.equals( "A" ) )
		{
			return toAppendTo.append( ResourceBundleRegistry.getString( this.toolId, "OPTION_STYLE_AMERICAN" ) );
		} else if( objStr.equals( "E" ) ) { return toAppendTo.append( ResourceBundleRegistry.getString( this.toolId,
				"OPTION_STYLE_EUROPEAN" ) ); }

		return toAppendTo.append( objStr );
	}

	/**
	 * 
	 * Overrides:
	 * 
	 * parseObject in class Format
	 * 
	 */
	@Override
	public Object parseObject( String source, ParsePosition pos )
	{
		// Parsing gives back the input string unchanged, with the parse position moved to its end.
		if (source != null) pos.setIndex(source.length());
		return source;
	}

}
