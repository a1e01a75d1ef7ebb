package it.brilevik.gatemarket.clearing.tools.inforeport;

/**
 *	Report title with its size text, as stored in the size data map
 */
class SizeEntry { 
    
    public String title;
    public String sizeText;
    
    SizeEntry(String title, String sizeText) {
        this.title = title;
        // Null or empty size text is replaced by "Size n/a", so sizeText is never null.
        this.sizeText = sizeText!=null && !"".equals(sizeText)?sizeText:"Size n/a";
    }
    
}
