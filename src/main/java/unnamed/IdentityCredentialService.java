package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

/** The identity-credential service: takes a written call with its code. */
public interface IdentityCredentialService {
    void transact(Parcel data, int code) throws RemoteException;
}
