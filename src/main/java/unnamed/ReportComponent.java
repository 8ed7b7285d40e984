/*
 * Builds a fixed set of providers once, in the constructor, from an app component and a dialog
 * builder, and exposes each provider as a final field. Several ModuleContext objects wrap the same
 * context with different byte tags and are shared between providers. The last block builds layers
 * in sequence, each taking the previous one: a four-entry step map, a service provider over it, a
 * one-element provider list, a provider set and a wrapper.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public final class ReportComponent {
    public final AppComponent component;
    public final DialogBuilder context;
    public final ConfigProvider configProvider;
    public final NetworkModule networkModule;
    public final ProviderFactory contextFactory;
    public final ModuleProvider moduleProvider;
    public final ServiceProvider serviceProvider;
    public final ProviderFactory sharedFactory;
    public final ObjectSupplier moduleProviderSupplier;
    public final ObjectSupplier wrapperSupplier;

    public ReportComponent(AppComponent component, DialogBuilder context) {
        this.component = component;
        this.context = context;
        // ctxMain is reused by configProvider, serviceProvider and sharedFactory, so all three
        // receive the same instance.
        ModuleContext ctxMain = new ModuleContext(context, (byte) 0);
        this.configProvider = new ConfigProvider(ctxMain, (byte) 22);
        ObjectSupplier appSupplier = component.appSupplier;
        ConfigHolder configHolder = component.configHolder;
        this.networkModule = new NetworkModule(appSupplier, configHolder, (byte) 10);

        ModuleContext ctxOne = new ModuleContext(context, (byte) 1);
        ModuleContext ctxTwo = new ModuleContext(context, (byte) 2);
        // ctxFour, built with tag 3, is passed again to sharedFactory below.
        ModuleContext ctxFour = new ModuleContext(context, (byte) 3);
        this.contextFactory = new ProviderFactory(configHolder, appSupplier, ctxOne, ctxTwo, ctxFour, (byte) 15);

        this.moduleProvider = new ModuleProvider(configHolder, (byte) 11);
        ObjectSupplier sharedSupplier = component.sharedSupplier;
        this.serviceProvider = new ServiceProvider(ctxMain, sharedSupplier, appSupplier, (byte) 27);

        ModuleContext ctxFive = new ModuleContext(context, (byte) 5);
        this.sharedFactory = new ProviderFactory(sharedSupplier, ctxFour, ctxMain, appSupplier, ctxFive, (byte) 16);

        ObjectSupplier moduleSupplier = component.moduleSupplier;
        // The module provider is reachable only through this ObjectSupplier wrapper, not as a
        // direct field.
        this.moduleProviderSupplier = ObjectSupplier.wrap(new ModuleProvider(moduleSupplier, (byte) 15));

        ModuleContext ctxSix = new ModuleContext(context, (byte) 4);
        ObjectSupplier signalsSupplier = ObjectSupplier.wrap(SignalsFactory.INSTANCE);
        ObjectSupplier urlSupplier = ObjectSupplier.wrap(UrlFactory.INSTANCE);
        ObjectSupplier httpSupplier = ObjectSupplier.wrap(HttpFactory.INSTANCE);
        ObjectSupplier preProcessSupplier = ObjectSupplier.wrap(BaseMapRecord.INSTANCE);
        int mapKeyCount = MapKeys.count;
        // A LinkedHashMap keeps insertion order, so the keys reach MapKeys in the order
        // GMS_SIGNALS, BUILD_URL, HTTP, PRE_PROCESS.
        LinkedHashMap map = MapFactory.newLinkedHashMap(4);
        StepKey signalKey = StepKey.GMS_SIGNALS;
        map.put(signalKey, signalsSupplier);
        map.put(StepKey.BUILD_URL, urlSupplier);
        map.put(StepKey.HTTP, httpSupplier);
        map.put(StepKey.PRE_PROCESS, preProcessSupplier);
        MapKeys mapKeys = new MapKeys(map);

        ConfigHolder configHolder1 = component.configHolder;
        ServiceProvider serviceProvider2 = new ServiceProvider(ctxSix, configHolder1, mapKeys, (byte) 9);
        ObjectSupplier serviceSupplier = ObjectSupplier.wrap(serviceProvider2);
        int count = ProviderList.count;
        List emptyList = Collections.EMPTY_LIST;
        List suppliers = new ArrayList<>(1);
        suppliers.add(serviceSupplier);
        // The provider list gets an immutable empty first list and a one-element second list that
        // holds only serviceSupplier.
        ProviderList providerList = new ProviderList(emptyList, suppliers);
        ProviderSet providerSet = new ProviderSet(providerList, (byte) 25);
        // appSupplier is read from the component again here and becomes the first argument of the
        // wrapper.
        ObjectSupplier networkSupplier = component.appSupplier;
        ProviderWrapper wrapper = new ProviderWrapper(networkSupplier, providerSet);
        this.wrapperSupplier = ObjectSupplier.wrap(wrapper);
    }
}
