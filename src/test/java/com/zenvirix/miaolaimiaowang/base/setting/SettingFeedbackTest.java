/*
 * Tests the feedback form. An empty description is refused, and a full send stores its type, text,
 * phone and one picture in the feedback table. A send that fails keeps the form open and stores
 * nothing. To attach the picture, the test grants camera and storage permissions, taps the grid's
 * first cell, picks the third option in the dialog that appears, and answers the started activity
 * with a generated PNG file. The file is written with javax.imageio, which works here because
 * Robolectric runs on the JVM.
 */
package com.zenvirix.miaolaimiaowang.base.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.setting.ui.FeedbackActivity;
import com.zenvirix.miaolaimiaowang.base.setting.ui.SettingMainActivity;
import com.zenvirix.miaolaimiaowang.constant.PermissionsConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.util.Map;

/** Feedback with a type and a picture. */
public class SettingFeedbackTest extends SettingScreens {

    @Test
    public void feedbackIsSentWithItsTypeAndPicture() throws Exception {
        String me = loginAs("13800000002");
        SettingMainActivity settings = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        click(settings, R.id.tv_setting_feedback);
        FeedbackActivity feedback = next(settings, FeedbackActivity.class);
        click(feedback, R.id.tv_submit_info);
        assertToast(R.string.detailed_description_question);

        // The third type button becomes feed_back_type "3" in the stored row.
        click(feedback, R.id.rb_feed_back_type_3);
        type(feedback, R.id.et_feed_back_content, "发布供应时图片上传很慢");
        type(feedback, R.id.et_feed_back_phone, "13800000002");
        // The permissions are granted before the grid is tapped, so the tap is not held up asking
        // for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE);
        GridView grid = feedback.findViewById(R.id.gv_add_avtivities);
        // With no picture yet, cell 0 is the only cell. getView builds its view so it can be
        // passed to performItemClick.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The dialog's options sit in the first child of its content view. The third option starts
        // an activity for a result, and the test answers it as the album.
        ViewGroup ways = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ways.getChildAt(2).performClick();
        Intent album = shadowOf(feedback).getNextStartedActivityForResult().intent;
        // The answer carries the file's URI. The grid then holds two cells: the picture and the
        // add cell.
        shadowOf(feedback).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        assertEquals(2, grid.getAdapter().getCount());

        click(feedback, R.id.tv_submit_info);
        waitUntil(feedback::isFinishing);
        waitForToast("提交成功，感谢您的反馈");
        Map<String, Object> sent = store().table("feedback").get(0);
        assertEquals(me, sent.get("user_id"));
        assertEquals("3", sent.get("feed_back_type"));
        assertEquals("发布供应时图片上传很慢", sent.get("feed_back_content"));
        // One picture was attached, so the stored images list has one entry.
        assertEquals(1, ((List<?>) sent.get("images")).size());
    }

    @Test
    public void aFailedSendKeepsTheFeedback() {
        loginAs("13800000002");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        type(feedback, R.id.et_feed_back_content, "建议增加苗木价格走势");
        // The server fails only after the text is typed, so only the send is hit. The
        // network-error toast shows, the form stays open, and no feedback row is written.
        server.setDown(true);
        click(feedback, R.id.tv_submit_info);
        waitForToast(feedback.getString(R.string.hh_net_error));
        assertFalse(feedback.isFinishing());
        assertEquals(0, store().table("feedback").size());
    }

    /** A small picture in the app's cache, as the album hands one over. */
    private static File picture() throws Exception {
        // A blank 40 by 30 RGB image is written as a PNG into the app's cache directory.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "feedback.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }
}
