package stubserver;

/**
 * The stand-in server's endpoints for the H5, bridge, settings and payment part.
 */
final class H5Endpoints {
    private H5Endpoints() {
    }

    static void register(StubServer server) {
    }
}
