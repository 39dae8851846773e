/*
 * Shows the screen for a camera that setup could not find. When started with the "is4G" extra set,
 * it shows the SIM tip. Otherwise it shows the Wi-Fi tip and appends a tappable help link. Its
 * buttons close the screen, open the contact screen, or start CaptureActivity for a scan under
 * request code 100. The scan comes back through onActivityResult, which splits it on ':'. Only a
 * scan with at least six fields and a 20-character first field is passed on to ApnInfoActivity,
 * and then this screen finishes.
 */
package cn.sylato.activity.adddevice;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sylato.activity.ContactActivity;
import cn.sylato.activity.WebActivity;
import cn.sylato.activity.adddevice.apn.ApnInfoActivity;
import cn.sylato.base.BaseActivity;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityManager;
import cn.sylato.util.StringUtils;
import cn.sylato.util.UbiaUtil;

/**
 * 添加摄像头 失败页面 
 */
public class AddCameraSearchFailActivity extends BaseActivity implements View.OnClickListener{
	private ImageView back;
	private TextView title;
	private TextView contentTv;
	/**
	 * Read once in onCreate from the "is4G" extra, which defaults to false; it picks between the
	 * SIM layout and the Wi-Fi layout with its link.
	 */
	private boolean is4G;
	private  SpannableString spanStringText,spanStringHref;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_add_search_fail);
		super.onCreate(savedInstanceState);
		contentTv = (TextView) findViewById(R.id.content_text);
		is4G = getIntent().getBooleanExtra("is4G",false);
		findViewById(R.id.btnNo).setOnClickListener(this);
		findViewById(R.id.btnNo2).setOnClickListener(this);
		findViewById(R.id.btnapn).setOnClickListener(this);
		setTitle(getString(R.string.add_sonic_setupwifi_connecting));
		// Outside the CN region the chat button and the chatLl2 row are hidden and no click
		// listener is set on them, so the chat case in onClick can only run in that region.
		if(UbiaUtil.isCN(this)){
			findViewById(R.id.btnChat).setOnClickListener(this);
			findViewById(R.id.btnChat2).setOnClickListener(this);
		}
		else{
			findViewById(R.id.btnChat).setVisibility(View.GONE);
			findViewById(R.id.chatLl2).setVisibility(View.GONE);
		}
	
		setTitle(getString(R.string.add_sonic_setupwifi_connecting));
		// The 4G path replaces the layout text with the 4G note, doubles the line spacing (extra
		// 0, multiplier 2.0) and swaps wifi_ll for sim_ll; only the Wi-Fi path appends the link.
		if(is4G){
			contentTv.setText(R.string.add_4g_tip_note);
			contentTv.setLineSpacing(0,2.0f);
			findViewById(R.id.wifi_ll).setVisibility(View.GONE);
			findViewById(R.id.sim_ll).setVisibility(View.VISIBLE);
		}
		else{
			initText();
		}

	}
	private void initText() {
		// The span covers the whole link string, from 0 to its length; SPAN_EXCLUSIVE_EXCLUSIVE
		// keeps text inserted at either edge outside it.
		spanStringHref = new SpannableString(getString(R.string.add_wifi_fail_web));
		spanStringHref.setSpan(new TermServiceSpan(this), 0, spanStringHref.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// append keeps the text already set by the layout and adds the link after it.
		contentTv.append(spanStringHref);
		// LinkMovementMethod routes touches on the TextView to clickable spans; without it, taps
		// on the link text do nothing.
		contentTv.setMovementMethod(LinkMovementMethod.getInstance());
	}



	/**
	 * Opens WebActivity with the pairing help URL under "url" and the connecting title under
	 * "title".
	 */
	public void showTermService() {
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("url", getString(R.string.pairing_url));
		intent.putExtra("title", getString(R.string.add_sonic_setupwifi_connecting));
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Scans for the 4G path; request code 100 is the one onActivityResult parses.
		case R.id.btnapn:
			Intent inten = new Intent();
			inten.setClass(getApplicationContext(),CaptureActivity.class);
			inten.putExtra("is4G",true);
			startActivityForResult(inten, 100);
			break;
			case R.id.btnNo:
			case R.id.btnNo2:
				finish();
				break;
			case R.id.btnChat:
			case R.id.btnChat2:
				// isSetupFail tells ContactActivity that it was opened from a failed setup.
				Intent intent = new Intent(this, ContactActivity.class);
				intent.putExtra("isSetupFail", true);
				startActivity(intent);
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result Intent, or any request code other than 100, is ignored.
		if (data != null) {
			if (requestCode == 100) {
				Log.e("qrscan", "finished");
				// The scan arrives as SCAN_RESULT or, failing that, as "result" in the extras.
				// Only the second path strips spaces and newlines; both are split on ':'.
				String resultString = data.getStringExtra("SCAN_RESULT");
				String[] array = null;
				if (resultString == null) {
					Bundle b = data.getExtras();
					if (b != null) {
						resultString = b.getString("result");
						resultString = resultString.replace(" ", "");
						resultString = StringUtils.replaceNewLine(resultString);
						array = resultString.split(":");
					}
				} else {
					array = resultString.split(":");
				}

				if (resultString != null) {
					Log.d("guo..4G", array.length + "." + array[0] + ".");
					// Example: "<20 chars>:u:p:x:pkg" has 5 fields and gets the no-APN-support
					// toast. "<20 chars>:u:p:x:pkg:apn" has 6 fields and goes on. Fewer than 5
					// fields, or a first field that is not exactly 20 characters, gets add_4g_no.
					if (array.length < 5 || array[0].length() != 20) {
						Toast.makeText(this, R.string.add_4g_no, Toast.LENGTH_LONG).show();
					} else if (array.length == 5) {
						Toast.makeText(this, R.string.add_4g_no_support_apn, Toast.LENGTH_LONG).show();
					} else {
						// Index 3 and anything after index 4 are not forwarded.
						String strings = array[0];
						String user = array[1];
						String devpwd = array[2];
						String pkg = array[4];

						Intent intent = new Intent();
						intent.putExtra("selectUID", strings);
						intent.putExtra("devpwd", devpwd);
						intent.putExtra("pkg", pkg);
						intent.putExtra("user", user);
						intent.setClass(getApplicationContext(), ApnInfoActivity.class);
						startActivity(intent);
						// Finishing here means Back from ApnInfoActivity skips this failure
						// screen.
						finish();

					}
				}

			}
		}
	}
}
