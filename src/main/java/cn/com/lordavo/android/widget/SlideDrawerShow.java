/*
 * A pull-down panel: the content view sits above a handle view, and a negative top margin hides
 * all but the handle. Touches on the handle go to a GestureDetector, whose onScroll moves the
 * margin with the finger. On release, the touch listener starts AsynMove to finish the slide open
 * (margin 0) or closed (margin -mTopMargin), and a single tap starts it toward the other end. Both
 * paths fire the opened or closed listener when the margin lands on an end.
 */
package cn.com.lordavo.android.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class SlideDrawerShow extends LinearLayout implements GestureDetector.OnGestureListener{
	
	//定义对手势处理对象
	private GestureDetector mGestureDetector;
	
	//定义应用环境对象
	private Context mContext;
	//主容器上边距
	private int mTopMargin = 0;
	
	//手势滑动距离
	private float mScrollY;
	// the finger's last position on screen
	private float mLastRawY;
	
	//是否滚动标记
	private boolean mIsScrolling = false;
	
	//自定义全局变量
	private static final int MOVE_HIGHT = 20;
	
	/**
	 *关闭时触发事件
	 */
	public interface PanelClosedEvent {
		/**
		 * 当前面板被关闭时调用
		 * 
		 * @param slideView
		 */
		public void onPanelClosed(View slideView);
	}
	private PanelClosedEvent panelClosedEvent = null;
	
	/**
	 * 设置关闭事件
	 * 
	 * @param event
	 */
	public void setPanelClosedEvent(PanelClosedEvent event) {
		panelClosedEvent = event;
	}
	
	/**
	 * 展开时触发事件
	 */
	public interface PanelOpenedEvent {
		/**
		 * 当前面板被打开时调用
		 * 
		 * @param slideView
		 */
		public void onPanelOpened(View slideView);
	}
	private PanelOpenedEvent panelOpenedEvent = null;
	
	/**
	 * 设置展开时触发事件
	 * 
	 * @param event
	 */
	public void setPanelOpenedEvent(PanelOpenedEvent event) {
		panelOpenedEvent = event;
	}
	
	/**
	 * Slides the margin in fixed steps; the parameter is the step in pixels, positive to open and
	 * negative to close. The background thread only counts steps and sleeps, and onProgressUpdate
	 * applies each step on the UI thread.
	 */
	class AsynMove extends AsyncTask<Integer, Integer, Void>{
		@Override
		protected Void doInBackground(Integer... params) {
			int times = 0;
			// The step count is mTopMargin divided by the step size, rounded up, which is enough
			// to cross the whole range from either end: 260 with a step of 20 gives 13, and 250
			// gives 12 + 1 = 13.
			if(mTopMargin % Math.abs(params[0]) == 0){
				times = mTopMargin / Math.abs(params[0]);
			}else{
				times = mTopMargin / Math.abs(params[0]) + 1;
			}
			for(int i = 0; i < times; i++){
				publishProgress(params);
				try {
					// Sleeps as many milliseconds as the step size, so 13 steps of 20 take about
					// 260 ms.
					Thread.sleep(Math.abs(params[0]));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... params) {
			
			LayoutParams lp = (LayoutParams) getLayoutParams();
			// Clamped to the ends, so any steps left over after reaching an end keep the margin
			// there.
			if(params[0] < 0){
				lp.topMargin = Math.max(lp.topMargin + params[0], -mTopMargin);
			}else{
				lp.topMargin = Math.min(lp.topMargin + params[0], 0);
			}
			
			// Checked on every step, so an end event can fire again for each leftover step that
			// stays at that end.
			if(lp.topMargin == 0 && panelOpenedEvent != null){
				panelOpenedEvent.onPanelOpened(SlideDrawerShow.this);
			}else if(lp.topMargin == -mTopMargin && panelClosedEvent != null){
				panelClosedEvent.onPanelClosed(SlideDrawerShow.this);
			}
			
			setLayoutParams(lp);
		}
		
	}
	
	
	//触摸事件实现OnTouchListener，处理手势事件，然后交给手势识别对象处理返回值
	private OnTouchListener handlerTouchEvent = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			//如果有抬起事件发生，则要判断高度以及平滑的滑动
			if(event.getAction() == MotionEvent.ACTION_UP){
				if(mIsScrolling){
					LayoutParams lp = (LayoutParams) getLayoutParams(); 	//获得Margin参数
					// Halfway decides the direction: with mTopMargin 260 the cut is -130, so a
					// release at -100 opens and a release at -200 closes.
					if(lp.topMargin >= -mTopMargin / 2){
						new AsynMove().execute(MOVE_HIGHT);							//利用异步类实现滚动指定距离
					}else if(lp.topMargin < -mTopMargin / 2){
						new AsynMove().execute(-MOVE_HIGHT);
					}
				}
			}
			//交给手势识别对象处理返回值
			return mGestureDetector.onTouchEvent(event);
		}
	};
	
	//构造函数
	public SlideDrawerShow(Context aContext, View aHandlerView, View aContentView, int aDrawHeight, int aHandlerHeight) {
		super(aContext);
		
		mContext = aContext;
		
		//实现手势识别对象
		mGestureDetector = new GestureDetector(mContext, this);//GestureDetector(Context context, OnGestureListener listener)
		//关闭长按事件确认
		mGestureDetector.setIsLongpressEnabled(false); //setIsLongpressEnabled(boolean isLongpressEnabled)
		
		// The panel is aDrawHeight tall and shifted up by all but the handle: 300 and 40 give a
		// margin of -260, which leaves 40 pixels showing, and mTopMargin keeps 260 as the travel.
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, aDrawHeight);
		lp.topMargin -= (aDrawHeight - aHandlerHeight);
		mTopMargin = Math.abs(lp.topMargin);
		
		setLayoutParams(lp);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		
		//为控制句柄设置触摸事件Listener
		aHandlerView.setOnTouchListener(handlerTouchEvent);
		
		// Content is added first, so the handle is the bottom strip that stays visible when
		// closed.
		this.addView(aContentView);
		this.addView(aHandlerView);
		
		
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Reset at the start of each gesture, so the drag total and the last position come from
		// this touch only.
		mScrollY = 0;
		mLastRawY = e.getRawY();
		mIsScrolling = false;
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		
		//判断是否开始滚动
		mIsScrolling = true;
		// The detector's distanceY is taken in the handle's coordinates, which move with the panel,
		// so the step is taken on screen: the previous position minus the current one, so dragging
		// down makes mScrollY negative. mScrollY is the total since onDown and gives the drag's
		// direction; each call moves the margin by this step, so the panel follows the finger.
		distanceY = mLastRawY - e2.getRawY();
		mLastRawY = e2.getRawY();
		mScrollY += distanceY;
		//获得Margin参数
		LayoutParams lp = (LayoutParams) getLayoutParams();
		
		//根据滚动的距离重新设置上边距
		if(lp.topMargin < -1 && mScrollY < 0){
			// Dragging down makes -distanceY positive, so the margin grows toward 0 and stops
			// there.
			lp.topMargin = Math.min((lp.topMargin - (int)distanceY), 0);
			setLayoutParams(lp);
			Log.e("onScroll", lp.topMargin+"");
		}else if(lp.topMargin > -mTopMargin && mScrollY > 0){
			// Dragging up shrinks the margin, floored at -mTopMargin so the handle stays visible.
			lp.topMargin = Math.max((lp.topMargin - (int)distanceY), -mTopMargin);
			setLayoutParams(lp);
		}
		
		if(lp.topMargin == 0 && panelOpenedEvent != null){
			panelOpenedEvent.onPanelOpened(SlideDrawerShow.this);
		}else if(lp.topMargin == -mTopMargin && panelClosedEvent != null){
			panelClosedEvent.onPanelClosed(SlideDrawerShow.this);
		}

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	/**
	 * 触摸一下就触发此事件
	 * 功能是点1下就滚动到指定的位置
	 * 
	 * @param e
	 */
	public boolean onSingleTapUp(MotionEvent e) {
		LayoutParams lp = (LayoutParams) getLayoutParams();
		
		// A negative margin, closed or partly open, starts an opening slide; otherwise the panel
		// slides closed.
		if(lp.topMargin<0){
			new AsynMove().execute(MOVE_HIGHT);
		}else if(lp.topMargin>=0){
			new AsynMove().execute(-MOVE_HIGHT);
		}
		return false;
	}
}
