/*
 * Fills a one-line list with menu type names twice: at once from the data man's stored types, then
 * again when the service's list arrives. Each fill replaces both the name rows and the types list.
 * The click handler reads types by row position, so the two must always be rebuilt together, and
 * the adapter has to exist before the first fill runs.
 */
package com.minobex.meiwen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tataera.base.http.HttpModuleHandleListener;
import com.tataera.ebase.data.TataMenuType;
import com.minobex.meiwen.tools.TataCourseListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The categories page: the cached menu types first, then the service's. A tap opens the course
 * list of that type.
 */
public class MeiwenIndexFragment extends Fragment {
    /**
     * Kept parallel to the adapter rows: row i shows the name of element i.
     */
    private List<TataMenuType> types = new ArrayList<TataMenuType>();
    private ArrayAdapter<String> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tata_category_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.xListView);
        mAdapter = new ArrayAdapter<String>(getActivity(), R.layout.tingshu_news_query_keyword_row, R.id.title);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                TataMenuType type = types.get(position);
                TataCourseListActivity.toTataCourseListActivity(getActivity(), type.getCode(), type.getName());
            }
        });

        // refreshTypes writes into mAdapter, so this call must follow the adapter's creation
        // above.
        refreshTypes(MeiWenDataMan.getDataMan().loadTataMenuTypes());
        MeiWenDataMan.getDataMan().listTataMenuTypes(new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object transfered, Object data) {
                refreshTypes((List<TataMenuType>) data);
            }

            // On failure nothing changes, so the stored types stay on screen.
            @Override
            public void onFail(Object transfered, String errMsg) {
            }
        });
        return view;
    }

    /**
     * Swaps in the new list and clears the rows before adding, so old and new names never mix. For
     * example, two stored types followed by three from the service leave three rows.
     */
    private void refreshTypes(List<TataMenuType> result) {
        types = result;
        mAdapter.clear();
        for (TataMenuType type : result) {
            mAdapter.add(type.getName());
        }
    }
}
