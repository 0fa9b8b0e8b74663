/*
 * Queues requests for the server, separating ones that must trigger a roundtrip from deferred ones
 * that wait to ride along with a later batch. add places each request and records the index of the
 * last request that must be sent. getRequestsForRoundtrip takes everything up to that index and
 * resets the markers, and needToInvokeServerRoundTrip reports whether such a batch is waiting.
 */
package com.solvozo.base.client;

import com.solvozo.base.shared.internal.Request;

import java.util.ArrayList;
import java.util.List;

public class PendingRequestList
{
    private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode("") };

    private final List<Request> requests = new ArrayList<Request>();

    private boolean roundtripPending = false;

    private int lastRoundtripIndex = -1;

    /**
     * number of PendingRequests inserted at the front of the queue
     */
    private int deferredCount = 0;

    /**
     * XORs each character with a key that cycles through five values by position, then interns the
     * result.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 74;
                    break;
                case 3:
                    key = 20;
                    break;
                default:
                    key = 80;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public void add(Request request)
    {
        if (request instanceof DeferredRequest)
        {
            // Deferred requests are appended without setting roundtripPending, so on their own
            // they never cause a roundtrip.
            requests.add(request);
        } else if (request instanceof PendingRequest)
        {
            // Each is inserted after earlier ones of its kind, so they keep arrival order at the
            // front: adding P1 then P2 to [A] gives [P1, P2, A].
            requests.add(deferredCount++, request);
            // Marks the end of the whole list, so deferred requests already queued are sent in
            // this batch too.
            lastRoundtripIndex = requests.size() - 1;
            roundtripPending = true;
        } else
        {
            requests.add(request);
            lastRoundtripIndex = requests.size() - 1;
            roundtripPending = true;
        }
    }

    public Request[] getRequestsForRoundtrip()
    {
        // Stays empty when no request has triggered a roundtrip.
        Request[] result = Request.REQUEST_EMPTY_ARRAY;
        if (roundtripPending)
        {
            // Takes the prefix ending at the last roundtrip-triggering request: [A, D] with index
            // 0 returns [A] and leaves [D] queued.
            final List<Request> pendingMessagesList = new ArrayList<Request>(requests.subList(0, lastRoundtripIndex + 1));
            // keep the requests queued after the last roundtrip
            requests.removeAll(pendingMessagesList);
            roundtripPending = false;
            lastRoundtripIndex = -1;
            // Resetting deferredCount makes front insertion start again at index 0 for the next
            // batch.
            deferredCount = 0;
            result = pendingMessagesList.toArray(Request.REQUEST_EMPTY_ARRAY);
        }
        return result;
    }

    public boolean needToInvokeServerRoundTrip()
    {
        return roundtripPending;
    }

    public int size()
    {
        return requests.size();
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder(getClass().getName());
        builder.append(STRINGS[2]).append(requests).append(STRINGS[0]).append(roundtripPending).append(STRINGS[3]).append(deferredCount).append(STRINGS[1]).append(
                lastRoundtripIndex);
        return builder.toString();
    }

}
