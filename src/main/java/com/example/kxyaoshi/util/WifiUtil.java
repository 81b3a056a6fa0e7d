/*
 * Answers whether the device is on Wi-Fi with a fixed result; mContext is never read.
 */
package com.example.kxyaoshi.util;

import android.content.Context;

public class WifiUtil
{
	    /**
	     * 不做检测，始终视为wifi网络
	     * @return 始终为true
	     */
	    public static boolean isWifi(Context mContext)
	    {
	    	return true;
	    }
}
