/*
 * Supplies a Bitmap for an image path through ImageCallBack. Paths without a jpg or png extension
 * get the bundled course_loading placeholder, and a file already cached by ImageUtil is returned
 * on the caller's thread. Otherwise a worker thread downloads, saves and re-reads the image, and a
 * Handler delivers it. That Handler is created on the thread that calls loadImage, so that thread
 * needs a Looper, and the network callback runs back on it.
 */
package com.example.kxyaoshi.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.example.kxyaoshi.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadImage {

    private String img_path;
    private Context context;
    public DownLoadImage(String img_path, Context context) {
        this.img_path = img_path;
        this.context = context;
    }

    public void loadImage(ImageCallBack callBack) {
        Bitmap bitmap = null;
        // The check is a substring test, so a path such as "x.png?s=1" still counts as an image.
        if(!img_path.contains(".jpg") && !img_path.contains(".png") && !img_path.contains(".JPG") && !img_path.contains(".PNG")){
            Resources r = context.getResources();   
            bitmap = BitmapFactory.decodeResource(r,R.drawable.course_loading);
            callBack.getDrawable(bitmap);
            return;
        }
        ImageUtil imageunit =  new ImageUtil();
        String imgName = imageunit.GetimageNameByPath(img_path);
        bitmap = imageunit.getImage(imgName);
        
        // A cache hit comes from ImageUtil.getImage, so it has already been enlarged by 1.4 by
        // 1.2.
        if(bitmap!=null){
        	callBack.getDrawable(bitmap);
        	return;
        }else{
        	GetImageBuNetWork(callBack);
        }

    }
	private void GetImageBuNetWork(final ImageCallBack callBack) {
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bitmap bitmap = (Bitmap) msg.obj;
				
				// A null bitmap means the download, decode or save failed, so the callback
				// receives the placeholder instead.
				if(bitmap == null){
					Resources r = context.getResources();   
					bitmap = BitmapFactory.decodeResource(r,R.drawable.course_loading);
				}
				callBack.getDrawable(bitmap);
			}
		};
		
		new Thread(new Runnable() {
			
			public void run() {
				Message msg = Message.obtain();
				msg.obj = getBitmap(img_path);
				handler.sendMessage(msg);
			}
		}).start();
	}
    
    
    /**
     * Returns the copy re-read from the cache file, not the decoded stream, so the network and
     * cache paths give the same enlarged bitmap. Any exception is printed and yields null, and
     * both timeouts are 30 seconds.
     */
    private Bitmap getBitmap(String url) {
        Bitmap image = null;
        URL imageUrl = null;
        HttpURLConnection conn = null;
        try {
            imageUrl = new URL(url);
            conn = (HttpURLConnection) imageUrl.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            System.out.println(url);
            InputStream is = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            ImageUtil imageunit =  new ImageUtil();
            String imgName = imageunit.GetimageNameByPath(img_path);
            imageunit.saveFile(bitmap, imgName, context);
            image = imageunit.getImage(imgName);

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return image;
    }
    
    
    
    public interface ImageCallBack {
        void getDrawable(Bitmap bitmap);
    }
}
