/*
 * TickUtil throws this checked exception when a tick map is null or empty. Its constructors only
 * pass message and cause through.
 */
package it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil;

public class TickException extends Exception
{
  public TickException(){
      super();
  }

  public TickException(Throwable throwable){
      super(throwable);
  }

  public TickException(String str){
      super(str);
  }

  public TickException(String str, Throwable throwable){
      super(str,throwable);
  }
}
