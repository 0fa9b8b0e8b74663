/*
 * Describes one call aimed at an object id, made of the target oid, a name and an Anything of
 * arguments. writeRequests and readRequests form a matched pair over the project's object streams:
 * each writes or reads a count, then oid, name and args for every request, so both must keep the
 * same field order. dump and toString give readable forms labelled by strings built in the static
 * initializer.
 */
package com.solvozo.base.shared.internal;

import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Request implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Passed to toArray so that readRequests returns a Request[]; when no requests were read, this
     * same shared empty array comes back.
     */
    public static final Request[] REQUEST_EMPTY_ARRAY = new Request[0];

    private final int oid;
    private final String name;
    private final Anything args;

    private static final String[] labels;
    static {
        labels = new String[6];
        labels[0] = s("".toCharArray());
        labels[1] = s("".toCharArray());
        labels[2] = s("".toCharArray());
        labels[3] = s("".toCharArray());
        labels[4] = s("".toCharArray());
        labels[5] = s("".toCharArray());
    }

    private static String s(char[] charArray) {
        for (int i = 0; i < charArray.length; ++i) {
            charArray[i] = (char) (charArray[i] ^ new int[] { 'T', 'o', 27, 15, 26 }[i % 5]);
        }
        return new String(charArray).intern();
    }

    public Request(int oid, String name, Anything args) {
        this.oid = oid;
        this.name = name;
        this.args = args;
    }

    public String getName() {
        return name;
    }

    public int getOid() {
        return oid;
    }

    public Anything getArgs() {
        return args;
    }

    public void dump(OutputStream out) throws IOException {
        Anything info = new Anything();
        info.put(labels[1], oid);
        info.put(labels[0], name);
        info.put(labels[2], args);
        out.write(info.print(true).getBytes());
        out.write('\n');
    }

    public static void writeRequests(Request[] requests, IObjectOutputStream stream) throws IOException {
        stream.writeInt(requests.length);
        for (Request request : requests) {
            stream.writeInt(request.getOid());
            stream.writeObject(request.getName());
            Object args = request.getArgs();
            // Args go on the stream as the raw object that the Anything wraps, and a null Anything
            // is written as null.
            if (!Anything.skipChecks) {
                args = args != null ? request.getArgs().toObject() : null;
            }
            stream.writeObject(args);
        }
    }

    public static Request[] readRequests(IObjectInputStream stream) throws IOException {
        int noOfRequests = stream.readInt();
        // A negative count is rejected before the loop; a count of zero gives back the shared
        // empty array.
        if (noOfRequests < 0) {
            throw new IOException("Invalid number of requests: " + noOfRequests);
        }
        List<Request> requests = new ArrayList<Request>();
        for (int j = 0; j < noOfRequests; j++) {
            int id = stream.readInt();
            String name = (String) stream.readObject();
            Object arg = stream.readObject();
            // Undoes the unwrapping done by writeRequests: any value that is not already an
            // Anything is wrapped in a new one, so getArgs on a request that was read is always an
            // Anything.
            if (!(arg instanceof Anything)) {
                arg = new Anything(arg);
            }
            Request request = new Request(id, name, (Anything) arg);
            requests.add(request);
        }
        return requests.toArray(REQUEST_EMPTY_ARRAY);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + labels[5] + this.oid + labels[3] + this.name + labels[4] + this.args + "";
    }
}
