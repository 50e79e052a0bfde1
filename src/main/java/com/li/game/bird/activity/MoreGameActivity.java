/*
 * Lists other apps from ResourceManager in a list with a pinned header and opens the tapped
 * entry's URL through an ACTION_VIEW intent. The same list feeds both the adapter and the click
 * handler, so a click position maps straight to its AppConfig. The activity registers itself with
 * ActivityManager when it is created.
 */
package com.li.game.bird.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;

import com.li.game.bird.R;
import com.li.game.bird.domain.AppConfig;
import com.li.game.bird.manager.ActivityManager;
import com.li.game.bird.manager.ResourceManager;
import com.li.game.bird.ui.list.PinnedHeaderListView;
import com.li.game.bird.ui.list.adapter.CustomPinnedHeaderAdapter;

import java.util.List;

public class MoreGameActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private PinnedHeaderListView listView;
    List<AppConfig> dataList ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_game);
        ActivityManager.getInstance().addActivity(this);
        listView = findViewById(R.id.decorateListView);

        // Kept in a field because onItemClick indexes it by position.
        dataList = getAppList();  

        View headerView = getLayoutInflater().inflate(  
                R.layout.pinned_item_header, listView, false);  

        listView.setPinnedHeader(headerView);  

        CustomPinnedHeaderAdapter customAdapter = new CustomPinnedHeaderAdapter(getApplication(), dataList);  

        listView.setAdapter(customAdapter);  

        // The adapter also acts as the scroll listener, which keeps the pinned header in step with
        // the rows.
        listView.setOnScrollListener(customAdapter);  

        listView.setOnItemClickListener(this);  

    }

    private List<AppConfig> getAppList() {  
        return ResourceManager.getInstance().getAppInfoList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The click position is used as an index into dataList without any offset.
        AppConfig config = dataList.get(position);
        String path  = config.getAppUrl();
        Uri uri = Uri.parse(path);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);

        // When no installed app handles the URI, startActivity throws. The exception is swallowed,
        // so the tap does nothing.
        try {
            startActivity(marketIntent);
        } catch (Exception e) {
        }

    }

}
