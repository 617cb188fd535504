/*
 * Feeds a ViewPager with fragments from a fixed list, using the title at the same position as each
 * page's tab text; the page count comes from the fragments list alone.
 */
package com.lannorix.fm.modules.home.discovery;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MainAdapter
  extends FragmentPagerAdapter
{
  private List<Fragment> fragments;
  private List<String> titles;
  
  public MainAdapter(FragmentManager manager, List<String> titles, List<Fragment> fragments)
  {
    super(manager);
    this.titles = titles;
    this.fragments = fragments;
  }
  
  public int getCount()
  {
    return this.fragments.size();
  }
  
  public Fragment getItem(int position)
  {
    return this.fragments.get(position);
  }
  
  public CharSequence getPageTitle(int position)
  {
    // titles needs at least as many entries as fragments.
    return this.titles.get(position);
  }
}
