package unnamed;

public enum LbsCommand {
	LBS_START,
    LBS_STOP
}
