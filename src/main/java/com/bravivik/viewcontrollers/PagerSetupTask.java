/*
 * Attaches the attachment adapter to the pager first and then the indicator to the pager, because
 * the indicator follows the pager's adapter; it then refreshes the pages.
 */
package com.bravivik.viewcontrollers;

class PagerSetupTask implements Runnable {
    final WallPageController fragment;

    PagerSetupTask(WallPageController fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.viewPager.setAdapter(fragment.attachmentAdapter);
        fragment.pageIndicator.setViewPager(fragment.viewPager);
        fragment.attachmentAdapter.notifyDataSetChanged();
    }
}
