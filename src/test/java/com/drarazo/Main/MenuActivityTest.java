/*
 * Drives the side menu under Robolectric. It is reached from the main screen's top-bar button, and
 * its ListView is found by the MENULISTVIEW tag inside rightMenu. Each row click is checked by the
 * activity it starts. The last row's behaviour depends on whether the payment app's package is
 * installed, which the shadow package manager lets the test switch.
 */
package com.drarazo.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.drarazo.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 16: the side menu opened from the main screen's settings button.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest extends AppTest {

    private static ListView menuList(MenuActivity menu) {
        return (ListView) menu.findViewById(R.id.rightMenu).findViewWithTag("MENULISTVIEW");
    }

    @Test
    public void menuListsItsEntriesAndOpensTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.topBar).findViewById(R.id.topBarAddition).performClick();
        Intent toMenu = shadowOf(main).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), toMenu.getComponent().getClassName());
        // visible() attaches the window, so the list lays out its rows and getChildAt can return
        // them.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, toMenu).setup().visible().get();

        String[] names = {"训练号角", "服刑纪录", "牢房节拍", "囚徒反馈", "新犯教程", "囚徒商城", "捐赠贡献"};
        // Only the first six rows open screens; the seventh row is covered by the next test.
        Class<?>[] screens = {SetVoiceActivity.class, NewRecordActivity.class, CommandActivity.class,
                FeedbackActivity.class, RecruitActivity.class, ShopActivity.class};
        ListView list = menuList(menu);
        // getChildCount counts laid-out rows, so this also requires all seven entries to be on
        // screen at once.
        assertEquals(names.length, list.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.menu_tip)).getText().toString());
        }
        Intent toVoice = null;
        for (int i = 0; i < screens.length; i++) {
            list.getChildAt(i).performClick();
            Intent next = shadowOf(menu).getNextStartedActivity();
            // The row's name is the failure message, naming which entry went wrong.
            assertEquals(names[i], screens[i].getName(), next.getComponent().getClassName());
            // The first intent is kept to build the voice screen and check the title it shows.
            if (i == 0) toVoice = next;
        }
        SetVoiceActivity voice = Robolectric.buildActivity(SetVoiceActivity.class, toVoice).setup().get();
        assertEquals("训练号角", ((TextView) voice.findViewById(R.id.topbarText)).getText().toString());
    }

    @Test
    public void donateShowsToastWithoutAlipayAndOpensAlipayWhenInstalled() {
        // MainActivity's settings button builds a plain intent for the menu.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, new Intent()).setup().visible().get();
        // Index 6 is the seventh row; with the package absent, it only shows a toast and starts
        // nothing.
        menuList(menu).getChildAt(6).performClick();
        assertEquals("没有找到支付宝耶", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());

        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Installing the package through the activity's package manager shadow turns the same
        // click into a VIEW intent for that app's scheme.
        shadowOf(menu.getPackageManager()).installPackage(alipay);
        menuList(menu).getChildAt(6).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertTrue(next.getDataString().startsWith("alipays://platformapi/startapp"));
    }
}
