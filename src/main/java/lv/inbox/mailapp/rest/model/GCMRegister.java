package lv.inbox.mailapp.rest.model;

import java.util.List;

/**
 * Body of the push token registration (POST /tokens): the token, this device, and every account
 * name on the device that should get pushes through it.
 */
public class GCMRegister {
	public final String token;
	public final String deviceId;
	public final String deviceName;
	public final int appVersionCode;
	public final List<String> users;
	/**
	 * "GOOGLE" or "HMS", the service that issued the token.
	 */
	public final String provider;

	public GCMRegister(String token, String deviceId, String deviceName, int appVersionCode,
					   List<String> users, String provider) {
		this.token = token;
		this.deviceId = deviceId;
		this.deviceName = deviceName;
		this.appVersionCode = appVersionCode;
		this.users = users;
		this.provider = provider;
	}
}
