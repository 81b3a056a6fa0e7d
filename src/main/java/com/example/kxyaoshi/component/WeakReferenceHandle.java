/*
 * Handler that keeps its Activity only weakly, so pending messages do not keep it reachable;
 * handleMessage returns at once once the Activity has been collected.
 */
package com.example.kxyaoshi.component;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakReferenceHandle extends Handler {

	private WeakReference<Activity> mActivity;
	public WeakReferenceHandle(Activity activity){
		mActivity = new WeakReference<Activity>(activity);
	}
	@Override
	  public void handleMessage(Message msg)
    {
        if(mActivity.get() == null)
        {
            return;
        }
     }
	
}
