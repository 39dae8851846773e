/*
 * Checks, under Robolectric, that each layout resource listed in LAYOUTS inflates with the app
 * theme and contains every view id listed after it. It also checks that the resource numbers held
 * as constants in GuideResources point at resources of the expected kind in this app. Names become
 * resource numbers by reflection over the generated R classes, so a layout or id that no longer
 * exists fails with a lookup error rather than a null. The two tests share only the way they build
 * an inflater and can run in either order.
 */
package cn.sylato.ucon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.guide.GuideResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Inflates every layout the code names and finds in each the view ids the code looks up or binds there.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    /** One line a layout: its name, then the ids looked up in it. */
    static final String LAYOUTS = """
            activity_4g_service open_btn service_lv
            activity_account_password confirm_pwd_et modify_btn new_pwd_et old_pwd_et title
            activity_add_box add_area_ll add_area_tv bell_lv device_name_et device_name_ll finish_btn foot next_btn_1 next_btn_2a next_btn_3 next_btn_4 qr_iv refresh_tv search_top_img setting_wifi_tv step_1_ll step_2_ll step_2a_ll step_2a_tip_tv step_3_ll step_4_ll step_4a_ll
            activity_add_box_main cable_btn wifi_btn title
            activity_add_box_qr back camera_saveqr_rl dev_lv finish_btn fq_code_iv title
            activity_add_box_wire add_area_ll add_area_tv area_tv bell_lv connect_wifi_tip_tv device_info_tip_tv device_name_et device_name_ll edtKey edt_key edt_name_box finish_btn foot image_qr_box next_btn_1 next_btn_2a next_btn_3 next_btn_3b next_btn_3c next_btn_4 no_btn_3c qr_iv refresh_bell_tv refresh_tv refresh_wifi_tv search_top_img search_top_img1 setting_wifi_tv step_1_ll step_2_ll step_2a_ll step_2a_tip_tv step_3_ll step_3_tip_tv step_3a_ll step_3b_ll step_3b_tip_tv step_3c_ll step_3c_tip_tv step_3d_ll step_4_ll step_4a_ll wifi_list_lv wifi_lv wifi_name_tip_tv wifi_tip_tv title
            activity_add_manual add_area_ll add_area_tip add_area_tv add_camera_btn add_input_name_et add_input_password_et title
            activity_add_search_fail btnChat btnChat2 btnNo btnNo2 btnapn chatLl2 content_text sim_ll wifi_ll title
            activity_add_sonic_one btnQr btnSonic edtKey edtSSID eye_img more_btn title
            activity_add_sonic_ready back btnNo btnYes device_4g gifView left_ll ready_ll reset_tip_ll setup_img tipp title
            activity_add_sonic_three add_area_ll add_area_tv add_btn device_name_et device_name_ll imageView_2 imageView_3 name_down textView_1 textView_2 textView_3 title
            activity_add_sonic_two imageView_2 ivRotateCircleProcess iv_configure_anim textView_1 textView_2 textView_3 title
            activity_apn_info add_btn auth_ll set_apn_auth_et set_apn_name_et set_apn_password_et set_apn_username_et title
            activity_box_list box_lv empty_tip_tv title
            activity_box_setting setting_checkversion_rl setting_deviceid_tv setting_devicemode_tv setting_devicename_tv setting_deviceproducts_tv setting_deviceversion_tv setting_name_rl setting_system_version_tv update_btn
            activity_device_setting cloud_tv deviceoffline_scrollview deviceonline_scrollview iccid_tv left_ll setting_cloud_rl setting_delete_rl setting_flow_rl setting_share_rl setting_workmode_offline_rl setting_workmode_offline_tv share_tv uid_tv setting_env_rl setting_env_tv setting_ir_rl setting_ir_tv setting_delaytime_rl setting_delaytime_tv setting_restart_rl version_4g setting_flip_rl setting_flip_tv setting_dt_rl setting_dt_tv setting_wifi_rl setting_defence_rl setting_defence_tv setting_led_rl setting_led_tv setting_md_rl setting_md_tv setting_alarm_tv setting_alarm_rl setting_record_rl setting_record_tv setting_power_rl setting_power_tv setting_lighting_rl setting_lighting_tv setting_timezone_rl setting_timezone_tv setting_ev_rl setting_ev_tv setting_asytimezone_rl setting_asytime_rl setting_dst_rl dst_img setting_ap_rl setting_name_rl setting_lockpwd_rl setting_checkversion_iv setting_workmode_rl setting_workmode_tv setting_piralarm_rl setting_piralarm_tv update_info_tv lock_pwd_tv setting_plugout_rl setting_plugout_tv setting_checkversion_rl update_btn setting_sd_rl setting_sd_tv setting_devicename_tv setting_deviceid_tv setting_devicemode_tv setting_deviceversion_tv setting_deviceversion_4g_tv setting_deviceversion_4g_rl setting_deviceproducts_tv title
            activity_device_setting_defence add_btn add_time_btn end_time_1 end_time_2 end_time_3 end_time_4 ok_btn start_time_1 start_time_2 start_time_3 start_time_4 task_lv task_rl time_ll_1 time_ll_2 time_ll_3 time_ll_4 week_cb_1 week_cb_2 week_cb_3 week_cb_4 week_cb_5 week_cb_6 week_cb_7 title
            activity_device_setting_wifi btn_ok edtKey refresh_wifi_tv tip_tv wifi_list_ll wifi_lv title
            activity_event back back2 left2_ll left_ll mSegmentedGroup radioButtonOne radioButtonTwo right_image foundFrameLayout
            activity_face_add add_face_btn add_phone_btn face_name_et ring_progress_bar title
            activity_face_device face_device_lv title
            activity_face_list face_add_btn face_add_btn2 face_empty_ll face_list_rl face_lv MyprogressBar title
            activity_face_noopen
            activity_family_add add_btn add_input_addr1_et add_input_addr2_et add_input_city_et add_input_country_et add_input_country_ll add_input_name_et add_input_province_et add_input_zip_et add_name_rl add_next_btn title
            activity_family_list family_add_ll family_lv title
            activity_frame content_frame
            activity_liveview_wifi ImageViewRec ImageViewRecLand audio_btn audio_rl back_Live_tv battery_img battery_pb bottomRl bri_seek_bar bri_seek_bar_ll ctrl_bar current_time_txt dot1_img dot2_img dotLl downloadBtn downloadImg event_btn event_btn_land event_rl fullBtn fullImg info_ll landPtz_ll land_ll land_right_ll light_btn live_time_tv main_rl mic_btn mic_btn_land mic_rl monitorLayout online_num_tv photoIv photo_btn photo_btn_land photo_rl play_btn play_monitor progressBar ptz_down_btn ptz_left_btn ptz_panel_btn ptz_right_btn ptz_up_btn qualityBtn rec_rl reconnect_btn recordTimeLandTv recordTimeTv record_btn record_btn_land record_flag_land_rl record_flag_rl seek_bar_parent_layout seek_bar_rl setting_btn setting_btn_land soundTouchRl soundtouch_btn streamTv ti time_seek total_time_txt txt_low_power viewpager vol_seek_bar vol_seek_bar_ll wifi_img foundFrameLayout
            activity_my about_ll account_ll account_tv auth_tv back cloud_ll dot_friend_img face_ll faq_ll friend_ll guide_ll left_ll logo_img logout_btn push_setting_ll setting_ll title wx_ll
            activity_my_account account_logo_img account_qrcode_img edit_btn my_account_tv safe_rl userid_tv username_tv title
            activity_my_account_remove remove_btn title
            activity_my_account_safe remove_rl title
            activity_my_cloud device_lv title
            activity_my_cloud_pay device_name_tv free_tv open_btn right_tv service_lv title
            activity_my_friend add_btn_ll add_tv friend_lv title
            activity_my_friend_add add_next_btn friend_name_et scan_ll title
            activity_my_guide guide_more_rl
            activity_my_push_setting keeplive_cb setting_autorun_rl setting_battery_rl setting_call_rl setting_call_tv setting_permission_rl title
            activity_my_setting default_setting_ll mute_cb playback_mute_cb push_setting_ll quality_ll quality_tv ring_cb setting_autorun_rl setting_battery_rl setting_cache_ll setting_permission_rl soundtouch_cb talk_duplex_cb vibrate_cb title
            activity_password_reset title view_pager
            activity_pay_failed back_btn continue_btn
            activity_pay_record history_lv title
            activity_pay_result back_btn continue_btn ok_btn pay_fail_ll pay_success_ll
            activity_pay_success back_btn
            activity_play_mp4 close_btn current_time_txt de_ti download_btn event_lv iv_photo play_btn play_monitor play_time_txt quan_btn sb_parent_layout time_seek total_time_txt video_control_ll video_progressBar
            activity_playback close_btn current_time_txt de_ti download_btn event_lv iv_photo play_btn play_monitor play_time_txt quan_btn sb_parent_layout time_seek total_time_txt video_control_ll video_progressBar
            activity_register_emil back_btn code_img refresh_tv reg_password_edit reg_repeat_password_edit reg_validate_edit register_btn
            activity_register_name back_btn protocol_tv reg_login_btn reg_name_btn reg_name_edit show_protocol_cb web_view
            activity_register_password back_btn reg_password_edit reg_repeat_password_edit register_btn
            activity_register_validate back_btn reg_validate_btn reg_validate_count_btn reg_validate_edit reg_validate_tip_tv
            activity_setting_device_qr btnNext camera_saveqr_rl connect_tv fq_code_iv gifView left_ll qr_tip qr_tip_ll title
            activity_setting_select setting_select_list tip_tv title
            activity_setting_share friend_lv share_account_et share_admin_btn share_custom_btn share_family_btn share_input_ll share_next_btn share_permission_ll share_user_tip share_visitor_btn show_admin_per_btn show_custer_per_btn show_guset_per_btn show_user_per_btn title
            activity_setting_share_list device_name_tv share_btn shared_lv shared_tv title
            activity_simcard batch_date_tip batch_isp_tip camera_saveqr_rl fq_code_iv qr_iccid_tip query_siminfo_rl title
            activity_ticket contact_ll edit_content edit_title edit_uid image_led_status image_status image_status_rl image_title image_uid submit_btn upload_img_1 upload_img_2 upload_img_3 upload_img_4 upload_img_gv upload_remove_1 upload_remove_2 upload_remove_3 upload_remove_4
            activity_web title_bar web_view title
            actvivty_photo_view close_btn download_btn file_lv full_screen_btn iv_photo
            camera_list add_btn add_btn_ll add_note add_tv addtxt_tv back empty_ll home_btn left_ll list list_view load_pb loading_pb right_image right_img_ibtn swipeRefreshLayout swipe_refresh_layout title
            camera_list_foot add_tv
            cloud_save_video_list MyprogressBar back bottom_rl center_ll delete_tv download_tv event_date event_date_rl file_hidden last_day left_ll left_tv next_day no_service_ll open_service_tv right_image select_all_tv swipe_refresh_layout title title_img top_title video_empty_ll video_list video_tip_txt
            content_frame content_frame
            dialog_area family_lv
            dialog_calendar calendarView calendar_ok calendar_title last_month next_month
            dialog_cloud_pay alipay_check_img cloud_pay_alipay_rl cloud_pay_btn cloud_pay_paypal_rl cloud_pay_weixin_rl pay_amount_tv paypal_check_img weixin_check_img
            dialog_comfirm comfirm_del_device_cancel comfirm_del_device_comfirm comfirm_del_device_content comfirm_del_device_content2 comfirm_del_device_content3 text_title
            dialog_delete_cloud all_btn cancel_btn day_btn
            dialog_delete_device clean_cb comfirm_del_device_cancel comfirm_del_device_comfirm
            dialog_device_name name_1_ll name_1_tv name_2_ll name_2_tv name_3_ll name_3_tv
            dialog_device_sel device_sel_lv
            dialog_edit_tip cancel_btn comfirm_btn edit_view text_title
            dialog_flow_2_tip end_date_tv flow_ok_tv flow_recharge_tv left_flow_tv start_date_tv
            dialog_flow_tip cancel_btn end_date_tv left_flow_tv start_date_tv
            dialog_friend_qrcode account_qrcode_img tip_tv
            dialog_led_status status_gv status_submit_btn
            dialog_numberpicker btn_ok number_picker_end_hour number_picker_end_min number_picker_start_hour number_picker_start_min
            dialog_permission cancel_btn ok_btn
            dialog_private cancel_btn ok_btn text
            dialog_ptz_level cancel_btn ptz_high_tv ptz_low_tv ptz_medium_tv
            dialog_share_permission permission_cancel permission_lv permission_save
            dialog_text_tip cancel_btn text_title
            dialog_usephoto album_rl camera_rl cancel_rl
            dialog_validate cancel_btn edit_view ok_btn send_tv
            guideview_bottom textView
            guideview_left textView
            guideview_right textView
            guideview_slide textView
            guideview_top textView
            item_box_list name_tv status_tv
            item_box_list_details add_rl add_tv cameraListItemThumbnail delete_iv device_info_rl device_name_tv status_tv
            item_box_list_title arrow_img delete_btn name_tv root_layout setting_btn
            item_camera_list cameraListItemPrimary cameraListItemThumbnail camera_state_tv list_alarm_btn list_alarm_rl list_settings_btn myplayButton online_state_tv progress_bar work_cur work_new
            item_cloud_video_file btnDelete device_name_tv download_flag_iv download_progress_bar event_length_tv event_name_tv play_icon relativeLayout select_cb split_dot swipe_layout thumbnail_img time_txt
            item_cloud_video_file_hunter btnDelete device_name_tv download_flag_iv download_progress_bar event_length_tv event_name_tv play_icon relativeLayout select_cb split_dot swipe_layout thumbnail_img time_txt
            item_friend_list_details device_name_tv share_icon share_in_accept_tv share_in_accepted_tv share_in_cancel_tv share_in_ll share_out_cancel_tv share_out_ll share_out_permission_tv
            item_friend_list_share id_tv name_tv
            item_friend_list_title arrow_img delete_btn friend_verify_ll friend_verify_no_tv friend_verify_yes_tv id_tv name_tv root_layout sm_layout
            item_led_stauts_list item_check item_gif item_img
            item_pager_image iv_photo
            item_permission_list item pre_name_tv pre_status_checkbox
            item_photo_grid PhotoPlayButton cuepointListItemThumbnail del_hook
            item_select_list item_img item_text
            item_service_history device_name_tv service_date_tv service_name_tv service_price_tv service_state_tv
            item_service_status alexa_status_tv device_name_tv face_status_tv thumbnail_img ucloud_status_tv
            item_servicelist_details service_daynum_tv service_detail_checkbox service_price_tv
            item_servicelist_title free_tv note_tv service_check_img service_desc_tv service_name_tv
            item_share_user_list role_flag_iv share_alias_tv share_pause_tv share_role_tv share_time_tv
            item_simcard_packages service_check_img service_name_tv service_price_tv
            item_upload_img item_img item_remove
            item_wifi_list rssi_iv ssid_tv status_tv
            ll_dot
            ll_dot_2 lock_btn ptz_down_btn ptz_left_btn ptz_level_img ptz_level_rl ptz_ll ptz_lock_btn ptz_right_btn ptz_up_btn ptz_zoom_ll ptz_zoomin_img ptz_zoomout_img
            phone_call airesult_tv camera_event_tv camera_name_tv caneJB seeLV thumbnail_img
            photo_grid back bottom_rl delete_tv grid left_ll left_tv right2_tv right_ll select_all_tv title title_img
            popo_device_apinfo_setting back btn_ok_pwd setting_apname_et setting_apprefix setting_appwd_et title
            popo_device_nameinfo_setting back btn_ok_lock btn_ok_name lock_layout name_layout setting_devicename_et setting_lock_confimpwd_et setting_lock_newpwd_et setting_lock_oldpwd_et title
            popo_device_sd_setting back btn_ok_pwd cloud_save_rlayout cloud_save_switch_img sd_video_switch_img sdcard_save_llayout se_video_rl setting_devicefree_tv setting_devicetotal_rl setting_devicetotal_tv title
            popo_device_setting back list title
            reset_password_account account_et phone_validate_btn phone_validate_et reset_phone_next_btn
            reset_password_input password_confirm_et password_et reset_password_btn title
            reset_password_sendmail ok_btn
            select_setting_item setting_item_iv setting_item_tv
            setup_camera_config btn4GSearch btn4GSearch_ll btnRepeater btnSetup btnSetup_ll btn_repeater_ll title
            splash
            tab2 radioGroup radioButton1 radioButton2 radioButton3 radioButton4 radioButton5
            tab3 radioGroup1 radioGroup2 radioButton1 radioButton2 radioButton3 radioButton4
            tab4 button1
            """;

    /**
     * Reads a public static int field of a generated resource class by name; getField sees only
     * public fields, and getInt(null) works because the fields are static. A name with no such
     * field throws NoSuchFieldException, which ends the test at that row. The class passed in
     * picks the namespace, so id(R.layout.class, "splash") and id(R.id.class, "title") look in
     * different classes and never clash.
     */
    static int id(Class<?> type, String name) throws Exception {
        return type.getField(name).getInt(null);
    }

    /**
     * For the row "activity_pay_success back_btn", the test inflates R.layout.activity_pay_success
     * and asserts that its view tree holds R.id.back_btn. The first bad row stops the test, so
     * rows after it go unchecked in that run and one failure can hide others.
     */
    @Test
    public void everyLayoutInflatesWithItsIds() throws Exception {
        // The application supplies the resource table that both the reflected R numbers and the
        // inflater resolve against.
        Application app = RuntimeEnvironment.getApplication();
        // The plain application context carries no AppTheme, so it is wrapped in one; layouts
        // whose views read theme attributes could fail to inflate, or get other values, without
        // it.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(app, R.style.AppTheme));
        // The text block has already lost its common indentation, and strip drops the trailing
        // newline so the split yields no empty last row; each remaining line is one layout.
        for (String row : LAYOUTS.strip().split("\n")) {
            // Names are separated by single spaces; two spaces in a row would leave an empty token
            // that matches no field and fails the lookup. names[0] is the layout and the rest are
            // ids, so a row such as splash or ll_dot with no ids only proves that the layout
            // inflates.
            String[] names = row.strip().split(" ");
            // Inflating with a null parent means the root's layout params from the XML are not
            // applied, which does not matter for finding children; a layout whose root is a merge
            // tag cannot be inflated this way and would throw.
            View root = inflater.inflate(id(R.layout.class, names[0]), null);
            // Starts at 1 because index 0 holds the layout name, not an id.
            for (int i = 1; i < names.length; i++) {
                // findViewById searches the root itself as well as all its descendants, so the row
                // "content_frame content_frame" passes when the layout's own root carries that id.
                // Views brought in by an include count too, since they are ordinary children after
                // inflation. The message names both parts, e.g. "activity_my has no wx_ll".
                assertNotNull(names[0] + " has no " + names[i], root.findViewById(id(R.id.class, names[i])));
            }
        }
    }

    /**
     * Checks four constants against the running app's resources directly, without looking anything
     * up by name; a constant that no longer matches the generated numbers fails here.
     */
    @Test
    public void numbersWrittenInTheGuideAreItsResources() {
        Application app = RuntimeEnvironment.getApplication();
        // Built the same way as in the first test, so the guide layout is inflated under the same
        // theme.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(app, R.style.AppTheme));
        // The layout constant must inflate and its root must be a FrameLayout; any other root
        // class fails the instanceof check, and a number that is not a layout throws during
        // inflation.
        assertTrue(inflater.inflate(GuideResources.LayoutRes.layoutId, null) instanceof FrameLayout);
        // getResourceTypeName returns the type part of the resource's full name, so this is
        // "style" only when the number belongs to a style; a number that matches no resource
        // throws NotFoundException instead of returning.
        assertEquals("style", app.getResources().getResourceTypeName(GuideResources.StyleRes.styleId));
        // Resolves miscId as a string and requires it to have some text; a number that matches no
        // resource throws NotFoundException before the emptiness check.
        assertFalse(app.getString(GuideResources.MiscRes.miscId).isEmpty());
        // The same type check for an id constant: id7 must name an entry of type id.
        assertEquals("id", app.getResources().getResourceTypeName(GuideResources.IdRes2.id7));
    }
}
