/*
 * Calls each forward helper from a plain activity and checks the started intents in turn, since
 * next pops them one at a time. The intents cover the main and settings screens and an external
 * view intent for a URL; finish is checked for the close animation.
 */
package com.minobex.meiwen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForwardHelperTest extends AppTestBase {

    @Test
    public void forwardsOpenTheirScreens() {
        Activity at = Robolectric.buildActivity(Activity.class).setup().get();
        ForwardHelper.toMain(at);
        assertEquals(Tabhome.class.getName(), next(at).getComponent().getClassName());
        // Opening uses the app's open-in animation as the enter transition.
        assertEquals(R.anim.activity_open_in_anim, shadowOf(at).getPendingTransitionEnterAnimationResourceId());
        ForwardHelper.toSettingList(at);
        assertEquals(SettingActivity.class.getName(), next(at).getComponent().getClassName());
        ForwardHelper.toExternBrowser(at, "http://page.example/a?b=1");
        Intent browser = next(at);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://page.example/a?b=1", browser.getDataString());
        ForwardHelper.finish(at);
        assertEquals(R.anim.activity_close_out_anim, shadowOf(at).getPendingTransitionExitAnimationResourceId());
    }
}
