/*
 * A Configurer that builds a ToggleSettings from the enabled flag and int value given at
 * construction, then sets it on the ServiceConfig being built.
 */
package unnamed;

public final class ProtoSetter implements Configurer {
    public final boolean boolParam;

    public final int intParam;

    public ProtoSetter(int i, boolean z) {
        this.boolParam = z;
        this.intParam = i;
    }

    @Override
    public final void apply(ServiceConfigBuilder builder) {
        int defaultValue = ConfigDefaults.defaultValue;
        LiteBuilder builder2 = ToggleSettings.newBuilder();
        boolean isOrigEnabled = ((ToggleSettings) builder2.instance).getEnabled();
        boolean enabled = this.boolParam;
        // enabled is written only when it differs from the fresh builder's value; the int value is
        // written in every case.
        if (isOrigEnabled != enabled) {
            builder2.copyOnWrite();
            ((ToggleSettings) builder2.instance).setEnabled(enabled);
        }
        builder2.copyOnWrite();
        ((ToggleSettings) builder2.instance).setValue(intParam);
        ToggleSettings build = (ToggleSettings) builder2.build();
        builder.copyOnWrite();
        ((ServiceConfig) builder.instance).setToggleSettings(build);
    }

}
