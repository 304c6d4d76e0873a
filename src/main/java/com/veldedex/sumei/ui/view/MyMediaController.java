/*
 * Forwards each show or hide of the platform media controller to an optional MyMediaControllerShow
 * callback, after the controller's own show or hide has run.
 */
package com.veldedex.sumei.ui.view;

import android.content.Context;
import android.widget.MediaController;

import com.veldedex.sumei.Interface.MyMediaControllerShow;

public class MyMediaController extends MediaController {
	private MyMediaControllerShow show=null;
    public MyMediaController(Context context) {
        super(context);

    }
    /**
     * A null callback turns the forwarding off.
     */
    public void setShow(MyMediaControllerShow show) {
    	this.show=show;
    }
    @Override
    public void show() {
    	super.show();
    	if(show!=null)
    		show.show();
    }
    @Override
    public void hide() {
    	super.hide();
    	if(show!=null){
    		show.hide();
    	}
    }

}
