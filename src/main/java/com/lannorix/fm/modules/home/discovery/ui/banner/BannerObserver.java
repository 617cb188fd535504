/*
 * Declares an interface with no members.
 */
package com.lannorix.fm.modules.home.discovery.ui.banner;

public interface BannerObserver {
}
