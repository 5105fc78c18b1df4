/*
 * Names an ad slot by its id. getUrl appends the id to a fixed base, so id "home" gives that base
 * followed by "home".
 */
package unnamed;

/**
 * Stand-in for the ad service's slot: the id of a list of recommended apps, which the stand-in
 * server serves at ads.example.
 */
public class AdSlot {
    private static final String URL = "http://ads.example/slots/";

    public final String id;

    public AdSlot(String id) {
        this.id = id;
    }

    public String getUrl() {
        return URL + id;
    }
}
