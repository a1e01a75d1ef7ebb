/*
 * A mutable record of ten public string slots with no behaviour other than finalize, which nulls
 * each slot before the superclass finalizer runs.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

/**
	 * Plain holder of string values, cleared on finalization.
	 *
	 */
	
	class PriceInfoRecord
	{
		public PriceInfoRecord(){
	
		}
	    
		/**
		 * super.finalize sits in finally, so it runs even if clearing the slots throws.
		 */
		protected void finalize() throws Throwable
		{
			try {
				firstValue = null;
				secondValue = null;
				thirdValue = null;
				fourthValue = null;
				fifthValue = null;
				sixthValue = null;
				seventhValue = null;
				eighthValue = null;
				ninthValue = null;
				tenthValue = null;
			}
			finally {
				super.finalize();
			}
		}
		public String firstValue;
		public String secondValue;
		public String thirdValue;
		public String fourthValue;
		public String fifthValue;
		public String sixthValue;
		public String seventhValue;
		public String eighthValue;
		public String ninthValue;
		public String tenthValue;
		
		
	}
