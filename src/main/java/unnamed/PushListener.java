package unnamed;

public interface PushListener {
	
	void onBind(PushCommand command);

	void onConnected();

	void onDisconnected();

	void onInactivity(PushCommand command);

	void onMessage(PushMessage message);

	void onStartPush(PushCommand command);

	void onTimeout();

	void onUnbind(PushCommand command);
	
	void onActivity(PushCommand command);
	
	void onSendMessage(PushCommand command);
}
