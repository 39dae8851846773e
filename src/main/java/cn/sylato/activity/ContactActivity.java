/*
 * onCreate builds the two-page pager, hides the chat entry and starts the Sobot token request. The
 * token handler stores sobotToken, queryAgent sends it as a header, and the agent handler either
 * shows rightIco or calls goKefu. The pages are fixed, with index 0 the ticket form and index 1
 * the list; showTicket and showList rely on this order.
 */
package cn.sylato.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sylato.base.BaseActivity;
import cn.sylato.fragment.TicketFragment;
import cn.sylato.fragment.WebFragment;
import cn.sylato.ucon.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Customer service: a ticket form and the list of the user's tickets on two pages. With a Sobot
 * token it asks which agents are on duty; when the support group is, the chat entry (rightIco)
 * appears, or, coming from a failed setup, the chat opens at once.
 */
public class ContactActivity extends BaseActivity {

    /** Sobot account values the ticket form sends. */
    public static final String Kefu_Companyid = "YOUR_SOBOT_COMPANY_ID";
    public static final String Kefu_typeid = "YOUR_SOBOT_TICKET_TYPE_ID";
    public static final String Kefu_fieldid_uid = "YOUR_SOBOT_FIELD_ID_UID";
    public static final String Kefu_fieldid_light = "YOUR_SOBOT_FIELD_ID_LIGHT";
    /** The support group whose agents KefuAgentResponseHandler looks for. */
    static final String Kefu_groupid = "b0d1e53184a64d52b61abe68b9e15be5";

    TextView ticketTv;
    TextView listTv;
    View ticketLine;
    View listLine;
    ImageView rightIco;
    ViewPager viewPager;

    TicketFragment ticketFragment;
    public WebFragment listFragment;

    /** Set by SobotTokenHandler. */
    public String sobotToken;
    /** Opened from a failed device setup: the chat opens as soon as an agent is found. */
    boolean isSetupFail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_contact);
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.contact_title));
        // False when the extra is absent, so a plain launch only shows the chat entry and never
        // opens the chat by itself.
        isSetupFail = getIntent().getBooleanExtra("isSetupFail", false);
        ticketTv = findViewById(R.id.ticket_tv);
        listTv = findViewById(R.id.list_tv);
        ticketLine = findViewById(R.id.ticket_line);
        listLine = findViewById(R.id.list_line);
        rightIco = findViewById(R.id.right_image);
        viewPager = findViewById(R.id.viewpager);
        ContactClickListener clickListener = new ContactClickListener(this);
        ticketTv.setOnClickListener(clickListener);
        listTv.setOnClickListener(clickListener);
        rightIco.setOnClickListener(clickListener);
        // The chat entry stays hidden until an agent of the support group is found.
        rightIco.setVisibility(View.GONE);

        ticketFragment = new TicketFragment();
        listFragment = new WebFragment();
        List<Fragment> fragments = new ArrayList<Fragment>();
        // The order of these adds sets the page indexes: the ticket form must stay first and the
        // list second.
        fragments.add(ticketFragment);
        fragments.add(listFragment);
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new ContactPageChangeListener(this));
        viewPager.setCurrentItem(0);

        // Asynchronous; queryAgent must not run before the handler has set sobotToken, since that
        // is the header it sends.
        httpClient.getSobotToken(this, new SobotTokenHandler(this));
    }

    final void showTicket() {
        viewPager.setCurrentItem(0);
    }

    /** Shows the ticket list, e.g. after a ticket was sent. */
    public void showList() {
        viewPager.setCurrentItem(1);
    }

    /**
     * Asks Sobot which agents are on duty; KefuAgentResponseHandler shows the chat entry when one
     * of the support group is.
     */
    void queryAgent() {
        // addHeader on AsyncHttpClient applies to every later request from that client, not only
        // this one.
        httpClient.asyncHttpClient.addHeader("token", sobotToken);
        httpClient.asyncHttpClient.get("https://www.sobot.com/api/ws/5/admin/get_once_data", new KefuAgentResponseHandler(this));
    }

    /** Opens the Sobot chat page of the support group for this user. */
    void goKefu() {
        Intent intent = new Intent(this, WebActivity.class);
        // The partnerid is the stored USER_UUID, so the chat opens for this account in the support
        // group.
        intent.putExtra("url", "https://www.sobot.com/chat/h5/v2/index.html?sysnum=" + Kefu_Companyid
                + "&groupid=" + Kefu_groupid + "&partnerid=" + getHelper().getConfig("USER_UUID"));
        intent.putExtra("title", getString(R.string.contact_title));
        startActivity(intent);
    }
}
