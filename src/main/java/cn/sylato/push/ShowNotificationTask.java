/*
 * Timer task that decides whether a push still needs a system notification. If no alarm screen has
 * registered in UbiaUtil.phoneMessageActivity and the uid is empty, it asks the receiver to show
 * one. Otherwise it clears that field.
 */
package cn.sylato.push;

import android.content.Context;

import cn.sylato.util.UbiaUtil;

import java.util.TimerTask;

final class ShowNotificationTask extends TimerTask {
	final MessageDealReceiver receiver;

	/**
	 * Arguments are stored under other names: extra becomes uid, content becomes message, type
	 * becomes event, value becomes state, name becomes value and event becomes extra.
	 */
	ShowNotificationTask(MessageDealReceiver receiver, String extra, Context context, String title, String content, String type, String value, String name, String event) {
		this.receiver = receiver;
		this.uid = extra;
		this.context = context;
		this.title = title;
		this.message = content;
		this.event = type;
		this.state = value;
		this.value = name;
		this.extra = event;
	}

	final String uid;
	final Context context;
	final String title;
	final String message;
	final String event;
	final String state;
	final String value;
	final String extra;

	@Override
	public final void run() {
		if (UbiaUtil.phoneMessageActivity == null && uid.equals("")) {
			this.receiver.showNotification(this.context, this.title, this.message, this.uid, this.event, this.state, this.value, this.extra);
			return;
		}
		UbiaUtil.phoneMessageActivity = null;
	}
}
