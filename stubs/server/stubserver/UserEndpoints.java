package stubserver;

/**
 * The stand-in server's endpoints for the user and login part.
 */
final class UserEndpoints {
    private UserEndpoints() {
    }

    static void register(StubServer server) {
    }
}
