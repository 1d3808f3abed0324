package com.draratro.esremote.str;

import android.app.Service;
import android.content.Intent;
import android.util.Log;
import com.draratro.esremote.str.cisip.CISIPOneSocket;
import com.draratro.esremote.str.cisip.Network;
import com.draratro.esremote.str.cisip.Receiver;
import com.draratro.esremote.str.cisip.Server;
import com.draratro.esremote.str.upnp.upnp.Action;
import com.draratro.esremote.str.upnp.upnp.ControlPoint;
import com.draratro.esremote.str.upnp.upnp.Device;
import com.draratro.esremote.str.upnp.upnp.Icon;
import com.draratro.esremote.str.upnp.upnp.IconList;
import com.draratro.esremote.str.upnp.upnp.Services;
import com.draratro.esremote.str.upnp.upnp.device.NotifyListener;
import com.draratro.esremote.str.upnp.upnp.device.SearchResponseListener;
import com.draratro.esremote.str.upnp.upnp.event.EventListener;
import com.draratro.esremote.str.upnp.upnp.ssdp.SSDPPacket;
import com.draratro.esremote.str.upnp.util.Debug;
import java.util.List;

/**
 * Background service that tracks UPnP receivers and media servers and reports list changes as
 * broadcasts. On NET_EVENT and DMS_EVENT, TYPE "00" means added, "01" means deleted and "02" means
 * the connected receiver went down.
 */
public class EsRemoteCommService extends Service {

	/** Object class name */
	protected final String TAG = this.getClass().getSimpleName();

	private CtrlPoint mCtrlPoint = null;
	/**
	 * The receiver's CIS device that the connection check last picked. The delete methods compare
	 * it by reference to decide whether to send "02" or "01".
	 */
	private Device mCisDev;
	private Device mDmrDev;
	private Network mNet;

	private CISIPOneSocket oneSocket = CISIPOneSocket.getInstance();
	private List<Receiver> mReceiverList;
	private List<Server> mServerList;

	// *** CtrlPoint ***
	public class CtrlPoint extends ControlPoint
			implements NotifyListener, EventListener, SearchResponseListener {

		/**
		 * Checks RECEIVER. <br>
		 */
		public void checkReceiverDevices() {
			// Handles only the first receiver with status 3 per call. The entry is replaced with
			// one at status 4, so the same receiver is not picked up again by this status search.
			int i;
			String cmd;
			String uuid;
			String res;
			String mac;
			String model;
			String region;
			String device;

			Receiver dev;
			String devIp;

			i = searchReceiverDevicesSts(3);
			if (i != -1) {
				uuid = mReceiverList.get(i).getCisUuid();
				Debug.message(TAG, "ES Receiver found:" + uuid);
				mCisDev = (Device) mReceiverList.get(i).getCisDev();
				cmd = mNet.setExtCtrlDvcInfoRequest();
				Debug.message(TAG, "cmd:" + cmd);
				res = mCtrlPoint.setCisAction(cmd, 5, false);
				Debug.message(TAG, "res:" + res);
				// A reply of "fe" is treated as a failed request. The entry then stays at status 3
				// and nothing is broadcast.
				if (res.equalsIgnoreCase("fe") == false) {
					mNet.getExtCtrlDvcInfo(res);

					mac = mNet.getExtCtrlDvcInfo_Mac();
					model = mNet.getExtCtrlDvcInfo_Model();
					region = mNet.getExtCtrlDvcInfo_Region();
					device = mNet.getExtCtrlDvcInfo_Device();
					mac = mNet.getExtCtrlDvcInfo_Mac();
					model = mNet.getExtCtrlDvcInfo_Model();
					region = mNet.getExtCtrlDvcInfo_Region();
					device = mNet.getExtCtrlDvcInfo_Device();

					dev = new Receiver();
					dev.setCisDev(mReceiverList.get(i).getCisDev());
					dev.setCisUuid(uuid);
					dev.setDmrDev(mReceiverList.get(i).getDmrDev());
					dev.setDmrUuid(mReceiverList.get(i).getDmrUuid());
					devIp = mReceiverList.get(i).getIp();
					dev.setIp(devIp);
					dev.setReferrerId(mReceiverList.get(i).getReferrerId());
					dev.setStatus(4);
					dev.setMacAddress(mac);
					dev.setModelName(model);
					dev.setRegion(region);
					dev.setDeviceName(device);
					// Replaces the entry in place so its index stays valid for the remaining reads
					// from the list.
					mReceiverList.set(i, dev);

					Debug.message(TAG, "RECEIVER ADD BROADCAST");

					// broadcast receiver added
					Intent intent = new Intent();
					intent.putExtra("TYPE", "00");
					intent.putExtra("UUID", uuid);
					intent.putExtra("MAC", mac);
					intent.putExtra("IP", devIp);
					intent.putExtra("MODEL", model);
					intent.putExtra("REGION", region);
					intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
					sendBroadcast(intent);
				}
			}
		}

		/**
		 * delete RECEIVER
		 */
		public void deleteReceiverDevices(String uuid) {
			int i;

			i = searchReceiverDevicesCisUuid(uuid);

			if (i != -1) {

				// Reference comparison: only the receiver currently held in mCisDev counts as the
				// connected one.
				if (mCisDev == (Device) mReceiverList.get(i).getCisDev()) {

					Debug.message(TAG, "ES Receiver ReceiverDown:" + uuid);

					mCisDev = null;
					mDmrDev = null;

					mReceiverList.remove(i);

					// broadcast connected receiver down
					Intent intent = new Intent();
					intent.putExtra("TYPE", "02");
					intent.putExtra("UUID", uuid);
					intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
					sendBroadcast(intent);

				} else {

					Debug.message(TAG, "ES Receiver ReceiverDel:" + uuid);

					mReceiverList.remove(i);

					// broadcast receiver deleted
					Intent intent = new Intent();
					intent.putExtra("TYPE", "01");
					intent.putExtra("UUID", uuid);
					intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
					sendBroadcast(intent);
				}
			}
		}

		/**
		 * delete IP address RECEIVER
		 */
		public boolean deleteIPReceiverDevices(String IP) {
			int i;
			String uuid;
			boolean result = false;
			String ListIP = null;

			// Only the first entry with a matching IP is removed. The loop breaks right after the
			// removal, so the shifted indexes are never read. IP must not be null, or
			// equalsIgnoreCase throws.
			for (i = 0; i < mReceiverList.size(); i++) {

				ListIP = mReceiverList.get(i).getIp();

				if (ListIP != null && IP.equalsIgnoreCase(ListIP)) {
					uuid = mReceiverList.get(i).getCisUuid();

					// The null check stops an entry without a CIS device from matching when
					// nothing is connected. Such an entry is reported as a plain delete instead.
					if (mCisDev == (Device) mReceiverList.get(i).getCisDev()
							&& mCisDev != null) {

						mCisDev = null;
						mDmrDev = null;

						mReceiverList.remove(i);

						// broadcast connected receiver down
						Intent intent = new Intent();
						intent.putExtra("TYPE", "02");
						intent.putExtra("UUID", uuid);
						intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
						sendBroadcast(intent);

						result = true;

					} else {

						mReceiverList.remove(i);

						// broadcast receiver deleted
						Intent intent = new Intent();
						intent.putExtra("TYPE", "01");
						intent.putExtra("UUID", uuid);
						intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
						sendBroadcast(intent);
						result = true;
					}
					break;
				}
			}

			return result;
		}

		/**
		 * search SERVER list
		 */
		public int searchServerDevicesUuid(String uuid) {
			int i;
			int ret = -1;

			// Returns the index of the first case-insensitive match, or -1. A null uuid throws.
			for (i = 0; i < mServerList.size(); i++) {

				if (uuid.equalsIgnoreCase((String) mServerList.get(i).getUuid())) {
					ret = i;
					break;
				}
			}

			return ret;
		}

		/**
		 * search SERVER list by status
		 */
		public int searchServerDevicesSts(int sts) {
			int i;
			int ret = -1;

			// Returns the index of the first server with the given status, or -1.
			for (i = 0; i < mServerList.size(); i++) {

				if (mServerList.get(i).getStatus() == sts) {
					ret = i;
					break;
				}
			}

			return ret;
		}

		/**
		 * delete SERVER list
		 */
		public void deleteServerDevices(String uuid) {
			int i;

			i = searchServerDevicesUuid(uuid);
			if (i != -1) {

				Debug.message(TAG, "DMS devices delete:" + uuid);

				mServerList.remove(i);

				// broadcast server deleted
				Intent intent = new Intent();
				intent.putExtra("TYPE", "01");
				intent.putExtra("UUID", uuid);
				intent.setAction("com.draratro.esremote.str.comm.action.DMS_EVENT");
				sendBroadcast(intent);
			}
		}

		/**
		 * check SERVER list
		 */
		public void checkServerDevices(Device dev, String ip) {
			String uuid;
			int i;
			int j;
			IconList iconlist;
			String name;
			String model;
			String manufacture;
			String icon_Url;

			Server server;
			Icon icon;

			int width;
			int height;
			int depth;
			int maxWidth = 0;
			int maxHeight = 0;
			int maxDepth = 0;
			String url;
			String iconUrl = "";

			uuid = dev.getUDN();
			Debug.message(TAG, "DMS uuid:" + uuid);

			i = searchServerDevicesUuid(uuid);
			// Servers already in the list are ignored, so repeated alive or search responses
			// broadcast "00" only once.
			if (i == -1) {

				Debug.message(TAG, "DMS device found:" + uuid);

				name = dev.getFriendlyName();
				Debug.message(TAG, "DMS name:" + name);

				model = dev.getModelName();
				Debug.message(TAG, "DMS model:" + model);

				manufacture = dev.getManufacture();
				Debug.message(TAG, "DMS manufacture:" + manufacture);

				// pick the largest icon, the deepest one among equal sizes
				iconlist = dev.getIconList();
				for (j = 0; j < iconlist.size(); j++) {
					icon = iconlist.getIcon(j);
					width = icon.getWidth();
					height = icon.getHeight();
					// A depth that is not numeric throws NumberFormatException and stops the whole
					// add.
					depth = Integer.parseInt(icon.getDepth());
					url = dev.getAbsoluteURL(icon.getURL());

					Debug.message(TAG, "DMS iconlist:width:" + width);
					Debug.message(TAG, "DMS iconlist:height:" + height);
					Debug.message(TAG, "DMS iconlist:depth:" + depth);
					Debug.message(TAG, "DMS iconlist:URL:" + url);

					// A wider or taller icon always wins. For example, 48x48/24 followed by
					// 120x120/8 keeps 120x120. A later 120x120/24 then wins on depth. With no
					// icons, the URL stays "".
					if ((width > maxWidth) || (height > maxHeight)) {
						maxWidth = width;
						maxHeight = height;
						maxDepth = depth;
						iconUrl = url;
					} else if ((width == maxWidth) && (height == maxHeight)
							&& (depth > maxDepth)) {
						maxWidth = width;
						maxHeight = height;
						maxDepth = depth;
						iconUrl = url;
					}
				}

				icon_Url = iconUrl;
				server = new Server(uuid, name, model, ip, manufacture,
						icon_Url, dev);

				mServerList.add(server);

				// broadcast server added
				Intent intent = new Intent();
				intent.putExtra("TYPE", "00");
				intent.putExtra("UUID", uuid);
				intent.putExtra("NAME", name);
				intent.putExtra("MODEL", model);
				intent.putExtra("IP", ip);
				intent.putExtra("MANUFACTURER", manufacture);
				intent.putExtra("ICONURL", icon_Url);
				intent.setAction("com.draratro.esremote.str.comm.action.DMS_EVENT");
				sendBroadcast(intent);
			}
		}

		/*
		 * CnvURLBaseToIP
		 */
		private String CnvURLBaseToIP(SSDPPacket ssdpPacket) {
			String ip = null;
			String portNo = null;
			int pot;

			try {
				ip = ssdpPacket.getLocation();
				portNo = ip.toString();

				pot = portNo.indexOf("http://");
				if (pot != -1) {
					portNo = portNo.substring(pot + ("http://").length(),
							portNo.length());
					pot = portNo.indexOf(":");
					if (pot != -1) {
						portNo = portNo.substring(0, pot);
						return portNo.trim();
					}
				}
			} catch (Exception e) {
				// Any exception, such as a null LOCATION, is logged and the method returns null.
				Log.e(this.getClass().getName(), "Exceptions", e);
			}

			return null;
		}

		// *** UPnP ***
		/**
		 * check device status.
		 */
		public synchronized void checkNewDevices(SSDPPacket ssdpPacket) {
			Device dev;
			String deviceType;
			Services service;
			Action action;
			String uuid = "";
			String ip = null;

			// A null ip blocks every branch below from being added to a list.
			ip = CnvURLBaseToIP(ssdpPacket);

			deviceType = (String) ssdpPacket.getUSN();
			// The uuid is the USN part before "::". A USN without "::" leaves it "", and the
			// device lookups then use that empty uuid.
			if (deviceType.indexOf("::") != -1) {
				uuid = deviceType.substring(0, deviceType.indexOf("::"));
			}

			// Both suffixes resolve to the Basic:1 device. The X_CIS service and its X_CIS_Command
			// action must both exist before the receiver is checked.
			if (deviceType
					.endsWith("urn:schemas-upnp-org:device:Basic:1")
					|| deviceType
							.endsWith("urn:schemas-sony-com:service:X_CIS:1")) {
				if ((dev = (Device) mCtrlPoint.getDevice(
						"urn:schemas-upnp-org:device:Basic:1", uuid)) != null) {
					Debug.message(TAG, "CIS-IP deviceType:" + uuid);
					service = dev.getService("urn:schemas-sony-com:service:X_CIS:1");
					if (service != null) {
						Debug.message(TAG, "CIS-IP serviceType:" + uuid);
						action = service.getAction("X_CIS_Command");
						if (action != null) {
							Debug.message(TAG, "CIS-IP actionName:" + uuid);
							if (ip != null) {
								Debug.message(TAG, "CIS-IP ip:" + ip);
								checkCisDevices(dev, ip);
								// RECEIVER check
								checkReceiverDevices();
							} else {
								// notify intent, built but not sent
								Intent intent = new Intent();
								intent.putExtra("TYPE", "04");
								intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
							}
						} else {
							// notify intent, built but not sent
							Intent intent = new Intent();
							intent.putExtra("TYPE", "04");
							intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
						}
					} else {
						// notify intent, built but not sent
						Intent intent = new Intent();
						intent.putExtra("TYPE", "04");
						intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
					}
				} else {
					// notify intent, built but not sent
					Intent intent = new Intent();
					intent.putExtra("TYPE", "04");
					intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
				}

			} else if (deviceType
					.endsWith("urn:schemas-upnp-org:device:MediaRenderer:1")) {
				if ((dev = (Device) mCtrlPoint.getDevice(
						"urn:schemas-upnp-org:device:MediaRenderer:1", uuid)) != null) {
					Debug.message(TAG, "DMR deviceType");
					if (ip != null) {
						Debug.message(TAG, "DMR ip:" + ip);
						checkDmrDevices(dev, ip);

						// RECEIVER check
						checkReceiverDevices();

					} else {
						// notify intent, built but not sent
						Intent intent = new Intent();
						intent.putExtra("TYPE", "04");
						intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
					}
				} else {
					// notify intent, built but not sent
					Intent intent = new Intent();
					intent.putExtra("TYPE", "04");
					intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
				}

			} else if (deviceType
					.endsWith("urn:schemas-upnp-org:device:MediaServer:1")) {
				if ((dev = (Device) mCtrlPoint.getDevice(
						"urn:schemas-upnp-org:device:MediaServer:1", uuid)) != null) {
					Debug.message(TAG, "DMS deviceType");
					if (ip != null) {
						Debug.message(TAG, "DMS ip:" + ip);
						checkServerDevices(dev, ip);
					} else {
						// notify intent, built but not sent
						Intent intent = new Intent();
						intent.putExtra("TYPE", "04");
						intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
					}
				} else {
					// notify intent, built but not sent
					Intent intent = new Intent();
					intent.putExtra("TYPE", "04");
					intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
				}
			}
		}

		/**
		 * delete device list
		 */
		public synchronized void deleteDevices(SSDPPacket ssdpPacket) {
			Device dev;
			String deviceType;
			String uuid = "";
			String ip = null;

			// When LOCATION gives no host, the packet's sender address is used instead, so the
			// IP-based receiver removal below still gets a value.
			ip = CnvURLBaseToIP(ssdpPacket);
			if (ip == null) {
				ip = ssdpPacket.getRemoteAddress();
			}

			deviceType = (String) ssdpPacket.getUSN();
			if (deviceType.indexOf("::") != -1) {
				uuid = deviceType.substring(0, deviceType.indexOf("::"));
			}

			Debug.message(TAG, "delete usn:" + deviceType);
			Debug.message(TAG, "delete uuid:" + uuid);

			// Runs before the type dispatch, so any byebye from a receiver's IP removes that
			// receiver, whatever the USN type.
			deleteIPReceiverDevices(ip);

			if (deviceType
					.endsWith("urn:schemas-upnp-org:device:Basic:1")
					|| deviceType
							.endsWith("urn:schemas-sony-com:service:X_CIS:1")) {
				Debug.message(TAG, "CIS-IP deviceType");
				deleteReceiverDevices(uuid);
			} else if (deviceType
					.endsWith("urn:schemas-upnp-org:device:MediaRenderer:1")) {
				if ((dev = (Device) mCtrlPoint.getDevice(
						"urn:schemas-upnp-org:device:MediaRenderer:1", uuid)) != null) {
					Debug.message(TAG, "DMR deviceType");
					mCtrlPoint.unsubscribe(dev);
				}
			} else if (deviceType
					.endsWith("urn:schemas-upnp-org:device:MediaServer:1")) {
				if ((dev = (Device) mCtrlPoint.getDevice(
						"urn:schemas-upnp-org:device:MediaServer:1", uuid)) != null) {
					Debug.message(TAG, "DMS deviceType");
					mCtrlPoint.unsubscribe(dev);
					deleteServerDevices(uuid);
				}
			}
		}

		public void deleteDevices(Device dev) {
			return;
		}

		/**
		 * receive search response.
		 */
		@Override
		public void deviceSearchResponseReceived(SSDPPacket ssdpPacket) {
			String uuid = ssdpPacket.getUSN();
			String st = ssdpPacket.getST();
			String location = ssdpPacket.getLocation();

			String txt = "device search res : uuid = " + uuid + ", ST = " + st
					+ ", location = " + location;
			Debug.message(TAG, txt);
			outputLog(txt);

			checkNewDevices(ssdpPacket);
		}

		/**
		 * receive notify.
		 */
		@Override
		public void deviceNotifyReceived(SSDPPacket ssdpPacket) {
			// Alive notifications are dropped while search-response handling is disabled. Byebye
			// notifications are always processed.
			if (ssdpPacket.isAlive()) {

				if (ControlPoint.isDisebleSearchResponseReceived() == false) {
					String uuid = ssdpPacket.getUSN();
					String nt = ssdpPacket.getNT();
					String location = ssdpPacket.getLocation();

					String txt = "ssdp:alive : uuid = " + uuid + ", NT = " + nt
							+ ", location = " + location;
					Debug.message(TAG, txt);
					outputLog(txt);

					checkNewDevices(ssdpPacket);
				}
			} else if (ssdpPacket.isByeBye()) {
				String uuid = ssdpPacket.getUSN();
				String nt = ssdpPacket.getNT();

				String txt = "ssdp:byebye : uuid = " + uuid + ", NT = " + nt;
				Debug.message(TAG, txt);
				outputLog(txt);

				deleteDevices(ssdpPacket);
			}
		}

		@Override
		public void eventNotifyReceived(String uuid, long seq, String name,
				String value) {
			Services service;
			String pdc;

			String txt = "event notify : uuid = " + uuid + ", seq = " + seq
					+ ", name = " + name + ", value =" + value;

			Debug.message(TAG, txt);

			// service check
			if (mCtrlPoint != null) {
				service = mCtrlPoint.getSubscriberService(uuid);
				if (service == null) {
					Debug.message(TAG, "service null");
				} else {

					if (service.isService("urn:schemas-sony-com:service:X_CIS:1")) {

						// A null or empty value is ignored before the substring below. A non-empty
						// value shorter than 6 characters still throws.
						if (value == null || value.length() == 0) {
							return;
						}

						Debug.message(TAG, "cis:evt:" + value);
						outputLog("cis:evt : " + value);

						// The command code is characters 4 and 5. For example, "0000a8..." gives
						// "a8".
						pdc = value.substring(4, 6);

						// Amp, tuner, Sirius, sound adaptor and lighting events are analysed only
						// while the one-socket connection is not running.
						if (!oneSocket.isRunning()) {

							Debug.message(TAG, "oneSocketTask:not running");

							if (pdc.equalsIgnoreCase("a8")) {
								eventNotifyAnalizeAmp(value);
							} else if (pdc.equalsIgnoreCase("a9")) {
								eventNotifyAnalizeTuner(value);
							} else if (pdc.equalsIgnoreCase("aa")) {
								eventNotifyAnalizeSirius(value);
							} else if (pdc.equalsIgnoreCase("ab")) {
								eventNotifyAnalizeSoundAdaptor(value);
							} else if (pdc.equalsIgnoreCase("78")) {
								eventNotifyAnalizeLighting(value);
							}
						}
						// Network events ("ad") are analysed whether or not the one-socket
						// connection is running.
						if (pdc.equalsIgnoreCase("ad")) {
							eventNotifyAnalizeNetwork(value);
						}
					} else if (service
							.isService("urn:schemas-upnp-org:service:AVTransport:1")) {
						eventNotifyAnalizeAVTransport(value);
					}
				}
			}
		}

	}
}
