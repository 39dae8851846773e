/*
 * Screen for entering a new address or editing one passed in as the "localinfo" extra. The
 * presence of that extra sets isModify, which drives the title, the prefilled fields, the request
 * type and how the result is stored. The listener classes in this package read and write its
 * package-private fields directly: AddClickListener validates and calls addFamilyToServer, and
 * FamilyResponseHandler stores the result. In add mode, CountryLookupHandler and
 * CountryInfoCallback prefill country and province from a location lookup. Country names shown to
 * the user and the hex codes sent to the server are converted through the parallel arrays
 * country_name_list and country_code_list.
 */
package cn.sylato.activity.local;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.sylato.base.BaseActivity;
import cn.sylato.bean.LocalInfo;
import cn.sylato.bean.json.FamilyJsonBean;
import cn.sylato.ucon.R;
import cn.sylato.util.SoundPoolUtil;
import cn.sylato.util.StringUtils;
import cn.sylato.util.UbiaUtil;

import com.cysatec.database.LocalInfoStore;
import com.cysatec.dialog.DialogHelper;
import com.cloud.api.ApiRequestManager;

import java.util.List;

public class LocalAddActivity extends BaseActivity {

    @BindView(R.id.add_name_rl)
    public RelativeLayout nameRl;
    @BindView(R.id.add_input_country_ll)
    public LinearLayout countryLL;
    @BindView(R.id.add_input_name_et)
    public EditText nameEt;
    @BindView(R.id.add_input_country_et)
    public AutoCompleteTextView countryEt;
    @BindView(R.id.add_input_province_et)
    public EditText provinceEt;
    @BindView(R.id.add_input_city_et)
    public EditText cityEt;
    @BindView(R.id.add_input_addr1_et)
    public EditText addr1Et;
    @BindView(R.id.add_input_addr2_et)
    public EditText addr2Et;
    @BindView(R.id.add_input_zip_et)
    public EditText zipCodeEt;

    @BindView(R.id.add_next_btn)
    public Button nextBtn;
    @BindView(R.id.add_btn)
    public Button addBtn;
    /**
     * Hex country code that is sent with the request and then stored locally; it stays "0" for a
     * new address when getCountryCode finds no matching name.
     */
    String countryCode="0";
    String TAG = "lin..LocalAddActivity";
    LocalInfo localInfo;
    private List<LocalInfo> localInfoList;
    private int homeIndex;
    boolean isModify = false;
    /**
     * Written by CountryLookupHandler and copied into the form by CountryInfoCallback; an
     * unmatched country leaves this empty, so the field is set to empty text.
     */
    String country = "";
    String region = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_family_add);
        super.onCreate(savedInstanceState);
        // The order matters here: the stored list is loaded before initView, which counts existing
        // names in it, and isModify is set before setTitle and initView, which both branch on it.
        localInfo = (LocalInfo)getIntent().getSerializableExtra("localinfo");
        LocalInfoStore infoStore = new LocalInfoStore(this);
        localInfoList = infoStore.listLocalInfos();
        if(localInfo!=null)
            isModify = true;
        setTitle(getString(isModify ? R.string.family_add_title : R.string.family_add));
        initView();
        SoundPoolUtil.getInstance().play(this, 1);
    }
    /**
     * A single filter instance is shared by the province, city, address and zip fields; countryEt
     * and nameEt get no filter.
     */
    InputFilter[] inputFilter = new InputFilter[]{new NoSpecialCharFilter(this)};
    @Override
    public void onResume() {
        // When adding, runs on every resume, so each return to this screen repeats the country
        // lookup and overwrites the country and province fields; a modified address keeps its own.
        if(!isModify)
            checkPermission();
        super.onResume();
    }

    @Override
    public void onPause() {
        SoundPoolUtil.getInstance().stop();
        super.onPause();
    }
    /**
     * The handler is created with the activity on the main thread, so messages sent by
     * CountryLookupHandler are handled on the UI thread by CountryInfoCallback.
     */
    Handler handler = new Handler(new CountryInfoCallback(this));
    private void initView() {
        //初始化autoCompleteTextView
        ArrayAdapter adapter = new ArrayAdapter(this,android.R.layout.simple_dropdown_item_1line,getResources().getStringArray(R.array.country_name_list));
        countryEt.setAdapter(adapter);
        countryEt.setOnFocusChangeListener(new CountryFocusListener(this));
        nameEt.setText(R.string.home);
        provinceEt.setFilters(inputFilter);
        cityEt.setFilters(inputFilter);
        addr1Et.setFilters(inputFilter);
        addr2Et.setFilters(inputFilter);
        zipCodeEt.setFilters(inputFilter);
        // Counts the stored names that contain the home string; for example, two such names make
        // the default name the home string followed by "-2".
        for(int i=0;i<localInfoList.size();i++){
            if(localInfoList.get(i).getLocalName().contains(getString(R.string.home))){
                    homeIndex++;
            }
        }
        if(homeIndex>0){
            nameEt.setText(getString(R.string.home)+"-"+homeIndex);
        }
        // In modify mode the default name is overwritten, and the stored hex code is turned back
        // into a country name for display.
        if(isModify){
            nameEt.setText(localInfo.getLocalName());
            countryEt.setText(getCountryName(localInfo.getCountry_code()));
            provinceEt.setText(localInfo.getProvince());
            cityEt.setText(localInfo.getCity());
            addr1Et.setText(localInfo.getAddr_1());
            addr2Et.setText(localInfo.getAddr_2());
            zipCodeEt.setText(localInfo.getZip_code());
        }
        nextBtn.setOnClickListener(new NextClickListener(this));
        addBtn.setOnClickListener(new AddClickListener(this));
    }

    final void addFamilyToServer() {//添加地址到服务器
        FamilyJsonBean infoJsonBean = new FamilyJsonBean();
        FamilyJsonBean.Family familyInfo = infoJsonBean.new Family();
        familyInfo.setToken(getHelper().getConfig("TOKEN"));
        // In modify mode the stored code comes first; a country chosen in the field then
        // replaces it, so a name matching no entry keeps the stored code.
        if(isModify){
            // The request type is 3 for a modify, which also carries the stored id, and 1 for a
            // new address.
            familyInfo.setType(3);
            familyInfo.setId(localInfo.getId());
            countryCode = localInfo.getCountry_code();
        }else
           familyInfo.setType(1);
        // Must run before setCountry_code, because it sets the countryCode field that is sent here
        // and later stored by FamilyResponseHandler.
        getCountryCode();
        familyInfo.setName(nameEt.getText().toString());
        familyInfo.setCountry_code(countryCode);
        familyInfo.setProvince(provinceEt.getText().toString());
        familyInfo.setCity(cityEt.getText().toString());
        familyInfo.setAddr1(addr1Et.getText().toString());
        familyInfo.setAddr2(addr2Et.getText().toString());
        familyInfo.setZip_code(zipCodeEt.getText().toString());
        httpClient.sendFamilyRequest(this, familyInfo, new FamilyResponseHandler(this));
    }

    final String getCountryName(String countryCode) {//获取国家名称
        // The stored code is read as base 16, so "1F" gives 31. StringUtils maps that number to an
        // ISO code, which is then matched in country_code_list to pick the name at the same index;
        // a code that is not valid hex makes parseInt throw NumberFormatException.
        int countryNumber  = Integer.parseInt(countryCode, 16);
        Log.d(TAG,"countryName="+countryNumber);
        String isoCode = StringUtils.getCurrentLocaltionISOCountryCodeString(countryNumber);
        Log.d(TAG,"countryName="+isoCode);
        String[] countryNames = getResources().getStringArray(R.array.country_name_list);
        String[] countryCodes = getResources().getStringArray(R.array.country_code_list);
        for(int i=0;i<countryNames.length;i++){
            if(isoCode.equals(countryCodes[i]))
                return countryNames[i];
        }
        return "UNKOWN";
    }
    private void getCountryCode(){//获取国家代码
        String[] countryNames = getResources().getStringArray(R.array.country_name_list);
        String[] countryCodes = getResources().getStringArray(R.array.country_code_list);
        String countryName = countryEt.getText().toString();
        // The loop does not stop at a match, so the last equal name wins, and with no match
        // countryCode keeps its previous value. The number is written as upper-case hex, so 31
        // becomes "1F".
        for(int i=0;i<countryNames.length;i++){
            if(countryNames[i].equals(countryName))
                countryCode = Integer.toHexString(StringUtils.getCurrentLocaltionISOCountryCodeNumber(countryCodes[i])).toUpperCase();
        }
        Log.d(TAG,"getCountryCode:"+countryCode);
    }
    private void checkPermission() {//23以上权限检查
        // Below API 23 the permission is granted at install time, so the lookup runs straight
        // away.
        if (Build.VERSION.SDK_INT >= 23) {//6.0才用动态权限
            int hasLocationPermission = checkSelfPermission(
                    Manifest.permission.ACCESS_FINE_LOCATION);
            // When the permission is missing, the dialog's confirm button requests it through
            // PermissionCallback, and the answer arrives in onRequestPermissionsResult.
            if (hasLocationPermission != PackageManager.PERMISSION_GRANTED) {   //没有权限
                //申请权限
                DialogHelper.getInstance().showPermissionDialog(this, new PermissionCallback(this));
            } else {
                fillCountry();
            }
        }else{
            fillCountry();
        }
    }

    private void fillCountry(){
        ApiRequestManager httpClient = new ApiRequestManager();
        CountryLookupHandler httpResponseHandler = new CountryLookupHandler(this);
        // Starts an asynchronous GET whose JSON reply goes to CountryLookupHandler; when
        // UbiaUtil.isCN is true the query adds a zh-CN language parameter.
        if(UbiaUtil.isCN(this)) {
            httpClient.httpClient.get(this, "http://ip-api.com/json/?lang=zh-CN", httpResponseHandler);
        }else
            httpClient.httpClient.get(this, "http://ip-api.com/json", httpResponseHandler);
    }
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        Log.d("lin..", "onRequestPermissionsResult:"+requestCode);
        // Only the first result is checked because a single permission is requested; an empty
        // result array also starts the lookup.
        if (grantResults.length <= 0 || grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            fillCountry();
        }
    }
}
