// The start: Robolectric is this app's host here. This launcher does the host's part and no more:
// it starts the stand-in server and scanner service, launches StartActivity, lets its one second
// pass, follows it into MainActivity and the login screen opened over it, and prints which screen
// is up, writing a PNG of each to target/screens/. Run it with `mvn test -Dtest=StartApp`.
package stubs;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.obtavex.flower.MainActivity;
import com.obtavex.flower.StartActivity;
import com.obtavex.flower.ui.login.LoginViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server at " + BackendServer.start());
        Application app = RuntimeEnvironment.getApplication();
        ScannerService.register(app);

        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        show(start, "1-start");

        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        show(main, "2-main");

        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity loginScreen = Robolectric.buildActivity(LoginViewActivity.class, login).setup().get();
        show(loginScreen, "3-login");
    }

    private static void show(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen up: " + activity.getClass().getSimpleName() + " -> " + out);
    }
}
