package unnamed;

public interface PushListener {
	
	void onBind(PushCommand paramPushCommand);

	void onConnected();

	void onDisconnected();

	void onInactivity(PushCommand paramPushCommand);

	void onMessage(PushMessage paramPushMessage);

	void onStartPush(PushCommand paramPushCommand);

	void onTimeout();

	void onUnbind(PushCommand paramPushCommand);
	
	void onActivity(PushCommand paramPushCommand);
	
	void onSendMessage(PushCommand paramPushCommand);
}
