package com.pelralia.watermachines;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (README): launches the app's launcher activity with the stand-in server running, as
 * a new user's first start, logs in as engineer1/123456, follows each screen the app starts by
 * itself and saves a PNG of each under <build dir>/start/. Not a test of the normal run (its name
 * doesn't end in Test): mvn -q test -Dtest=StartScreens
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreens {

    @Rule
    public ServerRule server = new ServerRule();

    private final File dir = new File(System.getProperty("buildDir", "target"), "start");
    private int shots;

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity login = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        run(1000);
        shot(login, "login");
        ((EditText) login.findViewById(R.id.username_edit)).setText("engineer1");
        ((EditText) login.findViewById(R.id.password_edit)).setText("123456");
        shot(login, "login-typed");
        login.findViewById(R.id.login_button).performClick();

        Activity splash = launch(next(login));
        shot(splash, "splash");
        Activity main = launch(next(splash));
        run(2000);
        shot(main, "main");
        main.findViewById(R.id.tab_profile_layout).performClick();
        run(2000);
        shot(main, "main-mine");
        main.findViewById(R.id.menu_button).performClick();
        run(1000);
        shot(main, "main-menu");
        System.out.println("start: " + shots + " screens saved in " + dir.getAbsolutePath());
    }

    /** Starts the activity the intent names, as Android does. */
    private Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the app run (the main looper and its clock, the server's replies) until it starts another screen. */
    private Intent next(Activity activity) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            run(100);
        }
        throw new IllegalStateException(activity.getClass().getSimpleName() + " started no other screen");
    }

    /** The app's clock runs on by the given time, in steps, while the server answers. */
    private void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Saves the screen once the requests in flight have come back. */
    private void shot(Activity activity, String name) throws Exception {
        ServerRule.settle();
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shots, name)));
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
