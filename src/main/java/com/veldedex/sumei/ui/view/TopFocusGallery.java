/*
 * Turns each fling into one left or right key press so the gallery moves a single item at a time.
 * For each gesture it decides whether the parent may intercept touches: yes with zero or one item,
 * on a mostly downward drag, or when dragging past the first or last item.
 */
package com.veldedex.sumei.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery that moves one item per fling and hands vertical or edge scrolls back to its parent.
 */
public class TopFocusGallery extends Gallery {
	public TopFocusGallery(Context context) {
		super(context);
	}

	public TopFocusGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopFocusGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// A fling moves exactly one item, like a D-pad key press.
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		int kEvent;
		if (isScrollingLeft(e1, e2)) {
			kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		// The key event argument is null; a finger moving right (e2 x greater than e1 x) sends
		// DPAD_LEFT and shows the previous item.
		onKeyDown(kEvent, null);
		return true;
	}

	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}


	@Override  
	public boolean dispatchTouchEvent(MotionEvent ev) {  
	
		int count=0;
		System.out.println("TopFocusGallery  dispatchTouchEvent===");
		switch (ev.getAction()){
		case MotionEvent.ACTION_DOWN:
			if (getAdapter() == null){
				count = 0;
            } else { 
            	count = getAdapter().getCount();
            }
			// With zero or one item there is nothing to page, so the parent keeps the gesture.
			if(count == 0 || count == 1){
				getParent().requestDisallowInterceptTouchEvent(false);  
			}else{
				getParent().requestDisallowInterceptTouchEvent(true); 
			}break;
		case  MotionEvent.ACTION_UP: 
			getParent().requestDisallowInterceptTouchEvent(false); break;
		default :break;
		}  
		// Hands the event straight to onTouchEvent rather than to the default dispatch.
		return super.onTouchEvent(ev);  
	} 
   boolean isFirstItem() {
	    return getSelectedItemId() == 0;
   }
   boolean isLaseItem() {
	    return getSelectedItemId() == getAdapter().getCount()-1;
  }
   @Override  
   public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {  
	   if(getAdapter() == null){
		   return false;
		}
	   // Example: distanceY -30 with distanceX 5 counts as a vertical drag and goes to the parent.
	   if ((distanceY < -20 && Math.abs(distanceX) < 20)||
			   (isFirstItem() && (distanceX < 0))||(isLaseItem() && (distanceX > 0))
			   ) {   
		   getParent().requestDisallowInterceptTouchEvent(false);
		   return true;  
	   }
	   return super.onScroll(e1, e2, distanceX, distanceY);         
   } 

}
