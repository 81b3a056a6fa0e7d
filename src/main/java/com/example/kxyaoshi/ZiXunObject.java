/*
 * Stores a Context given at construction; showOnclick has an empty body.
 */
package com.example.kxyaoshi;

import android.content.Context;

public class ZiXunObject {
	Context mcontext;
	ZiXunObject(Context c){
		mcontext = c;
	}
	public void showOnclick(){
	}
}
