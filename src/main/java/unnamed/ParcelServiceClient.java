package unnamed;

/** A connected service client; getService() gives the proxy of its service. */
public class ParcelServiceClient {
    private final Object service;

    public ParcelServiceClient(Object service) {
        this.service = service;
    }

    public Object getService() {
        return service;
    }
}
