/*
 * Shared Robolectric helpers for the settings, address and wallet tests. Each tap calls
 * performClick and then drains the main looper, so posted work and started screens are visible at
 * once; waitForToast covers answers that come from worker threads. The list helpers find the first
 * ListView by a depth-first search of the window and turn a data index into an adapter position by
 * skipping header views. confirm and back complete the dialog and activity-result round trips.
 */
package com.zenvirix.miaolaimiaowang.base.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Small helpers of the settings, address and wallet tests. */
public abstract class SettingScreens extends StandInTest {

    /** The home screen with its user tab chosen, as the user taps it. */
    protected static MainActivity userTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Taps the tab's radio button the way a user would; the idle that follows lets the tab
        // switch settle.
        main.findViewById(R.id.rb_app_main_user).performClick();
        idle();
        return main;
    }

    protected static void idle() {
        // Runs every task queued on the main looper, including those posted by a click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void assertToast(int id) {
        // Resolves the string through the application, so the check does not depend on which
        // activity showed the toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(id), ShadowToast.getTextOfLatestToast());
    }

    /** Waits for the toast a worker thread's answer brings. */
    protected static void waitForToast(String text) {
        // Polls the latest toast text until it equals the expected one.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The first list on the screen. */
    protected static ListView list(Activity activity) {
        return list(activity.getWindow().getDecorView());
    }

    private static ListView list(View view) {
        // The search is depth-first with children in order, so the first ListView in layout order
        // wins; null means there is none.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // For a leaf that is not a ViewGroup the loop condition fails at once, and the method
        // falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The rows that the screen's list holds (without its header and footer). */
    protected static int rows(Activity activity) {
        ListView list = list(activity);
        // A missing list or adapter counts as 0 rows. For example, an adapter count of 7 with one
        // header and one footer gives 5.
        return list == null || list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The index-th row of the screen's list, as the list draws it. */
    protected static View row(Activity activity, int index) {
        ListView list = list(activity);
        // Adding the header count makes index 0 the first data row. A fresh view is built with
        // convertView null, not the one on screen.
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }

    /** Taps the index-th row of the screen's list. */
    protected static void clickRow(Activity activity, int index) {
        ListView list = list(activity);
        int position = index + list.getHeaderViewsCount();
        // The position is passed as both the position and the id of the click.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** Confirms the option dialog on top. */
    protected static void confirm() {
        // Taps the sure button of the latest dialog; if that dialog has no hh_tv_dialog_sure view,
        // findViewById returns null and this throws.
        ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_sure).performClick();
        idle();
    }

    /** Hands the child's result back to the screen that started it for a result. */
    protected static void back(Activity parent, Activity child) {
        Intent result = shadowOf(child).getResultIntent();
        // Passes the child's result code and intent to the parent, using the child's starting
        // intent to match the request; the child must have set its result first.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), result);
        idle();
    }
}
