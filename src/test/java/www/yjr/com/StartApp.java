/*
 * Starts the app under Robolectric and prints and draws the screen it settles on. It begins with
 * the launch intent that the package manager gives for the app's own package. Each activity is
 * built from the intent that started it, and gets about 1.5 s of main-looper time plus 3 s of wall
 * time, during which Screens.await keeps running the looper. The loop ends at the first activity
 * that started nothing in that window. That screen's decor view is then walked for its shown texts
 * and drawn into a bitmap, which the native graphics mode turns into real pixels.
 */
package www.yjr.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, with Robolectric as its Android host (not a test: `mvn test -Dtest=StartApp` runs it).
 * Starts the manifest's launcher activity, follows each activity that the app starts until one stays,
 * then prints that screen's title and visible texts and writes its picture to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = null;
        while (intent != null) {
            // The intent is passed to buildActivity so that the started activity receives the same
            // extras the app put in it.
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            Activity current = screen;
            Screens.pass(1500);
            long end = System.currentTimeMillis() + 3000;
            // The condition depends only on the clock, so this simply runs the looper in 50 ms
            // steps for 3 s, long enough for timers and network answers to start a further screen.
            Screens.await(() -> System.currentTimeMillis() > end);
            // A null intent ends the loop, and the activity just built stays as the screen to
            // report.
            intent = shadowOf(current).getNextStartedActivity();
        }
        View root = screen.getWindow().getDecorView();
        TextView header = screen.findViewById(R.id.tv_header);
        System.out.println("Screen: " + screen.getClass().getSimpleName()
                + (header != null ? " — " + header.getText() : ""));
        print(root);
        // The size comes from the layout pass that setup() ran, so the bitmap matches the decor
        // view as laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
    }

    private static void print(View view) {
        // isShown is false for a view whose ancestors are hidden, so returning here drops the
        // whole hidden subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
