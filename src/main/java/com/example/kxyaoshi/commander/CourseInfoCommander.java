/*
 * Command whose getRunnable returns null, so it provides no task.
 */
package com.example.kxyaoshi.commander;

import com.example.kxyaoshi.constant.Constant;

public class CourseInfoCommander extends Command implements Constant {

	@Override
	public Runnable getRunnable() {
		
		return null;
	}
	
	
}
