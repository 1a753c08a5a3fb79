// Stand-in for the image carousel library's OnBannerListener (com.youth.banner.listener, 1.4.x API),
// which no registry serves here: told which page of a Banner was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {

    /** position is the index of the tapped item in the banner's image list. */
    void OnBannerClick(int position);
}
