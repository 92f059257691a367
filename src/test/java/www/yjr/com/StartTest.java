/*
 * Follows the first start from the splash screen through the guide to MainUI with the home
 * fragment visible in its content frame. Within the same test, a second splash start then goes
 * straight to MainUI.
 */
package www.yjr.com;

import static org.junit.Assert.assertTrue;
import static www.yjr.com.Screens.click;
import static www.yjr.com.Screens.next;
import static www.yjr.com.Screens.pass;
import static www.yjr.com.Screens.start;

import android.support.v4.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import www.yjr.com.fragment.HomeFragment;
import www.yjr.com.ui.GuideUI;
import www.yjr.com.ui.MainUI;
import www.yjr.com.ui.SplashUI;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void settle() {
        // Waits for Volley's threads to go quiet so that no late answer runs or toasts in the next
        // test.
        Screens.settle();
    }

    @Test
    public void firstStartShowsTheGuideThenTheHomeTabAndLaterStartsGoStraightToMain() {
        SplashUI splash = start(SplashUI.class);
        // 1.5 s of looper time lets the splash screen's posted work start its next activity before
        // it is read.
        pass(1500);
        GuideUI guide = next(splash, GuideUI.class);
        click(guide, R.id.bt);
        MainUI main = next(guide, MainUI.class);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(shown instanceof HomeFragment && shown.isVisible());

        // What the first run left behind in this test's app state is what sends this start to
        // MainUI rather than the guide.
        SplashUI again = start(SplashUI.class);
        pass(1500);
        next(again, MainUI.class);
    }
}
