/*
 * Submit request for binary content given either as a byte array or as a file, with a zip flag,
 * its own class name and a feedback count that defaults to 100. Handling it calls
 * visitSubmitBinary with the message id as the submit number. After the inherited class data it
 * packs the bytes, file path, zip flag, class name and feedback count, and readFrom reads them
 * back in that order.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;
import java.io.File;

public class SubmitBinaryRequest extends ClassDataMessage {

	private static final long serialVersionUID = -7244420777553336441L;
	
	private ByteArrayValue array;
	private File file;
	private boolean zipped;
	private String className;
	private String app = null;
	private int nfeedbacks;
	public void handle(SerializableMessage visitor){
		((MessageVisitor3)visitor).visitSubmitBinary(unit, delivery, className, getMessageId(), this);
	}
	
	public SubmitBinaryRequest(){}
	
	public SubmitBinaryRequest(ToolIdentifier unit, String className, byte[] array, boolean zipped)
	{
		this();
		this.className = className;
		this.unit = unit;
		this.array = new ByteArrayValue(array);
		this.zipped = zipped;
		if (array != null)
			app = ByteUtil.toDisplayString(array);
		nfeedbacks=100;
	}
	/**
	 * @return  the nfeedbacks
	 * @uml.property  name="nfeedbacks"
	 */
	public int getNfeedbacks() {
		return nfeedbacks;
	}

	/**
	 * @param nfeedbacks  the nfeedbacks to set
	 * @uml.property  name="nfeedbacks"
	 */
	public void setNfeedbacks(int nfeedbacks) {
		this.nfeedbacks = nfeedbacks;
	}

	public SubmitBinaryRequest(ToolIdentifier unit, String className, File f, boolean zipped)
	{
		this();
		this.className = className;
		this.unit = unit;
		file = f;
		this.zipped = zipped;
		nfeedbacks=100;
	}

	public String getType() {
		return "SUBMIT_BIN_Q            ";
	}
	
	public String toString(){
		return getType() +  describe() + " <" + getClassName()+"> " + " <"+(file != null ? file.getAbsolutePath() : "") + "> " + " <"+(app != null ? app : "") + "> "+ " zipped <" + zipped + "> ";
	}

	public void writeTo(StringBuffer buf, int level) {
		// The inherited data array stays null in both constructors, so this writes the null tag
		// for it.
		super.writeTo(buf,level);
		if (array != null)
			array.writeTo(buf, level+1);
		else
			buf.append(TagSpec.NULL_TAG);
		
		buf.append(TagSpec.SEPARATORS[level]);
		// Writes an empty path when the request was built from bytes, because the file is
		// then null.
		buf.append(file != null ? file.getAbsolutePath() : "").append(TagSpec.SEPARATORS[level]);
		buf.append(zipped ? TagSpec.TRUE_TAG : TagSpec.FALSE_TAG).append(TagSpec.SEPARATORS[level]);
		buf.append(className).append(TagSpec.SEPARATORS[level]);
		buf.append(String.valueOf(nfeedbacks)).append(TagSpec.SEPARATORS[level]);
	}

	public int readFrom(String source, int start, int level) throws IllegalAccessException, InstantiationException {
		int index ,end;
		index = super.readFrom(source, start,level);
		if(TagSpec.CODEC.matchesTag(source, index, level))
		{
			array = null;
			index++;
		}
		else
		{
			array = new ByteArrayValue();
			index = array.readFrom(source, index, level+1);
		}
		// Skips the separator after the byte field. The path runs to the next separator, so a
		// request built from bytes, written with an empty path, reads back with a File of empty
		// path rather than null.
		index++;
		end = source.indexOf(TagSpec.SEPARATORS[level], index);
		file = new File(source.substring(index,end));
		index = end + 1;
		zipped = (source.charAt(index++) == TagSpec.TRUE_TAG);
		index++;
		end = source.indexOf(TagSpec.SEPARATORS[level], index);
		className  = source.substring(index, end);
		index = end + 1;
		end = source.indexOf(TagSpec.SEPARATORS[level], index);
		// Throws NumberFormatException if the text between separators is not an integer.
		nfeedbacks  = Integer.parseInt(source.substring(index, end));
		index = end;
		return index+1;
	}

	/**
	 * Returns the own className field, not data[0]; the secondary name is not supported and
	 * throws.
	 */
	@Override
	public String getClassName() {
		return className;
	}

	@Override
	public String getSecondaryName() {
		throw new UnsupportedOperationException();
	}

	public byte[] getBytes() {
		return array != null ? array.getValue() : null;
	}

	public File getFile() {
		return file;
	}

	public boolean isZipped() {
		return zipped;
	}
}
