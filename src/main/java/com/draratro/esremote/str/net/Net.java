/*
 * String constants for this package. NetEvent holds action names for Wi-Fi, network, disconnect,
 * timer and receiver-restriction events, and CISIP.Function holds the function names used with the
 * CIS/IP interface.
 */
package com.draratro.esremote.str.net;

/**
 * Net
 *
 * Define constatns used in this package.
 *
 */
public class Net {
    /**
     * Event
     */
	public static final class NetEvent {

		/**
		 * WifiDisConnected
		 */
		public static final String WifiDisconnected = "com.draratro.esremote.str.comm.action.WifiDisConnected";

		/**
		 * WifiConnected
		 */
		public static final String WifiConnected = "com.draratro.esremote.str.comm.action.WifiConnected";
		/**
		 * NetworkConnected
		 */
		public static final String NetworkConnected = "com.draratro.esremote.str.comm.action.NetworkConnected";

		/**
		 * NetworkDisConnected
		 */
		public static final String NetworkDisconnected = "com.draratro.esremote.str.comm.action.NetworkDisConnected";

		/**
		 * byebyeAlertTimer
		 */
		public static final String byebyeAlertTimer = "com.draratro.esremote.str.comm.action.byebyeAlertTimer";

		/**
		 * disconnected
		 */
		public static final String disconnected = "com.draratro.esremote.str.comm.action.disconnected";

		/**
		 * ReceiverRestrict
		 */
		public static final String ReceiverRestrict = "com.draratro.esremote.str.comm.action.ReceiverRestrict";
	}

	/**
	 * Groups constants for the CIS/IP interface. CISIPOneSocketConnectionTask talks to that
	 * interface over one socket.
	 */
	public static final class CISIP {
		/**
		 * define usage CIS/IP function.
		 *
		 */
		public static final class Function{

			public static final String HeadPhoneIn = "HeadPhoneIn";

			public static final String SelectMultiIn = "SelectMultiIn";
		}
	}
}
