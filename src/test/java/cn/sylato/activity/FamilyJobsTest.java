/*
 * Drives the place screens end to end: it logs a fresh account in, opens the place list from the
 * camera list's home button, then adds, edits and deletes one place. Each step is checked twice,
 * once on the list rows and once on the server's own record. serverFamilies reads the server
 * directly with the login token, so those checks do not depend on what the list shows. openForm
 * and save wrap the form's start, its country wait and its two-click submit. The process-wide
 * camera fragment and device cache are cleared at the start and again at the end.
 */
package cn.sylato.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.sylato.activity.local.LocalAddActivity;
import cn.sylato.activity.local.LocalListActivity;
import cn.sylato.bean.json.FamilyJsonBean;
import cn.sylato.testing.TestSupport;
import cn.sylato.ucon.R;

import com.cloud.api.ApiRequestManager;
import com.cysatec.cache.DeviceRegistry;
import com.cysatec.fragment.MainCameraFragment;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The families (places) of the account, from the camera list's home button. */
@RunWith(RobolectricTestRunner.class)
public class FamilyJobsTest {

    /**
     * Asks the server for the account's places with a bean that carries only the token; the
     * TestSupport.Reply callback blocks in await until the JSON reply comes, and its "data" array
     * is returned.
     */
    static JSONArray serverFamilies(String token) throws Exception {
        FamilyJsonBean.FamilyList bean = new FamilyJsonBean().new FamilyList();
        bean.setToken(token);
        TestSupport.Reply reply = new TestSupport.Reply();
        ApiRequestManager.getInstance().getFamilyList(RuntimeEnvironment.getApplication(), bean, reply);
        return reply.await().getJSONArray("data");
    }

    /** Opens the form the list started and waits for its country (looked up, or the stored one). */
    static LocalAddActivity openForm(LocalListActivity list) {
        // getNextStartedActivity takes the list's start request off the queue, so each openForm
        // call must follow exactly one click that started the form.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(LocalAddActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the form's country lookup begins before the wait
        // below.
        LocalAddActivity form = Robolectric.buildActivity(LocalAddActivity.class, intent).setup().get();
        // Returning before the country is filled would let save submit without one; the same wait
        // covers the looked-up country on add and the stored one on edit.
        TestSupport.await("the country", () -> form.countryEt.getText().length() > 0);
        return form;
    }

    /**
     * The form submits in two clicks, next and then add, in that order; the form finishing is the
     * sign that the save went through.
     */
    static void save(LocalAddActivity form, String name) {
        form.nameEt.setText(name);
        form.nextBtn.performClick();
        form.addBtn.performClick();
        TestSupport.await("the family to be saved", form::isFinishing);
    }

    /**
     * Builds the row fresh from the adapter with no recycled view, so the name read is what the
     * adapter holds now.
     */
    static TextView rowName(ListView list, int position) {
        return list.getAdapter().getView(position, null, list).findViewById(R.id.family_name_tv);
    }

    @Test
    public void familiesAreAddedEditedAndDeleted() throws Exception {
        // The servers must be running before register and logIn, which talk to them.
        TestSupport.startServers();
        // Clears the shared camera fragment and device cache so the main screen built below starts
        // with no cameras.
        MainCameraFragment.instance = null;
        DeviceRegistry.devices.clear();
        // Granted so the form may look up the country from the phone's location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // nanoTime makes each run's account new, so the server holds no places from earlier runs.
        String account = "family" + System.nanoTime() + "@example.com";
        TestSupport.register(account, "secret123");
        MainActivity main = TestSupport.next(TestSupport.logIn(account, "secret123"), MainActivity.class);
        // The token saved at login, reused by every direct server check below.
        String token = main.getHelper().getConfig("TOKEN");

        main.mainCameraFragment.homeBtn.performClick();
        // The home button only requests LocalListActivity; the test builds it from that intent and
        // keeps the controller so it can pause and resume the list.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(LocalListActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<LocalListActivity> controller = Robolectric.buildActivity(LocalListActivity.class, open).setup();
        LocalListActivity list = controller.get();
        // With no places yet, the add button shows.
        assertEquals(View.VISIBLE, list.addBtn.getVisibility());

        // add: the country comes from the ip-api lookup
        list.addBtn.performClick();
        LocalAddActivity form = openForm(list);
        form.cityEt.setText("Tintagel");
        form.addr1Et.setText("3 Gull Lane");
        form.zipCodeEt.setText("40312");
        save(form, "Cliff cottage");
        // Pausing and resuming the list makes it reload, which is how the new row appears.
        controller.pause().resume();
        assertEquals(View.VISIBLE, list.familyLv.getVisibility());
        assertEquals("Cliff cottage", rowName(list.familyLv, 0).getText().toString());
        assertEquals("348", serverFamilies(token).getJSONObject(0).getString("country_code")); // US, 840, in hex

        // edit: the row's modify button opens the form filled with the place; name and country change
        list.familyLv.getAdapter().getView(0, null, list.familyLv).findViewById(R.id.btnModify).performClick();
        // The edit form is opened only after the row's modify click queued it.
        form = openForm(list);
        assertEquals("Cliff cottage", form.nameEt.getText().toString());
        assertEquals("Tintagel", form.cityEt.getText().toString());
        assertEquals("United States", form.countryEt.getText().toString());
        // Only the name and country change; city, address and zip stay as loaded, and the server
        // checks below prove they survive the edit.
        form.countryEt.setText("Canada");
        save(form, "Lake house");
        controller.pause().resume();
        assertEquals("Lake house", rowName(list.familyLv, 0).getText().toString());
        JSONArray families = serverFamilies(token);
        // One entry means the edit updated the place rather than adding a second one.
        assertEquals(1, families.length());
        assertEquals("Lake house", families.getJSONObject(0).getString("name"));
        assertEquals("Tintagel", families.getJSONObject(0).getString("city"));
        assertEquals("3 Gull Lane", families.getJSONObject(0).getString("addr_1"));
        assertEquals("40312", families.getJSONObject(0).getString("zip_code"));
        assertEquals("7C", families.getJSONObject(0).getString("country_code")); // 124

        // delete
        list.familyLv.getAdapter().getView(0, null, list.familyLv).findViewById(R.id.btnDelete).performClick();
        // The add button shows again once the list is empty, which marks the delete as done.
        TestSupport.await("the family to be deleted", () -> list.addBtn.getVisibility() == View.VISIBLE);
        assertEquals(0, serverFamilies(token).length());
        MainCameraFragment.instance = null; // the camera tab is one fragment per process: later tests get a fresh one
        DeviceRegistry.devices.clear();
    }
}
