/*
 * Lets the user choose cable or Wi-Fi setup for a box, each started for a result with request code
 * 1. When either returns RESULT_OK, this screen passes RESULT_OK to its own caller and finishes;
 * any other result leaves it open.
 */
package cn.sylato.activity.adddevice.box;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import cn.sylato.base.BaseActivity;
import cn.sylato.ucon.R;

public class BoxMain extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_box_main);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setTitle(getString(R.string.add_repeater));

        findViewById(R.id.cable_btn).setOnClickListener(this);
        findViewById(R.id.wifi_btn).setOnClickListener(this);

        // Fine location is asked for while the screen is built; this class does not override
        // onRequestPermissionsResult, so both buttons act the same whether or not it is granted.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cable_btn:
                startActivityForResult(new Intent(this, BoxCableReady.class), 1);
                break;
            case R.id.wifi_btn:
                startActivityForResult(new Intent(this, BoxWireReady.class), 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
