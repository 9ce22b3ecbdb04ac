/*
 * Auto-advances a ViewPager. A Timer fires after 2000 ms and then every 2500 ms, each time posting
 * a step to the next page onto the pager's thread. The pager is held through a WeakReference, and
 * the timer cancels itself once the reference is cleared. setViewPager swaps the pager and
 * restarts the timer, cancelTask stops it, and startChange does nothing while a timer is running.
 */
package com.zenvirix.miaolaimiaowang.utils;

import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * ViewPager自动轮播的工具类
 */
public class PagerTask {
    int count;
    Timer timer;
    WeakReference<ViewPager> pagerReference;

    /**
     * 开始自动轮播
     */
    public void startChange() {
        // Only one timer runs at a time, so repeated calls do not speed up paging.
        if (timer != null) {
            return;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                ViewPager viewPager = pagerReference.get();
                if (viewPager == null) {
                    resetTimer();
                    return;
                }
                // TimerTask runs on the Timer's own thread, so the page change is posted to run on
                // the pager's thread.
                viewPager.post(new Runnable() {

                    @Override
                    public void run() {
                        int newIndex = viewPager.getCurrentItem() + 1;
                        viewPager.setCurrentItem(newIndex);
                    }
                });
            }
        }, 2000, 2500);
    }

    public WeakReference<ViewPager> getPager() {
        return pagerReference;
    }

    public PagerTask(int count, ViewPager pager) {
        this.count = count;
        this.pagerReference = new WeakReference<>(pager);
    }

    public void setViewPager(int count, ViewPager pager) {
        this.count = count;
        this.pagerReference = new WeakReference<>(pager);
        resetTimer();
        startChange();
    }

    /*消除任务*/
    public void cancelTask() {

        resetTimer();
    }

    private void resetTimer() {
        // The field is nulled so that startChange's guard lets a new Timer be created.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
