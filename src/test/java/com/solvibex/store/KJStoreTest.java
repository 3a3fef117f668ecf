/*
 * Checks KJStore, the store object native creates with handle 7 under the id "store". After
 * initialize with a license key it holds a BillingProcessor. Purchases that billing reports reach
 * native with the handle and the product id. After release the id is unknown and further calls do
 * nothing.
 */
package com.solvibex.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.solvibex.RunningGame;
import com.solvibex.foundation.KJObjectManager;
import com.solvibex.nativeside.NativeSide;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

public class KJStoreTest extends RunningGame {
    private KJStore store;

    @Before
    public void openTheStore() {
        KJStore.createNativeStatic(7, "store");
        // initialize finds the object by the same id the create registered, so it must follow the
        // create.
        KJStore.initializeStatic("store", "license-key");
        idle();
        store = (KJStore) KJObjectManager.nativeObject("store");
        assertNotNull(store.billingProcessor);
    }

    @Test
    public void aBuyStaysUnpaidWithoutThePlayStore() {
        KJStore.buyStatic("store", "gold_100");
        // Five seconds pass without any native call, so a buy never reports a purchase on its own
        // here.
        idleFor(5000);
        assertEquals(List.of(), NativeSide.calls);
    }

    @Test
    public void aPurchaseThatBillingReportsReachesTheNativeSide() throws Exception {
        // The processor's private eventHandler field gives the handler KJStore registered, so the
        // test can report purchases as billing would.
        Field handler = BillingProcessor.class.getDeclaredField("eventHandler");
        handler.setAccessible(true);
        BillingProcessor.IBillingHandler billingHandler = (BillingProcessor.IBillingHandler) handler.get(store.billingProcessor);

        // null purchase details are enough, because only the product id reaches native.
        billingHandler.onProductPurchased("gold_100", null);
        billingHandler.onProductPurchased("remove_ads", null);
        idle();

        assertEquals(List.of("nativeOnProductPurchased(7, gold_100)", "nativeOnProductPurchased(7, remove_ads)"), NativeSide.calls);
    }

    @Test
    public void releaseUnregistersTheStoreAndUnknownIdsAreIgnored() {
        KJStore.releaseNativeStatic("store");
        assertNull(KJObjectManager.nativeObject("store"));

        // Calls on a released id find no object and do nothing, as the empty record shows. A
        // second release is ignored too.
        KJStore.initializeStatic("store", "license-key");
        KJStore.buyStatic("store", "gold_100");
        KJStore.releaseNativeStatic("store");
        idle();
        assertTrue(NativeSide.calls.isEmpty());
    }
}
