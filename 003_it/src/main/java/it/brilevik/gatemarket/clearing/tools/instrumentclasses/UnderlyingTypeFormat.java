/*
 * Format that turns single-letter codes into texts from the tool's resource bundle;
 * ClassesToolPanel uses it for the Option Type column. Parsing hands back the input text
 * unchanged.
 */
package it.brilevik.gatemarket.clearing.tools.instrumentclasses;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import unnamed.ResourceBundleRegistry;

public class UnderlyingTypeFormat extends Format
{

	private String	toolId;

	public UnderlyingTypeFormat( String toolId )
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

		// Null appends nothing; a value that is not a String is appended through its toString.
		if( obj == null ) { return toAppendTo.append( "" ); }

		if( !(obj instanceof String) ) { return toAppendTo.append( obj.toString() ); }

		String objStr = (String) obj;

		if( objStr.equals( "B" ) ) { return toAppendTo.append( ResourceBundleRegistry.getString( this.toolId,
				"UNDERLIYING_TYPE_BOND" ) ); }
		if( objStr.equals( "E" ) ) { return toAppendTo.append( ResourceBundleRegistry.getString( this.toolId,
				"UNDERLIYING_TYPE_EQUITY" ) ); }
		if( objStr.equals( "I" ) ) { return toAppendTo.append( ResourceBundleRegistry.getString( this.toolId,
				"UNDERLIYING_TYPE_INDEX" ) ); }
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
