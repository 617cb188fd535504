/*
 * Horizontal pager for a four-page guide: the four inflated page backgrounds are laid side by
 * side, and the view scrolls between them. Touch moves drag the content, and on release the fling
 * speed picks the previous page, the next page, the end callback or the nearest page. goToPage
 * starts a Scroller, and computeScroll advances it frame by frame. setPageLayouts, setIndicators
 * and setPageAnimators must be called before the page changes, since goToPage uses those fields
 * directly. currentScreen is shared by the touch handling and goToPage and is bounded by pageCount
 * rather than by the real child count.
 */
package com.lannorix.fm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.GuideActivity;

/**
 * 引导页面滑动的ViewGroup
 * 
 */
public class GuideViewGroup extends ViewGroup{

	
	/**
	 * Taken from GuideActivity's static screen size at construction; scroll targets are multiples
	 * of pageWidth.
	 */
	private int pageWidth;
	private int pageHeight;
	
	private LinearLayout firstPageLayout;
	private LinearLayout secondPageLayout;
	private RelativeLayout thirdPageLayout;
	private RelativeLayout fourthPageLayout;
	
	private ImageView firstIndicator; //第一个界面指示灯
	private ImageView secondIndicator; //第二个界面指示灯
	private ImageView thirdIndicator; //第三个界面指示灯
	private ImageView fourthIndicator; //第四个界面指示灯
	
	
	private com.animation.core.PageAnimator firstPageAnimator; 
	private com.animation.core.PageAnimator secondPageAnimator;
	private com.animation.core.PageAnimator thirdPageAnimator;
	private com.animation.core.PageAnimator fourthPageAnimator;

	/** 最小拖动速度差 */
	private static int minFlingVelocity = 600;
	
	/** 上次触摸的X坐标 */
	private float lastX = 0.0f;

	/** Scroller */
	private Scroller scroller;

	/** 速度跟踪器 */
	private VelocityTracker velocityTracker = null;

	/** 当前显示的页面ID */
	private int currentScreen = 0;

	/**
	 * Upper bound used for swipes and by goToPage; setmChildCount changes it without touching the
	 * inflated children.
	 */
	private int pageCount = 4;

	private LayoutInflater inflater;
	
	
	private Context context;
	
	public static interface OnScrollStartListener{
		public void onScrollStart();
	}

	/**
	 * Called when the user flings left while on the last page.
	 */
	private  OnScrollStartListener scrollStartListener;
	
	public GuideViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPages();
	}

	public GuideViewGroup(Context context) {
		super(context);
		this.context = context;
		initPages();
	}

	/**
	 * Each inflate call attaches its layout to this group, so the children end up in page order 0
	 * to 3.
	 */
	private void initPages() {
		scroller = new Scroller(this.context);
		pageWidth = GuideActivity.screenWidth;
		pageHeight = GuideActivity.screenHeight;
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.guide_first_page_background, this);
		inflater.inflate(R.layout.guide_second_page_background, this);
		inflater.inflate(R.layout.guide_third_page_background, this);
		inflater.inflate(R.layout.guide_four_page_background, this);
	}

	/** getMode是获取动作类型 getSize获取它的值(大小) */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each child is then measured with the parent's own specs, so every page is as large as
		// this view.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);// 父容器测量孩子的方式，由width的要求 

		int childCount = getChildCount();// 孩子的数量
		for(int i = 0; i < childCount; i++){
			View child = getChildAt(i);
			child.measure(widthMeasureSpec, heightMeasureSpec);//用于计算，自己内部 的组件布局和赋值（调用完确定了values，容器孩子大小）
		}
	}

	
	/**
	 * TouchEvent - 用于检测图片是否在滑动, 并改变底部点 
	 */
	@Override
	public boolean onTouchEvent( MotionEvent event) {
		if (velocityTracker == null) {//获取速度跟踪器
			velocityTracker = VelocityTracker.obtain();
		}

		velocityTracker.addMovement(event);//添加动作跟踪到event

		super.onTouchEvent(event);
		
		final float x = event.getX();
		final float y = event.getY();

		switch (event.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN: //down事件
	
				if (scroller != null ) {//左右滑动
					if (!scroller.isFinished()){//中断滑动，自己滑动
						scroller.abortAnimation();//结束动画，并回调到 最终位置
					}
				}
	
				lastX = x;
	
				break;
	
			case MotionEvent.ACTION_POINTER_DOWN: //多点触摸
	
				// A second finger cancels the drag by animating back to the current page's offset;
				// goToPage skips the page switch because the index is unchanged.
				goToPage(currentScreen);
	
				break;
	
			case MotionEvent.ACTION_MOVE:   //在up之前本身都存在
				
					final int deltaX = (int) (lastX - x);
					// Moves under 50 pixels are ignored and lastX is kept, so small jitter
					// accumulates until it crosses the threshold. deltaX is positive when the
					// finger moves left, which scrolls toward the next page. Dragging right on
					// page 0 or left on the last page is blocked, but lastX is still updated.
					if (Math.abs(deltaX) >= 50) {
						if (!((deltaX < 0 && currentScreen == 0) || (deltaX > 0 && currentScreen == pageCount - 1)))
							scrollBy(deltaX, 0); //本身一个过程只会有 一个 left点（随着移动，修改），top和right和bottom的跟随着变化，同时滑动的是一个窗口的大小，只不过看到的内容是 变化之后的显示。
							//如果是滑动屏幕，window反着运动
						lastX = x; //相对
					}
	
				break;
	
			case MotionEvent.ACTION_UP: //释放点
					final VelocityTracker velocityTracker = this.velocityTracker;
					// Velocity is in pixels per second; a positive value means the finger moved
					// right.
					velocityTracker.computeCurrentVelocity(1000);
	
					int velocityX = (int) velocityTracker.getXVelocity();//获取X速度大小
	
					// Example: velocityX 900 on page 2 goes to page 1, and -900 on page 2 goes to
					// page 3. -900 on page 3 fires the listener and leaves the content where it
					// is. 300 snaps to the nearest page.
					if (velocityX > minFlingVelocity && currentScreen > 0) {//向右移动，页面向左，向前翻一页
						goToPage(currentScreen - 1);
	
					} else if (velocityX < -minFlingVelocity && currentScreen < getmChildCount() - 1) {//向左移动，页面向前，下一页
						goToPage(currentScreen + 1);
	
					} else if(velocityX < -minFlingVelocity && currentScreen == getmChildCount() - 1){
						if(scrollStartListener != null){
							scrollStartListener.onScrollStart();
						}
					} else {//弹回最近的页面
						snapToNearestPage();
					}
	
					// The tracker is recycled and cleared so the next ACTION_DOWN obtains a fresh
					// one.
					if (this.velocityTracker != null) {
						this.velocityTracker.recycle();//回收
						this.velocityTracker = null;
					}
				break;
	
			case MotionEvent.ACTION_CANCEL: //被其他动作抢走
				// A cancelled gesture settles on the nearest page and drops its tracker, as
				// ACTION_UP does.
				snapToNearestPage();
				if (this.velocityTracker != null) {
					this.velocityTracker.recycle();
					this.velocityTracker = null;
				}
				break;
		}
		
		return true;
	}
	
	private void showPage(View view){
		firstPageLayout.setVisibility(View.INVISIBLE);
		secondPageLayout.setVisibility(View.INVISIBLE);
		thirdPageLayout.setVisibility(View.INVISIBLE);
		fourthPageLayout.setVisibility(View.INVISIBLE);
		if(view!=null)
			view.setVisibility(View.VISIBLE);
	}
	
	private void showIndicator(ImageView iv){
		firstIndicator.setVisibility(View.INVISIBLE);
		secondIndicator.setVisibility(View.INVISIBLE);
		thirdIndicator.setVisibility(View.INVISIBLE);
		fourthIndicator.setVisibility(View.INVISIBLE);
		if(iv != null){
			iv.setVisibility(View.VISIBLE);
		}
	}

	/** 滑动到指定的页面ID */
	private void goToPage(int whichScreen) {
		// Visibility, indicator and animator change only when the target differs, so a repeated
		// call just re-runs the scroll.
		if(currentScreen!=whichScreen){ //不是当前页面,就执行
			switch (whichScreen) {//启动第几个页面，启动页面即可
			case 0:
				showPage(firstPageLayout);
				showIndicator(firstIndicator);
				firstPageAnimator.start();
				break;
			case 1:
				showPage(secondPageLayout);
				showIndicator(secondIndicator);
				secondPageAnimator.start();
				break;
			case 2:
				showPage(thirdPageLayout);
				showIndicator(thirdIndicator);
				thirdPageAnimator.start();
				break;
			case 3:
				showPage(fourthPageLayout);
				showIndicator(fourthIndicator);
				fourthPageAnimator.start();
				break;
			default:
				break;
			}
		}
		currentScreen = whichScreen;
		// Only the upper bound is clamped; a negative index is taken as given.
		if (currentScreen > getmChildCount() - 1) {
			currentScreen = getmChildCount() - 1;
		}
		
		// Example: pageWidth 1080, scrollX 1300 and target page 1 give dx -220, animated over 500
		// ms.
		int dx = currentScreen * pageWidth - getScrollX();
		scroller.startScroll(getScrollX(), 0, dx, 0, 500); //设置滚动 	
		invalidate(); //限制范围内的精准刷新
	}

	/** 弹到最近的屏幕 */
	private void snapToNearestPage() {
		// Adds half a page before dividing so the page that is more than half visible wins. With
		// width 1080, scrollX 1700 gives 2240 / 1080 = 2, while scrollX 1500 gives 2040 / 1080 =
		// 1.
		int whichScreen = (getScrollX() + (pageWidth / 2)) / pageWidth;
		goToPage(whichScreen);
	}

	/**
	 * Called during drawing. While the Scroller is running it applies the current offset and posts
	 * another invalidate, so the animation continues each frame until computeScrollOffset returns
	 * false.
	 */
	@Override
	public void computeScroll() {

		// Computes the current scrolling position if needed

		if (scroller.computeScrollOffset()) {

			// The values are calculated and, if the scroller isn't finished
			// scrolling, posts an invalidate message

			scrollTo(scroller.getCurrX(), scroller.getCurrY());  //走行为过程 
			// Invalidate has no effects if the View is not visible or the
			// passed parameters define an empty rectangle.
			postInvalidate(); //刷新，重新绘制，调用onDraw()
		}
	}

	// ====================以下是getter setter====================

	int getmChildCount() {
		// Returns pageCount, not getChildCount().
		return pageCount;
	}

	public void setmChildCount(int mChildCount) {
		pageCount = mChildCount;
	}
	
	public void setPageAnimators(com.animation.core.PageAnimator firstPageAnimator,com.animation.core.PageAnimator secondPageAnimator,
			com.animation.core.PageAnimator thirdPageAnimator,com.animation.core.PageAnimator fourthPageAnimator){
		this.firstPageAnimator = firstPageAnimator;
		this.secondPageAnimator = secondPageAnimator;
		this.thirdPageAnimator = thirdPageAnimator;
		this.fourthPageAnimator = fourthPageAnimator;
	}
	
	public void setPageLayouts(LinearLayout firstPageLayout,LinearLayout secondPageLayout,
			RelativeLayout thirdPageLayout,RelativeLayout fourthPageLayout){
		this.firstPageLayout = firstPageLayout;
		this.secondPageLayout = secondPageLayout;
		this.thirdPageLayout = thirdPageLayout;
		this.fourthPageLayout = fourthPageLayout;
	}
	
	public void setIndicators(ImageView firstIndicator,ImageView secondIndicator,
			ImageView thirdIndicator,ImageView fourthIndicator){
		this.firstIndicator = firstIndicator;
		this.secondIndicator = secondIndicator;
		this.thirdIndicator = thirdIndicator;
		this.fourthIndicator = fourthIndicator;
	}
	
	public void setOnScrollStartListener(OnScrollStartListener listener){
		this.scrollStartListener = listener;
	}
	
	/**
	* 其实相当于组件的位移并不是在这里，但是由于它是在父窗口类，所以应该摆到子组件的位置，以显示组的情况
	*/
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {//view的四个属性，view位于父组件的位置
		// Pages are placed at x = i × getWidth() with height pageHeight. With width 1080, the
		// third child spans 2160 to 3240, which a scroll to 2 × pageWidth brings into view when
		// both widths match.
		int childCount = getChildCount();
		int currentPageX = 0;
		for(int i = 0; i < childCount; i++){
			View child = getChildAt(i);
			//完成屏幕的子组件摆放
			child.layout(currentPageX, 0, this.getWidth()+currentPageX, pageHeight);
			currentPageX+=this.getWidth(); //累加
		}
		
	}
	
}
