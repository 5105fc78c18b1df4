package unnamed;

/**
 * The battery as one battery broadcast told it: its level (-1 when unknown) and whether it charges.
 */
public class ChargeSession {
    public final int level;
    public final boolean charging;

    public ChargeSession(int level, boolean charging) {
        this.level = level;
        this.charging = charging;
    }

    @Override
    public String toString() {
        // Gives a one-line form for logs; for example, level 80 while charging gives
        // "ChargeSession level=80 charging=true".
        return "ChargeSession level=" + level + " charging=" + charging;
    }
}
