/*
 * Walks the app's first launch under Robolectric and prints each screen's visible texts. The
 * splash screen is built and given window focus, and its privacy dialog is accepted. The looper
 * clock is then advanced through the countdown. Finally the started home screen is built and
 * printed once its home data request has reached the server and its loading text is gone.
 */
package com.zenvirix.miaolaimiaowang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.zenvirix.miaolaimiaowang.ui.MainActivity;
import com.zenvirix.miaolaimiaowang.ui.NewSplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the program as a new user would, under Robolectric against the server stand-in, and
 * prints what each screen shows: the launcher's splash with its privacy dialog, then the home
 * screen. Run by the README's start command, not by the plain test run.
 */
public class StartProgram extends StandInTest {

    @Test
    public void start() {
        System.out.println("server stand-in: " + server.url());
        // windowFocusChanged(true) is applied after setup; the next line takes the latest dialog
        // shown, which is read as the privacy dialog.
        NewSplashActivity splash = Robolectric.buildActivity(NewSplashActivity.class).setup().windowFocusChanged(true).get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        print("NewSplashActivity, privacy dialog", texts(privacy));
        privacy.findViewById(R.id.tv_dpp_agree).performClick();
        // Advances the paused main looper's clock by one second, so delayed tasks due in that time
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        print("NewSplashActivity, privacy accepted, counting down", texts(splash));
        // Five more seconds of looper time, so the countdown can finish and start the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Waits first for a request whose path starts with topic/homeindex, then for the loading
        // text to disappear, so the print shows loaded content.
        waitUntil(() -> store().requests().stream().anyMatch(r -> r.startsWith("topic/homeindex")));
        waitUntil(() -> !texts(main).contains("加载中…"));
        print("MainActivity, first tab", texts(main));
    }

    private static void print(String screen, java.util.List<String> texts) {
        System.out.println("=== " + screen + " ===");
        for (String text : texts) {
            // Newlines become spaces, so each text stays on one printed line.
            System.out.println("  " + text.replace('\n', ' '));
        }
    }
}
