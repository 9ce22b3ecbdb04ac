/*
 * Callbacks for taps on a moments item. Comment, praise and oper taps pass the position and view;
 * reply and delete pass a Bundle.
 */
package com.zenvirix.basemoments.imp;

import android.os.Bundle;
import android.view.View;

public interface IMomentsDynamicItemClickListener {

    void onCommentClick(int position, View itemView);

    void onPraiseClick(int position, View itemView);

    void onOperClick(int position, View itemView);

    void onUserInfoClick(String userId);

    void onCommentReplyClick(Bundle bundle);

    void onCommentDeleteClick(Bundle bundle);
}
