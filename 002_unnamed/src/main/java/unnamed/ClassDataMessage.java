/*
 * Message base carrying a string array whose first entry is read as the class name and second as
 * the secondary name. The array is packed into the tagged text format after the delivery fields.
 * Each entry is followed by the next-level separator and the whole is closed by this level's
 * separator; a null array or entry becomes the null tag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class ClassDataMessage extends DeliveredMessage {

	private static final long serialVersionUID = 5449081054375942512L;

	/** 
	 * @uml.property  name="data"
	 */
	protected String data[]; // classe da istanziare sul server e dati per configurarla
	
	public String getClassName() {
		return data != null ? data[0] : "";
	}
	
	public void setClassName(String s){
		// Requires data to be non-null with at least one entry; no array is allocated here.
		data[0]=s;
	}
	
	public void setSecondaryName(String s){
		data[1]=s;
	}
	
	public String getSecondaryName() {
		return data != null && data.length > 1 ? data[1] : "";
	}

	public String[] getData() {
		return data;
	}
	
	public String toString(){
		return describe() + " <" + getClassName()+"> <"+getSecondaryName()+ "> " + super.toString() ; 
	}

	public void writeTo(StringBuffer buf, int level) {
		super.writeTo(buf,level);
		if (data != null) {
			for (int i = 0; i < data.length; i++) {
				if (data[i] != null)
					buf.append(data[i]);
				else
					buf.append(TagSpec.NULL_TAG);
				buf.append(TagSpec.SEPARATORS[level+1]);
			}
		} else
			buf.append(TagSpec.NULL_TAG);
		buf.append(TagSpec.SEPARATORS[level]);
	}

	public int readFrom(String source, int start, int level) throws IllegalAccessException, InstantiationException {
		
		int index = super.readFrom(source, start,level);
		int end;
		List dataList;
		if(TagSpec.CODEC.matchesTag(source, index,level))
		{
			data = null;
			index++;
		}
		else
		{
			end = source.indexOf(TagSpec.SEPARATORS[level], index);
			// Steps back one so the pre-increment in the loop lands on the first entry. For A,
			// inner separator, B, inner separator, outer separator, each pass takes text up to the
			// next inner separator and the list becomes {"A","B"}.
			index--;
			dataList  = new ArrayList(10);
			while(++index < end){
				int lastIndex = source.indexOf(TagSpec.SEPARATORS[level+1], index);
				if(TagSpec.CODEC.matchesTag(source, index, level+1))
				{
					dataList.add(null);
				}
				else
				{
					dataList.add(source.substring(index, lastIndex));					
				}
				index = lastIndex;
			}
			index = end;
			data = new String[dataList.size()];
			for(int i = 0; i < dataList.size(); i++)
			{
				data[i] = (String) dataList.get(i);
			}
			dataList = null;
		}
		return index+1;
	}
}
