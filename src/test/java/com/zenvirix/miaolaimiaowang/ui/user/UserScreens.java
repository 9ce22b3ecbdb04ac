package com.zenvirix.miaolaimiaowang.ui.user;

import static com.zenvirix.miaolaimiaowang.StandInTest.withText;
import static com.zenvirix.miaolaimiaowang.StandInTest.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.constant.PermissionsConstant;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Small helpers of the user centre tests: the user tab, clicks by text, images from the album, results handed back. */
final class UserScreens {
    private UserScreens() {
    }

    /** The home screen on its user tab, as a person opens it. */
    static MainActivity userTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_app_main_user).performClick();
        idle();
        return main;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }


    static void click(View root, String text) {
        withText(root, text).performClick();
        idle();
    }

    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the row of the list or grid at the index, as a finger would. */
    static void clickItem(AdapterView<?> list, int index) {
        int position = index + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** The first visible list view on the screen, or null. */
    static ListView list(Activity activity) {
        return list(activity.getWindow().getDecorView());
    }

    private static ListView list(View view) {
        if (view instanceof ListView && view.getVisibility() == View.VISIBLE) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Hands the child's result back to the screen that started it for a result. */
    static void back(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** A small image file in the app's cache, as the album or a crop leaves one. */
    static File image(String name) {
        return image(new File(RuntimeEnvironment.getApplication().getCacheDir(), name));
    }

    private static File image(File file) {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            image(out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    private static void image(OutputStream out) {
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
    }

    /** With the permissions granted, the click opens the image-way dialog; the album answers with the file. */
    static void pickImage(Activity activity, View button, String name) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE);
        button.performClick();
        idle();
        click(dialog(), "从相册选择");
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image(name))));
        idle();
    }

    /** The crop the screen asked for: the cropped image is written where the screen wants it, and the crop answers. */
    static void crop(Activity activity) {
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        try (OutputStream out = activity.getContentResolver().openOutputStream((Uri) crop.getParcelableExtra("output"))) {
            image(out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
        idle();
    }

    /** On a loaded pay screen: ticks the balance, confirms and types the pay password (123456) on the keypad. */
    static void payByBalance(Activity pay) {
        pay.findViewById(R.id.cb_pay_blance).performClick();
        pay.findViewById(R.id.tv_pay_sure).performClick();
        View keypad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (char digit : "123456".toCharArray()) {
            click(keypad, String.valueOf(digit));
        }
    }

    static boolean shows(Activity activity, String text) {
        return texts(activity).contains(text);
    }
}
