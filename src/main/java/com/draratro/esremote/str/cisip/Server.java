/*
 * Holds what was learned about one UPnP device: its UUID, friendly name, model, IP address,
 * manufacturer and icon URL, with the cybergarage Device object kept beside them. The constructor
 * sets every field except status, and no setters exist, so these values stay fixed for the
 * object's life.
 */
package com.draratro.esremote.str.cisip;

import org.cybergarage.upnp.Device;

public class Server {

	private	int status;			// Device Status
	private String uuid;		// UPnP Device UUID
	private String name;		// Friendly Name
	private String modelName;	// Model Name
	private String ip;			// IP Address
	private String manufacturer;	// Manufacturer
	private String iconUrl;		// Icon URL
	/**
	 * The library's Device object passed to the constructor; getDev returns it unchanged.
	 */
	private Device dev;

	public Server(String uuid, String name, String modelName, String ip, String manufacturer, String iconUrl, Device dev) {
		this.uuid = uuid;
		this.name = name;
		this.modelName = modelName;
		this.ip = ip;
		this.manufacturer = manufacturer;
		this.iconUrl = iconUrl;
		this.dev = dev;
	}

	public int getStatus() {
		return status;
	}

	public String getUuid() {
		return uuid;
	}

	public String getName() {
		return name;
	}

	public String getModelName() {
		return modelName;
	}

	public String getIp() {
		return ip;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public Device getDev() {
		return dev;
	}
}
