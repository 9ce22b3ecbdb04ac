/*
 * Shows a document stored on external storage in a TbsReaderView placed in the same parent as the
 * page's web view. The path comes from the filePath extra, taken relative to the external storage
 * root. preOpen checks that path first, then openFile gets a bundle holding the path and a temp
 * folder. The reader is stopped when the page is destroyed.
 */
package com.zenvirix.miaolaimiaowang.ui.purchase;

import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.view.X5WebView;
import com.tencent.smtt.sdk.TbsReaderView;

public class PurchaseFilePreviewActivity extends HHBaseActivity {
    private X5WebView webView;
    private TbsReaderView tbsReaderView;
    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_purchase_file_preview, null);
        webView = view.findViewById(R.id.wv_file_preview);
        return view;
    }

    @Override
    public void initValues() {
        // The reader's callback is empty, so any action it reports is ignored.
        tbsReaderView = new TbsReaderView(getPageContext(), new TbsReaderView.ReaderCallback() {
            @Override
            public void onCallBackAction(Integer integer, Object o, Object o1) {

            }
        });
        // The reader shows the file in the page.
        ((ViewGroup) webView.getParent()).addView(tbsReaderView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        // The reader was added with height 0 and weight 1, so it takes the space left in the
        // parent. This bundle then carries the file path and temp folder to openFile.
        Bundle bundle = new Bundle();

        // Example: a filePath extra of "docs/a.pdf" gives the external storage root followed by
        // "/docs/a.pdf". The same string is built again for the log and for preOpen.
        bundle.putString("filePath", Environment.getExternalStorageDirectory().getPath() + "/" + getIntent().getStringExtra("filePath"));
        HHLog.i("dev", "file===" + Environment.getExternalStorageDirectory().getPath() + "/" + getIntent().getStringExtra("filePath"));
        bundle.putString("tempPath", Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "腾讯文件TBS");
        boolean result = tbsReaderView.preOpen(Environment.getExternalStorageDirectory().getPath() + "/" + getIntent().getStringExtra("filePath"), false);
        // openFile runs only when preOpen returns true; otherwise the reader stays empty.
        if (result) {
            tbsReaderView.openFile(bundle);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a page destroyed before initValues created the reader.
        if (tbsReaderView != null) {
            tbsReaderView.onStop();
        }
    }


    @Override
    public void initListeners() {

    }

    /**
     * This page sends no handler messages, so there is nothing to handle here.
     */
    @Override
    public void processHandlerMsg(Message msg) {

    }
}
