/*
 * Callbacks that MomentsDynamicTopViewManager fires for back, publish and search taps on the top
 * bar.
 */
package com.zenvirix.basemoments.imp;

public interface IMomentsDynamicTopViewListener {

    void onBackListener();

    void onPublishListener();

    void onSearchListener();
}
