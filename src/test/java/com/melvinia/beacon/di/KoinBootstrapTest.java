/*
 * Checks that the SDK's own dependency container can build every definition it registers, with
 * JUnit running on Robolectric's Android. The test sets the SDK up, starts the container holder on
 * the application and then asks the container for each reducer key, each screen key and each
 * definition in each module. Any definition that cannot be built throws, which fails the test.
 */
package com.melvinia.beacon.di;

import android.app.Application;

import com.melvinia.beacon.Beacon;
import com.melvinia.beacon.attachments.BeaconViewModel;
import com.melvinia.beacon.attachments.Reducer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.Koin;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.module.Module;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static kotlin.jvm.internal.Reflection.getOrCreateKotlinClass;
import static org.junit.Assert.assertTrue;
import static org.koin.core.qualifier.QualifierKt.named;

@RunWith(RobolectricTestRunner.class)
public class KoinBootstrapTest {

    // Koin started by the SDK itself hands out every definition StoreModules registers, each
    // reducer as a Reducer under its ReducerKey and each view model under its ScreenKey.
    @Test
    public void theSdksKoinResolvesEveryRegisteredDefinition() {
        Application context = RuntimeEnvironment.getApplication();
        Beacon.setup(context, "beacon-id");
        KoinInitialiser.KoinHolder.INSTANCE.start(context);
        Koin koin = KoinInitialiser.KoinHolder.INSTANCE.getKoin().getKoin();

        for (ReducerKey key : ReducerKey.values()) {
            // The chooser and attachment keys are skipped in this loop, so only the other reducer
            // keys must resolve to a Reducer here.
            if (key != ReducerKey.CHOOSER_REDUCER && key != ReducerKey.ATTACHMENT_REDUCER) {
                assertTrue(koin.get(getOrCreateKotlinClass(Reducer.class), named(key.name()), null) instanceof Reducer);
            }
        }
        for (ScreenKey key : ScreenKey.values()) {
            assertTrue(koin.get(getOrCreateKotlinClass(BeaconViewModel.class), named(key.name()), null) != null);
        }
        // Each definition is resolved by its own primary type and qualifier, so a definition
        // registered under a type or name that neither key enum covers is still built.
        for (Module module : new KoinInitialiser.Modules().getModules()) {
            for (BeanDefinition<?> definition : module.getDefinitions()) {
                assertTrue(koin.get(definition.getPrimaryType(), definition.getQualifier(), null) != null);
            }
        }
    }
}
