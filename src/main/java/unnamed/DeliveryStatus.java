package unnamed;

/** Where a sent SMS stands in delivery, as a message item reports it. */
public enum DeliveryStatus {
    NONE, PENDING, RECEIVED, FAILED
}
