/*
 * Extra type names; both callback aliases name the same CallbackBinder type.
 */
package unnamed

typealias ParcelWriter = ParcelSupport
typealias RequestParcel = ServiceRequest
typealias StatusCallbackBinder = CallbackBinder
typealias CredentialCallbackBinder = CallbackBinder
