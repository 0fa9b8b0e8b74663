package com.solvozo.base.application.event;

import java.net.URL;
import java.util.EventObject;

public class HyperlinkEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     * @param source the object where the event originated
     * @param url the clicked URL
     * @param description the description of the link
     */
    public HyperlinkEvent(Object source, URL url, String description) {
        super(source);
        this.url = url;
        this.description = description;
    }

    /**
     * Constructor
     * @param source the object where the event originated
     * @param url the clicked URL
     * @param description the description of the link
     * @param errorString the error string
     */
    public HyperlinkEvent(Object source, URL url, String description, String errorString) {
        super(source);
        this.url = url;
        this.description = description;
        this.errorString = errorString;
    }

    /**
     * Returns the error string, if any.
     * @return the error string
     */
    public String getErrorString() {
        return errorString;
    }
    
    /**
     * Returns the URL of the link.
     * @return the URL
     */
    public URL getURL() {
        return url;
    }

    /**
     * Returns the description of the link.
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    private final URL url;

    private final String description;
    
    private String errorString;
}
