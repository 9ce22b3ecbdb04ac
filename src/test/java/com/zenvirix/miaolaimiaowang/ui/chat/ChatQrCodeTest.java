/*
 * Checks the user's QR card. The code on the card must decode with ZXing to the user's id. Saving
 * must write a PNG into ConstantParam.IMAGE_SAVE_CACHE whose whole image still decodes to that id.
 * Share must show a popup, and the top button must open the scanner. The scan helpers put
 * transparent pixels on white before decoding. The second test sets the server down and expects
 * the card's load-failed text.
 */
package com.zenvirix.miaolaimiaowang.ui.chat;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.constant.ConstantParam;
import com.zenvirix.miaolaimiaowang.ui.user.UserQrCodeActivity;
import com.zenvirix.utils.qrcode.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import io.rong.imkit.RongIM;

/** One's QR card: drawn from user/userqrcode, saved to the phone and shared. */
public class ChatQrCodeTest extends StandInTest {

    @Before
    public void resetChat() {
        RongIM.reset();
    }

    /** What a scanner reads from the picture (its see-through parts on a white page). */
    private static String scan(int width, int height, int[] pixels) throws Exception {
        // RGBLuminanceSource looks only at RGB, so a transparent pixel such as 0x00000000 would
        // count as black. Pixels with alpha below 128 become white, and the array is changed in
        // place.
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = Color.alpha(pixels[i]) < 128 ? Color.WHITE : pixels[i];
        }
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        // decode throws when no code is found, which fails the calling test instead of returning
        // null.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private static String scan(Bitmap bitmap) throws Exception {
        // getPixels fills ARGB ints row by row, with a stride equal to the width.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return scan(bitmap.getWidth(), bitmap.getHeight(), pixels);
    }

    /** The saved picture, once fully written. */
    private static BufferedImage picture(File file) {
        try {
            // ImageIO.read returns null when no reader recognises the file, and a read error is
            // also turned into null. A file that is missing or only partly written therefore reads
            // as not ready yet.
            return ImageIO.read(file);
        } catch (IOException e) {
            return null;
        }
    }

    /** The pictures saved to the phone (the app names them *.png). */
    private static File[] saved() {
        // listFiles returns null when the directory does not exist yet; that case becomes an empty
        // array.
        File[] files = new File(ConstantParam.IMAGE_SAVE_CACHE).listFiles((dir, name) -> name.endsWith(".png"));
        return files == null ? new File[0] : files;
    }

    @Test
    public void theCardShowsTheUsersCodeAndIsSavedAndShared() throws Exception {
        String me = loginAs("13800001521");
        UserQrCodeActivity card = Robolectric.buildActivity(UserQrCodeActivity.class).setup().get();
        waitUntil(() -> texts(card).contains("13800001521"));
        assertTrue(texts(card).containsAll(asList("我的二维码", "用户1521", "保存", "分享")));
        ImageView code = card.findViewById(R.id.iv_user_qr_code);
        assertEquals(me, scan(((BitmapDrawable) code.getDrawable()).getBitmap()));

        // Storage permission is granted before saving.
        shadowOf(card.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Old pictures are removed so that exactly one file afterwards means this save wrote it.
        for (File old : saved()) {
            old.delete();
        }
        card.findViewById(R.id.tv_user_qr_code_save).performClick();
        // 保存的是整张名片的图片，扫出来仍是自己的id（之后交给相册的 MediaStore.insertImage(路径) 在 Robolectric 里不能解码文件，
        // 所以不等“保存成功”的提示）
        waitUntil(() -> saved().length == 1 && picture(saved()[0]) != null);
        BufferedImage picture = picture(saved()[0]);
        // getRGB returns ARGB ints in row order, the same layout the bitmap path produces.
        assertEquals(me, scan(picture.getWidth(), picture.getHeight(),
                picture.getRGB(0, 0, picture.getWidth(), picture.getHeight(), null, 0, picture.getWidth())));

        card.findViewById(R.id.tv_user_qr_code_share).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        card.findViewById(R.id.hh_tv_top_more).performClick();
        next(card, CaptureActivity.class);
    }

    @Test
    public void withoutTheServerTheCardFailsToLoad() {
        loginAs("13800001522");
        // From here on, the card's request fails.
        server.setDown(true);
        UserQrCodeActivity card = Robolectric.buildActivity(UserQrCodeActivity.class).setup().get();
        waitUntil(() -> texts(card).contains("加载失败，点击重试"));
    }
}
