package com.solvozo.base.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvozo.base.shared.internal.Request;

import org.junit.Test;

/**
 * The {@link PendingRequestList} hands the queued requests to a round trip in their order: deferred requests wait
 * for the next round trip, pending requests go ahead of the others.
 */
public class PendingRequestListTest {

    @Test
    public void keepsTheOrderOfTheRequests() {
        PendingRequestList list = new PendingRequestList();
        Request first = new Request(1, "first", null);
        Request deferred = new DeferredRequest(2, "deferred", null);
        Request second = new Request(3, "second", null);
        Request third = new Request(4, "third", null);
        Request pending = new PendingRequest(5, "pending", null);

        list.add(first);
        list.add(deferred);
        assertArrayEquals(new Request[] {first}, list.getRequestsForRoundtrip());
        assertFalse(list.needToInvokeServerRoundTrip());

        list.add(second);
        assertTrue(list.needToInvokeServerRoundTrip());
        assertArrayEquals(new Request[] {deferred, second}, list.getRequestsForRoundtrip());

        list.add(third);
        list.add(pending);
        assertArrayEquals(new Request[] {pending, third}, list.getRequestsForRoundtrip());
        assertArrayEquals(new Request[0], list.getRequestsForRoundtrip());
    }
}
