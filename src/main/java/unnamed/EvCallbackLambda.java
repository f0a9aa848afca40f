package unnamed;

public final class EvCallbackLambda extends Lambda implements Function0 {
  public final int kind;
  public final EventOwner owner;

  public EvCallbackLambda(EventOwner eventOwner, int kind) {
    this.kind = kind;
    this.owner = eventOwner;
    super(0);
  }

  @Override
  public final Object invoke() {
    int kind = this.kind;
    Unit unit = Unit.INSTANCE;
    EventOwner eventOwner = this.owner;
    // Kind 0 delivers the pending event to the owner's receiver. Any other kind refreshes the
    // parent, if there is one.
    switch (kind) {
      case 0:
        EventData event = eventOwner.pendingEvent;
        // getClass() throws NullPointerException here when no event is pending, before deliver
        // runs.
        event.getClass();
        eventOwner.deliver(event, eventOwner.receiver);
        return unit;
      default:
        EventOwner parent = eventOwner.parent;
        if (parent != null) {
          parent.refresh();
        }
        return unit;
    }
  }
}
