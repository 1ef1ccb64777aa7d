/*
 * A ParcelServiceClient built over a StatusServiceProxy that adds no behaviour of its own.
 */
package unnamed;

public final class StatusServiceClient extends ParcelServiceClient {
    public StatusServiceClient(StatusServiceProxy service) {
        super(service);
    }
}
