/*
 * Feeds a fixed set of album fragments to a view pager, one page for each fragment, in list order.
 */
package com.callelio.mjpd.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.callelio.mjpd.fragment.BaseAlbumFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册预览适配器
 */
public class AlbumPreviewAdapter<T extends BaseAlbumFragment> extends FragmentStatePagerAdapter {
  public List<T> fragments;

  public AlbumPreviewAdapter(FragmentManager fragmentManager, List<T> fragments) {
    super(fragmentManager);
    // The given list is copied, so later changes to the caller's list do not change the page count
    // or the page order.
    this.fragments = new ArrayList<>();
    this.fragments.addAll(fragments);
  }

  @Override
  public int getCount() {
    return fragments == null ? 0 : fragments.size();
  }

  @Override
  public Fragment getItem(int i) {
    return fragments.get(i);
  }
}
