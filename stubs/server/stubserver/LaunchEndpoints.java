package stubserver;

/**
 * The stand-in server's endpoints for the start-to-home part.
 */
final class LaunchEndpoints {
    private LaunchEndpoints() {
    }

    static void register(StubServer server) {
    }
}
