package com.weltadex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class FrontServiceTest {
    @Test
    public void startShowsForegroundNotificationAndStopEndsIt() {
        Application app = RuntimeEnvironment.getApplication();
        FrontService.startFrontService(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);

        ServiceController<FrontService> controller = Robolectric.buildService(FrontService.class, started).create();
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());

        FrontService.stopFrontService(app);
        assertNotNull(shadowOf(app).getNextStoppedService());
        controller.destroy();
        assertNull(shadowOf(controller.get()).getLastForegroundNotification());
    }
}
