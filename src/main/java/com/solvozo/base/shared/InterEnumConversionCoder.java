package com.solvozo.base.shared;

import com.valnevo.common.AssertUtilities;

import java.io.IOException;

/**
 * Codes the constants of an enum by name, so that the other side reads them as the constants of the same name of its
 * own enum, named by the peer class name.
 */
public class InterEnumConversionCoder<E extends Enum<E>> implements IStreamCoder<E> {

    private static final long serialVersionUID = 1L;

    private final Class<E> enumClass;

    private final String peerClassName;

    public InterEnumConversionCoder(Class<E> enumClass, String peerClassName) {
        AssertUtilities.assertNotNull(enumClass, "enumClass");
        this.enumClass = enumClass;
        this.peerClassName = peerClassName;
    }

    @Override
    public String getPeerClassName() {
        return peerClassName;
    }

    @Override
    public void writeObject(IObjectOutputStream out, E object) throws IOException {
        out.writeUTF(object.name());
    }

    @Override
    public E readObject(IObjectInputStream in) throws IOException {
        String name = in.readUTF();
        try {
            return Enum.valueOf(enumClass, name);
        } catch (IllegalArgumentException e) {
            throw new IOException("No constant " + name + " in " + enumClass.getName(), e);
        }
    }

}
