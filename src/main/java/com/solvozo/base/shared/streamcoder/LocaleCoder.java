/*
 * Codes a Locale as three UTF strings, language, country and variant, and builds a new Locale from
 * them on read.
 */
package com.solvozo.base.shared.streamcoder;

import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;
import java.util.Locale;

public class LocaleCoder implements IStreamCoder<Locale> {

    private static final long serialVersionUID = 1L;

    @Override
    public String getPeerClassName() {
        return Locale.class.getName();
    }

    @Override
    public void writeObject(IObjectOutputStream out, Locale object) throws IOException {
        // These getters return empty strings, not null, for missing parts; e.g. Locale.GERMANY
        // writes "de", "DE" and "".
        out.writeUTF(object.getLanguage());
        out.writeUTF(object.getCountry());
        out.writeUTF(object.getVariant());
    }

    @Override
    public Locale readObject(IObjectInputStream in) throws IOException {
        // Reads must follow the write order; a swap would go unnoticed, as all three are plain
        // strings.
        String language = in.readUTF();
        String country = in.readUTF();
        String variant = in.readUTF();
        return new Locale(language, country, variant);
    }

}
