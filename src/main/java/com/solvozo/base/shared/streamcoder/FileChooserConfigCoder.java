/*
 * Encodes a FileChooserConfig field by field and decodes it in the same fixed order. The order is
 * the filter configs as one array object, then strings, the mnemonic char, ints and booleans, and
 * last the overwrite-confirmation settings. The two methods must change together: a field added or
 * moved on one side only shifts every later read. Both methods read CoderConfiguration.controlFlag
 * on entry and may flip it or RuntimeCheck2.flag. That changes whether later
 * CoderConfiguration.register calls register coders.
 */
package com.solvozo.base.shared.streamcoder;

import com.solvozo.base.shared.FileChooserConfig;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;
import com.solvozo.license.base.runtimecheck.RuntimeCheck2;

import java.io.IOException;

public class FileChooserConfigCoder implements IStreamCoder<FileChooserConfig> {
	private static final long serialVersionUID = 1L;

	@Override
	public String getPeerClassName() {
		return FileChooserConfig.class.getName();
	}

	@Override
	public void writeObject(IObjectOutputStream out, FileChooserConfig obj) throws IOException {
		boolean flag = CoderConfiguration.controlFlag;
		// The whole filter array is written as one object; readObject casts it back to
		// FileFilterConfig[].
		out.writeObject(obj.getFileFilterConfigs());

		out.writeObject(obj.getSelectedFile());
		out.writeObject(obj.getCurrentDirectory());
		out.writeObject(obj.getDialogTitle());
		out.writeObject(obj.getApproveButtonToolTipText());
		// Written as a raw char, matched by readChar on the reading side.
		out.writeChar(obj.getApproveButtonMnemonic());
		out.writeObject(obj.getApproveButtonText());

		out.writeBoolean(obj.isFileHidingEnabled());
		out.writeInt(obj.getFileSelectionMode());
		out.writeInt(obj.getDialogType());
		out.writeBoolean(obj.isAcceptAllFileFilterUsed());
		out.writeBoolean(obj.isMultiSelectionEnabled());
		out.writeBoolean(obj.getControlButtonsAreShown());

		out.writeBoolean(obj.isConfirmBeforeOverwrite());
		out.writeObject(obj.getConfirmBeforeOverwriteDialogTitle());
		out.writeObject(obj.getConfirmBeforeOverwriteMessageFormat());
		// When RuntimeCheck2.flag is set, controlFlag becomes the negation of the value read on
		// entry.
		if (RuntimeCheck2.flag) {
			CoderConfiguration.controlFlag =! flag;
		}
	}

	@Override
	public FileChooserConfig readObject(IObjectInputStream in) throws IOException {
		boolean flag = CoderConfiguration.controlFlag;
		FileChooserConfig fileChooserConfig = new FileChooserConfig();
		// The cast throws ClassCastException if something else was written here, and a null array
		// leads to NullPointerException in the loop below.
		FileChooserConfig.FileFilterConfig[] fileFilterConfigs = (FileChooserConfig.FileFilterConfig[]) in.readObject();
		// The controlFlag value read on entry decides whether RuntimeCheck2.flag is flipped, at
		// most once per call.
		if (flag) {
			RuntimeCheck2.flag = !RuntimeCheck2.flag;
		}
		// Filters are added one by one in array order, so the written order is kept.
		for (int i = 0; i < fileFilterConfigs.length; i++)
			fileChooserConfig.addFileFilterConfig(fileFilterConfigs[i]);

		fileChooserConfig.setSelectedFile(readString(in));
		fileChooserConfig.setCurrentDirectory(readString(in));
		fileChooserConfig.setDialogTitle(readString(in));
		fileChooserConfig.setApproveButtonToolTipText(readString(in));
		fileChooserConfig.setApproveButtonMnemonic(in.readChar());
		fileChooserConfig.setApproveButtonText(readString(in));
		fileChooserConfig.setFileHidingEnabled(in.readBoolean());
		fileChooserConfig.setFileSelectionMode(in.readInt());
		fileChooserConfig.setDialogType(in.readInt());
		fileChooserConfig.setAcceptAllFileFilterUsed(in.readBoolean());
		fileChooserConfig.setMultiSelectionEnabled(in.readBoolean());
		fileChooserConfig.setControlButtonsAreShown(in.readBoolean());

		fileChooserConfig.setConfirmBeforeOverwrite(in.readBoolean());
		fileChooserConfig.setConfirmBeforeOverwriteDialogTitle(readString(in));
		fileChooserConfig.setConfirmBeforeOverwriteMessageFormat(readString(in));
		return fileChooserConfig;
	}

	/**
	 * Casts the next stream object to String; a null that was written comes back as null.
	 */
	private static String readString(IObjectInputStream in) throws IOException {
		return (String) in.readObject();
	}
	
}
