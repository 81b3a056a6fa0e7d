/*
 * Base for background commands: a subclass supplies its task through getRunnable and reports to
 * the Handler given at construction, and Dispose clears the Context and Handler references.
 */
package com.example.kxyaoshi.commander;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public abstract class Command {

	protected Context mContext = null;
	protected Handler mHandle = null;
	protected Command(){
		
	}
	
	protected Command(Context context,Handler handle){
		mContext = context;
		mHandle = handle;
	}
	
	public abstract Runnable getRunnable();
	public void Dispose(){
		if(mContext != null){
			mContext = null;	
		}
		
		if(mHandle != null){
			mHandle = null;
		}
	}
	public synchronized void sendMessage(Message msg){
		this.mHandle.sendMessage(msg);
	}
	/**
	 * Posts ahead of all queued messages, unlike sendMessage.
	 */
	public synchronized void sendMessageAtOnce(Message msg){
		this.mHandle.sendMessageAtFrontOfQueue(msg);
	}
}
