/*
 * Server-side proxy for an alert with a title, a message, up to three button labels, an icon and
 * an initial value. Every shorter constructor delegates to the seven-argument one, which validates
 * the message and starts the message type at ERROR_MESSAGE. Each setter passes the old and new
 * value through setStateUI and keeps what it returns, while uploadStateUI sends the full state
 * when the proxy is uploaded. show() may log a warning about the parent, then uploads and invokes
 * the client; the value the client reports comes back through the dispatcher into the value field.
 */
package com.solvozo.base.application;

import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.application.event.IWindowListener;
import com.solvozo.base.application.util.ULCIcon;
import com.solvozo.base.server.IDispatcher;

public class ULCAlert extends ULCProxy {

	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger(ULCAlert.class);

	/**
	 * Values for setMessageType; ERROR_MESSAGE equals 0, which is also the old value uploadStateUI
	 * passes for the message type.
	 */
	public static final int PLAIN_MESSAGE         = -1;
	public static final int ERROR_MESSAGE         = 0;
	public static final int INFORMATION_MESSAGE   = 1;
	public static final int WARNING_MESSAGE       = 2;
	public static final int QUESTION_MESSAGE      = 3;

	private ULCRootPane parent;
	private String title;
	private Object message;
	private String firstButtonLabel;
	private String secondButtonLabel;
	private String thirdButtonLabel;
	private int messageType;
	private ULCIcon icon;
	/**
	 * initialValue is sent to the client, while value is written only by updateValue, so it stays
	 * null until the client reports a result.
	 */
	private String initialValue;
	private String value;

	/**
	 * Protocol keys looked up by index; a setter and uploadStateUI must use the same index for one
	 * property, for example 16 for the icon in both setIcon and uploadStateUI.
	 */
	private static final String[] keyNames = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};

	/**
	 * Constructors without a parent pass null, so show() skips its parent check, which requires a
	 * non-null parent.
	 */
	public ULCAlert (final String title, final Object message, final String firstButtonLabel){
		this(null, title, message, firstButtonLabel, null, null, null);
	}


	public ULCAlert (final String title, final Object message, final String firstButtonLabel, final String secondButtonLabel){
		this(null, title, message, firstButtonLabel, secondButtonLabel, null, null);
	}


	public ULCAlert (final String title, final Object message, final String firstButtonLabel, final String secondButtonLabel, final String thirdButtonLabel){
		this(null, title, message, firstButtonLabel, secondButtonLabel, thirdButtonLabel, null);
	}


	public ULCAlert (final String title, final Object message, final String firstButtonLabel, final String secondButtonLabel, final String thirdButtonLabel, final ULCIcon icon){
		this(null, title, message, firstButtonLabel, secondButtonLabel, thirdButtonLabel, icon);
	}


	public ULCAlert (final ULCRootPane parent, final String title, final Object message, final String firstButtonLabel){
		this(parent, title, message, firstButtonLabel, null, null, null);
	}


	public ULCAlert (final ULCRootPane parent, final String title, final Object message, final String firstButtonLabel, final String secondButtonLabel){
		this(parent, title, message, firstButtonLabel, secondButtonLabel, null, null);
	}


	public ULCAlert (final ULCRootPane parent, final String title, final Object message, final String firstButtonLabel, final String secondButtonLabel, final String thirdButtonLabel){
		this(parent, title, message, firstButtonLabel, secondButtonLabel, thirdButtonLabel, null);
	}


	/**
	 * The message is validated before any use of it, so an unsupported type throws
	 * IllegalArgumentException and the alert keeps no message.
	 */
	public ULCAlert (final ULCRootPane parent, final String title, final Object message, final String firstButtonLabel, final String secondButtonLabel, final String thirdButtonLabel, final ULCIcon icon){
		this.parent = parent;
		this.title = title;
		validateMessage(message);
		this.message = message;
		this.firstButtonLabel = firstButtonLabel;
		this.secondButtonLabel = secondButtonLabel;
		this.thirdButtonLabel = thirdButtonLabel;
		this.icon = icon;
		messageType = ERROR_MESSAGE;
		initialValue = null;
		value = null;

	}


	public String getFirstButtonLabel() {
		return firstButtonLabel;
	}


	public ULCIcon getIcon() {
		return icon;
	}


	public String getTitle() {
		return title;
	}


	public Object getMessage() {
		return message;
	}


	public int getMessageType() {
		return messageType;
	}


	public ULCRootPane getParent() {
		return parent;
	}


	public String getSecondButtonLabel() {
		return secondButtonLabel;
	}


	/**
	 * Null until ULCAlertDispatcher.updateValue is called with a value from the client.
	 */
	public String getValue() {
		return value;
	}


	public String getThirdButtonLabel() {
		return thirdButtonLabel;
	}


	public String getInitialValue() {
		return initialValue;
	}


	@Override
	protected void uploadStateUI() {
		// Every property is sent with null, or 0 for the message type, as its old value, so the
		// current field values go to the client at upload even when set before it.
		super.uploadStateUI();
		// ensure to set complete internal state of server model to client
		setStateUI(keyNames[1], null, parent);
		setStateUI(keyNames[7], null, title);
		setStateUI(keyNames[16], null, icon);
		setStateUI(keyNames[8], null, message);
		setStateUI(keyNames[5], 0, messageType);
		setStateUI(keyNames[15], null, firstButtonLabel);
		setStateUI(keyNames[17], null, secondButtonLabel);
		setStateUI(keyNames[3], null, thirdButtonLabel);
		setStateUI(keyNames[2], null, initialValue);
	}

	/**
	 * Only records the reported value; it fires no listener and sends nothing to the client.
	 */
	protected void updateValue (final String value){
		this.value = value;
	}

	@Override
	protected String typeString() {
		return keyNames[4];
	}


	/**
	 * Like the other setters, stores the result of setStateUI rather than the argument itself.
	 */
	public void setIcon(final ULCIcon icon) {
		this.icon = setStateUI(keyNames[16], this.icon,icon);
	}


	public void setTitle(final String title) {
		this.title = setStateUI(keyNames[7], this.title,title);
	}


	public void setMessage(final Object message) {
		// Validation runs before setStateUI, so a rejected message leaves both the field and the
		// client state unchanged.
		validateMessage(message);
		this.message = setStateUI(keyNames[8], this.message,message);
	}

	// a message must be null, a String or a ULCProxy
	private static void validateMessage(Object message) {
		// Accepts null, any String and any ULCProxy; with ULCProxy.skipChecks set, every type
		// passes. For example an Integer throws IllegalArgumentException, whose text is formatted
		// with the class name java.lang.Integer.
		if (ULCProxy.skipChecks || message == null) {
			return;
		}
		if (!(message instanceof String || (!ULCProxy.skipChecks && message instanceof ULCProxy))) {
			throw new IllegalArgumentException(String.format(keyNames[0], new Object[]{message.getClass().getName()}));
		}
	}


	public void setMessageType(final int messageType) {
		this.messageType = setStateUI(keyNames[5], this.messageType,messageType);
	}


	public void setParent(final ULCRootPane parent) {
		this.parent = setStateUI(keyNames[1], this.parent,parent);
	}


	public void setFirstButtonLabel(final String firstButtonLabel) {
		this.firstButtonLabel = setStateUI(keyNames[15], this.firstButtonLabel,firstButtonLabel);
	}


	public void setSecondButtonLabel(final String secondButtonLabel) {
		this.secondButtonLabel = setStateUI(keyNames[17], this.secondButtonLabel,secondButtonLabel);
	}


	public void setThirdButtonLabel(final String thirdButtonLabel) {
		this.thirdButtonLabel = setStateUI(keyNames[3], this.thirdButtonLabel,thirdButtonLabel);
	}


	public void setInitialValue(final String initialValue) {
		this.initialValue = setStateUI(keyNames[2], this.initialValue,initialValue);
	}



	public void show() {
		// The parent check only logs; whatever it finds, the alert is still marked uncollectable,
		// uploaded so the client holds its full state, and then shown through invokeUI.
		if (!ULCProxy.skipChecks) {
			// warn when the parent is not uploaded or not visible on the client
			if (logger.isEnabledFor(Level.WARNING) && parent != null && (!parent.isUploaded() || !parent.isVisible())) {
				final StringBuilder sb = new StringBuilder(keyNames[13]);
				sb.append(keyNames[14]);
				// One combined text is used when both problems hold; otherwise only the matching
				// part is appended, so an uploaded but hidden parent gets just the keyNames[11]
				// text.
				if (!parent.isUploaded() && !parent.isVisible()) {
					sb.append(keyNames[12]);
				} else {
					if (!parent.isUploaded()) {
						sb.append(keyNames[9]);
					}
					if (!parent.isVisible()) {
						sb.append(keyNames[11]);
					}
				}
				sb.append("");
				// The built text serves as a format string with the parent as its argument.
				logger.log(Level.WARNING, String.format(sb.toString(), parent));
			}
		}
		markUncollectable();
		upload();
		invokeUI(keyNames[10]);
	}


	public void addWindowListener(final IWindowListener windowListener) {
		// Window listeners share one key, so add, get and remove all see the same registered set.
		addListener(keyNames[6], windowListener);
	}


	public IWindowListener[] getWindowListeners() {
		return getListeners(keyNames[6], IWindowListener.class);
	}


	public void removeWindowListener(final IWindowListener windowListener) {
		removeListener(keyNames[6], windowListener);
	}

	/**
	 * Forwards the client's reported value to the enclosing alert; its updateValue is final, so
	 * subclasses change that behaviour only by overriding ULCAlert.updateValue.
	 */
	protected class ULCAlertDispatcher extends ULCProxyDispatcher{

		private static final long serialVersionUID = 1L;

		protected ULCAlertDispatcher (){
			super();
		}
		public final void updateValue(final String value) {
			ULCAlert.this.updateValue(value);
		}

	}

	@Override
	protected IDispatcher createDispatcher() {
		return new ULCAlertDispatcher();
	}
}
