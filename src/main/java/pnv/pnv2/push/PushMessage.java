/*
 * Keeps process-wide static buffers: dataBuff holds at most 25 alarm messages with distinct times,
 * and mPushFileMessage collects pushed update descriptions.
 */
package pnv.pnv2.push;

import java.util.LinkedList;

import pnv.pnv2.bean.AlarmMessage;

public class PushMessage {

	// 消息列表
	public static LinkedList<AlarmMessage> dataBuff = new LinkedList<AlarmMessage>();
	public static LinkedList<PushFileMessage> mPushFileMessage = new LinkedList<PushFileMessage>();

	// 根据时间查找碎片
	public static synchronized boolean Compare(AlarmMessage item) {
		// -------------when the intial of the app or the buff is empty,it setup
		// message
		if (dataBuff != null && dataBuff.size() == 0) {
			// Returns true when the item is stored and false when its time already appears,
			// compared ignoring case; an empty buffer skips that check.
			dataBuff.add(item);
			return true;
		}
		// -------------限制缓存
		if (dataBuff != null && dataBuff.size() < 25) {
			// Below 25 entries the item is appended after the duplicate check, so the buffer grows
			// up to 25.
			if (dataBuff.size() < 25) {
				for (int i = 0; i < dataBuff.size(); i++) {
					if (dataBuff.get(i).getTime()
							.equalsIgnoreCase(item.getTime())) {
						return false;
					}
				}
				dataBuff.add(item);
				return true;
			} else {
				for (int i = 0; i < dataBuff.size(); i++) {
					if (dataBuff.get(i).getTime()
							.equalsIgnoreCase(item.getTime())) {
						return false;
					}
				}
				dataBuff.poll();
				dataBuff.add(item);
				return true;
			}
		} else {
			// At 25 entries the oldest item at the head is dropped before the new one is appended,
			// keeping the size at 25, so the 26th distinct time evicts the first.
			for (int i = 0; i < dataBuff.size(); i++) {
				if (dataBuff.get(i).getTime().equalsIgnoreCase(item.getTime())) {
					return false;
				}
			}
			dataBuff.poll();
			dataBuff.add(item);
			return true;
		}
	}

	public synchronized static void clearDate() {
		if (dataBuff != null) {
			dataBuff.clear();
		}
	}

	public static void clearPushFile() {
		if (mPushFileMessage != null) {
			mPushFileMessage.clear();
		}
	}

	public static void addPushFile(PushFileMessage item) {
		if (mPushFileMessage != null) {
			mPushFileMessage.add(item);
		}
	}
}
