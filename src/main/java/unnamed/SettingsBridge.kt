/*
 * Adapts one object, held in target, to whichever callback interface a caller uses, with kind
 * choosing the branch in accept. Most methods cast target to the one type they need, such as
 * WebSettingsBoundaryInterface, Toolbar, ProxyBillingActivityV2, CodedOutput or an upstream
 * ValueFlow. Each method is therefore usable only on an instance built around that type, and any
 * other target fails the cast with a ClassCastException. accept sends a request over a binder,
 * with separate branches for kinds 9 and 10 and one for every other kind. writeField encodes a
 * nested message through target.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.IBinder
import android.os.Parcel
import android.os.ResultReceiver
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.identitycredentials.GetCredentialRequest

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface

open class SettingsBridge(val kind: Int, var target: Any?) : ValueFlow, MessageWriter, MenuModelCallback, Consumer, BillingListener {

    /**
     * Kind 1 has no target. This constructor registers a DelegateAdapter of this bridge as the
     * handler for the flutter/spellcheck channel, using the standard codec.
     */
    constructor(messenger: MessengerHost?) : this(1, null) {
        val handler = DelegateAdapter(2, this)
        NamedChannel(messenger, "flutter/spellcheck", StandardCodec.INSTANCE).setHandler(handler)
    }

    /**
     * Kind 12 links both ways: the output's wrapper is this bridge. writeField can then hand this
     * bridge to the schema while the bytes still go to the output.
     */
    constructor(output: CodedOutput) : this(12, null) {
        this.target = output
        output.wrapper = this
    }

    /**
     * Kind 4 starts with a null target, so any method that casts target fails until target is set.
     */
    constructor() : this(4, null)

    // Forwards the wrapped flow into the given collector through a mapping collector.
    override fun collect(collector: ValueCollector?, continuation: Continuation2?): Any? {
        // A frame is reused when its label has the sign bit set, and that bit is cleared here;
        // otherwise a new frame wraps the caller's continuation. Step 1 is the resume after the
        // upstream collect suspended and only checks the result.
        val frame: BridgeCollectFrame =
            if (continuation is BridgeCollectFrame && (continuation.label and Int.MIN_VALUE) != 0) {
                continuation.label = continuation.label - Int.MIN_VALUE
                continuation
            } else {
                BridgeCollectFrame(this, continuation)
            }
        val result = frame.result
        val step = frame.label
        if (step != 0) {
            if (step != 1) {
                CoroutineErrors.error("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            CoroutineUtil.throwOnFailure(result)
        } else {
            CoroutineUtil.throwOnFailure(result)
            val upstream = this.target as ValueFlow
            val mapped = MappingCollector(collector, 1)
            // label is set to 1 before the upstream call, so a suspended collect resumes in the
            // step-1 branch.
            frame.label = 1
            val outcome = upstream.collect(mapped, frame)
            val suspended = SuspendMarker.COROUTINE_SUSPENDED
            if (outcome === suspended) {
                return suspended
            }
        }
        return UnitValue.INSTANCE
    }

    /**
     * This and the other WebSettings accessors forward one call unchanged to the boundary
     * interface held in target.
     */
    fun isEnterpriseAuthenticationAppLinkPolicyEnabled(): Boolean {
        return (target as WebSettingsBoundaryInterface).getEnterpriseAuthenticationAppLinkPolicyEnabled()
    }

    /**
     * kind picks the request. Kind 9 sends a one-way transaction, and kind 10 sends a transaction
     * carrying a callback binder that holds the completion. Any other kind sends an identity
     * credential request.
     */
    override fun accept(receiver: Any?, task: Any?) {
        when (this.kind) {
            9 -> {
                val client = receiver as ParcelServiceClient?
                val completion = task as TaskCompletion?
                val proxy: BinderProxyBase = client!!.service as ParcelServiceProxy
                val request = this.target as ServiceRequest?
                val parcel = Parcel.obtain()
                parcel.writeInterfaceToken(proxy.descriptor)
                // A flag of 0 or 1 tells whether a request body follows. A null request still
                // sends a call, with flag 0 and no body.
                if (request == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    request.writeToParcel(parcel, 0)
                }
                try {
                    // A one-way call, so no reply parcel is read. The parcel is recycled even if
                    // transact throws.
                    proxy.remote.transact(1, parcel, null, IBinder.FLAG_ONEWAY)
                } finally {
                    parcel.recycle()
                }
                // The completion does not wait for the remote side; it gets a null result as soon
                // as transact returns.
                completion!!.setResult(null)
                return
            }

            10 -> {
                val completion = task as TaskCompletion?
                val client = receiver as StatusServiceClient?
                val request = this.target as RequestParcel?
                val proxy: BinderProxyBase = client!!.service as StatusServiceProxy
                // Unlike kind 9, the completion is not set here. It is handed to the callback
                // binder written into the parcel, which is followed by a null string.
                val callback = StatusCallbackBinder(0, completion)
                val parcel = proxy.obtainParcel()
                ParcelWriter.writeParcelable(parcel, request)
                parcel.writeStrongBinder(callback)
                parcel.writeString(null)
                proxy.sendTransaction(parcel, 63)
                return
            }

            else -> {
                val completion = task as TaskCompletion?
                val request = this.target as GetCredentialRequest?
                val client = receiver as IdentityCredentialClient?
                val callback = CredentialCallbackBinder(1, completion)
                val service = client!!.service as IdentityCredentialService?
                val options = CallOptions(-1, -1, 0, true)
                val optionsParcel = CallOptionsParcel(options, false)
                optionsParcel.enabled = false
                val proxy = service as IdentityCredentialServiceProxy
                val parcel = Parcel.obtain()
                parcel.writeInterfaceToken("com.google.android.gms.identitycredentials.internal.IIdentityCredentialService")
                parcel.writeStrongBinder(callback)
                ParcelSupport.writeParcelable(parcel, request)
                ParcelSupport.writeParcelable(parcel, optionsParcel)
                proxy.transact(parcel, 1)
                return
            }
        }
    }

    fun getForceDark2(): Int {
        return (target as WebSettingsBoundaryInterface).getForceDark()
    }

    fun getRequestedWithHeaderOriginAllowList2(): Set<String> {
        return (target as WebSettingsBoundaryInterface).getRequestedWithHeaderOriginAllowList()
    }

    override fun onMenuItemSelected(menu: MenuModel?, item: MenuItem?): Boolean {
        return false
    }

    fun isAlgorithmicDarkeningAllowed2(): Boolean {
        return (target as WebSettingsBoundaryInterface).isAlgorithmicDarkeningAllowed()
    }

    /**
     * The response code is read from the result intent. The activity's result receiver, if
     * present, gets that code along with the intent's extras.
     */
    override fun onBillingDialogResult(result: Any?) {
        val activity = this.target as ProxyBillingActivityV2
        val activityResult = result as ActivityResultData
        val data: Intent? = activityResult.data
        val responseCode = BillingHelper.billingResultFromIntent(data, "ProxyBillingActivityV2").responseCode
        // If the receiver read from the activity is null, no result is sent back, but the warning
        // check and finish still run.
        val receiver: ResultReceiver? = activity.e
        if (receiver != null) {
            receiver.send(responseCode, data?.extras)
        }
        val resultCode = activityResult.resultCode
        // Any result code but RESULT_OK, or a nonzero response code, only logs a warning; the
        // activity finishes either way.
        if (resultCode != Activity.RESULT_OK || responseCode != 0) {
            BillingHelper.logWarn("ProxyBillingActivityV2", "Alternative billing only dialog finished with resultCode $resultCode and billing's responseCode: $responseCode")
        }
        activity.finish()
    }

    fun setAlgorithmicDarkeningAllowed2(isAllowed: Boolean) {
        (target as WebSettingsBoundaryInterface).setAlgorithmicDarkeningAllowed(isAllowed)
    }

    fun setEnterpriseAuthenticationAppLinkPolicyEnabled(enabled: Boolean) {
        (target as WebSettingsBoundaryInterface).setEnterpriseAuthenticationAppLinkPolicyEnabled(enabled)
    }

    fun setForceDark2(forceDark: Int) {
        (target as WebSettingsBoundaryInterface).setForceDark(forceDark)
    }

    fun setForceDarkBehavior2(forceDarkBehavior: Int) {
        (target as WebSettingsBoundaryInterface).setForceDarkBehavior(forceDarkBehavior)
    }

    fun setRequestedWithHeaderOriginAllowList2(allowList: Set<String>) {
        (target as WebSettingsBoundaryInterface).setRequestedWithHeaderOriginAllowList(allowList)
    }

    override fun onPrepareMenu(menu: MenuModel?) {
        val toolbar = target as Toolbar
        val presenter: ActActionMenuPresenter? = toolbar.a.t
        // Menu providers are only prepared while the overflow menu is not showing.
        if (presenter == null || !presenter.isOverflowShowing()) {
            for (provider in toolbar.G.b) {
                (provider as MenuProviderImpl).host.prepareMenu()
            }
        }
        // This callback runs whether or not the providers were prepared above.
        val callback: MenuChangeCallback? = toolbar.g0
        if (callback != null) {
            callback.onMenuChanged(menu)
        }
    }

    // Writes a length-delimited message field.
    @Throws(ProtoWriteException::class)
    fun writeField(fieldNumber: Int, message: Any?, schema: MessageSchema) {
        // The length prefix is the schema's serializedSize, so it must match exactly the bytes
        // that schema.writeTo then writes through this bridge. Otherwise the prefix and the body
        // disagree in length.
        val output = target as CodedOutput
        val proto = message as ProtoMessage
        output.writeTag(fieldNumber, 2)
        output.writeUInt32NoTag(proto.serializedSize(schema))
        schema.writeTo(proto, this)
    }
}
