/*
 * Lets the user view and edit a camera's motion-detection arming schedules: up to four tasks, each
 * a weekday bitmask plus up to four start–end time slots. onCreate resolves the camera from the
 * "uid" extra, registers for IO-control results and asks the device for its schedule with getPir.
 * IOCtrlResultCallback parses the reply into tasks and refreshes the list. Tapping an empty task
 * or the add button opens the editor panel, which showTask fills from tasks[selectedTask]. The OK
 * button validates the panel and sends it with setPirSchedule, and a set reply (result 57)
 * triggers a new getPir, so the list is reloaded from the device after a change.
 */
package com.cysatec.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sylato.base.BaseActivity;
import cn.sylato.bean.PirTime;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityManager;
import cn.sylato.widget.DefenceListAdapter;

import com.cysatec.CameraConnection;
import com.cysatec.callback.DeviceStateCallbackRelay;
import com.cysatec.callback.IOCtrlCallback;
import com.cysatec.callback.IOCtrlCallbackRelay;
import com.cysatec.database.DeviceDatabase;
import com.cysatec.device.DeviceCommand;
import com.cysatec.dialog.DialogHelper;
import com.cysatec.fragment.MainCameraFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DefenceSettingActivity extends BaseActivity implements View.OnClickListener, DefenceListAdapter.onCheckBoxListener, IOCtrlCallback {

	private String uid;
	private String tag = "lumo..WifiSettings";
	private CameraConnection camera;

	private DeviceCommand presenter;
	/**
	 * Slots collected from the visible editor rows by the OK handler; cleared on each press and
	 * sent as the task's time list.
	 */
	private List<PirTime> pirTimes = new ArrayList<>();
	/**
	 * Schedules parsed from the last getPir reply, keeping only those with a nonzero valid or day
	 * byte, plus any appended by addTask; a task's list position is the number passed to
	 * setPirSchedule.
	 */
	List<PirTime.Task> tasks = new ArrayList<>();
	DefenceListAdapter adapter;
	/**
	 * Index into tasks shown in the editor; set by onCheck and addTask before showTask reads it.
	 */
	int selectedTask;// 选择的task编号
	/**
	 * One "0" or "1" per weekday. showTask fills it low bit first, while onClick fills it high bit
	 * first and joins it into the binary string that is sent, so only onClick's order reaches the
	 * device.
	 */
	String[] dayValues = new String[7];

	List<CheckBox> dayCheckBoxes = new ArrayList<>();
	/**
	 * Editor rows for slots 1 to 4 in order; a row's visibility decides whether onClick includes
	 * that slot.
	 */
	List<View> timeLayouts = new ArrayList<>();

	@BindView(R.id.task_rl)
	public RelativeLayout taskLl;
	@BindView(R.id.task_lv)
	public ListView taskLv;
	@BindView(R.id.ok_btn)
	public TextView btnOk;
	@BindView(R.id.start_time_1)
	public TextView startTimeTv1;
	@BindView(R.id.end_time_1)
	public TextView endTimeTv1;
	@BindView(R.id.start_time_2)
	public TextView startTimeTv2;
	@BindView(R.id.end_time_2)
	public TextView endTimeTv2;
	@BindView(R.id.start_time_3)
	public TextView startTimeTv3;
	@BindView(R.id.end_time_3)
	public TextView endTimeTv3;
	@BindView(R.id.start_time_4)
	public TextView startTimeTv4;
	@BindView(R.id.end_time_4)
	public TextView endTimeTv4;
	@BindView(R.id.week_cb_1)
	public CheckBox weekCb_1;
	@BindView(R.id.week_cb_2)
	public CheckBox weekCb_2;
	@BindView(R.id.week_cb_3)
	public CheckBox weekCb_3;
	@BindView(R.id.week_cb_4)
	public CheckBox weekCb_4;
	@BindView(R.id.week_cb_5)
	public CheckBox weekCb_5;
	@BindView(R.id.week_cb_6)
	public CheckBox weekCb_6;
	@BindView(R.id.week_cb_7)
	public CheckBox weekCb_7;
	@BindView(R.id.add_btn)
	public Button addBtn;
	@BindView(R.id.time_ll_1)
	public LinearLayout timeLl1;
	@BindView(R.id.time_ll_2)
	public LinearLayout timeLl2;
	@BindView(R.id.time_ll_3)
	public LinearLayout timeLl3;
	@BindView(R.id.time_ll_4)
	public LinearLayout timeLl4;
	@BindView(R.id.add_time_btn)
	public ImageView addTimeBtn;

	/**
	 * Messages go to a DefenceSettingHandler holding this activity; IOCtrlResultCallback sends it
	 * message 0 after parsing a schedule.
	 */
	Handler handler=new Handler(new DefenceSettingHandler(this));

	/**
	 * Working copy of the four editor slots, written by showTask and addTimeLayout, passed to the
	 * range dialog when it opens, and read when OK is pressed.
	 */
	int task1StartHour, task1StartMin, task1EndHour, task1EndMin, task2StartHour, task2StartMin, task2EndHour, task2EndMin, task3StartHour, task3StartMin, task3EndHour, task3EndMin, task4StartHour, task4StartMin, task4EndHour, task4EndMin;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Drops the device-state listener when the screen leaves the foreground; the IO-control
		// listener set in onCreate stays registered.
		DeviceStateCallbackRelay.getInstance().setListener(null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and the bound views are used right after that
		// call, so they have to be bound by the time it returns.
		setContentView(R.layout.activity_device_setting_defence);
		super.onCreate(savedInstanceState);

		ActivityManager.getAppManager().addActivity(this);

		// Fill intent param
		this.uid = getIntent().getStringExtra("uid");

		// Find camera by uid
		this.camera = MainCameraFragment.findDeviceByUid(this.uid);

		// Falls back to the stored device when the live list has no entry for this uid.
		if (this.camera == null) {
			this.camera = new DeviceDatabase(this).getDevice(this.uid);
		}

		// presenter and adapter stay null when no camera is found.
		if (this.camera != null) {
			presenter = this.camera.deviceStatus;
			adapter = new DefenceListAdapter(this, camera.deviceInfo.sleepMode);
		}


		this.setTitle(getString(R.string.setting_pir_set_active_time));// 移动侦测布防时间设置
		btnOk.setOnClickListener(this);

		// This order makes list index i match bit i of a task's day mask: weekCb_7 is bit 0 and
		// weekCb_1 to weekCb_6 are bits 1 to 6.
		dayCheckBoxes.add(weekCb_7);
		dayCheckBoxes.add(weekCb_1);
		dayCheckBoxes.add(weekCb_2);
		dayCheckBoxes.add(weekCb_3);
		dayCheckBoxes.add(weekCb_4);
		dayCheckBoxes.add(weekCb_5);
		dayCheckBoxes.add(weekCb_6);

		if(this.camera != null){
			if (this.camera.deviceInfo.sleepMode == 1) {
				this.setTitle(getString(R.string.setting_pir_set_active_time_record));// 布防时间设置
			}
		}

		taskLv.setAdapter(adapter);
		adapter.setOnCheckListener(this);
		taskLv.setOnItemClickListener(new DefenceItemClickListener(this));
		addBtn.setOnClickListener(new DefenceFirstButtonListener(this));
		addTimeBtn.setOnClickListener(new DefenceSecondButtonListener(this));
		timeLayouts.add(timeLl1);
		timeLayouts.add(timeLl2);
		timeLayouts.add(timeLl3);
		timeLayouts.add(timeLl4);
		
		// The wait dialog stays up until IOCtrlResultCallback receives the schedule reply (result
		// 59); the listener is registered before getPir so that reply has somewhere to go.
		showWaitDialog();
		IOCtrlCallbackRelay.getInstance().setListener(this);
		presenter.getPir();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


	/**
	 * 打开侦测设置
	 */

	final void showTask() {

		// Starts at 1: showTask never hides the first row, so the editor shows at least one slot.
		for(int i=1;i<timeLayouts.size();i++){
			timeLayouts.get(i).setVisibility(View.GONE);
		}
		// Slot i of the list goes to row i. Parsed lists leave out all-zero slots, so slots keep
		// their relative order but not their device positions. Rows past the end of the list stay
		// hidden, and their working fields keep earlier values.
		for (int i = 0; i < tasks.get(selectedTask).timeList.size(); i++) {

			int startHour=tasks.get(selectedTask).timeList.get(i).startHour;
			int startMin=tasks.get(selectedTask).timeList.get(i).startMin;
			int endHour=tasks.get(selectedTask).timeList.get(i).endHour;
			int endMin=tasks.get(selectedTask).timeList.get(i).endMin;

			String startHourText = formatTime(startHour);
			String startMinText = formatTime(startMin);
			String endHourText = formatTime(endHour);
			String endMinText = formatTime(endMin);

			// An all-zero slot after the first is hidden; the first row shows even when zero,
			// which is how a newly added task appears as 00:00–00:00.
			if(startHour==0&&startMin==0&&endHour==0&&endMin==0&&i!=0){
				timeLayouts.get(i).setVisibility(View.GONE);
			}else {
				timeLayouts.get(i).setVisibility(View.VISIBLE);
			}

			switch (i) {
				case 0:
					task1StartHour = startHour;
					task1EndHour = endHour;
					task1StartMin= startMin;
					task1EndMin = endMin;
					Log.d("lumo..","showTask:"+task1StartHour+":"+task1StartMin);
					startTimeTv1.setText(startHourText + ":" + startMinText);
					endTimeTv1.setText(endHourText + ":" + endMinText);
					break;
				case 1:
					task2StartHour = startHour;
					task2EndHour = endHour;
					task2StartMin= startMin;
					task2EndMin = endMin;

					startTimeTv2.setText(startHourText + ":" + startMinText);
					endTimeTv2.setText(endHourText + ":" + endMinText);
					break;
				case 2:
					task3StartHour = startHour;
					task3EndHour = endHour;
					task3StartMin= startMin;
					task3EndMin = endMin;
					startTimeTv3.setText(startHourText + ":" + startMinText);
					endTimeTv3.setText(endHourText + ":" + endMinText);
					break;
				case 3:
					task4StartHour = startHour;
					task4EndHour = endHour;
					task4StartMin= startMin;
					task4EndMin = endMin;
					startTimeTv4.setText(startHourText + ":" + startMinText);
					endTimeTv4.setText(endHourText + ":" + endMinText);
					break;
				default:break;
			}

		}

		/*** 当时间段占满4条时不显示按钮，否则显示按钮 ***/
		if (timeLayouts.get(0).getVisibility() == View.VISIBLE&&timeLayouts.get(1).getVisibility() == View.VISIBLE&&timeLayouts.get(2).getVisibility() == View.VISIBLE&&timeLayouts.get(3).getVisibility() == View.VISIBLE) {

			addTimeBtn.setVisibility(View.GONE);

		} else {
			addTimeBtn.setVisibility(View.VISIBLE);
		}

		// Bit i of the mask checks dayCheckBoxes[i]; for example day 3 (binary 0000011) checks
		// weekCb_7 and weekCb_1.
		int day = tasks.get(selectedTask).day;
		for (int i = 0; i <= 6; i++) {
			if (((day >> i) & 0x01) == 0x01) {
				dayCheckBoxes.get(i).setChecked(true);
				dayValues[i] = "1";
			} else {
				dayCheckBoxes.get(i).setChecked(false);
				dayValues[i] = "0";
			}
		}
	}

	/**
	 * 点击设置时间
	 */
	public void showNumberDialog(View view) {
		// The start and end view of a slot open the same range dialog, seeded with that slot's
		// working values and given a listener built for that slot.
		switch (view.getId()) {
			case R.id.start_time_1:
			case R.id.end_time_1:
				DialogHelper.getInstance().showTimeRangeDialog(this, task1StartHour,task1StartMin, task1EndHour,task1EndMin, new DefenceTimeRange1Listener(this));
				break;
			case R.id.start_time_2:
			case R.id.end_time_2:
				DialogHelper.getInstance().showTimeRangeDialog(this, task2StartHour,task2StartMin, task2EndHour,task2EndMin, new DefenceTimeRange2Listener(this));
				break;
			case R.id.start_time_3:
			case R.id.end_time_3:
				DialogHelper.getInstance().showTimeRangeDialog(this, task3StartHour,task3StartMin, task3EndHour,task3EndMin, new DefenceTimeRange3Listener(this));
				break;
			case R.id.start_time_4:
			case R.id.end_time_4:

				DialogHelper.getInstance().showTimeRangeDialog(this, task4StartHour,task4StartMin, task4EndHour,task4EndMin, new DefenceTimeRange4Listener(this));
				break;
		}
	}

	/**
	 * Zero-pads to two digits: 5 gives "05", while 12 stays "12".
	 */
	static String formatTime(int time) {
		String timeStr = String.valueOf(time);
		if (timeStr.length() == 1) {
			timeStr = "0" + timeStr;
		}
		return timeStr;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ok_btn:
				// Rebuilds the slot list from scratch, so earlier presses leave nothing behind.
				pirTimes.clear();
				boolean isEmptyTime = false;

				// Only visible rows are sent; a visible row whose four values sum to zero is
				// treated as empty and blocks sending further down.
				for(int i=0;i<timeLayouts.size();i++){
					if(timeLayouts.get(i).getVisibility()==View.VISIBLE){
						switch (i){
							case 0:
								PirTime pir1=new PirTime();
								if (task1StartHour+task1StartMin+task1EndHour + task1EndMin != 0) {
									pir1.startHour = task1StartHour;
									pir1.startMin = task1StartMin;
									pir1.endHour = task1EndHour;
									pir1.endMin = task1EndMin;
									pir1.valid = 1;
								} else {
									pir1.valid = 0;
									isEmptyTime = true;//有空默认为有时间段不合法
								}
								pirTimes.add(pir1);
							break;
							case 1:
								PirTime pir2=new PirTime();
								if (task2StartHour+task2StartMin+task2EndHour + task2EndMin != 0) {
									pir2.startHour = task2StartHour;
									pir2.startMin = task2StartMin;
									pir2.endHour = task2EndHour;
									pir2.endMin = task2EndMin;
									pir2.valid = 1;
								} else {
									pir2.valid = 0;
									isEmptyTime = true;//有空默认为有时间段不合法
								}
								pirTimes.add(pir2);
							break;
							case 2:
								PirTime pir3=new PirTime();
								if (task3StartHour+task3StartMin+task3EndHour + task3EndMin != 0) {
									pir3.startHour = task3StartHour;
									pir3.startMin = task3StartMin;
									pir3.endHour = task3EndHour;
									pir3.endMin = task3EndMin;
									pir3.valid = 1;
								} else {
									pir3.valid = 0;
									isEmptyTime = true;//有空默认为有时间段不合法
								}
								pirTimes.add(pir3);
							break;
							case 3:
								PirTime pir4=new PirTime();
								if (task4StartHour+task4StartMin+task4EndHour + task4EndMin != 0) {
									pir4.startHour = task4StartHour;
									pir4.startMin = task4StartMin;
									pir4.endHour = task4EndHour;
									pir4.endMin = task4EndMin;
									pir4.valid = 1;
								} else {
									pir4.valid = 0;
									isEmptyTime = true;//有空默认为有时间段不合法
								}
								pirTimes.add(pir4);
							break;
							default:break;
						}

					}
				}

				Log.d("lumo..","startHour2:"+(task4StartHour+task4StartMin+task4EndHour + task4EndMin));

				// Times are compared as hour*100+minute, so 08:30 becomes 830 and 17:05 becomes
				// 1705. If another set slot starts no later and ends no earlier than slot i, a
				// dialog names both slots and the save stops. Two identical slots each contain the
				// other, so they are rejected as well.
				for (int i = 0; i < pirTimes.size(); i++) {//包含的时段非法
					if (pirTimes.get(i).valid == 1) {
						int targetStartTime = pirTimes.get(i).startHour * 100 + pirTimes.get(i).startMin;
						int targetEndTime = pirTimes.get(i).endHour * 100 + pirTimes.get(i).endMin;
						for (int j = 0; j < pirTimes.size(); j++) {
							if (j != i) {
								if (pirTimes.get(j).valid == 1) {
									int sourceStartTime = pirTimes.get(j).startHour * 100 + pirTimes.get(j).startMin;
									int sourceEndTime = pirTimes.get(j).endHour * 100 + pirTimes.get(j).endMin;
									if (sourceStartTime <= targetStartTime && sourceEndTime >= targetEndTime) {
										String include_time = formatTime(pirTimes.get(j).startHour) + " : " + formatTime(pirTimes.get(j).startMin) + " - " + formatTime(pirTimes.get(j).endHour) + " : " + formatTime(pirTimes.get(j).endMin);
										String time = formatTime(pirTimes.get(i).startHour) + " : " + formatTime(pirTimes.get(i).startMin) + " - " + formatTime(pirTimes.get(i).endHour) + " : " + formatTime(pirTimes.get(i).endMin);
										String message = String.format(DefenceSettingActivity.this.getString(R.string.setting_include_time), include_time, time);
										DialogHelper.getInstance().showTextTipDialog(DefenceSettingActivity.this, message, DefenceSettingActivity.this.getString(R.string.ok), null);
										return;
									}
								}
							}

							// This check depends only on slot i, so it fires on the first pass of
							// the inner loop: a slot whose start equals its end is rejected.
							if(targetStartTime == targetEndTime && targetStartTime != 0){//简单校验重复时间
								DialogHelper.getInstance().showTextTipDialog(DefenceSettingActivity.this, DefenceSettingActivity.this.getString(R.string.setting_pir_active_same), DefenceSettingActivity.this.getString(R.string.ok), null);
								return;
							}
						}
					}
				}
				Log.d("lumo..","isEmptyTime:"+isEmptyTime);
				// read the checkboxes in bit order, then restore the list order
				Collections.reverse(dayCheckBoxes);
				// Stays true only while no box is checked.
				boolean isSelectedDay = true;
				// After the reverse, index 0 is weekCb_6, so dayValues[0] becomes the highest
				// digit of the binary string. For example, checking only weekCb_7 and weekCb_1
				// gives "0000011", which is sent as 3.
				for (int i = 0; i <= 6; i++) {
					if (dayCheckBoxes.get(i).isChecked()) {
						dayValues[i] = "1";
						isSelectedDay = false;
					} else {
						dayValues[i] = "0";
					}
				}
				Collections.reverse(dayCheckBoxes);

				// A missing day is reported before an empty slot; the schedule is sent only when
				// both checks pass.
				if (isSelectedDay) {
					getHelper().showMessage(R.string.setting_pir_active_day_tip);
				} else if(isEmptyTime){
					getHelper().showMessage(R.string.setting_pir_active_time_tip);
				}else{
					StringBuffer dayDuffer = new StringBuffer();
					for (String day : dayValues) {
						dayDuffer.append(day);
					}
					String day = dayDuffer.toString();
					Log.d("lumo..","taskNum="+selectedTask);
					// Sends the edited task as enabled (valid 1) with the parsed day mask; the
					// wait dialog then lasts until the set reply, whose result 57 triggers a fresh
					// getPir.
					presenter.setPirSchedule(selectedTask,Integer.valueOf(day,2), 1, pirTimes);
					showWaitDialog();
				}
				break;
		}

	}

	@Override
	public void back(View v) {

		// Back first closes the editor and reloads from the device, which drops unsaved edits and
		// any task added but not saved; only a second back leaves the screen.
		if (taskLl.getVisibility() == View.VISIBLE) {
			taskLl.setVisibility(View.GONE);
			presenter.getPir();
			showWaitDialog();
		} else {
			this.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下的如果是BACK
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Every back key press goes through back(), and the event is consumed so the default
			// finish does not run.
			back(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void IOCtrlResultCallback(int sessionId, int ioType, int result, byte[] data, int length) {
		// Result 59 carries the schedule: 8 header bytes, then 144 bytes holding four 36-byte
		// tasks. A reply shorter than 152 bytes is ignored after the wait dialog closes.
		if (result == 59) {
			dismissWaitDialog();
			// 处理数据
			// 共144个字节

			byte[] buffer = new byte[144];
			if (data == null || data.length < 8 + buffer.length) {
				return;
			}
			System.arraycopy(data, 8, buffer, 0, buffer.length);
			tasks.clear();
			int offset = 0;
			// Each task is num, day mask and valid, then one skipped byte, then 32 bytes of slots:
			// 4 + 32 = 36 bytes, and 4 × 36 = 144.
			for (int j = 0; j < 4; j++) {
				PirTime.Task task = new PirTime().new Task();
				byte num = (byte) buffer[offset++];
				byte day = (byte) buffer[offset++];
				byte valid = (byte) buffer[offset++];

				task.num=num;
				task.day=day;
				task.valid=valid;

				Log.d("lumo..Pir","num="+num);
				Log.d("lumo..Pir","day="+day);
				Log.d("lumo..Pir","valid="+valid);
				Log.d("lumo..Pir","-------------");

				// Skips the fourth header byte of the task.
				offset++;


				byte[] timeBuffer = new byte[4 * 8];

				System.arraycopy(buffer, (offset), timeBuffer, 0, timeBuffer.length);
				List<PirTime> pirTimes = new ArrayList<PirTime>();

				int timeOffset = 0;
				// Every slot takes 8 bytes: four time bytes and four skipped ones. Four slots use
				// all 32 bytes.
				for (int i = 0; i < 4; i++) {
					PirTime pirTime = new PirTime();

					byte startHour = timeBuffer[timeOffset++];
					byte startMin = timeBuffer[timeOffset++];
					byte endHour = timeBuffer[timeOffset++];
					byte endMin = timeBuffer[timeOffset++];

					// Hours above 24 become 24 and minutes of 59 or more become 59; for example,
					// endHour 25 is stored as 24 and startMin 75 as 59.
					pirTime.startHour = (startHour <= 24) ? startHour : 24;
					pirTime.startMin = (startMin < 59) ? startMin : 59;
					pirTime.endHour = (endHour <= 24) ? endHour : 24;
					pirTime.endMin = (endMin < 59) ? endMin : 59;

					// All-zero slots are left out of the list, so an unused slot produces no
					// editor row.
					if (startHour != 0 || startMin != 0 || endHour != 0 || endMin != 0) {
						Log.d("lumo..Pir", "start=" + startHour + ":" + startMin);
						Log.d("lumo..Pir", "end=" + endHour + ":" + endMin);
						Log.d("lumo..Pir", "valid=" + valid);

						pirTimes.add(pirTime);
					}

					// 4 byte empty
					timeOffset += 4;
				}
				offset += timeBuffer.length;
				//当不都为0的时候才装到列表
				if(valid!=0||day!=0){
					task.timeList=pirTimes;
					tasks.add(task);
					Log.d("lumo..Pir","=========================" + offset);
				}

			}


			// Runs the list refresh through runOnUiThread, then signals the handler with message
			// 0.
			runOnUiThread(new DefenceSettingRefresher(DefenceSettingActivity.this));
			handler.sendEmptyMessage(0);
		}

		// Result 57 acknowledges a setPirSchedule; re-reading keeps the list in step with the
		// device and produces the result 59 reply that closes the wait dialog.
		if(result == 57){
			presenter.getPir();//收到setpir信息后，查询一次pir信息
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}




	@Override
	public void onCheck(int position, boolean check) {

		Log.d("lumo..", "onCheck................");
		if ((tasks.get(position)).day==0) {///表示空，则为新增
			selectedTask = position;
			taskLl.setVisibility(View.VISIBLE);
			showTask();

		} else {
			// Otherwise the checkbox toggles the task: valid becomes 1 or 0, and the task is sent
			// with its existing day mask and slots unchanged.
			showWaitDialog();
			tasks.get(position).valid = check?1:0;
			presenter.setPirSchedule(position, tasks.get(position).day, tasks.get(position).valid, tasks.get(position).timeList);
			if (!tasks.get(position).timeList.isEmpty()) {
				Log.d("lumo..", "onCheck................\n" + tasks.get(position).day + "." + tasks.get(position).valid +"\n" + tasks.get(position).timeList.get(0).endHour + ":"+ tasks.get(position).timeList.get(0).endMin);
			}
		}
	}

	// 新增一个空的task并打开编辑
	static void addTask(DefenceSettingActivity activity) {
		// The new task holds one all-zero slot, so showTask shows a single 00:00–00:00 row, and OK
		// refuses it as empty until a time is chosen. The task exists only locally until it is
		// saved, because back reloads the list from the device.
		try {
			PirTime.Task task = new PirTime().new Task();
			List<PirTime> pirTimes = new ArrayList<>();
			PirTime pirTime = new PirTime();
			pirTime.startHour = 0;
			pirTime.startMin = 0;
			pirTime.endHour = 0;
			pirTime.endMin = 0;
			pirTimes.add(pirTime);
			task.timeList = pirTimes;
			activity.tasks.add(task);
			activity.adapter.setData(activity.tasks);
			activity.taskLl.setVisibility(View.VISIBLE);
			activity.selectedTask = activity.tasks.size() - 1;
			activity.showTask();
			// The add button is hidden once four tasks exist, the number a device reply carries.
			if (activity.tasks.size() == 4) {
				activity.addBtn.setVisibility(View.GONE);
			} else {
				activity.addBtn.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 显示下一个隐藏的时间段并清零
	static void addTimeLayout(DefenceSettingActivity activity) {
		// Reveals only the first hidden row and zeroes its working values, so a slot left over
		// from a previously shown task cannot reappear; revealing the fourth row leaves no more
		// rows to add.
		for (int i = 0; i < activity.timeLayouts.size(); i++) {
			if (activity.timeLayouts.get(i).getVisibility() == View.GONE) {
				activity.timeLayouts.get(i).setVisibility(View.VISIBLE);
				switch (i) {
					case 1:
						activity.task2StartHour = 0;
						activity.task2StartMin = 0;
						activity.task2EndHour = 0;
						activity.task2EndMin = 0;
						activity.startTimeTv2.setText("00:00");
						activity.endTimeTv2.setText("00:00");
						break;
					case 2:
						activity.task3StartHour = 0;
						activity.task3StartMin = 0;
						activity.task3EndHour = 0;
						activity.task3EndMin = 0;
						activity.startTimeTv3.setText("00:00");
						activity.endTimeTv3.setText("00:00");
						break;
					case 3:
						activity.task4StartHour = 0;
						activity.task4StartMin = 0;
						activity.task4EndHour = 0;
						activity.task4EndMin = 0;
						activity.startTimeTv4.setText("00:00");
						activity.endTimeTv4.setText("00:00");
						break;
					default:break;
				}
				if (i == 3) {
					activity.addTimeBtn.setVisibility(View.GONE);
				}
				break;
			}
		}
	}
}
