/*
 * Service client whose getService() returns the IdentityCredentialService it was given.
 */
package unnamed;

public final class IdentityCredentialClient extends ParcelServiceClient {
    public IdentityCredentialClient(IdentityCredentialService service) {
        super(service);
    }
}
