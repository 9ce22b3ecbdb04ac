/*
 * Listener for comment-form events: item deletion, grid item clicks, explanation text and score.
 */
package com.zenvirix.miaolaimiaowang.imp;

import android.view.View;

public interface OnCommentListener {
    void onItemDelClick(int position);
    void onGridItemClick(int position, View view);
    void explain(String explain);
    void setScore(String score);
}
