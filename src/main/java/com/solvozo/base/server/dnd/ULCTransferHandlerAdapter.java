/*
 * Receives drop requests for a pair of components, identified by a source index and a target
 * index, and runs the transfer between their transfer handlers on the server side. The constructor
 * stores both indices, and uploadStateUI sends them to the client as state. When handleRequest
 * sees the drop request, handleDrop builds one Transferable from the target's drop data and either
 * external data or the source component's drag data. It then asks the target handler to import
 * that Transferable and tells the source handler the export is done. Other requests go to the
 * ULCProxy superclass.
 */
package com.solvozo.base.server.dnd;

import com.solvozo.base.application.ULCComponent;
import com.solvozo.base.application.ULCProxy;
import com.solvozo.base.application.dnd.DataFlavor;
import com.solvozo.base.application.dnd.DnDExternalData;
import com.solvozo.base.application.dnd.IDnDData;
import com.solvozo.base.application.dnd.TransferHandler;
import com.solvozo.base.application.dnd.Transferable;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.shared.internal.Anything;
import com.solvozo.license.base.runtimecheck.LicenseException;

public class ULCTransferHandlerAdapter extends ULCProxy {

	private static final long serialVersionUID = 1L;
	private final int sourceIndex;
	private final int targetIndex;
	public static int instanceCount;
	/**
	 * Holds the type name, request name and data keys used below. They are read by fixed index, so
	 * the order in which the static initializer fills the slots must not change.
	 */
	private static final String[] strings;
	static {
		// Decodes the string table
		String[] decoded = new String[10];
		String encoded = "";
		int step = -1;
		// Each pass XORs the current text with a key that repeats every five characters, and the
		// step counter picks the slot. The first pass fills slot 0, later passes fill slots 1 to 8
		// in turn, and the pass at step 8 fills slot 9 and leaves the loop, so exactly ten passes
		// run.
		label: while (true) {
			char[] chars = encoded.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 51;
						break;
					case 1:
						key = 51;
						break;
					case 2:
						key = 71;
						break;
					case 3:
						key = 95;
						break;
					default:
						key = 5;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			String value = new String(chars).intern();
			switch (step) {
				case 0:
					decoded[1] = value;
					encoded = "";
					step = 1;
					break;
				case 1:
					decoded[2] = value;
					encoded = "";
					step = 2;
					break;
				case 2:
					decoded[3] = value;
					encoded = "";
					step = 3;
					break;
				case 3:
					decoded[4] = value;
					encoded = "";
					step = 4;
					break;
				case 4:
					decoded[5] = value;
					encoded = "";
					step = 5;
					break;
				case 5:
					decoded[6] = value;
					encoded = "";
					step = 6;
					break;
				case 6:
					decoded[7] = value;
					encoded = "";
					step = 7;
					break;
				case 7:
					decoded[8] = value;
					encoded = "";
					step = 8;
					break;
				case 8:
					decoded[9] = value;
					break label;
				default:
					decoded[0] = value;
					encoded = "";
					step = 0;
			}
		}
		strings = decoded;
	}

	/**
	 * Stores the indices that uploadStateUI later sends to the client. instanceCount is
	 * incremented only while LicenseException.enabled is true.
	 */
	public ULCTransferHandlerAdapter(int sourceIndex, int targetIndex) {
		super();
		int flag = instanceCount;
		this.sourceIndex = sourceIndex;
		this.targetIndex = targetIndex;
		if (LicenseException.enabled) {
			instanceCount = flag + 1;
		}
	}

	@Override
	protected String typeString() {
		// The type name reported to the client for this proxy comes from slot 1 of the table.
		return strings[1];
	}

	@Override
	protected void uploadStateUI() {
		int flag = instanceCount;
		super.uploadStateUI();
		// The source and target indices go under two separate state keys, after the superclass has
		// uploaded its own state.
		this.setStateUI(strings[2], this.sourceIndex);
		this.setStateUI(strings[3], this.targetIndex);
		if (flag != 0) {
			LicenseException.enabled = !LicenseException.enabled;
		}
	}

	@Override
	public void handleRequest(String request, Anything anything) {
		// The count is read once on entry. With a count of zero, only the request matching slot 0
		// goes to handleDrop and every other request goes to the superclass. With a non-zero
		// count, every request goes to the superclass.
		int flag = instanceCount;
		if (flag == 0) {
			if (!request.equals(strings[0])) {
				super.handleRequest(request, anything);
				return;
			}
			this.handleDrop(anything);
		}
		if (flag == 0) {
			return;
		}
		super.handleRequest(request, anything);
	}

	/**
	 * Reads from the request data the drop action (default 0), an external flag (default false),
	 * the target component, the target data and the drag data, each under a fixed key.
	 */
	private void handleDrop(Anything anything) {
		int flag = instanceCount;
		Transferable transferable = new Transferable();
		int action = anything.get(strings[5]).asInt(0);
		boolean external = anything.get(strings[9]).asBoolean(false);
		// The target object must implement IDnDComponent and also be a ULCComponent, since it is
		// cast to both below.
		IDnDComponent target = (IDnDComponent) anything.getObject(strings[4]);
		TransferHandler targetHandler = target.getTransferHandler();
		IDnDData targetData = target.restoreDnDTargetData(anything.get(strings[7]));
		Object source = transferable;
		if (flag == 0) {
			// The drop flavor holds the target data, and the drag flavor then holds either the
			// external data or the source component's data.
			transferable.addTransferData(DataFlavor.DROP_FLAVOR, targetData);
			// An external drag has no source component on the server, so the target imports the
			// external data and no exportDone is sent.
			if (external) {
				DnDExternalData externalData = DnDExternalData.fromAnything(anything.get(strings[8]));
				transferable.addTransferData(DataFlavor.DRAG_FLAVOR, externalData);
				targetHandler.importData((ULCComponent) target, transferable);
				return;
			}
			source = anything.getObject(strings[6]);
		}
		IDnDComponent sourceComponent = (IDnDComponent) source;
		TransferHandler sourceHandler = sourceComponent.getTransferHandler();
		IDnDData sourceData = sourceComponent.restoreDnDSourceData(anything.get(strings[8]));
		transferable.addTransferData(DataFlavor.DRAG_FLAVOR, sourceData);
		TransferHandler handler = targetHandler;
		ULCComponent component = (ULCComponent) target;
		if (flag == 0) {
			// If the import succeeds, the source handler gets exportDone with the transferable and
			// the action. If it fails, control falls through and the source handler gets
			// exportDone with null data and action 0, so an action of 2 reaches the source as 0.
			if (handler.importData(component, transferable)) {
				sourceHandler.exportDone((ULCComponent) sourceComponent, transferable, action);
				if (flag == 0) {
					return;
				}
			}
			handler = sourceHandler;
			component = (ULCComponent) sourceComponent;
		}
		handler.exportDone(component, null, 0);
		if (flag == 0) {
			return;
		}
		DnDExternalData externalData = DnDExternalData.fromAnything(anything.get(strings[8]));
		transferable.addTransferData(DataFlavor.DRAG_FLAVOR, externalData);
		targetHandler.importData((ULCComponent) target, transferable);
	}

	@Override
	protected IDispatcher createDispatcher() {
		return new ULCTransferHandlerAdapterDispatcher();
	}

	/**
	 * createDispatcher returns this dispatcher; it adds nothing to the ULCProxyDispatcher
	 * behaviour.
	 */
	protected class ULCTransferHandlerAdapterDispatcher extends ULCProxy.ULCProxyDispatcher {

		private static final long serialVersionUID = 1L;

		protected ULCTransferHandlerAdapterDispatcher() {
		}
	}

}
