/*
 * Builds a data stream provider from a class name when one is given, or a
 * DefaultDataStreamProvider when the name is null, logging the chosen class.
 */
package com.solvozo.base.shared;

import com.valnevo.common.ClassUtilities;
import com.valnevo.common.logging.Logger;

public class DataStreamProviderFactory {
  private static final Logger logger = Logger.getLogger(DataStreamProviderFactory.class);

  /**
   * The private constructor keeps the class from being instantiated, so it is used only through
   * its static method.
   */
  private DataStreamProviderFactory() {
    
  }
    
  public static IDataStreamProvider createDataStreamProvider(String dataStreamProviderClass) {
    if( dataStreamProviderClass != null ) {
        logger.info("[" + dataStreamProviderClass + "]"); //$NON-NLS-1$ //$NON-NLS-2$
      return ClassUtilities.createInstance(dataStreamProviderClass, IDataStreamProvider.class);
    }
    // A null name leads here; an empty string still goes down the named-class path above.
    logger.info("[" + DefaultDataStreamProvider.class.getName() + "]"); //$NON-NLS-1$ //$NON-NLS-2$
    return new DefaultDataStreamProvider();
  }
  
}
