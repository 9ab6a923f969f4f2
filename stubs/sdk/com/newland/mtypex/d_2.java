/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtypex;

import com.newland.me.SimulatedReader;
import com.newland.mtype.ProcessTimeoutException;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtypex.c.Request;
import com.newland.mtypex.c.h;

import java.util.concurrent.TimeUnit;

/** Base of the modules that talk to the reader in request and response messages. */
public abstract class d_2 {
    private static final long DEFAULT_TIMEOUT_SECONDS = 30;
    private final b_2 plug;

    protected d_2(b_2 plug) {
        this.plug = plug;
    }

    protected h a(Request request) {
        return a(request, DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }

    protected h a(Request request, long timeout, TimeUnit unit) {
        return a(plug.a(request, timeout, unit));
    }

    /** Checks a response: null stays null, a refusal is thrown. */
    protected h a(h response) {
        if (response instanceof Failure) {
            throw ((Failure) response).error;
        }
        return response;
    }

    /**
     * Sends the request on a thread of its own and returns at once; the converter turns the
     * response (null on timeout) into the event the listener gets.
     */
    protected void a(final Request request, final long timeout, final TimeUnit unit,
            final DeviceEventListener<?> listener, final a_2.a converter) {
        new Thread("reader-request") {
            public void run() {
                h response;
                try {
                    response = plug.a(request, timeout, unit);
                } catch (ProcessTimeoutException e) {
                    response = null;
                } catch (RuntimeException e) {
                    response = new Failure(e);
                }
                SimulatedReader.deliver(listener, converter.b(response));
            }
        }.start();
    }

    private static class Failure implements h {
        final RuntimeException error;

        Failure(RuntimeException error) {
            this.error = error;
        }
    }
}
