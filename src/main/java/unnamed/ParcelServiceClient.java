package unnamed;

/** A connected service client; q() gives the proxy of its service. */
public class ParcelServiceClient {
    private final Object service;

    public ParcelServiceClient(Object service) {
        this.service = service;
    }

    public Object q() {
        return service;
    }
}
