/*
 * Robolectric checks for several secondary screens: a feedback screen and a paged tutorial opened
 * from side menu entries, a web-view shop, and a picture screen reached from an action's message
 * screen. Each screen is built from the intent that the previous screen recorded as started, and
 * open first confirms that this intent names the expected class. The checks click views and assert
 * on text, visibility, the web view shadow's counters and isFinishing. Menu intents come from
 * RhythmTest.fromMenu, and the picture check first creates LoadingActivity so that the action
 * records exist.
 */
package com.drarazo.Main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarazo.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 19-21 (feedback, tutorial, shop, opened from the side menu) and 24 (action pictures). */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest extends AppTest {

    /**
     * Fails on the class-name comparison when a menu row or button starts the wrong screen, before
     * any activity of the wrong kind is created.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The cast throws if the id names a view that is not a TextView, and a missing id throws
     * NullPointerException.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window through the decor view, for ids that lie outside the top bar.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Looks the back control up inside the top bar, so the click lands on the top bar's copy.
     */
    private static void back(Activity a) {
        a.findViewById(R.id.topBar).findViewById(R.id.gobackLayout).performClick();
    }

    @Test
    public void feedbackAndTutorial() {
        // Side menu entry 3 must open the feedback screen, and its top-bar back control must
        // finish it.
        Activity feedback = open(FeedbackActivity.class, RhythmTest.fromMenu(3));
        assertEquals("残酷训练", text(feedback.findViewById(R.id.topBar), R.id.topbarText));
        back(feedback);
        assertTrue(feedback.isFinishing());

        Activity recruit = open(RecruitActivity.class, RhythmTest.fromMenu(4));
        assertEquals("新犯教程", text(recruit.findViewById(R.id.topBar), R.id.topbarText));
        // The tutorial opens on page 1 of 6, and its previous button is hidden there.
        assertEquals("俯卧撑 1/6", text(recruit, R.id.recruitName) + " " + text(recruit, R.id.recruitPage));
        assertEquals(View.INVISIBLE, recruit.findViewById(R.id.recruitPrev).getVisibility());
        // Five next clicks go from page 1 to page 6, where the next button's label changes to the
        // finishing word.
        for (int i = 0; i < 5; i++) {
            recruit.findViewById(R.id.recruitNext).performClick();
        }
        assertEquals("倒立撑 6/6 完成", text(recruit, R.id.recruitName) + " "
                + text(recruit, R.id.recruitPage) + " " + text(recruit, R.id.recruitNext));
        // Going back one page and forward again lands on the last page without finishing; only a
        // next click made on page 6 closes the screen.
        recruit.findViewById(R.id.recruitPrev).performClick();
        assertEquals("桥 5/6", text(recruit, R.id.recruitName) + " " + text(recruit, R.id.recruitPage));
        recruit.findViewById(R.id.recruitNext).performClick();
        assertFalse(recruit.isFinishing());
        recruit.findViewById(R.id.recruitNext).performClick();
        assertTrue(recruit.isFinishing());
    }

    @Test
    public void shopRefreshesAndGoesBackThroughHistory() {
        Activity shop = open(ShopActivity.class, RhythmTest.fromMenu(5));
        WebView web = shop.findViewById(R.id.myTestWebView);
        ShadowWebView shadow = shadowOf(web);
        // The shop loads its start address as soon as it is created.
        assertEquals("http://shop.example/s/000000000?wfr=c", shadow.getLastLoadedUrl());
        // A link stays in the web view.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://shop.example/item/1"));
        // Returning true means the view handles the link itself, which shows up as its last loaded
        // address.
        assertEquals("http://shop.example/item/1", shadow.getLastLoadedUrl());
        // The top bar's extra button reloads the current page, and the shadow counts exactly one
        // reload.
        shop.findViewById(R.id.topBar).findViewById(R.id.topBarAddition).performClick();
        assertEquals(1, shadow.getReloadInvocations());

        // With history available, back steps back inside the page and keeps the screen open;
        // without history, the go-back count stays at 1 and the screen finishes.
        shadow.setCanGoBack(true);
        pressBack(shop);
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(shop.isFinishing());
        shadow.setCanGoBack(false);
        pressBack(shop);
        assertEquals(1, shadow.getGoBackInvocations());
        assertTrue(shop.isFinishing());
    }

    private static void pressBack(Activity a) {
        // Sends both the down and the up event, so back handling on either event is exercised.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void actionPictures() {
        // The actions as a fresh install seeds them.
        Robolectric.buildActivity(LoadingActivity.class).create();
        // actionID 2 selects the seeded action whose name the picture screen later shows.
        Intent intent = new Intent().putExtra("actionID", 2);
        Activity message = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        message.findViewById(R.id.toImage).performClick();
        Activity image = open(ImageActivity.class, shadowOf(message).getNextStartedActivity());
        assertEquals("上斜俯卧撑", text(image, R.id.actionName));
        ImageView picture = image.findViewById(R.id.trainImage);
        // The cast requires the picture to be a BitmapDrawable, and the bitmap inside it must
        // exist.
        assertNotNull(((BitmapDrawable) picture.getDrawable()).getBitmap());
        picture.performClick();
        assertTrue(image.isFinishing());
    }
}
