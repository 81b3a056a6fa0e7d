/*
 * Activity that, when created, prints four fixed lines to standard output and sets no layout.
 */
package com.example.kxyaoshi;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class Dailai extends FragmentActivity{
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 System.out.println("dailaide ceshe daima ");
		 System.out.println("测试代码来自于windows");
		 System.out.println("测试代码来自window111111");
		 System.out.println("测试来自mac");
	 }
   
}
