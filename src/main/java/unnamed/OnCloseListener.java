package unnamed;

/**
 * Listener a tip bar keeps for its closing; nothing calls it yet.
 */
public interface OnCloseListener {
}
