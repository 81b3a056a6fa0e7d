/*
 * Binds news entries, each a map with "title", "pubDate" and an optional "titleImg", to rows
 * showing title, date and thumbnail. Thumbnails load through the Universal Image Loader instance
 * and display options passed to the constructor. The image path from the map is appended to a
 * fixed host prefix before loading.
 */
package com.example.kxyaoshi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kxyaoshi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

public class ListViewNewsAdapter extends BaseAdapter {

    private final Context context;
    private final int itemViewResource;
    private final LayoutInflater listContainer;
    private final ArrayList<Map<String, Object>> listItems;
    private DisplayImageOptions options;
    protected ImageLoader imageLoader;

    /**
     * Appends to the list given to the constructor and triggers a rebind.
     */
    public void addNewData(ArrayList<Map<String, Object>> myListItems) {

        listItems.addAll(myListItems);
        notifyDataSetChanged();

    }

    static class ListItemView { // 自定义控件集合

        public TextView title;
        public TextView date;
        public ImageView flag;
    }

    public ListViewNewsAdapter(Context context,
                               ArrayList<Map<String, Object>> data, int resource,
                               ImageLoader imageLoader, DisplayImageOptions options) {
        this.context = context;
        this.listContainer = LayoutInflater.from(context);
        this.itemViewResource = resource;

        this.listItems = data;
        this.options = options;
        this.imageLoader = imageLoader;
    }

    public int getCount() {
        return listItems.size();
    }

    public Object getItem(int position) {
        // Returns the position, not the map; the entry itself can be read from the title view's
        // tag.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the cached views of the row being bound, reassigned on each getView call.
     */
    private ListItemView listItemView = null;

    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = listContainer.inflate(itemViewResource, null);
            // 获取list_item布局文件的视图
            listItemView = new ListItemView();

            // 获取控件对象
            listItemView.title = (TextView) convertView
                    .findViewById(R.id.new_list_title);
            listItemView.date = (TextView) convertView
                    .findViewById(R.id.new_list_date);
            listItemView.flag = (ImageView) convertView
                    .findViewById(R.id.new_list_title_image);

            // 设置控件集到convertView
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }

        // "title" and "pubDate" must be present, because a null value throws on toString.
        Map<String, Object> map = listItems.get(position);
        // 设置文字和图片
        listItemView.title.setText((String) map.get("title").toString());

        listItemView.title.setTag((Map<String, Object>) map);

        listItemView.date.setText((String) map.get("pubDate").toString());
        // Cancelling any pending load for this ImageView and clearing its drawable stops a
        // recycled row from showing the previous item's picture or receiving its late result.
        imageLoader.cancelDisplayTask(listItemView.flag);
        listItemView.flag.setImageDrawable(null);
        // A null or empty "titleImg" leaves the thumbnail blank.
        if (map.get("titleImg") != null) {
            if (!map.get("titleImg").toString().equals("")) {
                imageLoader
                        .displayImage("http://media.example"
                                        + map.get("titleImg").toString(),
                                listItemView.flag, options);
            }
        }
        return convertView;
    }

}
