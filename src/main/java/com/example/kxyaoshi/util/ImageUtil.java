/*
 * Caches course images as PNG files in a directory on external storage named by Contant constants.
 * saveFile writes them, getImage reads and enlarges them, and GetimageNameByPath supplies the file
 * name both use. CopyStream copies between streams, and getPetLoading builds display options once
 * and shares them.
 */
package com.example.kxyaoshi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;

import com.example.kxyaoshi.R;
import com.example.kxyaoshi.constant.Contant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtil {
    /**
     * Built per instance when ImageUtil is created; saveFile and getImage both resolve file names
     * against it.
     */
    String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/"+Contant.DEFAULT_PATH+"/"+Contant.COURSE_IMAGE+"/";
    public static  DisplayImageOptions options1;

    public static void CopyStream(InputStream is, OutputStream os) {
        try {
            // Copies in 1024-byte chunks and closes both streams at end of input or after an
            // error.
            byte[] bytes = new byte[1024];
            while(true){
                int count = is.read(bytes, 0, 1024);
                if (count == -1) {
                    is.close();
                    os.close();
                    break;
                }
                os.write(bytes, 0, count);
            }
        }catch(Exception e){
            e.printStackTrace();
            try { is.close(); } catch (IOException ignored) { }
            try { os.close(); } catch (IOException ignored) { }
        };

    }

    public void saveFile(Bitmap bm, String fileName,Context context) throws IOException {
        String path1 = Environment.getExternalStorageDirectory() + "/"+Contant.DEFAULT_PATH+"/";
        File dirFile1 = new File(path1);
        // mkdir creates one level only, so the parent directory is created before the image
        // directory beneath it.
        if(!dirFile1.exists()){
            dirFile1.mkdir();
        }
        String path = Environment.getExternalStorageDirectory() + "/"+Contant.DEFAULT_PATH+"/"+Contant.COURSE_IMAGE+"/";
        File dirFile = new File(path);
        if(!dirFile.exists()){
            dirFile.mkdir();
        }
        String imgPath = ALBUM_PATH + fileName;
        File myCaptureFile = new File(imgPath);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        // PNG is lossless, so Bitmap.compress ignores the quality value 80.
        bm.compress(Bitmap.CompressFormat.PNG, 80, bos);
        bos.flush();
        bos.close();
    }

    public Bitmap getImage(String imgName) {
        String imgPath = ALBUM_PATH + imgName;
        File file = new File(imgPath);
        // A missing file returns null, which DownLoadImage treats as a cache miss.
        if (!file.exists()) {
            return null;
        } else {
        	Bitmap bm =  BitmapFactory.decodeFile(imgPath);
            try{
            	 // If decodeFile returned null, big throws, the exception is swallowed and null is
            	 // returned; otherwise the enlarged bitmap replaces the decoded one.
            	 bm = big(bm);
            }catch(Exception e){
            	
            }

            return bm;
        }
    }

        private static Bitmap big(Bitmap bitmap) {
            Matrix matrix = new Matrix();
            // Width is scaled by 1.4 and height by 1.2, so a 100x100 bitmap becomes 140x120.
            matrix.postScale(1.4f,1.2f); //长和宽放大缩小的比例
            Bitmap resizeBmp = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
            return resizeBmp;
        }

    public String GetimageNameByPath(String path){
        // Returns the last segment after splitting on '/'; for example, "img/a.png" gives "a.png".
        String[] tempT = path.split("/");
        String name = tempT[tempT.length-1];
         name.replace(".jpg","").replace(".png","").replace(".JPG","").replace(".PNG","");
        return name;
    }

    public  static DisplayImageOptions getPetLoading(){
        // Built on first use and kept in options1. RGB_565 uses two bytes per pixel, and the same
        // picture_loading drawable covers an empty URI, loading and failure.
        if(options1 == null){
            options1 =  new DisplayImageOptions.Builder()
                    .resetViewBeforeLoading(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.NONE)
                    .showImageForEmptyUri(R.drawable.picture_loading)
                    .showStubImage(R.drawable.picture_loading)
                    .showImageOnFail(R.drawable.picture_loading)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .build();
        }
        return  options1;
    }


}
