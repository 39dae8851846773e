/*
 * Entry screen for adding a device, with three paths: standard setup and 4G setup, which both open
 * AddCarmeraReadyActivity under request code ADD, and a repeater box flow through BoxMain under
 * BOX. A successful BOX result closes this screen. For a successful ADD result it reads a
 * colon-separated code from the SCAN_RESULT extra or from the "result" bundle entry. If that code
 * is valid it opens AddCarmeraSearchActivity with the parsed UID, password, package and name.
 */
package cn.sylato.activity.adddevice;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.sylato.activity.adddevice.box.BoxMain;
import cn.sylato.base.BaseActivity;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityManager;
import cn.sylato.util.StringUtils;

import com.cysatec.activity.AddCarmeraSearchActivity;

public class AddCameraMainActivity extends BaseActivity implements View.OnClickListener {
    private TextView title;


    private boolean isAdd4G = false;
    /**
     * onActivityResult tells the flows apart by these request codes, so they must stay distinct.
     */
    public static int QRESULT = 100;
    public static int ADD = 101;
    public static int BOX = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityManager.getAppManager().addActivity(this);
        setContentView(R.layout.setup_camera_config);
        super.onCreate(savedInstanceState);
        findViewById(R.id.btnSetup).setOnClickListener(this);
        findViewById(R.id.btnSetup_ll).setOnClickListener(this);
        findViewById(R.id.btnRepeater).setOnClickListener(this);
        findViewById(R.id.btn_repeater_ll).setOnClickListener(this);
        findViewById((R.id.btn4GSearch)).setOnClickListener(this);
        findViewById((R.id.btn4GSearch_ll)).setOnClickListener(this);
        title = findViewById(R.id.title);
        title.setText(getString(R.string.add_connect));

    }

    @Override
    public void onClick(View view) {

        // onCreate registers this listener only on the three buttons and their row layouts; the
        // back and left_ll cases finish the screen if their clicks are routed here.
        switch (view.getId()) {
            case R.id.back:
            case R.id.left_ll:
                finish();
                break;
            case R.id.btnSetup:
            case R.id.btnSetup_ll:
                Intent ReadyIntent = new Intent();
                ReadyIntent.setClass(AddCameraMainActivity.this,
                        AddCarmeraReadyActivity.class);
                // The standard path passes an empty selectUID. The 4G path passes is4G instead and
                // sets isAdd4G, which is cleared only when a result fails to parse.
                ReadyIntent.putExtra("selectUID", "");
                startActivityForResult(ReadyIntent, ADD);
                break;

            case R.id.btn4GSearch:
            case R.id.btn4GSearch_ll:
                Intent ReadyIntent2 = new Intent();
                ReadyIntent2.setClass(AddCameraMainActivity.this,
                        AddCarmeraReadyActivity.class);
                isAdd4G = true;
                ReadyIntent2.putExtra("is4G", true);
                startActivityForResult(ReadyIntent2, ADD);
                break;

            case R.id.btnRepeater:
            case R.id.btn_repeater_ll:
                Intent boxIntent = new Intent();
                boxIntent.setClass(AddCameraMainActivity.this, BoxMain.class);
                startActivityForResult(boxIntent, BOX);

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("AddCam++", "AddCameraFragmentActivity onActivityResult:" + requestCode + "," + resultCode);

        if (requestCode == BOX && resultCode == RESULT_OK) {
            finish();
        }

        if (requestCode == ADD && resultCode == RESULT_OK) {
            // A successful result with no data is ignored.
            if (data == null)
                return;
            Log.e("qrscan", "finished");

            String str = data.getStringExtra("SCAN_RESULT");
            String[] strs = null;
            // Falls back to the "result" string in the extras, with spaces and line breaks
            // stripped before splitting.
            if (str == null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String uidStr = bundle.getString("result");
                    uidStr = uidStr.replace(" ", "");
                    uidStr = StringUtils.replaceNewLine(uidStr);
                    str = uidStr;
                    strs = uidStr.split(":");
                }
            } else {
                strs = str.split(":");
            }

            // strs is non-null whenever str is, since every branch sets both or neither.
            String result = str;
            if (result != null) {
                Log.d("guo..4G", strs.length + "." + strs[0] + "." + isAdd4G);
                // A valid code has at least five fields and a first field of exactly 20
                // characters. For example, "<20-char UID>:admin:pwd:x:19" gives user "admin",
                // password "pwd" and package "19", and field 3 is not read. Anything else shows
                // the add_4g_no toast.
                if (strs.length >= 5 && strs[0].length() == 20) {

                    String selectUID = strs[0];
                    String showName = strs[1];
                    String devpwd = strs[2];
                    String pkg = strs[4];

                    Intent intent = new Intent();
                    intent.putExtra("selectUID", selectUID);
                    intent.putExtra("devpwd", devpwd);
                    intent.putExtra("pkg", pkg);
                    intent.putExtra("user", showName);
                    intent.setClass(getApplicationContext(), AddCarmeraSearchActivity.class);
                    startActivity(intent);

                } else {
                    Toast.makeText(this, R.string.add_4g_no, Toast.LENGTH_LONG).show();
                    isAdd4G = false;
                }

            }
        }

    }

}
