package cn.zenrevik.autosdk.api;

/**
 * Told when the music app's service is connected.
 */
public interface OnConnectedListener {
	/**
	 * Takes no arguments: the call itself is the whole message.
	 */
	void onConnected();
}
