package com.obtavex.flower;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.obnovia.scanner.XcBarcodeScanner;
import com.obtavex.flower.data.Session;
import com.obtavex.flower.ui.login.LoginViewActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.BooleanSupplier;

import stubs.BackendServer;
import stubs.ScannerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app as its host does: the stand-in server and scanner service, then the start. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static String domain;
    protected Application app;
    protected ScannerService scanner;

    @Before
    public void startHost() throws Exception {
        domain = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        // The scanner SDK's statics outlive each test's app and stand-in service.
        XcBarcodeScanner.serviceConnection = null;
        XcBarcodeScanner.service = null;
        scanner = ScannerService.register(app);
        Session.isLogin = false;
        MainActivity.pdaScanResult = "";
    }

    /** StartActivity, its one second, then the MainActivity it starts. */
    protected MainActivity startApp() {
        Robolectric.buildActivity(StartActivity.class).setup();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
    }

    /** Opens the login screen MainActivity asked for, and logs in through its views. */
    protected LoginViewActivity login(MainActivity main, String user, String password) {
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MainActivity.LOGIN_CODE, request.requestCode);
        LoginViewActivity login = Robolectric.buildActivity(LoginViewActivity.class, request.intent).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        ((Button) login.findViewById(R.id.btnLogin)).performClick();
        return login;
    }

    /** Logs in as zhangsan and hands the login screen's result back to MainActivity. */
    protected MainActivity loggedIn() {
        MainActivity main = startApp();
        LoginViewActivity login = login(main, "zhangsan", "123456");
        waitFor(login::isFinishing);
        returnResult(main, login);
        return main;
    }

    /** Hands a finished screen's result back to MainActivity, as the system does. */
    protected static void returnResult(MainActivity main, Activity screen) {
        shadowOf(main).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until cond holds, for up to 5 s of worker threads and network. */
    protected static void waitFor(BooleanSupplier cond) {
        for (int i = 0; i < 100; i++) {
            idle();
            if (cond.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", cond.getAsBoolean());
    }
}
