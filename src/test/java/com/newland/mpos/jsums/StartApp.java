package com.newland.mpos.jsums;

import backend.Backend;

import com.newland.mpos.jsums.ui.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): starts the backend stand-in, then the app's launcher under Robolectric,
 * printing each screen as it opens. Given -Dlogin= and -Dpassword=, it logs in through the log-in
 * screen; from the home screen it runs the flow named by -Dflow= (a class implementing Flow, in this
 * package or fully named), then leaves the app with back twice. Its name keeps it out of the default
 * test run: mvn -q test -Dtest=StartApp -Dlogin=op01 -Dpassword=123456
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** What a later job does from the home screen, for -Dflow=. */
    public interface Flow {
        void run(AppDriver app, Backend backend) throws Exception;
    }

    @Test
    public void start() throws Exception {
        Backend backend = AppDriver.startBackend();
        try {
            AppDriver app = new AppDriver(System.out);
            app.start();
            String login = System.getProperty("login");
            if (login == null) {
                // Without -Dlogin the run ends at the launcher. The finally block still stops the
                // backend.
                return;
            }
            app.logIn(login, System.getProperty("password", ""));
            // A failed log-in leaves the app off the home screen, and then no flow runs.
            if (!(app.top() instanceof HomeActivity)) {
                return;
            }
            String flow = System.getProperty("flow");
            if (flow != null) {
                // A bare name is taken from this package: ConsumeFlow becomes
                // com.newland.mpos.jsums.ConsumeFlow. The class needs an accessible constructor
                // with no arguments.
                String name = flow.contains(".") ? flow : StartApp.class.getPackage().getName() + "." + flow;
                ((Flow) Class.forName(name).getDeclaredConstructor().newInstance()).run(app, backend);
            }
            app.exit();
        } finally {
            // This runs on every way out, including a failing flow, so the backend does not
            // outlive the run.
            AppDriver.stopBackend(backend);
        }
    }
}
