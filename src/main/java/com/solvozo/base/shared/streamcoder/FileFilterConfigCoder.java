/*
 * Codes a file filter configuration as two nested objects, its allowed extensions array and then
 * its description, and rebuilds it with the two-argument constructor.
 */
package com.solvozo.base.shared.streamcoder;

import com.solvozo.base.shared.FileChooserConfig.FileFilterConfig;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;

public class FileFilterConfigCoder implements IStreamCoder<FileFilterConfig> {

    private static final long serialVersionUID = 1L;

    @Override
    public String getPeerClassName() {
        return FileFilterConfig.class.getName();
    }

    @Override
    public void writeObject(IObjectOutputStream out, FileFilterConfig object) throws IOException {
        // The order must match readObject, which takes the first object as String[] and the second
        // as String.
        out.writeObject(object.getAllowedExtensions());
        out.writeObject(object.getDescription());
    }

    @Override
    public FileFilterConfig readObject(IObjectInputStream in) throws IOException {
        // Objects in another order or of another type fail here with a ClassCastException, not an
        // IOException.
        String[] allowedExtensions = (String[]) in.readObject();
        String description = (String) in.readObject();
        return new FileFilterConfig(allowedExtensions, description);
    }

}
