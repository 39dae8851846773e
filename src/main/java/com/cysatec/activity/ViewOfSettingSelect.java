/*
 * Single-choice picker screen: it lists the "item" strings with the one matching "text" marked,
 * and returns the tapped position as "result" with RESULT_OK. The "title" extra sets the title,
 * and "code" 2 adds the page10_alarm_pirmode_tip text. Back closes it without setting a result, so
 * the caller gets RESULT_CANCELED.
 */
package com.cysatec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sylato.base.BaseActivity;
import cn.sylato.ucon.R;
import cn.sylato.widget.SelectListAdapter;

public class ViewOfSettingSelect extends BaseActivity {

    private int code;
    private String title;
    private String selectedText;
    private TextView tipText;
    private String[] items;
    private ListView listView;
    private int selectedIndex;
    private SelectListAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_select);
        items = getIntent().getStringArrayExtra("item");
        code = getIntent().getIntExtra("code",0);
        selectedText = getIntent().getStringExtra("text");
        title = getIntent().getStringExtra("title");
        // Logging items[1] requires at least two items, or this throws
        // ArrayIndexOutOfBoundsException.
        Log.d("guo..SettingSelect", "selText:"+selectedText+",code:"+code+",itemInfo:"+items[1]);
        adapter = new SelectListAdapter(this,items,selectedText);
        listView = (ListView) findViewById(R.id.setting_select_list);
        tipText = (TextView) findViewById(R.id.tip_tv);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener());
        setTitle(title);
        if(2==code){
            tipText.setText(R.string.page10_alarm_pirmode_tip);
        }
    }

    final class ItemClickListener implements AdapterView.OnItemClickListener {


        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Moves the adapter's highlight to the tapped item and redraws it, then returns the
            // choice at once through select.
            selectedIndex = position;
            adapter.name = items[position];
            adapter.notifyDataSetChanged();
            select(null);
        }
    }
    /**
     * Returns selectedIndex, which is 0 if nothing was tapped.
     */
    public void select(View v) {
        Intent intent = new Intent();
        intent.putExtra("result", selectedIndex);
        setResult(RESULT_OK, intent);
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode!=KeyEvent.KEYCODE_BACK)
            return super.onKeyDown(keyCode, event);
        finish();
        return true;
    }
}
