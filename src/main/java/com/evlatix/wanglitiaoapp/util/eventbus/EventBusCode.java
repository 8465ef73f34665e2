/*
 * Collects int constants in the nested EventCode class, for use as the code that an Event carries.
 */
package com.evlatix.wanglitiaoapp.util.eventbus;

public final class EventBusCode {

	public final static class EventCode {

		public static final int COMM_TEST = 0x11110;

		public static final int NOTIFY_QUERY_FULL_TIME_DATA = 0x222201;

		public static final int NOTIFY_QUERY_PART_TIME_DATA = 0x9582;

		public static final int REQ_POSITION_MORE_LIST_DATA = 0x9581;

		/**
		 * Has the same value as NOTIFY_QUERY_PART_TIME_DATA, so a comparison against either
		 * constant also matches the other.
		 */
		public static final int GET_POSITION_ALL_LIST_DATA = 0x9582;

		public static final int GET_POSITION_PART_TIME_JOB_USER_LIST_DATA = 0x28922;

		public static final int DOWNLOAD_APP = 0x111111;

		public static final int NOTIFY_POSITION_LIST_DATA =	0x222221;

		public static final int GET_POSITION_LIST_DATA =	0x222222;

		public static final int UPDATE_GET_POSITION_LIST_DATA =	0x3532;

		public static final int GET_EDIT_BILL_DATA = 0x562;

		public final static int  D =0x444444;

		public final static int  GET_CHAT_MSG =0x66885;
	}

}
