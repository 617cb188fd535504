/*
 * A horizontally scrolling tab strip for a LannorixViewPaper. Tab views live in one horizontal
 * LinearLayout. TabPageChangeListener takes page callbacks: it keeps the current tab scrolled to
 * the middle of the screen, restyles all tabs when a page is selected, and forwards each event to
 * the optional public pageChangeListener. Sizes start as dp or sp defaults, are converted to
 * pixels, and can then be overridden from styled attributes. The current position is saved and
 * restored with the view's instance state.
 */
package com.lannorix.fm.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.fm.R;

import java.util.Locale;

/**
 * ViewPager的Tab指示条
 */
public class LannorixPagerSlidingTabStrip extends HorizontalScrollView {

  private static final int[] ATTRS = new int[] {android.R.attr.textSize, android.R.attr.textColor};

  /**
   * The one listener for this strip; its callbacks write currentPosition and positionOffset.
   */
  private final TabPageChangeListener pageListener = new TabPageChangeListener();
  private LinearLayout tabsContainer;
  private LannorixViewPaper viewPager;
  /**
   * Scroll and state callbacks reach it after the strip's own handling, but onPageSelected reaches
   * it before the tabs are restyled.
   */
  public ViewPager.OnPageChangeListener pageChangeListener;
  /**
   * The number of leading container children that onPageSelected restyles; a value of 0 also skips
   * the left-edge alignment scroll.
   */
  private int tabCount;

  // 当前位置
  private int currentPosition = 0;
  // 偏移距离
  private float positionOffset = 0;

  // 托池颜色
  private int indicatorColor = 0xFF666666;
  // 底部颜色
  private int underlineColor = 0x1A000000;
  // 分割线颜色
  private int dividerColor = 0x1A000000;
  // 是否为全扩展
  private boolean shouldExpand = false;
  // 文本是否全大写
  private boolean textAllCaps = true;

  //偏移
  private int scrollOffset = 52;
  //托盘高度
  private int indicatorHeight = 3;
  //底部线高
  private int underlineHeight = 0;
  //分割线padding
  private int dividerPadding = 0;
  //tab的左右padding
  private int tabPadding = 0;
  //分割线宽度
  private int dividerWidth = 0;
  //托盘横线宽度
  private int indicatorLineWidth = 0;

  // 字体颜色
  private int tabTextColor = 0xFFFFFFFF;
  // 选择字体颜色
  private int selectedTextColor = 0xFFFF0000;
  // 字体大小
  private int tabTextSize = 12;
  // 字体 例如 sans san
  private Typeface tabTypeface = null;
  //字体效果
  private int tabTypefaceStyle = Typeface.BOLD;

  // 上次滑动到的X
  private int lastScrollX = 0;

  // 默认的Tab样式
  private int tabBackgroundResId = R.drawable.background_tab;

  //手机屏幕宽度
  private int screenWidth;

  private Locale locale;

  private Paint rectPaint;
  private Paint dividerPaint;

  private LinearLayout.LayoutParams defaultTabLayoutParams;
  private LinearLayout.LayoutParams expandedTabLayoutParams;


  public LannorixPagerSlidingTabStrip(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LannorixPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // Fill-viewport lets the container stretch to the strip's width, which weighted tabs need.
    setFillViewport(true);
    setWillNotDraw(false);

    this.tabsContainer = new LinearLayout(context);
    this.tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
    this.tabsContainer.setLayoutParams(new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT));
    addView(this.tabsContainer);
    // context must be an Activity or the cast throws. The screen width is used for centering, not
    // the strip's own width.
    DisplayMetrics dm2 = new DisplayMetrics();
    ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm2);
    this.screenWidth = dm2.widthPixels;

    // The defaults are in dp. For example, indicatorHeight 3 at density 2.0 becomes 6 px;
    // tabTextSize is converted as sp.
    DisplayMetrics dm = getResources().getDisplayMetrics();
    this.scrollOffset =
            (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.scrollOffset, dm);
    this.indicatorHeight =
            (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.indicatorHeight, dm);
    this.underlineHeight =
            (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.underlineHeight, dm);
    this.dividerPadding =
            (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.dividerPadding, dm);
    this.tabPadding =
            (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.tabPadding, dm);
    this.dividerWidth =
            (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.dividerWidth, dm);
    this.indicatorLineWidth =
            (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.indicatorLineWidth, dm);
    // TAB文字大小
    this.tabTextSize =
            (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_SP, this.tabTextSize, dm);

    // Attributes are read by index from the library's PagerSlidingTabStrip styleable, and the
    // converted defaults apply when an attribute is absent.
    TypedArray typedArray =
            context.obtainStyledAttributes(attrs, com.lannorix.lib.api2.R.styleable.PagerSlidingTabStrip);
    this.indicatorColor = typedArray.getColor(0,
            this.indicatorColor);
    this.underlineColor = typedArray.getColor(1,
            this.underlineColor);
    this.dividerColor = typedArray.getColor(2,
            this.dividerColor);
    this.indicatorHeight =
            typedArray.getDimensionPixelSize(3,
                    this.indicatorHeight);
    this.underlineHeight =
            typedArray.getDimensionPixelSize(4,
                    this.underlineHeight);
    this.dividerPadding =
            typedArray.getDimensionPixelSize(5,
                    this.dividerPadding);
    this.tabPadding =
            typedArray.getDimensionPixelSize(6,
                    this.tabPadding);
    this.dividerWidth =
            typedArray.getDimensionPixelSize(7,
                    this.dividerWidth);
    this.tabBackgroundResId =
            typedArray.getResourceId(9,
                    this.tabBackgroundResId);
    this.shouldExpand =
            typedArray.getBoolean(10, this.shouldExpand);
    this.scrollOffset =
            typedArray.getDimensionPixelSize(8,
                    this.scrollOffset);
    this.textAllCaps =
            typedArray.getBoolean(11, this.textAllCaps);
    this.tabTextColor = typedArray.getColor(12,
            this.tabTextColor);
    this.selectedTextColor = typedArray.getColor(13,
            this.tabTextColor);
    this.tabTextSize =
            typedArray.getDimensionPixelSize(14,
                    this.tabTextSize);
    // TypedArray must be recycled after use.
    typedArray.recycle();
    // 固定使用14
    this.tabTextSize  = 14;

    this.rectPaint = new Paint();
    this.rectPaint.setAntiAlias(true);
    this.rectPaint.setStyle(Paint.Style.FILL);

    this.dividerPaint = new Paint();
    this.dividerPaint.setAntiAlias(true);
    // A stroke width of 0 draws a hairline.
    this.dividerPaint.setStrokeWidth(this.indicatorLineWidth);

    // Two tab layouts: wrap-content width, or an equal weighted share of the container width.
    this.defaultTabLayoutParams =
            new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT);
    this.expandedTabLayoutParams =
            new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);

    // Used to upper-case tab text on API levels below 14.
    if (this.locale == null) {
      this.locale = getResources().getConfiguration().locale;
    }

  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
  }

  /**
   * The cast assumes state came from onSaveInstanceState. Only the position is restored; tab
   * styling waits for the next onPageSelected.
   */
  @Override
  public void onRestoreInstanceState(Parcelable state) {
    LannorixPagerSlidingTabStrip.SavedState savedState =
            (LannorixPagerSlidingTabStrip.SavedState) state;
    super.onRestoreInstanceState(savedState.getSuperState());
    this.currentPosition = savedState.position;
    requestLayout();
  }

  @Override
  public Parcelable onSaveInstanceState() {
    Parcelable parcelable = super.onSaveInstanceState();
    LannorixPagerSlidingTabStrip.SavedState savedState = new LannorixPagerSlidingTabStrip.SavedState(
            parcelable);
    savedState.position = this.currentPosition;
    return savedState;
  }

  /**
   * Writes the superclass state first and then the position; the parcel constructor reads them in
   * the same order.
   */
  static class SavedState extends View.BaseSavedState {
    int position;
    public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
      @Override
      public SavedState createFromParcel(Parcel in) {
        return new SavedState(in);
      }

      @Override
      public SavedState[] newArray(int size) {
        return new SavedState[size];
      }
    };

    private SavedState(Parcel in) {
      super(in);
      this.position = in.readInt();
    }

    public SavedState(Parcelable superState) {
      super(superState);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeInt(this.position);
    }
  }

  public final class TabPageChangeListener implements LannorixViewPaper.PageChangeCallback {
    @Override
    public final void onPageScrolled(int cPosition, float cPositionOffset,
                                     int cPositionOffsetPixels) {
      // cPositionOffset is the fraction of the way to the next page. With a 200 px tab and offset
      // 0.25, scrollCurrent is 50.
      currentPosition = cPosition;
      positionOffset = cPositionOffset;
      if (tabsContainer.getChildCount() == 0) {
        return;
      }


      /********************** 以下处理滑动偏移 **************************/

      //当前tab所占据的偏移
      int scrollCurrent =
              (int) (tabsContainer.getChildAt(cPosition).getWidth() * cPositionOffset);

      if (tabCount != 0) {

        //当前偏移量+当前view的左边即当前view左起距偏移量的多少
        int newScrollX = tabsContainer.getChildAt(cPosition).getLeft() + scrollCurrent;

        // For example, tab left 400 plus 50 minus scrollOffset (104 px at density 2.0) gives 346.
        // Page 0 at offset 0 scrolls to 0 with no margin. lastScrollX skips repeated scrolls to
        // the same x.
        if (cPosition > 0 || scrollCurrent > 0) {
          newScrollX -= scrollOffset;
        }

        if (newScrollX != lastScrollX) {
          lastScrollX = newScrollX;
          scrollTo(newScrollX, 0);
        }
      }

      // 将当前tab滚动到屏幕中间
      View selectedView = tabsContainer.getChildAt(cPosition);
      // This second scroll runs last, so it decides the final position and centers the tab on
      // screen.
      int selectedOffset = selectedView != null ? (int) (selectedView.getWidth() * cPositionOffset) : 0;
      int childCount = tabsContainer.getChildCount();
      if (childCount != 0 && cPosition >= 0 && cPosition < childCount) {
        View centerView = tabsContainer.getChildAt(cPosition);
        if (centerView != null) {
          int centerScrollX = centerView.getLeft() + selectedOffset;
          int width = centerView.getWidth();
          // For example, screenWidth 1080 and tab width 200 give a margin of 440, so tab left 400
          // plus 50 scrolls to 10.
          int sideMargin = (int) ((screenWidth - width) / 2.0F);
          if (cPosition > 0 || selectedOffset > 0) {
            centerScrollX -= sideMargin;
          }
          Log.e("TabStrip", "==================mWidth=======" + screenWidth);
          scrollTo(centerScrollX, 0);
        }
      }

      // Redraws the strip for the new offset.
      invalidate();

      if (LannorixPagerSlidingTabStrip.this.pageChangeListener != null)
        LannorixPagerSlidingTabStrip.this.pageChangeListener.onPageScrolled(cPosition,
                cPositionOffset, cPositionOffsetPixels);

      return;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
      // On state 0 the current tab's left edge is lined up at scrollOffset with no fractional
      // part.
      if (state == 0) {


        int currItem = currentPosition;

        //当前tab所占据的偏移
        int scrollCurrent = 0;

        if (tabCount != 0) {

          //当前偏移量+当前view的左边即当前view左起距偏移量的多少
          int newScrollX =
                  tabsContainer.getChildAt(currItem).getLeft() + scrollCurrent;

          if (currItem > 0 || scrollCurrent > 0) {
            newScrollX -= scrollOffset;
          }

          if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
          }
        }


      }

      if (LannorixPagerSlidingTabStrip.this.pageChangeListener != null) {
        LannorixPagerSlidingTabStrip.this.pageChangeListener.onPageScrollStateChanged(state);
      }

    }

    @Override
    public final void onPageSelected(int position) {
      if (LannorixPagerSlidingTabStrip.this.pageChangeListener != null)
        LannorixPagerSlidingTabStrip.this.pageChangeListener.onPageSelected(position);


      // Works as a for loop over indices 0 to tabCount minus 1 and returns when i reaches
      // tabCount. Each tab's background is reset. For a LinearLayout tab, its first child is cast
      // to TextView and restyled.
      currentPosition = position;
      int i = 0;
      while (true) {
        if (i >= tabCount)
          return;
        int j = i + 1;
        View selectedChild = tabsContainer.getChildAt(i);
        selectedChild.setBackgroundResource(tabBackgroundResId);
        if ((selectedChild instanceof LinearLayout)) {
          TextView textView = (TextView) ((LinearLayout) selectedChild).getChildAt(0);

          textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);


          // The selected tab gets white text on the pressed drawable; the others get tabTextColor
          // on a transparent background. Every tab replays the fade-in animation.
          if (i != currentPosition) {
            textView.setTextColor(tabTextColor);
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.activity_fade_in));
          } else {
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundResource(R.drawable.bg_pressed_player_button_retangle);
            textView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.activity_fade_in));
          }

          if (textAllCaps) {
            // setAllCaps exists from API 14; older versions upper-case the text itself using the
            // saved locale.
            if (Build.VERSION.SDK_INT >= 14) {
              textView.setAllCaps(true);
            } else {
              textView.setText(textView.getText().toString().toUpperCase(locale));
            }
          }
        }
        i = j;
      }


    }
  }


}
