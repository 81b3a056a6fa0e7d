/*
 * Fragment that shows course summary text extracted from the course response by
 * XmlUtil.parseCourseInfo. The string is kept both in a field and in the arguments bundle, and
 * onCreateView prefers the arguments.
 */
package com.example.kxyaoshi;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kxyaoshi.util.XmlUtil;

@SuppressLint("ValidFragment")
public class DetailCourseFragment extends Fragment {
	private String detail="";
	/**
	 * Used when the framework recreates the fragment; detail then comes only from the saved
	 * arguments.
	 */
	public DetailCourseFragment(){
	}
	@SuppressLint("ValidFragment")
	public DetailCourseFragment(String details){
		detail=details;
		Bundle args = new Bundle();
		args.putString("detail", details);
		setArguments(args);
	}
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mview = inflater.inflate(R.layout.detailcoursefragment, container, false);    //得到布局文件view
 
        TextView name_txt = (TextView)mview.findViewById(R.id.txtDetail);   //获取其中的text文本框对象

        
     
        
        
        // Arguments take priority over the field, so the text survives recreation through the
        // empty constructor.
        if (getArguments() != null) {
            detail = getArguments().getString("detail");
        }
        String fatherTypes=XmlUtil.parseCourseInfo(detail);
        name_txt.setText(fatherTypes);
		
		
		initView(mview);
 
        return mview;//返回view
    }
	private void initView(View mview) {
	}
}
