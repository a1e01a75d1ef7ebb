package unnamed;

/**
 * Interface for objects implementing a tag-based readFrom/writeTo 
 * interface. <p>
 * 
 */
public interface TagSpec {
    
    /** Null tag. */
    char NULL_TAG = TagConfig.nullTag;
    
    /** TRUE tag. */
    char TRUE_TAG = TagConfig.trueTag;
    
    /** FALSE tag. */
    char FALSE_TAG = TagConfig.falseTag;
    
    /** Separators. */
    char[] SEPARATORS = TagConfig.separators;
    
    /** Codec: singleton instance. */
    ByteCodec CODEC = new ByteCodec();
    
    /**
     * Encodes this object into the passed string buffer.
     * @param buffer the target buffer.
     * @param tagIndex index for the object end-tag.
     */
    void writeTo(StringBuffer buffer, int tagIndex);
    
    /**
     * Decodes this object from a string, starting from the specified 
     * offset and with the specified length.
     * @param string the string being read.
     * @param offset start offset.
     * @param length length.
     * @return last read index.
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    int readFrom(String string, int offset, int length) throws IllegalAccessException, InstantiationException;
}
