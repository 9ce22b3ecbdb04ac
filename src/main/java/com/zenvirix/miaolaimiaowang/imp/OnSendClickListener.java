/*
 * Callback that hands the sender's data packed in a Bundle.
 */
package com.zenvirix.miaolaimiaowang.imp;

import android.os.Bundle;

public interface OnSendClickListener {
	public void onSendClick(Bundle bundle);
}
