/*
 * Static view helpers shared by the merchant tests. They walk the view tree depth-first from a
 * root to find the first visible list, an edit text by its hint, or the visible texts, and act on
 * them as a user would. Every helper that clicks or types idles the main looper afterwards, so any
 * work posted by the click has run before the helper returns. image and pickFromAlbum provide a
 * real JPEG file and answer an album request with its file URI, for screens that ask for pictures.
 */
package com.zenvirix.miaolaimiaowang.ui.merchant;

import static com.zenvirix.miaolaimiaowang.StandInTest.withText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Small helpers of the merchant tests: find and click views by their text, rows of lists, images for the pickers. */
final class MerchantScreens {
    private MerchantScreens() {
    }


    static void click(View root, String text) {
        // If no view has the text, withText's null makes this throw a NullPointerException and
        // fails the test.
        withText(root, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A small image file in the app's cache, as a picker or a crop would leave. */
    static File image(String name) {
        // The file lives in the cache directory; reusing a name overwrites the file, because
        // FileOutputStream truncates it.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 6 ARGB bitmap saved as JPEG at quality 90 is small but still a decodable
            // image.
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // The error is rethrown unchecked, so callers need no throws clause and a failed write
            // fails the test.
            throw new IllegalStateException(e);
        }
        return file;
    }

    /** In the image-way dialog just shown, picks the album and answers the album with the file. */
    static void pickFromAlbum(Activity activity, File file) {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        // getNextStartedActivity takes the album request off the queue, so it must follow the
        // click, once per pick.
        Intent album = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Rows of the first list view on the screen (headers and footers aside). */
    static int rows(Activity activity) {
        ListView list = list(activity.getWindow().getDecorView());
        // For example, an adapter count of 5 with one header and one footer gives 3 rows; with no
        // visible list this throws a NullPointerException.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Pre-order search that returns the first ListView whose own visibility is VISIBLE; the
     * visibility of its parents is not checked.
     */
    static ListView list(View view) {
        if (view instanceof ListView && view.getVisibility() == View.VISIBLE) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks, as a finger would, the row of the first list under root that shows the text. */
    static void clickRow(View root, String text) {
        ListView list = list(root);
        // Each row is built anew by the adapter, so rows outside the screen are found too, and i
        // counts headers just as performItemClick positions do.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (withText(row, text) != null) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // When no row matches, the test fails and names the text it looked for.
        throw new AssertionError("no row " + text);
    }

    /** The texts of the visible text views under the view (none for a view not made yet). */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view != null && view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString().trim());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    /** The content of the popup window shown last. */
    static View popupView() {
        // The latest popup is read from the application's shadow, whichever screen showed it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Types the text into the edit text of the screen that shows the hint. */
    static void setText(Activity activity, String hint, String text) {
        EditText edit = editWithHint(activity.getWindow().getDecorView(), hint);
        edit.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EditText editWithHint(View view, String hint) {
        // String.valueOf turns a missing hint into a string, so edit texts without a hint are
        // skipped instead of throwing.
        if (view instanceof EditText && hint.equals(String.valueOf(((EditText) view).getHint()))) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editWithHint(((ViewGroup) view).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
