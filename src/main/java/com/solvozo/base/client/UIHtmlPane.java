/*
 * Shows HTML in a read-only JEditorPane and reports link activity as client events. Decoded string
 * tables supply event names, a document property key, a parser class name and a warning format.
 * Activated hyperlinks and setPage both go through loadUrl, which first swaps in a fresh document
 * and then loads the URL. Success is reported through fireLinkActivatedULC and failures through
 * fireLinkErrorULC. When veto is set, activated links are only reported and the pane is not
 * navigated.
 */
package com.solvozo.base.client;

import com.valnevo.common.ClassUtilities;
import com.valnevo.common.ThrowableUtilities;
import com.valnevo.common.logging.Logger;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLEditorKit;

public class UIHtmlPane extends UIComponent implements HyperlinkListener {

    private static final Logger logger = Logger.getLogger(UIHtmlPane.class);

    // event and document property names, stored encoded
    private static final String[] TEXTS = decodeTexts(new String[] { "", "", "", "" }, new int[] { 14, 41, 97, 69, 58 });

    // parser class name and warning format, stored encoded
    private static final String[] PARSER_TEXTS = decodeTexts(new String[] { "", "" }, new int[] { 78, 16, 114, 126, 65 });

	/**
	 * When true, hyperlinkUpdate reports an activated link without loading it.
	 */
	private boolean veto;

    /**
     * Builds each output string by XOR-ing every char with the key entry at its position modulo
     * the key length, so the arrays keep their input order and length.
     */
    private static String[] decodeTexts(String[] encoded, int[] key) {
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                // With a five-entry key, position 6 uses key[1] because 6 % 5 is 1.
                chars[pos] = (char) (chars[pos] ^ key[pos % key.length]);
            }
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

	@Override
	protected Object createBasicObject(Object[] properties) {
		return new BasicHtmlPane();
	}

	public class BasicHtmlPane extends JEditorPane {
		private static final long serialVersionUID = 1L;      
	}
	
	public BasicHtmlPane getBasicHtmlPane() {
	    return (BasicHtmlPane) getBasicObject();
	}

	@Override
	protected void postInitializeState() {
		super.postInitializeState();
		// The pane is read-only, so the JEditorPane raises hyperlink events when a link is
		// clicked.
		getBasicHtmlPane().setEditable(false);
		getBasicHtmlPane().addHyperlinkListener(this);
	}

	@Override
	public void dispose() {
		// Uninstalls the Swing UI delegate before the parent disposal runs.
		getBasicHtmlPane().setUI(null);
		super.dispose();
	}
	
	@Override
	public void hyperlinkUpdate(HyperlinkEvent e) {
	    // ENTERED and EXITED events are ignored.
	    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
	        if (veto) {
	            fireLinkActivatedULC(e.getURL(), e.getDescription());
	        }
	        else {
	            try {
	                // The link is loaded first, and the activation event fires only if loading did
	                // not throw.
	                loadUrl(e.getURL());
	                fireLinkActivatedULC(e.getURL(), e.getDescription());
	            }
	            catch (IOException ex) {
	                fireLinkErrorULC(e.getURL(), e.getDescription(), ThrowableUtilities.toString(ex));
	            }
	        }
	    }
	}

	private void loadUrl(URL url) throws IOException {
        // A fresh document has no stream description, so setPage loads the URL again instead of
        // treating it as the page already shown.
        resetDocument();
        getBasicHtmlPane().setPage(url);
    }

    private void resetDocument() {
        // reset the document
        Document doc = getBasicHtmlPane().getEditorKit().createDefaultDocument();
        getBasicHtmlPane().setDocument(doc);
    }
	
	public void setText(String text) {
	    resetDocument();
        // The custom kit's parser is created reflectively from a decoded class name. If creation
        // throws IllegalArgumentException, a warning is logged and null is returned.
        getBasicHtmlPane().setEditorKit(new HTMLEditorKit() {
            
            private static final long serialVersionUID = 1L;

            @Override
            protected Parser getParser() {
                String parserClass = PARSER_TEXTS[0];
                try {
                    return ClassUtilities.createInstance(parserClass, Parser.class);
                } catch (IllegalArgumentException e) {
                    logger.warning(String.format(PARSER_TEXTS[1], parserClass, ThrowableUtilities.toString(e)));
                    return null;
                }
            }

        });
        // This property is set before setText so it is already on the document when the HTML is
        // read.
        getBasicHtmlPane().getDocument().putProperty(TEXTS[0], Boolean.TRUE);
        getBasicHtmlPane().setText(text);
        // Moves the caret to the start so the view shows the top of the text.
        getBasicHtmlPane().setCaretPosition(0);
    }
	   
	public void setPage(String url) {
        try {
            URL page = parseUrl(url);
            try {
                loadUrl(page);
            }
            catch (IOException ioe) {
                fireLinkErrorULC(page, url, ThrowableUtilities.toString(ioe));
            }
        } catch (MalformedURLException ex) {
            // A malformed string clears the pane and reports an error with a null URL, keeping the
            // raw string as the description.
            resetDocument();
            fireLinkErrorULC(null, url, ThrowableUtilities.toString(ex));
        }
    }

	public void setVeto(boolean veto) {
        this.veto = veto;
    }
	
	protected void fireLinkActivatedULC(URL url, String description) {
	    String hyperlink = TEXTS[2];
        String linkActivated = TEXTS[3];
        // The trailing null fills the error-message slot, which only fireLinkErrorULC populates.
        fireEventULC(hyperlink, linkActivated, new Object[] { urlToString(url), description, null });
    }
    
    protected void fireLinkErrorULC(URL url, String description, String errorMessage) {
        String hyperlink = TEXTS[2];
        String linkError = TEXTS[1];
        fireEventULC(hyperlink, linkError, new Object[] { urlToString(url), description, errorMessage });
    }

    /**
     * Returns null for a null URL, as used when setPage reports a malformed string.
     */
    private String urlToString(URL url) {
        if (url == null) {
            return null;
        }
        return url.toExternalForm();
    }
	
	private URL parseUrl(String url) throws MalformedURLException {
	    return new URL(url);
	}
}
