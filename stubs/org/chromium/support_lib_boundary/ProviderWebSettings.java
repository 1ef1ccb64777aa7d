// Stand-in for the WebView provider's settings behind the boundary: keeps the values set.
package org.chromium.support_lib_boundary;

import java.util.Collections;
import java.util.Set;

/**
 * Only stores values: unlike a real WebView's settings, none of them changes how pages render or
 * which requests carry the X-Requested-With header.
 */
public class ProviderWebSettings implements WebSettingsBoundaryInterface {
    public boolean enterpriseAuthenticationAppLinkPolicyEnabled;
    public int forceDark;
    public int forceDarkBehavior;
    public Set<String> requestedWithHeaderOriginAllowList = Collections.emptySet();
    public boolean algorithmicDarkeningAllowed;

    @Override
    public boolean getEnterpriseAuthenticationAppLinkPolicyEnabled() {
        return enterpriseAuthenticationAppLinkPolicyEnabled;
    }

    @Override
    public int getForceDark() {
        return forceDark;
    }

    @Override
    public Set<String> getRequestedWithHeaderOriginAllowList() {
        return requestedWithHeaderOriginAllowList;
    }

    @Override
    public boolean isAlgorithmicDarkeningAllowed() {
        return algorithmicDarkeningAllowed;
    }

    @Override
    public void setAlgorithmicDarkeningAllowed(boolean allow) {
        algorithmicDarkeningAllowed = allow;
    }

    @Override
    public void setEnterpriseAuthenticationAppLinkPolicyEnabled(boolean enabled) {
        enterpriseAuthenticationAppLinkPolicyEnabled = enabled;
    }

    @Override
    public void setForceDark(int forceDark) {
        this.forceDark = forceDark;
    }

    @Override
    public void setForceDarkBehavior(int forceDarkBehavior) {
        this.forceDarkBehavior = forceDarkBehavior;
    }

    @Override
    public void setRequestedWithHeaderOriginAllowList(Set<String> allowList) {
        requestedWithHeaderOriginAllowList = allowList;
    }
}
