/*
 * Static, stateless helpers: unsigned byte conversion, which the hex dump uses, INI value lookup
 * from a stream, fixed-width padding, line-separator flattening and DOM child extraction to a map.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TextUtils
{
	/**
	 * -1 becomes 255 and -128 becomes 128; non-negative bytes are unchanged.
	 */
	public static short toUnsigned(byte b)
	{
		if (b >= 0)
			return (short)b;
			
		return (short)(b & 0xFF);
	}

	/**
	 * Returns the key's line number in the stream, or 0 when the section or key is absent, and
	 * puts the value in iniValue; the stream is closed either way.
	 */
	public static int readIniValue(String key, String section, InputStream streamIn, StringBuffer iniValue) throws IOException
	{
		LineNumberReader streamReader = null;
		Pattern sectionPattern = null;
		Pattern keyPattern = null;
		Matcher matcher = null;

		String line = null;
		boolean foundSection = false;
		boolean foundKey = false;

		try
		{
			streamReader = new LineNumberReader(new InputStreamReader(streamIn));
			sectionPattern = Pattern.compile("^\\[(.+)\\]$");

			while (! foundSection && (line = streamReader.readLine()) != null)
			{
			    matcher = sectionPattern.matcher(line);

			    if (matcher.matches() && matcher.group(1).equals(section))
			    	foundSection = true;
			}

			if (! foundSection)
				return 0;

			// Group 1 is greedy, so "x=1=2" gives key "x=1" and value "2"; spaces stay, so "a = b"
			// has key "a "; a trailing ';' is dropped, and "a=" never matches because the value
			// needs a character.
			keyPattern = Pattern.compile("^(.+)=(.+?);?");

			while (! foundKey && (line = streamReader.readLine()) != null)
			{
				matcher = keyPattern.matcher(line);

				if (matcher.matches() && matcher.groupCount() == 2)
				{
					if (matcher.group(1).equals(key))
					{
						foundKey = true;
						iniValue.delete(0, iniValue.length());
						iniValue.append(matcher.group(2));
					}
				}

			    // The search stops at the next section header, so keys are only read from the
			    // requested section.
			    if (sectionPattern.matcher(line).matches())
						break;
			}

			if (! foundKey)
				return 0;

			return streamReader.getLineNumber();			
		}
		finally
		{
			if (streamReader != null)
			{
				try
				{
					streamReader.close();
				}
				catch(IOException ioe)
				{
						
				}
			}
		}
	}

	/**
	 * Pads with spaces or truncates to exactly length: ("ab",5) gives "ab   " and ("abcdef",3)
	 * gives "abc"; a negative length throws.
	 */
	public static String padRight(String input, int length)
	{
		StringBuffer result = new StringBuffer();
		
		if (length > input.length())
		{
			result.append(input);

			for (int i = 0; i < length - input.length(); i++)
				result.append(" ");
		}
		else
		{
			result.append(input.substring(0, length));
		}
		
		return result.toString();
	}

	/**
	 * Like padRight, but the spaces go first: ("ab",5) gives "   ab".
	 */
	public static String padLeft(String input, int length)
	{
		StringBuffer result = new StringBuffer();
		
		if (length > input.length())
		{
			result.append("");
				
			for (int i = 0; i < length - input.length(); i++)
				result.append(" ");

			result.append(input);
		}
		else
		{
			result.append(input.substring(0, length));
		}
		
		return result.toString();
	}

	public static String stripLineSeparators(String input)
	{
		if (ApiConstants.LINE_SEPARATOR == null)
			return "";
			
		if (input == null)
			return "";

		// With a CRLF separator, "a\r\nb" becomes "a b"; the second pass turns any lone "\n" into
		// a space.
		return input.replaceAll(ApiConstants.LINE_SEPARATOR, " ").replaceAll("\n", " ");  // Windows and Unix
	}
	
	/**
	 * Dumps the bytes up to the limit as unpadded hex with a ':'
	 * after each byte; for example 0x0A becomes "a:".
	 */
	public static String toHexDump(ByteBuffer data)
	{
		StringBuffer hexDump = new StringBuffer();

		// Absolute get(i) starts at index 0, not at the position, and leaves the buffer position
		// unchanged.
		for (int i = 0; i < data.limit(); i++)
			hexDump.append(Integer.toHexString(toUnsigned(data.get(i)))).append(":");
			
		return hexDump.toString();
	}

	/**
	 * Maps each direct child element's name to its first child's node value, or null if it has no
	 * children; a repeated name keeps the last value, so <p><a>1</a><b/></p> gives {a=1, b=null}.
	 */
	public static Map childElementsToMap(Node parent)
	{
	    Map map = new HashMap();
	    NodeList childNodes = parent.getChildNodes();

	    for (int i = 0; i < childNodes.getLength(); i++)
	    {
	        Node nodeItem = childNodes.item(i);
	        
	        if (nodeItem.getNodeType() == Node.ELEMENT_NODE)
	        {
	            String nodeName = nodeItem.getNodeName();
	            String nodeValue;
	            NodeList children = nodeItem.getChildNodes();
	            
	            if (children.getLength() == 0)
	            	nodeValue = null;
	            	
	            else
	            	nodeValue = children.item(0).getNodeValue();
	            	
	            map.put(nodeName, nodeValue);
	        }
	    }

	    return map;
	}
}
