/*
 * Tests project purchases with Robolectric. A quoter spends points to see the phone and download
 * the project file, then quotes with an Excel file and cancels the quote. The owner reviews,
 * refuses and deletes a quote, then ends and deletes the project. Files the app downloads or picks
 * are written by the test itself, and their arrival is played through the download-complete
 * broadcast or a picker result. Store maps are checked after each confirm, and every action is
 * followed by a wait for the list to reload.
 */
package com.zenvirix.miaolaimiaowang.ui.purchase;

import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseListTest.assertToast;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseListTest.clickRow;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseListTest.confirm;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseListTest.dialogText;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseListTest.list;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseListTest.row;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseListTest.rows;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseListTest.user;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseMyTest.fragmentList;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseOfferTest.chooseArea;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.fragment.purchase.PurchaseMyProjectQuoteListFragment;
import com.zenvirix.miaolaimiaowang.ui.QuoteWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PurchaseProjectTest extends StandInTest {
    static final String QUOTER = "13400004444";

    @Test
    public void aQuoterPaysForThePhoneAndTheFileReadsItAndQuotesWithAnExcelFile() throws IOException {
        // The quoter starts with 30 points.
        user(loginAs(QUOTER)).put("user_points", "30");
        PurchaseListActivity hall = Robolectric.buildActivity(PurchaseListActivity.class).setup().get();
        // Waits for the hall's four rows before picking the project purchase row.
        waitUntil(() -> rows(hall).size() == 4);
        clickRow(list(hall), "工程采购");
        PurchaseProjectDetailActivity details = next(hall, PurchaseProjectDetailActivity.class);
        waitUntil(() -> texts(details).contains("金水区小区绿化工程苗木采购，清单见文件"));
        // The details show the file download's price of 10 points, formatted into its string.
        assertTrue(texts(details).containsAll(List.of("河南省郑州市", "2099-08-31", details.getString(R.string.phone_more_effective),
                details.getString(R.string.project_purchase_file_download_points, "10"))));

        // The phone button, once confirmed, reveals the owner's phone in the details.
        details.findViewById(R.id.tv_ppd_tel_btn).performClick();
        confirm();
        waitUntil(() -> texts(details).contains("13800000002"));
        // 花积分下载文件，下载好后在文档阅读器中打开
        details.findViewById(R.id.tv_ppd_file).performClick();
        // The download asks first, with the 10 points in the message.
        assertEquals(details.getString(R.string.project_purchase_file_download_points_sure, "10"), dialogText());
        confirm();
        waitUntil(() -> details.getString(R.string.project_purchase_file_downloaded_start).equals(ShadowToast.getTextOfLatestToast()));
        // Starting from 30 points, 10 are left after the phone and the file, so together they cost
        // 20.
        assertEquals("10", user(store().find("user", "login_name", QUOTER).get("user_id").toString()).get("user_points"));
        // The download service does not write the file, so the test writes it at the path whose
        // preview is checked below.
        File file = new File(Environment.getExternalStorageDirectory(), "Download/MiaoLaiMiaoWang/project/13800000002_项目采购文件.doc");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "清单".getBytes("UTF-8"));
        // 下载完成（设备的下载服务）
        android.database.Cursor download = ((DownloadManager) details.getSystemService(android.content.Context.DOWNLOAD_SERVICE))
                .query(new DownloadManager.Query());
        // The queued download is the first row of the download manager's query.
        assertTrue(download.moveToFirst());
        assertEquals("https://img.shop.example/project/301.doc", download.getString(download.getColumnIndex(DownloadManager.COLUMN_URI)));
        // The completion broadcast carries that download's id, which makes the details screen open
        // the preview.
        details.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, download.getLong(download.getColumnIndex(DownloadManager.COLUMN_ID))));
        waitUntil(() -> shadowOf(details).peekNextStartedActivity() != null);
        PurchaseFilePreviewActivity preview = next(details, PurchaseFilePreviewActivity.class);
        assertTrue(texts(preview).contains(file.getPath()));

        // 报价：货源地和文件（Excel）
        details.findViewById(R.id.tv_ppd_add_offer).performClick();
        PurchaseProjectQuoteActivity quote = next(details, PurchaseProjectQuoteActivity.class);
        // The quote form checks the source area first and the file second.
        quote.findViewById(R.id.tv_project_quote_submit).performClick();
        assertToast(quote, R.string.pao_source_area_hint);
        quote.findViewById(R.id.tv_project_quote_origin).performClick();
        chooseArea(quote, "河南省", "洛阳市", "西工区");
        quote.findViewById(R.id.tv_project_quote_submit).performClick();
        assertToast(quote, R.string.pap_add_project_file_hint);
        quote.findViewById(R.id.tv_project_quote_file).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list)).performItemClick(null, 2, 0);
        File excel = new File(RuntimeEnvironment.getApplication().getCacheDir(), "quote.xls");
        Files.write(excel.toPath(), new byte[]{1, 2, 3});
        // Item 2 of the file-type dialog asks for an Excel file, as the picker's MIME type shows;
        // the quote then saves file_type "2".
        Intent picker = shadowOf(quote).getNextStartedActivityForResult().intent;
        assertEquals("application/vnd.ms-excel", picker.getType());
        // Answers the picker with the file's URI as if the user had chosen it.
        shadowOf(quote).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(excel)));
        ((android.widget.EditText) quote.findViewById(R.id.et_project_quote_memo)).setText("可按清单供全部苗木");
        quote.findViewById(R.id.tv_project_quote_submit).performClick();
        waitUntil(quote::isFinishing);
        assertEquals("报价成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> saved = store().find("purchase_project_offer", "purchase_project_id", "301");
        assertEquals("2", saved.get("file_type"));
        assertEquals("西工区", saved.get("district_name"));

        // 我的报价：工程报价，可取消
        PurchaseMyQuoteActivity quotes = Robolectric.buildActivity(PurchaseMyQuoteActivity.class).setup().get();
        ((android.widget.RadioGroup) quotes.findViewById(R.id.rg_my_purchase)).getChildAt(1).performClick();
        // The second radio button shows the project-quote fragment; the test waits for its one
        // row.
        waitUntil(() -> rows(fragmentList(quotes, f -> f instanceof PurchaseMyProjectQuoteListFragment)).size() == 1);
        ListView mine = fragmentList(quotes, f -> f instanceof PurchaseMyProjectQuoteListFragment);
        assertTrue(rows(mine).get(0).contains("待处理"));
        // Downloading one's own quote toasts a message ending in the file's extension.
        row(mine, 0).findViewById(R.id.tv_project_quote_download).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(".xls"));
        // On one's own pending quote the refuse button cancels it, leaving offer_state "4".
        row(mine, 0).findViewById(R.id.tv_project_quote_refuse).performClick();
        confirm();
        waitUntil(() -> rows(mine).get(0).contains("已取消"));
        assertEquals("4", saved.get("offer_state"));
    }

    @Test
    public void theOwnerReadsAQuoteRefusesAndDeletesItThenEndsAndDeletesTheProject() {
        String me = loginAs("13300005555");
        // The seeded project 301 is given to this user so it shows among the owner's purchases.
        store().find("purchase_project", "purchase_project_id", "301").put("user_id", me);
        // A pending quote (offer_state "1") on project 301 with one Word file, which the detail
        // screen opens.
        Map<String, Object> quote = new LinkedHashMap<>(Map.of("user_id", "1", "purchase_project_id", "301", "memo", "全部可供",
                "province_name", "河南省", "city_name", "郑州市", "district_name", "中原区", "file_type", "1", "offer_state", "1",
                "add_time", "2024-05-20 10:00"));
        quote.put("files", List.of(Map.of("file_url", "https://img.shop.example/project/q1.doc", "file_type", "1")));
        store().insert("purchase_project_offer", "purchase_project_offer_id", quote);

        PurchaseMyActivity mine = Robolectric.buildActivity(PurchaseMyActivity.class).setup().get();
        // Switches to the project tab, whose list projects reads.
        mine.findViewById(R.id.rb_my_purchase_project).performClick();
        waitUntil(() -> rows(projects(mine)).size() == 1);
        assertTrue(rows(projects(mine)).get(0).matches("工程采购 进行中 .* 结束采购"));
        row(projects(mine), 0).findViewById(R.id.tv_ipmpl_see_offer).performClick();
        PurchaseProjectQuoteListActivity quotes = next(mine, PurchaseProjectQuoteListActivity.class);
        waitUntil(() -> rows(quotes).size() == 1);
        assertTrue(rows(quotes).get(0).matches("绿源苗圃 13800000001 待处理 .*全部可供.* 拒绝 .*"));
        // The detail button loads the quote's file URL into the web view.
        row(list(quotes), 0).findViewById(R.id.tv_project_quote_detail).performClick();
        QuoteWebActivity web = next(quotes, QuoteWebActivity.class);
        assertEquals("https://img.shop.example/project/q1.doc", shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
        row(list(quotes), 0).findViewById(R.id.tv_project_quote_download).performClick();
        assertToast(quotes, R.string.project_purchase_file_downloaded_start);
        // The refuse button refuses while the quote is pending; after that it deletes, which sets
        // buyer_del to "1".
        row(list(quotes), 0).findViewById(R.id.tv_project_quote_refuse).performClick();
        assertEquals(quotes.getString(R.string.pol_sure_refuse_hint), dialogText());
        confirm();
        waitUntil(() -> rows(quotes).get(0).contains("已拒绝"));
        row(list(quotes), 0).findViewById(R.id.tv_project_quote_refuse).performClick();
        confirm();
        waitUntil(() -> rows(quotes).isEmpty());
        assertEquals("1", quote.get("buyer_del"));

        // The project's action button first ends the project; the hall then marks its row, here
        // row 0, with the out-of-date icon.
        row(projects(mine), 0).findViewById(R.id.tv_ipmpl_do).performClick();
        confirm();
        waitUntil(() -> rows(projects(mine)).get(0).contains("已结束"));
        PurchaseListActivity hall = Robolectric.buildActivity(PurchaseListActivity.class).setup().get();
        waitUntil(() -> rows(hall).size() == 4);
        assertEquals(View.VISIBLE, row(list(hall), 0).findViewById(R.id.iv_ipl_out_date).getVisibility());
        // On an ended project the same button deletes it, removing the store row so find returns
        // null.
        row(projects(mine), 0).findViewById(R.id.tv_ipmpl_do).performClick();
        confirm();
        waitUntil(() -> rows(projects(mine)).isEmpty());
        assertNull(store().find("purchase_project", "purchase_project_id", "301"));
    }

    static ListView projects(PurchaseMyActivity mine) {
        // Picks the fragment whose "type" argument is "1", the project list of the owner's
        // purchases.
        return fragmentList(mine, f -> "1".equals(f.getArguments().getString("type")));
    }
}
