/*
 * Robolectric tests that drive menu popups, compat window insets, a pending-result handler, a
 * channel registration, web settings, binder service calls, a billing dialog result and toolbar
 * menu preparation. Each test checks its outcome through fields and through a shared seen list.
 * Many cases build a SettingsBridge with a different kind number and target, then call one method
 * on it. The seen list gathers callback arguments so their order can be checked.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Insets;
import android.os.*;
import android.view.*;
import android.widget.*;

import androidx.appcompat.widget.Toolbar;
import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.identitycredentials.GetCredentialRequest;
import java.util.*;
import org.chromium.support_lib_boundary.ProviderWebSettings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.fakes.RoboSubMenu;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AndroidUiTest {
    /**
     * The Robolectric application context used to build views, adapters, popups and menu items.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a fresh instance for each test method, so this list starts empty in every test.
     */
    private final List<Object> seen = new ArrayList<>();

    /**
     * Plain and Nested differ only in their base class. Their setters do nothing, so onItemClick
     * is the only behaviour under test.
     */
    static class Plain extends MenuPopup {
        public void setAnchorView(View v) {}
        public void setForceShowIcon(boolean b) {}
        public void setGravity(int g) {}
        public void setHorizontalOffset(int o) {}
        public void setMenu(MenuBuilder m) {}
        public void setOnDismissListener(PopupWindow.OnDismissListener l) {}
        public void setShowTitle(boolean b) {}
        public void setVerticalOffset(int o) {}
    }

    static class Nested extends NestedMenuPopup {
        public void setAnchorView(View v) {}
        public void setForceShowIcon(boolean b) {}
        public void setGravity(int g) {}
        public void setHorizontalOffset(int o) {}
        public void setMenu(MenuBuilder m) {}
        public void setOnDismissListener(PopupWindow.OnDismissListener l) {}
        public void setShowTitle(boolean b) {}
        public void setVerticalOffset(int o) {}
    }

    /**
     * The items are 100, 250 and 80 wide, so the expected result is the widest, 250, under a cap
     * of 1000. With a cap of 200 it is the cap itself, and with no items it is 0.
     */
    @Test
    public void contentWidthIsWidestItemUpToMax() {
        ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(ctx, 0, Arrays.asList(100, 250, 80)) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = new View(ctx);
                // Each item view's minimum width is its own value, which is what the measurement
                // is expected to see.
                view.setMinimumWidth(getItem(position));
                return view;
            }
        };
        assertEquals(250, MenuPopup.measureContentWidth(adapter, ctx, 1000));
        assertEquals(200, MenuPopup.measureContentWidth(adapter, ctx, 200));
        assertEquals(0, MenuPopup.measureContentWidth(new ArrayAdapter<Integer>(ctx, 0), ctx, 1000));
    }

    @Test
    public void itemClickPerformsItemAndClosesUnlessSubmenu() {
        // The callback records each performed item in seen, so seen shows which clicks reached the
        // menu and in what order.
        MenuBuilder menu = new MenuBuilder(new MenuModelCallback() {
            public boolean onMenuItemSelected(MenuBuilder m, MenuItem item) {
                return seen.add(item);
            }
            public void onPrepareMenu(MenuBuilder m) {}
        });
        RoboMenuItem a = new RoboMenuItem(ctx), b = new RoboMenuItem(ctx);
        // Only b has a submenu; a is a plain item.
        b.setSubMenu(new RoboSubMenu());
        ListView list = new ListView(ctx);
        list.setAdapter(new MenuAdapterWrapper(menu, Arrays.asList(a, b)));
        // With no header, position 1 is b; the Nested popup performs it but the menu stays open.
        new Nested().onItemClick(list, null, 1, 1);
        assertFalse(menu.closed);
        // The same click through Plain performs b again and closes the menu.
        new Plain().onItemClick(list, null, 1, 1);
        assertTrue(menu.closed);
        // With a header view added, position 1 maps to adapter item 0, so this click performs a
        // and seen becomes b, b, a.
        list.addHeaderView(new View(ctx));
        new Plain().onItemClick(list, null, 1, 0);
        assertEquals(Arrays.asList(b, b, a), seen);
        // Position 0 is now the header. Neither popup performs anything or closes the menu, so
        // seen keeps three entries.
        menu.closed = false;
        new Nested().onItemClick(list, null, 0, 0);
        new Plain().onItemClick(list, null, 0, 0);
        assertFalse(menu.closed);
        assertEquals(3, seen.size());
    }

    @Test
    public void insetsReadByTypeAndVisibility() {
        // Status bars get a 63-pixel top inset both with and without visibility and are marked
        // visible. Navigation bars get only a 48-pixel bottom inset ignoring visibility. System
        // overlays get a 5-pixel left inset.
        WindowInsets platform = new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, 63, 0, 0))
                .setInsetsIgnoringVisibility(WindowInsets.Type.statusBars(), Insets.of(0, 63, 0, 0))
                .setInsetsIgnoringVisibility(WindowInsets.Type.navigationBars(), Insets.of(0, 0, 0, 48))
                .setVisible(WindowInsets.Type.statusBars(), true)
                .setInsets(WindowInsets.Type.systemOverlays(), Insets.of(5, 0, 0, 0))
                .build();
        WindowInsetsImpl impl = CompatWindowInsets.wrap(platform, null).impl;
        assertEquals(63, impl.getInsets(1).top);
        // Compat mask 1|2 asks for status and navigation bars together, so the result carries the
        // top inset of one and the bottom inset of the other.
        CompatInsets both = impl.getInsetsIgnoringVisibility(1 | 2);
        assertEquals(63, both.top);
        assertEquals(48, both.bottom);
        assertTrue(impl.isVisible(1));
        // Navigation bars were never set visible, so compat type 2 reads as not visible.
        assertFalse(impl.isVisible(2));
        // Compat type 256 is system overlays, which gives back the 5-pixel left inset.
        assertEquals(5, impl.getInsets(256).left);
    }

    @Test
    public void pendingResultHandlerDeliversStatusAndLogsUnknown() {
        ResultHandler handler = new ResultHandler(Looper.getMainLooper(), 0);
        BasePendingResult pending = new BasePendingResult();
        // Three messages are queued on the main looper: what 2 carries a pending result, what 7 is
        // one the handler is expected to log as unknown, and what 1 carries a callback paired with
        // its value.
        handler.sendMessage(handler.obtainMessage(2, pending));
        handler.sendMessage(handler.obtainMessage(7));
        PendingValue value = new PendingValue() {};
        List<PendingValue> delivered = new ArrayList<>();
        ResultCallback callback = delivered::add;
        handler.sendMessage(handler.obtainMessage(1, android.util.Pair.create(callback, value)));
        // Idling the main looper runs every queued message before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        // After message 2 the pending result's status is expected to be the very object Status.h,
        // checked by identity.
        assertSame(Status.h, pending.status);
        assertEquals(List.of(value), delivered);
        // The unknown message 7 shows up as a log line under the BasePendingResult tag.
        assertEquals("Don't know how to handle message: 7", ShadowLog.getLogsForTag("BasePendingResult").get(0).msg);
    }

    @Test
    public void spellCheckChannelRegistersBridge() {
        MessengerHost messenger = new MessengerHost();
        // Building the bridge from just a messenger is expected to register a DelegateAdapter on
        // the spellcheck channel with the bridge itself as delegate. Both kind values are checked
        // as they stand.
        SettingsBridge bridge = new SettingsBridge(messenger);
        DelegateAdapter handler = (DelegateAdapter) messenger.handlers.get("flutter/spellcheck");
        assertEquals(2, handler.kind);
        assertSame(bridge, handler.delegate);
        assertEquals(1, bridge.getKind());
    }

    @Test
    public void webSettingsPassToProvider() {
        ProviderWebSettings settings = new ProviderWebSettings();
        // A bridge of kind 0 over a ProviderWebSettings. Each setter's value is read back through
        // the bridge's getter, and forceDarkBehavior is read straight off the settings object to
        // show the write reached it.
        SettingsBridge bridge = new SettingsBridge(0, settings);
        bridge.setForceDark2(2);
        bridge.setForceDarkBehavior2(1);
        bridge.setAlgorithmicDarkeningAllowed2(true);
        bridge.setEnterpriseAuthenticationAppLinkPolicyEnabled(true);
        bridge.setRequestedWithHeaderOriginAllowList2(Set.of("https://a"));
        assertEquals(2, bridge.getForceDark2());
        assertEquals(1, settings.forceDarkBehavior);
        assertTrue(bridge.isAlgorithmicDarkeningAllowed2());
        assertTrue(bridge.isEnterpriseAuthenticationAppLinkPolicyEnabled());
        assertEquals(Set.of("https://a"), bridge.getRequestedWithHeaderOriginAllowList2());
    }

    /**
     * Builds a request whose bundle holds one string, k mapped to v, so a test can find that
     * bundle again among the values the fake service read.
     */
    private static ServiceRequest request() {
        Bundle arguments = new Bundle();
        arguments.putString("k", "v");
        return new ServiceRequest(arguments);
    }

    @Test
    public void oneWayCallWritesRequestAndCompletesTask() {
        // service.read is checked as a flat list: 1 and the one-way flag first, then the request
        // bundle.
        PlayServiceBinder service = new PlayServiceBinder("svc.IParcel", 0, null);
        TaskCompletion task = new TaskCompletion();
        new SettingsBridge(9, request()).accept(new ParcelServiceClient(new ParcelServiceProxy(service, "svc.IParcel")), task);
        assertEquals(Arrays.asList(1, IBinder.FLAG_ONEWAY), service.read.subList(0, 2));
        assertEquals("v", ((Bundle) service.read.get(2)).getString("k"));
        // A one-way binder call does not wait for a reply, so the task is expected to be complete
        // with a null result.
        assertTrue(task.complete);
        assertNull(task.result);
    }

    @Test
    public void statusCallCompletesOrFailsByCode() {
        // The same call is made for codes 0 and 8. The values read are identical in both runs;
        // only the task's outcome differs.
        for (int code : new int[] {0, 8}) {
            PlayServiceBinder service = new PlayServiceBinder("svc.IStatus", code, null);
            TaskCompletion task = new TaskCompletion();
            new SettingsBridge(10, request()).accept(new StatusServiceClient(new StatusServiceProxy(service, "svc.IStatus")), task);
            assertEquals(Arrays.asList(63, 0), service.read.subList(0, 2));
            assertEquals("v", ((Bundle) service.read.get(2)).getString("k"));
            // After the bundle, the fourth and fifth values read are a CallbackBinder and a null.
            assertTrue(service.read.get(3) instanceof CallbackBinder);
            assertNull(service.read.get(4));
            // Code 0 completes the task with a Status carrying 0, while code 8 fails it with a
            // message naming that code.
            if (code == 0) {
                assertEquals(0, ((Status) task.result).code);
            } else {
                assertEquals("Call failed with status 8", task.exception.getMessage());
            }
        }
    }

    @Test
    public void credentialRequestWritesFieldsAndReturnsResult() {
        String name = "com.google.android.gms.identitycredentials.internal.IIdentityCredentialService";
        // The third argument, c, is the value the task is later expected to hold as its result.
        PlayServiceBinder service = new PlayServiceBinder(name, 0, "c");
        TaskCompletion task = new TaskCompletion();
        new SettingsBridge(3, new GetCredentialRequest("https://o"))
                .accept(new IdentityCredentialClient(new IdentityCredentialServiceProxy(service)), task);
        assertEquals(Arrays.asList(1, 0), service.read.subList(0, 2));
        assertTrue(service.read.get(2) instanceof CallbackBinder);
        // The request's fields follow the callback binder: the string it was built with, then -1,
        // -1, 0, true and false, checked as they stand.
        assertEquals(Arrays.asList("https://o", -1, -1, 0, true, false), service.read.subList(3, 9));
        assertEquals("c", task.result);
    }

    @Test
    public void billingDialogResultIsForwardedAndFinishes() {
        ProxyBillingActivityV2 activity = Robolectric.buildActivity(ProxyBillingActivityV2.class).create().get();
        // A ResultReceiver assigned to e records the forwarded code and the k extra in seen.
        activity.e = new ResultReceiver(null) {
            protected void onReceiveResult(int code, Bundle data) {
                seen.add(code);
                seen.add(data.getString("k"));
            }
        };
        Intent intent = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("k", "v");
        // A result code of -1, which is Activity.RESULT_OK, with RESPONSE_CODE 0 is expected to
        // reach the receiver as 0 and v. The activity should finish and log nothing under its tag.
        new SettingsBridge(0, activity).onBillingDialogResult(new ActivityResultData(-1, intent));
        assertEquals(Arrays.asList(0, "v"), seen);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("ProxyBillingActivityV2").isEmpty());

        ProxyBillingActivityV2 cancelled = Robolectric.buildActivity(ProxyBillingActivityV2.class).create().get();
        // A result code of 0, which is Activity.RESULT_CANCELED, with no intent still finishes the
        // activity. The log line is expected to end with responseCode 6.
        new SettingsBridge(0, cancelled).onBillingDialogResult(new ActivityResultData(0, null));
        assertTrue(cancelled.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("ProxyBillingActivityV2").stream().anyMatch(
                log -> log.msg.endsWith("resultCode 0 and billing's responseCode: 6")));
    }

    @Test
    public void toolbarTellsMenuProvidersUnlessOverflowShows() {
        Toolbar toolbar = new Toolbar();
        // The provider adds "prepared" to seen when its action runs, and g0 adds whatever it is
        // passed, so seen records both kinds of call in order.
        toolbar.G.b.add(new MenuProviderImpl(() -> seen.add("prepared")));
        toolbar.g0 = seen::add;
        SettingsBridge bridge = new SettingsBridge(0, toolbar);
        MenuBuilder menu = new MenuBuilder(bridge);
        // With no presenter set, preparing the menu reaches the provider first and then g0 with
        // the menu.
        bridge.onPrepareMenu(menu);
        toolbar.a.t = new ActActionMenuPresenter();
        // A presenter whose overflow popup is not showing gives the same two entries again.
        toolbar.a.t.overflowPopup = new PopupWindow(ctx);
        bridge.onPrepareMenu(menu);
        // Once the overflow popup reports that it is showing, only the menu is added, because the
        // provider is skipped.
        toolbar.a.t.overflowPopup = new PopupWindow(ctx) {
            public boolean isShowing() {
                return true;
            }
        };
        bridge.onPrepareMenu(menu);
        assertEquals(Arrays.asList("prepared", menu, "prepared", menu, menu), seen);
        // Selecting an item through the bridge is expected to return false.
        assertFalse(bridge.onMenuItemSelected(menu, new RoboMenuItem(ctx)));
    }
}
