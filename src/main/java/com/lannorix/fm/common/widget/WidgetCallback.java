/*
 * Empty interface declaring no methods or constants.
 */
package com.lannorix.fm.common.widget;

public interface WidgetCallback {
}
