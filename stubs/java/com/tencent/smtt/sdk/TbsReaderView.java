/* Stand-in for the Tencent X5 document reader (a renderer): a plain view that names the file it was asked to open. */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

public class TbsReaderView extends TextView {
    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
    }

    /** The reader takes office documents, PDF and text, judged by the file's extension. */
    public boolean preOpen(String file, boolean download) {
        return file != null && file.toLowerCase().matches(".*\\.(docx?|xlsx?|pptx?|pdf|txt)");
    }

    public void openFile(Bundle args) {
        setText(args.getString("filePath"));
    }

    public void onStop() {
    }
}
