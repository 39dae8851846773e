/*
 * Builds the account tab of the main screen. onCreateView inflates the layout, attaches this
 * fragment as click listener to each row and shows the stored account name. onResume refreshes the
 * friend red dot from the host MainActivity flag, the email-verification prompt and the avatar.
 * onClick sends each row to an activity, a dialog or a login call, and the account and guide
 * screens report back through onActivityResult with the LOGOUT and GUIDE request codes. The
 * fragment must be hosted by MainActivity, because onResume and showRedDot cast getActivity() to
 * it.
 */
package cn.sylato.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.guide.GuideDialogFragment;
import cn.sylato.activity.AboutActivity;
import cn.sylato.activity.LoginActivity;
import cn.sylato.activity.MainActivity;
import cn.sylato.activity.WebActivity;
import cn.sylato.activity.my.MyGuideActivity;
import cn.sylato.activity.my.MySettingActivity;
import cn.sylato.activity.my.PushSettingActivity;
import cn.sylato.activity.my.account.MyAccountActivity;
import cn.sylato.activity.my.cloudservice.DeviceServiceListActivity;
import cn.sylato.activity.my.face.FaceDeviceListActivity;
import cn.sylato.activity.my.friend.MyFriendActivity;
import cn.sylato.base.BaseFragment;
import cn.sylato.bean.json.UserAuthBean;
import cn.sylato.ubox.wxapi.WxModule;
import cn.sylato.ucon.R;
import cn.sylato.util.SharedPreferencesMaganger;
import cn.sylato.util.UbiaUtil;
import cn.sylato.widget.DialogUtil;
import com.cysatec.cache.DeviceRegistry;
import com.cysatec.dialog.DialogHelper;
import com.cloud.api.ApiRequestManager;
import com.cloud.api.CloudApiClient;

public class MyFragment extends BaseFragment implements View.OnClickListener{

    GuideDialogFragment.DialogBuilder builder;
    /**
     * Avatar view, filled from a local file by loadFaceImg on each resume.
     */
    ImageView faceImg;
    /**
     * Root view kept for onResume and showRedDot; it stays null until onCreateView runs, which
     * showRedDot checks before touching it.
     */
    View layout;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.activity_my, null);

		faceImg = (ImageView) layout.findViewById(R.id.logo_img);

        layout.findViewById(R.id.face_ll).setOnClickListener(this);
        layout.findViewById(R.id.wx_ll).setOnClickListener(this);
        layout.findViewById(R.id.cloud_ll).setOnClickListener(this);
        layout.findViewById(R.id.friend_ll).setOnClickListener(this);
        layout.findViewById(R.id.account_ll).setOnClickListener(this);
        layout.findViewById(R.id.guide_ll).setOnClickListener(this);

        // The verification prompt is made visible and clickable only when the stored USER_NAME
        // passes validateEmail; onResume hides it again once the account is recorded as verified.
        if (UbiaUtil.validateEmail(getHelper().getConfig("USER_NAME"))){
            layout.findViewById(R.id.auth_tv).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.auth_tv).setOnClickListener(this);
        }
        layout.findViewById(R.id.setting_ll).setOnClickListener(this);
        layout.findViewById(R.id.faq_ll).setOnClickListener(this);
        layout.findViewById(R.id.about_ll).setOnClickListener(this);
        layout.findViewById(R.id.logout_btn).setOnClickListener(this);
		
		TextView title = (TextView) layout.findViewById(R.id.title);
		title.setText(getString(R.string.tab_my_tip));
		TextView tv_account=(TextView) layout.findViewById(R.id.account_tv);
		// The label shows LAST_USER_NAME, while the email check above and the badge calls use
		// USER_NAME.
		tv_account.setText(getHelper().getConfig("LAST_USER_NAME"));
		// This is a top-level tab, so the back arrow is hidden and both it and its container lose
		// their click listeners.
		layout.findViewById(R.id.back).setVisibility(View.GONE);
		layout.findViewById(R.id.back).setOnClickListener(null);
		layout.findViewById(R.id.left_ll).setOnClickListener(null);

		layout.findViewById(R.id.push_setting_ll).setOnClickListener(this);

        Log.d("guo..MyFragment", "onCreateView");
		return layout;
	}

    private void loadFaceImg(){
        String name = getHelper().getConfig("USER_UUID");
        // The avatar path is built from USER_UUID, e.g. "abc" gives <external
        // storage>/UCon/icon/abc.jpg.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/UCon/icon/"+name+".jpg";
        Log.d("guo..loadFaceImg", path);
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("file://" + path, faceImg, new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.user_default)
                .showImageForEmptyUri(R.mipmap.user_default).showImageOnFail(R.mipmap.user_default).resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).handler(new Handler()).build());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Log.d("guo..MyFragment", "onCreate");
	}
	
	@Override
	public void onResume() {
		Log.d("guo..MyFragment", "onResume");
		// Closes any wait dialog still open, such as the one shown before the WeChat login in
		// onClick.
		dismissWaitDialog(getActivity());
		
        // Badge state comes from MainActivity.isShowBadge, so the dot follows changes made while
        // this tab was in the background.
        if(((MainActivity)getActivity()).isShowBadge)
            showRedDot(true);
    	else
    		showRedDot(false);
        
        String  username=getHelper().getConfig("USER_NAME");
        
    	// A stored auth value of 1 counts as verified and hides the prompt. Otherwise an email
    	// user name triggers a server check through userAuth and keeps the prompt visible. Any
    	// other user name leaves the prompt untouched.
    	if(SharedPreferencesMaganger.getUserAuth(getActivity(), username)==1)
    		layout.findViewById(R.id.auth_tv).setVisibility(View.GONE);
    	else if (UbiaUtil.validateEmail(getHelper().getConfig("USER_NAME"))){
        	userAuth();
        	layout.findViewById(R.id.auth_tv).setVisibility(View.VISIBLE);
        }
        
        // The avatar reloads on every resume so a replaced icon file is picked up.
        loadFaceImg();
		super.onResume();

	}
	/**
	 * Passing true shows the dot and stores the badge as set. Passing false clears the stored
	 * badge, hides the tab bar badge, resets MainActivity.isShowBadge and hides the dot.
	 */
	public void showRedDot(boolean isShow){
		if(layout==null){
			return;
		}
		if(isShow){
			layout.findViewById(R.id.dot_friend_img).setVisibility(View.VISIBLE);
			SharedPreferencesMaganger.setBadge(getActivity(), getHelper().getConfig("USER_NAME"), true);
		}
		else{
			SharedPreferencesMaganger.setBadge(getActivity(), getHelper().getConfig("USER_NAME"), false);
			((MainActivity) getActivity()).getTabbar().hideBadge();
			((MainActivity) getActivity()).isShowBadge = false;
			layout.findViewById(R.id.dot_friend_img).setVisibility(View.GONE);
			SharedPreferencesMaganger.setBadge(getActivity(), getHelper().getConfig("USER_NAME"), false);
		}
	}

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.wx_ll:
                // The wait dialog stays up during the WeChat login and is closed the next time
                // onResume runs.
                showWaitDialog(getActivity());
                WxModule.getInstance().wxLogin();
                break;
            case R.id.auth_tv:
            	userAuthMail();
            	break;
            case R.id.faq_ll:
                String helpUrl = new String();
                // The FAQ address is the faq_url string template with "ucon" filled into its
                // format placeholder.
                helpUrl = String.format(getString(R.string.faq_url), "ucon");

                intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", helpUrl);
                intent.putExtra("title", getString(R.string.my_faq));
                startActivity(intent);
                break;
            case R.id.about_ll:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.setting_ll:
                startActivity(new Intent(getActivity(), MySettingActivity.class));
                break;
            case R.id.friend_ll:
                startActivity(new Intent(getActivity(), MyFriendActivity.class));
                // Opening the friend list counts as seeing the new-friend badge, so it is cleared
                // at the same time.
                showRedDot(false);
                break;
            case R.id.cloud_ll:
            	// The cloud service list needs at least one entry in DeviceRegistry.devices; with
            	// none, a message is shown and nothing opens.
            	if(DeviceRegistry.devices.size() == 0){
            		getHelper().showMessage(R.string.no_device);
            		return;
            	}
                startActivity(new Intent(getActivity(), DeviceServiceListActivity.class));
                break;

            case R.id.face_ll:
                startActivity(new Intent(getActivity(), FaceDeviceListActivity.class));
                break;

            case R.id.account_ll:
            	// Started for a result so that onActivityResult can react to a logout made on the
            	// account screen.
            	startActivityForResult(new Intent(getActivity(), MyAccountActivity.class), LOGOUT);
                break;
            case R.id.logout_btn:
                // 注销
            	logout();
                break;
            case R.id.guide_ll:
            	startActivityForResult(new Intent(getActivity(), MyGuideActivity.class), GUIDE);
            	break;
            case R.id.push_setting_ll:
                startActivity(new Intent(getActivity(), PushSettingActivity.class));

                break;
        }
    }

    /**
     * Request codes that onActivityResult uses to tell the account screen (LOGOUT) from the guide
     * screen (GUIDE).
     */
    public static final int LOGOUT = 99;
    public static final int GUIDE = 100;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	switch(requestCode){
    	case LOGOUT:
    		// RESULT_OK from the account screen finishes the host activity and opens the login
    		// screen.
    		if(resultCode==android.app.Activity.RESULT_OK){
    			getActivity().finish();
    			startActivity(new Intent(getActivity(),LoginActivity.class));
    		}
    		break;
    	case GUIDE:
    			// The guide is shown whatever result code the guide screen returned.
    			showGuide();
    		break;
    	}
    }


	/**
	 * Sends the stored TOKEN to the server, and UserAuthResponseHandler handles the reply for this
	 * fragment.
	 */
	private void userAuth() {
		UserAuthBean bean=new UserAuthBean();
		bean.setToken(getHelper().getConfig("TOKEN"));
    	ApiRequestManager.getInstance().userAuth(getActivity(), bean, new UserAuthResponseHandler(this));
    }
    private void userAuthMail(){
    	String username=getHelper().getConfig("USER_NAME");
    	// The tip text is the authmail template with the current user name inserted.
    	String content=String.format(getString(R.string.my_account_authmail_tip), username);
    	DialogHelper.getInstance().showTextTipDialog(getActivity(), content, getString(R.string.ok), new LogoutClickListener(this));
    }
    
	public void logout(){	
		// Nothing is logged out here; the yes/no dialog hands this fragment to QuitDialogCallback.
		DialogUtil.getInstance().showYesOrNoDialog(getActivity(), getString(R.string.my_logout),getString(R.string.my_logout_sure), new QuitDialogCallback(this));
	}
	    
	/**
	 * Credentials from TOKEN and TOKEN_SECRET are set on the shared client before the request.
	 * logoutBack runs before the logout call is sent, so the local teardown does not wait for the
	 * server reply.
	 */
	public void quit(){
		String token=getHelper().getConfig("TOKEN");
    	String tokenSecret=getHelper().getConfig("TOKEN_SECRET");
		CloudApiClient client = CloudApiClient.getInstance();
		client.setCredentials(token, tokenSecret);
		logoutBack();
		client.logout(getActivity(), getHelper().getConfig("LAST_USER_NAME"), new LoginOutResponseHandler(this));
	}
	
    public void logoutBack() {
    	MainActivity.logoutBack();
    	// The camera-finishing work runs on its own thread, started with this fragment.
    	new FinishMainCameraThread(this).start();
    }
    
    public void showGuide(){
    	// Posting through a Handler on the current thread delays showing the guide until the
    	// current callback, such as onActivityResult, has returned.
    	new Handler().post(new GuideShowRunnable(this));
    }
}
