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
    public void storesTheOperationAddressAndKeepsItWhenRefused() {
        new OperationUrlTask().run();
        String url = server.server().base() + "operation/manual.html";
        assertEquals(url, SystemDomain.getInstance().getOperationUrl());

        server.store().operationUrls.clear();
        new OperationUrlTask().run();
        assertEquals(url, SystemDomain.getInstance().getOperationUrl());
    }
}
