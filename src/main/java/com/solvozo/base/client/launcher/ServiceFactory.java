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

  public static IFileService createFileService(String string) {
    if (string == null) {
      return null;
    }
    return ClassUtilities.createInstance(string, IFileService.class);
  }

  public static IMessageService createMessageService(String string) {
    if (string == null) {
      return null;
    }
    return ClassUtilities.createInstance(string, IMessageService.class);
  }

  public static IBrowserService createBrowserService(String string) {
    if (string == null) {
      return null;
    }
    return ClassUtilities.createInstance(string, IBrowserService.class);
  }

  public static void configureServices(IClientConfiguration iClientConfiguration) {
    String string;
    String string2;
    if (iClientConfiguration == null) {
      return;
    }
    String string3 = iClientConfiguration.getFileServiceClassName();
    if (string3 != null) {
      ClientEnvironmentAdapter.setFileService(ServiceFactory.createFileService(string3));
    }
    if ((string = iClientConfiguration.getBrowserServiceClassName()) != null) {
      ClientEnvironmentAdapter.setBrowserService(ServiceFactory.createBrowserService(string));
    }
    if ((string2 = iClientConfiguration.getMessageServiceClassName()) == null) {
      return;
    }
    ClientEnvironmentAdapter.setMessageService(ServiceFactory.createMessageService(string2));
  }
}
