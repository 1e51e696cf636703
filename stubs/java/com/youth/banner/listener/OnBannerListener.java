/*
 * Stand-in for Banner 1.x (not served in the form the code calls): told which banner page was
 * clicked.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
