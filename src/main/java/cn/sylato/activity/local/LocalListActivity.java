/*
 * Lists the stored addresses and lets the user add, edit or delete them. Each resume reloads the
 * list from LocalInfoStore into a new FamilyListAdapter, so changes saved by LocalAddActivity
 * appear on return. Swipe callbacks from the adapter open the edit screen or send a delete
 * request, whose handler updates localInfoList, adapter and the empty-state view.
 */
package cn.sylato.activity.local;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sylato.base.BaseActivity;
import cn.sylato.bean.LocalInfo;
import cn.sylato.bean.json.FamilyJsonBean;
import cn.sylato.ucon.R;
import cn.sylato.widget.FamilyListAdapter;

import com.cysatec.database.LocalInfoStore;

import java.util.List;

public class LocalListActivity extends BaseActivity implements FamilyListAdapter.onSwipeListener {

    @BindView(R.id.family_lv)
    public ListView familyLv;
    @BindView(R.id.family_add_ll)
    public RelativeLayout addBtn;
    private View addDeviceView;
    /**
     * Shared with DeleteFamilyResponseHandler, which removes deleted entries from this list and
     * passes it back to adapter.
     */
    List<LocalInfo> localInfoList;
    FamilyListAdapter adapter;
    String TAG = "lin..LocalList";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_family_list);
        super.onCreate(savedInstanceState);
        initView();
    }
    @Override
    public void onResume() {
        getFamilyList();
        super.onResume();
    }
    private void initView(){
        setTitle(getString(R.string.family_add_list_title));
        // The footer row, labelled with the add string, sits after the last address, so
        // FamilyItemClickListener treats positions at or past the list size as taps on it.
        addDeviceView = getLayoutInflater().inflate(R.layout.camera_list_foot, null);
        TextView addTV = (TextView) addDeviceView.findViewById(R.id.add_tv);
        addTV.setText(R.string.family_add);
        // A failure while adding the footer or the listener is shown with its message instead of
        // ending onCreate with an exception.
        try {
            familyLv.addFooterView(addDeviceView);
            familyLv.setOnItemClickListener(new FamilyItemClickListener(this));
        }catch (Exception e){
            getHelper().showMessage("initView:"+e.getMessage());
        }
        addBtn.setOnClickListener(new AddFamilyClickListener(this));
    }
    private void getFamilyList(){ //获取地址列表
        try {
            LocalInfoStore infoStore = new LocalInfoStore(this);
            localInfoList = infoStore.listLocalInfos();
            adapter = new FamilyListAdapter(this);
            adapter.setOnDelListener(this);
            familyLv.setAdapter(adapter);
            adapter.setData(localInfoList);
            refreshList();
        }catch (Exception e){
            getHelper().showMessage("getFamilyList:"+e.getMessage());
        }
    }
    /**
     * Sends request type 2 with only the token and the id; nothing is removed locally until the
     * server replies with success.
     */
    private void deleteFamily(final LocalInfo info){//从服务器删除地址
        FamilyJsonBean infoJsonBean = new FamilyJsonBean();
        FamilyJsonBean.Family familyInfo = infoJsonBean.new Family();
        familyInfo.setToken(getHelper().getConfig("TOKEN"));
        familyInfo.setType(2);
        familyInfo.setId(info.getId());
        httpClient.sendFamilyRequest(this, familyInfo, new DeleteFamilyResponseHandler(this,info));
    }
    final void refreshList(){//刷新列表
        // An empty list hides the ListView and shows the standalone add button; a non-empty list
        // does the reverse.
        if(localInfoList.size()==0){
            addBtn.setVisibility(View.VISIBLE);
            familyLv.setVisibility(View.GONE);
        }else{
            addBtn.setVisibility(View.GONE);
            familyLv.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onDel(int position) {
        deleteFamily(localInfoList.get(position));
    }

    @Override
    public void onModify(int position) {
        // The add screen opens in modify mode with the address at this position.
        Intent intent = new Intent(this, LocalAddActivity.class);
        intent.putExtra("localinfo", localInfoList.get(position));
        startActivity(intent);
    }
}
