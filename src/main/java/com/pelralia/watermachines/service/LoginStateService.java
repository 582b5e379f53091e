/*
 * Started-only service that runs SynchUpLoginStateTask on one scheduled thread every five seconds,
 * starting five seconds after the first start request, until the service is destroyed. Binding
 * throws, and a start request while the schedule is live adds no second schedule.
 */
package com.pelralia.watermachines.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelralia.watermachines.engine.SynchUpLoginStateTask;
import com.pelralia.watermachines.utils.ThreadUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LoginStateService extends Service {

	private ScheduledExecutorService executor;

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void onDestroy() {
		ThreadUtil.shutdown(executor);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A repeat startService call returns early here, so at most one schedule runs.
		if (executor != null && !executor.isShutdown()) {
			return START_STICKY;
		}
		executor = Executors.newSingleThreadScheduledExecutor();
		executor.scheduleAtFixedRate(new SynchUpLoginStateTask(this), 5*1000,
				5*1000, TimeUnit.MILLISECONDS);
		// START_STICKY asks the system to recreate the service after it is killed, and the restart
		// schedules the task again.
		return START_STICKY;
	}
}
