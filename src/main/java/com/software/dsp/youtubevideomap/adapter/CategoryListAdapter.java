/*
 * Backs a list view of categories in which each row is a single button showing the category name.
 * Tapping a button starts VideoListActivity for result with request code 0, passing that
 * category's id as the "categoryID" extra. The constructor's list is the same one handed to the
 * superclass, so count and lookup read it directly.
 */
package com.software.dsp.youtubevideomap.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.software.dsp.youtubevideomap.R;
import com.software.dsp.youtubevideomap.VideoListActivity;
import com.software.dsp.youtubevideomap.model.CategoryItem;

import java.util.ArrayList;

public class CategoryListAdapter extends ArrayAdapter {

    private Context context;
    private ArrayList<CategoryItem> categories;
    private Activity activity;
    /**
     * Holds only the button of the most recently bound row, and every getView overwrites it.
     */
    private Button categoryButton;

    public CategoryListAdapter(Context context, ArrayList<CategoryItem> values, Activity activity) {
        super(context, R.layout.list_view_categories_adapter, values);
        this.context = context;
        this.categories = values;
        this.activity = activity;
    }

    private void openVideoList(int position) {
        Intent intent = new Intent(this.activity, VideoListActivity.class);
        intent.putExtra("categoryID", this.categories.get(position).getId());
        activity.startActivityForResult(intent, 0);
    }

    public CategoryItem getCategory(int position) {
        return this.categories.get(position);
    }

    @Override
    public int getCount() {
        return this.categories.size();
    }

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not the category id, so it changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View rowView, final ViewGroup parent) {
        // reuse views
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.list_view_categories_adapter, null);
        }

        // Looked up on every bind, because a recycled row may have shown another category.
        this.categoryButton = (Button) rowView.findViewById(R.id.btnCategory);
        this.categoryButton.setText(this.categories.get(position).getName());
        // A fresh listener replaces the one a recycled row carried, so the captured position
        // matches the name just set.
        this.categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openVideoList(position);
            }
        });

        return rowView;
    }

}
