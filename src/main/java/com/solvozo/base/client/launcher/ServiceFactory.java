/*
 * Turns configured class names into file, browser and message service instances and installs them
 * in ClientEnvironmentAdapter. Each create method returns null for a null name; otherwise it asks
 * ClassUtilities.createInstance for an instance of the matching service interface.
 * configureServices reads the three names from an IClientConfiguration and passes each one to its
 * create method.
 */
package com.solvozo.base.client.launcher;

import com.valnevo.common.ClassUtilities;
import com.solvozo.base.client.ClientEnvironmentAdapter;
import com.solvozo.base.client.IBrowserService;
import com.solvozo.base.client.IFileService;
import com.solvozo.base.client.IMessageService;
import com.solvozo.base.shared.IClientConfiguration;

public class ServiceFactory {
  private ServiceFactory() {
  }

  /**
   * Null in, null out, with no attempt to create an instance.
   */
  public static IFileService createFileService(String className) {
    if (className == null) {
      return null;
    }
    return ClassUtilities.createInstance(className, IFileService.class);
  }

  public static IMessageService createMessageService(String className) {
    if (className == null) {
      return null;
    }
    return ClassUtilities.createInstance(className, IMessageService.class);
  }

  public static IBrowserService createBrowserService(String className) {
    if (className == null) {
      return null;
    }
    return ClassUtilities.createInstance(className, IBrowserService.class);
  }

  /**
   * A null configuration does nothing. Each service is set only when its name is non-null, so an
   * unset name leaves the service installed before in place. Services are set in the order file,
   * browser, message.
   */
  public static void configureServices(IClientConfiguration clientConfiguration) {
    String browserServiceClassName;
    String messageServiceClassName;
    if (clientConfiguration == null) {
      return;
    }
    String fileServiceClassName = clientConfiguration.getFileServiceClassName();
    if (fileServiceClassName != null) {
      ClientEnvironmentAdapter.setFileService(ServiceFactory.createFileService(fileServiceClassName));
    }
    if ((browserServiceClassName = clientConfiguration.getBrowserServiceClassName()) != null) {
      ClientEnvironmentAdapter.setBrowserService(ServiceFactory.createBrowserService(browserServiceClassName));
    }
    if ((messageServiceClassName = clientConfiguration.getMessageServiceClassName()) == null) {
      return;
    }
    ClientEnvironmentAdapter.setMessageService(ServiceFactory.createMessageService(messageServiceClassName));
  }
}
