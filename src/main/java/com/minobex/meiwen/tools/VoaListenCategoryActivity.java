/*
 * Fetches the listening category index from the service and shows its names. The fetched items are
 * kept alongside, so a tapped row's position finds the code and name for the course list screen.
 * Nothing is cached here: until the answer arrives the list is empty, and on failure it stays
 * empty.
 */
package com.minobex.meiwen.tools;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tataera.base.ETActivity;
import com.tataera.base.http.HttpModuleHandleListener;
import com.tataera.ebase.data.ListenCategoryItem;
import com.minobex.meiwen.MeiWenDataMan;
import com.minobex.meiwen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The VOA listening categories from the service. A tap opens the course list of that category.
 */
public class VoaListenCategoryActivity extends ETActivity {
    /**
     * Starts empty and is replaced whole by the answer. Positions match the adapter because the
     * adapter gets its rows only from this list, in the same order.
     */
    private List<ListenCategoryItem> categories = new ArrayList<ListenCategoryItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tata_category_list);

        ListView listView = (ListView) findViewById(R.id.xListView);
        // Final so the answer listener can add rows to it.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.tingshu_news_query_keyword_row, R.id.title);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                ListenCategoryItem item = categories.get(position);
                TataCourseListActivity.toTataCourseListActivity(VoaListenCategoryActivity.this, item.getCode(), item.getName());
            }
        });

        MeiWenDataMan.getDataMan().listCategoryIndex(new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object transfered, Object data) {
                categories = (List<ListenCategoryItem>) data;
                for (ListenCategoryItem item : categories) {
                    adapter.add(item.getName());
                }
            }

            @Override
            public void onFail(Object transfered, String errMsg) {
            }
        });
    }
}
