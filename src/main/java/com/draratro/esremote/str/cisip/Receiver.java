/*
 * Holds one discovered device's identity, IP, names and the two UPnP Device objects matched to it,
 * plus a status built from bit flags. The constructor sets the UUIDs and referrer to empty strings
 * and both Device fields to null. ip, deviceName, macAddress, modelName and region stay null until
 * their setters run.
 */
package com.draratro.esremote.str.cisip;

import org.cybergarage.upnp.Device;

public class Receiver {

	// Status
	public static final int Max	= 10;
	/**
	 * Flag bits for status; RECEIVER_FOUND equals CIS_IP_DEVICE | DMR_DEVICE, so it holds once
	 * both kinds are recorded.
	 */
	public static final int RECEIVER_SELECT = 128;
	public static final int CIS_IP_DEVICE = 1;
	public static final int DMR_DEVICE = 2;
	public static final int RECEIVER_FOUND = 3;
	public static final int RECEIVER_DEVICE = 4;

	private	int status;			// Device Status
	private String cisUuid;		// UPnP Device UUID
	private String dmrUuid;		// UPnP Device UUID
	private String ip;			// IP Address
	private String deviceName;	// Device Name
	private String macAddress;	// MAC Address [A5 Extended]
	private String modelName;	// Model Name [A5 Extended]
	private String region;		// Region Name [A5 Extended]
	private String referrerId;
	private Device cisDev;
	private Device dmrDev;

	public Receiver() {
		status = 0;
		cisUuid = "";
		dmrUuid = "";
		referrerId = "";
		cisDev = null;
		dmrDev = null;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * ORs the argument into status, so flags accumulate and no setter clears them; e.g.
	 * setStatus(1) then setStatus(2) leaves 3, and passing 0 changes nothing.
	 */
	public void setStatus(int status) {
		this.status |= status;
	}

	public String getCisUuid() {
		return cisUuid;
	}

	public void setCisUuid(String uuid) {
		cisUuid = uuid;
	}

	public String getDmrUuid() {
		return dmrUuid;
	}

	public void setDmrUuid(String uuid) {
		dmrUuid = uuid;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getReferrerId() {
		return referrerId;
	}

	public void setReferrerId(String referrerId) {
		this.referrerId = referrerId;
	}

	public Device getCisDev() {
		return cisDev;
	}

	public void setCisDev(Device dev) {
		cisDev = dev;
	}

	public Device getDmrDev() {
		return dmrDev;
	}

	public void setDmrDev(Device dev) {
		dmrDev = dev;
	}
}
