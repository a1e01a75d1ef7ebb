package unnamed;

/**
 * Default flag is FLAG_SET.
 */
public  class DefaultFlagCodes {

	public static final int FLAG_NONE = 0;
	public static final int FLAG_SET = 1;
	public static final int DEFAULT_FLAG = FLAG_SET;
}
