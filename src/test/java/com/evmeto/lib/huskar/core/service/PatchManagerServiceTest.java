/*
 * Binds PatchManagerService in-process and sends patch events from two threads at once to a
 * listener that holds the first event until it is told to go on. Two latches order the steps. The
 * first sender enters the listener. The second sender then starts and is given time to block. Both
 * are released and joined, and the listener must end up with both events while neither thread
 * throws.
 */
package com.evmeto.lib.huskar.core.service;

import android.app.Application;

import com.evmeto.lib.huskar.core.IPatchStatelInterface;
import com.evmeto.lib.huskar.core.IPatchStateListener;
import com.evmeto.lib.huskar.core.PatchEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PatchManagerServiceTest {

    @Test
    public void eventsFromTwoProcessesAtOnceBothReachTheListener() throws Exception {
        // Stub.asInterface on the in-process binder from onBind hands back the service object
        // itself, so each call runs on the thread that makes it.
        IPatchStatelInterface service = IPatchStatelInterface.Stub.asInterface(Robolectric.setupService(PatchManagerService.class).onBind(null));
        CountDownLatch firstHeld = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        // Both sender threads write to this list, so it has to be thread-safe.
        List<String> heard = new CopyOnWriteArrayList<>();
        service.registerPatchListener(new IPatchStateListener.Stub() {
            @Override
            public void notifyEvents(List<PatchEvent> events) {
            }

            @Override
            public void notifyEvent(PatchEvent event) {
                // Each event is recorded before the listener blocks, so the first event counts
                // even while the latch holds it.
                heard.add(event.processName);
                firstHeld.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        // An exception thrown on a sender thread would not fail the test by itself, so it is kept
        // here and checked after both joins.
        AtomicReference<Throwable> failed = new AtomicReference<>();
        Thread main = send(service, ":main", failed);
        firstHeld.await();
        // a second process reports while the listener is still on the first event
        Thread other = send(service, ":web", failed);
        // Polls every 10 ms until the second sender is blocked on a monitor or has already ended.
        while (other.isAlive() && other.getState() != Thread.State.BLOCKED) {
            Thread.sleep(10);
        }
        // Lets the first event's listener call return, which frees the second sender.
        release.countDown();
        main.join();
        other.join();
        assertNull(failed.get());
        assertEquals(2, heard.size());
    }

    private static Thread send(IPatchStatelInterface service, String processName, AtomicReference<Throwable> failed) {
        Thread thread = new Thread(() -> {
            try {
                service.notifyEvent(new PatchEvent(PatchEvent.TYPE_LOAD_END, processName, null));
            } catch (Throwable e) {
                failed.set(e);
            }
        });
        thread.start();
        return thread;
    }
}
