/*
 * Keeps one process-wide client info and the browser, file and message services in static fields,
 * each read and written under the class lock. The client info is created on first request, while
 * each service stays null until its setter stores one, and a later call replaces it.
 */
package com.solvozo.base.client;

/**
 * Holds the client info and the services of the environment the client runs in.
 */
public class ClientEnvironmentAdapter {

    private static ClientInfo sClientInfo;
    private static IBrowserService sBrowserService;
    private static IFileService sFileService;
    private static IMessageService sMessageService;

    /**
     * Private, so the class is used only through its static methods.
     */
    private ClientEnvironmentAdapter() {
    }

    public static synchronized ClientInfo getClientInfo() {
        // Created lazily; the class lock makes concurrent first callers share one instance.
        if (sClientInfo == null) {
            sClientInfo = new ClientInfo();
        }
        return sClientInfo;
    }

    public static synchronized IBrowserService getBrowserService() {
        return sBrowserService;
    }

    public static synchronized void setBrowserService(IBrowserService browserService) {
        sBrowserService = browserService;
    }

    public static synchronized IFileService getFileService() {
        return sFileService;
    }

    public static synchronized void setFileService(IFileService fileService) {
        sFileService = fileService;
    }

    public static synchronized IMessageService getMessageService() {
        return sMessageService;
    }

    public static synchronized void setMessageService(IMessageService messageService) {
        sMessageService = messageService;
    }
}
