package unnamed;

/**
 * The battery as one battery broadcast told it: its level (-1 when unknown) and whether it charges.
 */
public class ChargeSession {
    public final int level;
    public final boolean flag;

    public ChargeSession(int level, boolean flag) {
        this.level = level;
        this.flag = flag;
    }

    @Override
    public String toString() {
        return "ChargeSession level=" + level + " charging=" + flag;
    }
}
