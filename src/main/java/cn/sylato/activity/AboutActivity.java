/*
 * Reads the version name of the running package and shows it on version_tv through the
 * about_version format.
 */
package cn.sylato.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import cn.sylato.base.BaseActivity;
import cn.sylato.ucon.R;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.about_title));
        String version = "";
        // If the package lookup fails, the version stays empty and the label still shows, without
        // a number.
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView versionTv = findViewById(R.id.version_tv);
        versionTv.setText(String.format(getString(R.string.about_version), version));
    }
}
