package stubserver;

/**
 * The stand-in server's endpoints for the React Native and share part.
 */
final class RnEndpoints {
    private RnEndpoints() {
    }

    static void register(StubServer server) {
    }
}
