/*
 * Checks that OperationUrlTask keeps the operation address already in SystemDomain when the fake
 * server in ServerRule offers none. The test seeds an address on that server, empties the store's
 * operationUrls, runs the task directly on the test thread and expects the address unchanged.
 */
package com.pelralia.watermachines.task;

import static org.junit.Assert.assertEquals;

import com.pelralia.watermachines.ServerRule;
import com.pelralia.watermachines.bean.SystemDomain;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OperationUrlTaskTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void keepsTheOperationAddressWhenRefused() {
        SystemDomain.getInstance().setOperationUrl(server.server().base() + "operation/manual.html");
        server.store().operationUrls.clear();
        new OperationUrlTask().run();
        assertEquals(server.server().base() + "operation/manual.html", SystemDomain.getInstance().getOperationUrl());
    }
}
