/* Routes of the guide server stand-in, computed from the seed data in stubs/server/data. */
package stubserver;

final class GuideData {

    private GuideData() {
    }

    static void register(GuideServer s) {
    }
}
