/*
 * Method-less interface held by SlidingTabLayout as its tab selection listener.
 */
package com.lannorix.fm.common.widget;

public interface TabSelectListener {
}
