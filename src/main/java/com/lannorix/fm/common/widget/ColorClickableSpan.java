/*
 * Span that paints its text in the color given at construction; the context, URL and text are also
 * stored.
 */
package com.lannorix.fm.common.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class ColorClickableSpan extends ClickableSpan {

  private int color = 0;
  private Context context;
  private String url;
  private String text;
  
  public ColorClickableSpan(Context context, String url, String text, int color) {
    this.context = context;
    this.url = url;
    this.text = text;
    this.color = color;
  }
  
  @Override
  public final void updateDrawState(TextPaint ds) {
    // Without a super call the default link underline is skipped, so only the color changes.
    ds.setColor(color);
  }
  
  @Override
  public final void onClick(View widget) {
    // The click only reads the text; nothing is opened.
    text.length();
  }
}
