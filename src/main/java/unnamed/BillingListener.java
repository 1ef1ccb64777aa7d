package unnamed;

/** Told of the billing dialog's activity result. */
public interface BillingListener {
    void onBillingDialogResult(Object result);
}
