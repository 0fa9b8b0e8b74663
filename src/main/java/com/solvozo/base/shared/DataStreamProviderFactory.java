package com.solvozo.base.shared;

import com.valnevo.common.ClassUtilities;
import com.valnevo.common.logging.Logger;

public class DataStreamProviderFactory {
  private static final Logger logger = Logger.getLogger(DataStreamProviderFactory.class);

  private DataStreamProviderFactory() {
    
  }
    
  public static IDataStreamProvider createDataStreamProvider(String dataStreamProviderClass) {
    if( dataStreamProviderClass != null ) {
        String dsl = "[" + dataStreamProviderClass + "]"; //$NON-NLS-1$ //$NON-NLS-2$
        logger.info(dsl);
      return ClassUtilities.createInstance(dataStreamProviderClass, IDataStreamProvider.class);
    }
    String dfl = "[" + DefaultDataStreamProvider.class.getName() + "]"; //$NON-NLS-1$ //$NON-NLS-2$
    logger.info(dfl);
    return new DefaultDataStreamProvider();
  }
  
}
