/*
 * Carries the outcome of one operation: its severity, a message, and optional code, data and
 * detail. The PaletteItem is the source. The is* methods test the severity, and report hands code,
 * source and data to ResultDispatcher.
 */
package unnamed;

public class OperationResult2 {

 /**
  * The three severity levels compared by isOk, isWarning and isError; any other int level makes
  * all three return false.
  */
 public static final int LEVEL_OK = 1;
 public static final int LEVEL_WARNING = 0;
 public static final int LEVEL_ERROR = -1;

 private PaletteItem source;
 private int level;
 private String message;
 private Integer code;
 private Object data;
 private String detail;

 public OperationResult2( PaletteItem source, int level, String message ) {

  // The short form leaves code, data and detail null, so report passes a null code.
  this( source, level, message, null, null, null );

 }

 public OperationResult2( PaletteItem source, int level, String message, Integer code, Object data, String detail ) {

  this.source = source;
  this.level = level;
  this.message = message;
  this.code = code;
  this.data = data;
  this.detail = detail;

 }

 public boolean isOk( ) {

  return ( level == LEVEL_OK );

 }

 public boolean isWarning( ) {

  return ( level == LEVEL_WARNING );

 }

 public boolean isError( ) {

  return ( level == LEVEL_ERROR );

 }

 public PaletteItem getSource( ) {
  return source;
 }

 public int getLevel( ) {
  return level;
 }

 public String getMessage( ) {
  return message;
 }

 @Override
public String toString( ) {
  return message;
 }

 public String getDetail( ) {
    return detail;
 }

 public void report( ) {    
  ResultDispatcher.dispatch( code, source, data );
 }

}
