package com.velnenia.tvprogramme;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import model.Channel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.GuideServer;
import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private GuideServer server;

    @Before
    public void startServer() {
        server = AppHarness.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void channelsPageListsTheServersChannels() {
        MainActivity activity = AppHarness.launch();
        ListView list = activity.findViewById(R.id.listView);
        AppHarness.idleUntil("the channel list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Vardar TV", ((Channel) list.getAdapter().getItem(0)).name);
        assertEquals("Pelister TV", ((Channel) list.getAdapter().getItem(4)).name);
    }
}
