// Stand-in for the WebView support library's settings boundary: the 9 methods the bridge calls.
package org.chromium.support_lib_boundary;

import java.util.Set;

public interface WebSettingsBoundaryInterface {
    boolean getEnterpriseAuthenticationAppLinkPolicyEnabled();

    int getForceDark();

    Set<String> getRequestedWithHeaderOriginAllowList();

    boolean isAlgorithmicDarkeningAllowed();

    void setAlgorithmicDarkeningAllowed(boolean allow);

    void setEnterpriseAuthenticationAppLinkPolicyEnabled(boolean enabled);

    void setForceDark(int forceDark);

    void setForceDarkBehavior(int forceDarkBehavior);

    void setRequestedWithHeaderOriginAllowList(Set<String> allowList);
}
